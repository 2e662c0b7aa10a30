/*
 * Binds a group row with its name, its description and a switch showing whether the user belongs.
 * Each toggle is reported with the group id and the new checked state.
 */
package account.ui

import androidx.recyclerview.widget.RecyclerView
import app.account.ui.AccountUiModel
import app.dorvilix.BelongFlag
import app.ui.binding.AccountGroupItemBinding

class GroupViewHolder(
  private val binding: AccountGroupItemBinding,
  private val onGroupChange: (Int, Boolean) -> Unit,
) : RecyclerView.ViewHolder(binding.root), AccountItemBinder {

  override fun bind(accountUiModel: AccountUiModel) {
    binding.titleText.text = accountUiModel.group?.name
    binding.descriptionText.text = accountUiModel.group?.desc

    with(binding.statusSwitch) {
      // Removing the listener first stops the isChecked assignment on a recycled row from firing
      // the previous row's callback.
      setOnCheckedChangeListener(null)
      isChecked = accountUiModel.group?.status == BelongFlag.Belong
      setOnCheckedChangeListener { _, isChecked ->
        accountUiModel.group?.groupId?.let {
          onGroupChange(it, isChecked)
        }
      }
    }
  }
}
