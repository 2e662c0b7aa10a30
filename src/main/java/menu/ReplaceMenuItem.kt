/*
 * Returns a copy of the menu with only its brand name taken from the challenge.
 */
package menu

import app.list.ChallengeUiModel
import food2.UnknownMenu

class ReplaceMenuItem(private val challenge: ChallengeUiModel) :
    (UnknownMenu) -> UnknownMenu {

    override fun invoke(oldMenu: UnknownMenu): UnknownMenu = oldMenu.copy(
        brandName = challenge.brandName(),
    )
}
