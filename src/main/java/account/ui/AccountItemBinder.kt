/*
 * Common bind contract that the adapter casts every row holder to.
 */
package account.ui

import app.account.ui.AccountUiModel

interface AccountItemBinder {
  fun bind(accountUiModel: AccountUiModel)
}
