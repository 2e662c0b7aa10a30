/*
 * Describes one row of the account list; ItemFactory builds the content-less divider and spacer
 * rows.
 */
package app.account.ui

import app.dorvilix.ListItemType
import app.dorvilix.ProfileField
import app.dorvilix.UserProfile

data class AccountUiModel(
    val type: ListItemType,
    val target: ProfileField? = null,
    val title: String? = null,
    val description: String? = null,
    val group: UserProfile.UserGroup? = null,
) {

    /**
     * True only for a non-null, non-blank description. Being declared in the body, equals ignores
     * it.
     */
    val descriptionPresent = description?.run {
        isBlank().not()
    } ?: false

    companion object ItemFactory {

        fun createDivider() = AccountUiModel(ListItemType.Divider)
        fun createSpacer() = AccountUiModel(ListItemType.Spacer)
    }
}
