package app.account.ui

/**
 * The address a change code was sent to, shown on the code-entry screen.
 */
data class AccountMailAddressNumberUiModel(val mailAddress: String)
