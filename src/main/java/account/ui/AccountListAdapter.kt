/*
 * Shows account rows in a RecyclerView and picks a layout for each row from its ListItemType.
 * getItemViewType turns each item's type into a view type, and onCreateViewHolder turns it back
 * into the matching inflated holder. onBindViewHolder passes the item to that holder through
 * AccountItemBinder. The select and group callbacks go only to the holders that use them, and list
 * updates are diffed with ItemDiffCallback.
 */
package account.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.account.ui.AccountUiModel
import app.dorvilix.ListItemType
import app.dorvilix.ProfileField
import app.ui.binding.AccountAddItemBinding
import app.ui.binding.AccountDividerItemBinding
import app.ui.binding.AccountGroupItemBinding
import app.ui.binding.AccountItemBinding
import app.ui.binding.AccountSpacerItemBinding

class AccountListAdapter(
  context: Context,
  private val onSelect: (ProfileField) -> Unit,
  private val onGroupChange: (Int, Boolean) -> Unit,
  private val layoutInflater: LayoutInflater = context.getSystemService(
    Context.LAYOUT_INFLATER_SERVICE
  ) as LayoutInflater,
) : ListAdapter<AccountUiModel, RecyclerView.ViewHolder>(ItemDiffCallback) {

  override fun getItemViewType(position: Int): Int {
    // If the item or its type comes back null, the row uses the Normal layout.
    return (getItem(position)?.type ?: ListItemType.Normal).viewType
  }

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    (viewHolder as AccountItemBinder).bind(getItem(position))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // The when is used as an expression, so it must cover every ListItemType. Spacer and divider
    // rows get no callbacks because their bind does nothing.
    return when (ListItemType.fromViewType(viewType)) {
      ListItemType.Spacer -> SpacerViewHolder(
        AccountSpacerItemBinding.inflate(layoutInflater, parent, false)
      )
      ListItemType.Divider -> DividerViewHolder(
        AccountDividerItemBinding.inflate(layoutInflater, parent, false)
      )
      ListItemType.Normal -> NormalViewHolder(
        AccountItemBinding.inflate(layoutInflater, parent, false),
        onSelect
      )
      ListItemType.Add -> AddViewHolder(
        AccountAddItemBinding.inflate(layoutInflater, parent, false),
        onSelect
      )
      ListItemType.Group -> GroupViewHolder(
        AccountGroupItemBinding.inflate(layoutInflater, parent, false),
        onGroupChange
      )
    }
  }

  private object ItemDiffCallback : DiffUtil.ItemCallback<AccountUiModel>() {
    override fun areContentsTheSame(
      oldItemUiModel: AccountUiModel,
      newItemUiModel: AccountUiModel
    ): Boolean {
      // Uses the model's equals, so a row whose title and description match but whose other fields
      // differ is rebound in place.
      return oldItemUiModel == newItemUiModel
    }

    override fun areItemsTheSame(
      oldItemUiModel: AccountUiModel,
      newItemUiModel: AccountUiModel
    ): Boolean {
      // Two rows count as the same item when both their titles and their descriptions match.
      return oldItemUiModel.title == newItemUiModel.title &&
        oldItemUiModel.description == newItemUiModel.description
    }
  }
}
