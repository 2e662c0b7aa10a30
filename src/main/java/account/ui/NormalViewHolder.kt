/*
 * Binds a standard account row with a title, an optional description and a click that passes the
 * model's target to onSelect.
 */
package account.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.account.ui.AccountUiModel
import app.dorvilix.ProfileField
import app.ui.binding.AccountItemBinding
import app.ui.setOnSafeClickListener

class NormalViewHolder(
  private val binding: AccountItemBinding,
  private val onSelect: (ProfileField) -> Unit
) : RecyclerView.ViewHolder(binding.root), AccountItemBinder {

  override fun bind(accountUiModel: AccountUiModel) {
    binding.title.text = accountUiModel.title
    binding.description.text = accountUiModel.description
    // GONE rather than INVISIBLE, so the row gives up the description's space when
    // descriptionPresent is false.
    binding.description.visibility =
      if (accountUiModel.descriptionPresent) View.VISIBLE else View.GONE

    binding.root.setOnClickListener(null)
    accountUiModel.target?.let { target ->
      binding.root.setOnSafeClickListener {
        onSelect(target)
      }
    }
  }
}
