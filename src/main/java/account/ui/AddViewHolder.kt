/*
 * Binds the add row by showing the title as the root view's text. When the model has a target, a
 * click on the row reports that target through onSelect.
 */
package account.ui

import androidx.recyclerview.widget.RecyclerView
import app.account.ui.AccountUiModel
import app.dorvilix.ProfileField
import app.ui.binding.AccountAddItemBinding
import app.ui.setOnSafeClickListener

class AddViewHolder(
  private val binding: AccountAddItemBinding,
  private val onSelect: (ProfileField) -> Unit
) : RecyclerView.ViewHolder(binding.root), AccountItemBinder {
  override fun bind(accountUiModel: AccountUiModel) {
    binding.root.text = accountUiModel.title

    accountUiModel.target?.let { target ->
      binding.root.setOnSafeClickListener {
        onSelect(target)
      }
    }
  }
}
