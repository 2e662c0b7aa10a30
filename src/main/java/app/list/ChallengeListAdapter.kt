package app.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BrandNameItemBinding

/**
 * A [ListAdapter] that shows [ChallengeUiModel] items and reports clicks to [onItemClick].
 */
class ChallengeListAdapter(
    private val onItemClick: (ChallengeUiModel) -> Unit = {}
) : ListAdapter<ChallengeUiModel, ChallengeListAdapter.ChallengeViewHolder>(
    object : DiffUtil.ItemCallback<ChallengeUiModel>() {
        override fun areItemsTheSame(
            oldItem: ChallengeUiModel,
            newItem: ChallengeUiModel
        ): Boolean = oldItem.name == newItem.name

        override fun areContentsTheSame(
            oldItem: ChallengeUiModel,
            newItem: ChallengeUiModel
        ): Boolean = oldItem.hashCode() == newItem.hashCode()
    }
) {

    class ChallengeViewHolder(private val binding: BrandNameItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(uiModel: ChallengeUiModel) {
            binding.label.text = uiModel.name
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChallengeViewHolder {
        return ChallengeViewHolder(
            BrandNameItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(
        holder: ChallengeViewHolder,
        position: Int
    ) {
        val currentItem = getItem(position)
        holder.bind(currentItem)
        // Set the OnClickListener for the item view (holder.itemView) of the current item
        // This listener will be invoked when the item is clicked
        holder.itemView.setOnClickListener {
            // When the item is clicked, invoke the onItemClick callback with the current item
            onItemClick(currentItem)
        }
    }
}
