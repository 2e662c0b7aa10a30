/*
 * Holds a divider row whose look comes from the inflated layout alone, so bind sets nothing.
 */
package account.ui

import androidx.recyclerview.widget.RecyclerView
import app.account.ui.AccountUiModel
import app.ui.binding.AccountDividerItemBinding

class DividerViewHolder(binding: AccountDividerItemBinding) :
  RecyclerView.ViewHolder(binding.root),
  AccountItemBinder {

  override fun bind(accountUiModel: AccountUiModel) {
    // Not Implemented
  }
}
