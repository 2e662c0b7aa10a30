/*
 * Derives the send button label and which address-screen buttons show, from the stored address and
 * the isMailAddress1 flag.
 */
package app.account.ui

data class AccountMailAddressUiModel(private val oldEmail: String, private val isMailAddress1: Boolean) {
    val email = oldEmail
    val buttonText: String = if (oldEmail.isEmpty()) "追加する" else "変更する"
    val isDeleteVisible = oldEmail.isNotEmpty() && !isMailAddress1
    val isSendMiniVisible = oldEmail.isNotEmpty() && !isMailAddress1
    val isSendVisible = !isDeleteVisible
}
