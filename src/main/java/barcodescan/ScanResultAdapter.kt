/*
 * Shows scanned items in a RecyclerView, binding each item's name and code into an inflated row;
 * ListAdapter diffs each submitted list on a background thread using the callback below.
 */
package barcodescan

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BarcodeMenuItemBinding

class ScanResultAdapter : ListAdapter<JanCodeMenuItem, ScanResultAdapter.ScanResultViewHolder>(
    ScanItemDiffCallback
) {

    class ScanResultViewHolder(private val binding: BarcodeMenuItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(uiModel: JanCodeMenuItem) {
            binding.nameText.text = uiModel.getName()
            binding.codeText.text = uiModel.getJanCode()
        }
    }

    override fun onBindViewHolder(holder: ScanResultViewHolder, position: Int) {
        val recipe = getItem(position)
        holder.bind(recipe)
    }

    /**
     * Inflated with attachToParent false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScanResultViewHolder {
        return ScanResultViewHolder(
            BarcodeMenuItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    private object ScanItemDiffCallback : DiffUtil.ItemCallback<JanCodeMenuItem>() {
        override fun areItemsTheSame(
            oldItem: JanCodeMenuItem,
            newItem: JanCodeMenuItem
        ): Boolean {
            // Rows are matched by JAN code, so two entries with the same code are treated as one
            // item.
            return oldItem.getJanCode() == newItem.getJanCode()
        }

        override fun areContentsTheSame(
            oldItem: JanCodeMenuItem,
            newItem: JanCodeMenuItem
        ): Boolean {
            // JanCodeMenuItem does not override equals, so this compares identity, and every
            // freshly built item counts as changed and is rebound.
            return oldItem == newItem
        }
    }
}
