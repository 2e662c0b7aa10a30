/*
 * Displays body-shape rows in a RecyclerView through ListAdapter, inflating
 * BodyShapeTransitionItemBinding for each BodyViewHolder. Diffing treats rows as the same when
 * their dated measurement is equal, and redraws a row when any constructor property differs.
 */
package bodyinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.ui.binding.BodyShapeTransitionItemBinding
import search.sleep.BodyViewHolder

class BodyShapeAdapter(
    context: Context,
    private val layoutInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
) : ListAdapter<BodyShapeTransitionItemUiModel, BodyViewHolder>(BodyShapeDiffCallback) {

    override fun onBindViewHolder(holderBodyShape: BodyViewHolder, position: Int) {
        val data = getItem(position)
        // Only the last position passes true, so the holder can draw the final row differently.
        holderBodyShape.bindUiModel(data, position == itemCount - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BodyViewHolder {
        return BodyViewHolder(
            BodyShapeTransitionItemBinding.inflate(
                layoutInflater,
                parent,
                false
            )
        )
    }

    private object BodyShapeDiffCallback : DiffUtil.ItemCallback<BodyShapeTransitionItemUiModel>() {
        override fun areItemsTheSame(
            oldItem: BodyShapeTransitionItemUiModel,
            newItem: BodyShapeTransitionItemUiModel
        ): Boolean = oldItem.data == newItem.data

        override fun areContentsTheSame(
            oldItem: BodyShapeTransitionItemUiModel,
            newItem: BodyShapeTransitionItemUiModel
        ): Boolean = oldItem == newItem
    }
}
