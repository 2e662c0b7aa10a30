/*
 * Drives a RecyclerView of sleep entries from a SleepDataState rather than from ListAdapter's own
 * list. Rows 0 to size-1 are sleep entries and the row at size is the add row. The row at size+1
 * is a healthcare description, shown only when the state reports a healthcare item. Setting
 * uiModel or isDeleteMode rebinds every row. Holders get their click listeners once at creation
 * and forward clicks to OnSleepActionListener, using the position stored at their last bind.
 */
package search.sleep

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HealthConnectDatasourceBinding
import app.ui.binding.SleepTimeItemBinding
import app.ui.binding.ViewBodySleepAddItemBinding
import bodyinfo.SleepDataState
import com.evrerix.teltaria.domain.models.record.SleepData
import kotlin.properties.Delegates

class SleepAdapter(
    context: Context,
    private val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
) : ListAdapter<SleepData, RecyclerView.ViewHolder>(SleepDiffCallback) {

    /**
     * Clicks are dropped while this is null.
     */
    var listener: OnSleepActionListener? = null
    /**
     * Any assignment, even of the current value, calls notifyDataSetChanged. Every visible row
     * then rebinds, and sleep rows redraw their delete buttons.
     */
    var isDeleteMode: Boolean by Delegates.observable(false) { _, _, _ -> notifyDataSetChanged() }
    var uiModel: SleepDataState? by Delegates.observable(null) { _, _, _ -> notifyDataSetChanged() }

    /**
     * Example: three sleep entries plus a healthcare item give 3 + 2 = 5 rows; a null uiModel
     * gives only the add row.
     */
    override fun getItemCount(): Int {
        // One row for the add item, plus one for the healthcare description when shown
        val additionalItemCount = if (uiModel?.hasHealthcareItem() == true) 2 else 1
        return (uiModel?.sleepList?.size ?: 0) + additionalItemCount
    }

    /**
     * With size 3, positions 0 to 2 are Sleep, 3 is Add and 4 is HealthcareDescription. With a
     * null state size is 0, so position 0 is Add.
     */
    override fun getItemViewType(position: Int): Int {
        val size = uiModel?.sleepList?.size ?: 0
        return when {
            position > size -> ViewType.HealthcareDescription.viewType
            position == size -> ViewType.Add.viewType
            else -> ViewType.Sleep.viewType
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Sleep rows need per-position binding and the healthcare row refreshes its settings button;
        // the add row is fully set up in onCreateViewHolder.
        val uiModel = this.uiModel ?: return
        when (viewHolder) {
            is SleepViewHolder -> {
                viewHolder.boundPosition = position
                // sleepList is non-null here because Sleep rows only exist at positions below its
                // size. The position stored just above is what the click handlers later report.
                viewHolder.bind(uiModel.sleepList!![position], isDeleteMode)
            }
            is HealthcareViewHolder -> {
                viewHolder.binding.settingButton.visibility =
                    if (uiModel.isDataSourceConnected()) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than Sleep or HealthcareDescription, Add included, gets an add row.
        return when (viewType) {
            ViewType.Sleep.viewType -> {
                val binding = SleepTimeItemBinding.inflate(layoutInflater, parent, false)
                SleepViewHolder(binding).apply {
                    // These lambdas read boundPosition at click time. A recycled holder therefore
                    // reports the position of its current item, not the one it was created for.
                    this.binding.deleteButton.setOnClickListener { onDeleteClick(this) }
                    this.binding.bedTimeForm.setOnClickListener { onStartTimeClick(this) }
                    this.binding.wakeupTimeForm.setOnClickListener { onEndTimeClick(this) }
                }
            }

            ViewType.HealthcareDescription.viewType -> {
                val binding = HealthConnectDatasourceBinding.inflate(layoutInflater, parent, false)
                HealthcareViewHolder(binding).apply {
                    this.binding.settingButton.apply {
                        // Read when the holder is created and again on bind; a null uiModel leaves the layout's
                        // own visibility.
                        uiModel?.let {
                            visibility = if (it.isDataSourceConnected()) View.VISIBLE else View.GONE
                        }
                        setOnClickListener(::onHealthcareSettingsClick)
                    }
                }
            }

            else -> {
                val binding = ViewBodySleepAddItemBinding.inflate(layoutInflater, parent, false)
                AddViewHolder(binding).apply {
                    // A click anywhere on the add row asks the listener to add an entry.
                    binding.root.setOnClickListener(::onItemRootClick)
                }
            }
        }
    }

    private fun onItemRootClick(view: View) {
        listener?.onAddClick()
    }

    private fun onStartTimeClick(holder: SleepViewHolder) {
        listener?.onStartTimeClick(holder.boundPosition)
    }

    private fun onEndTimeClick(holder: SleepViewHolder) {
        listener?.onEndTimeClick(holder.boundPosition)
    }

    private fun onDeleteClick(holder: SleepViewHolder) {
        listener?.onDeleteClick(holder.boundPosition)
    }

    private fun onHealthcareSettingsClick(view: View) {
        listener?.onHealthcareSettingsClick()
    }

    /**
     * Positions passed to these callbacks are sleepList indices, taken from
     * SleepViewHolder.boundPosition.
     */
    interface OnSleepActionListener {
        fun onStartTimeClick(position: Int)
        fun onEndTimeClick(position: Int)
        fun onHealthcareSettingsClick()
        fun onAddClick()
        fun onDeleteClick(position: Int)
    }

    /**
     * Reports every pair as different items with different contents.
     */
    private object SleepDiffCallback : DiffUtil.ItemCallback<SleepData>() {
        override fun areItemsTheSame(oldItem: SleepData, newItem: SleepData): Boolean = false
        override fun areContentsTheSame(oldItem: SleepData, newItem: SleepData): Boolean = false
    }

    /**
     * These ints are what getItemViewType returns and what onCreateViewHolder matches on, so they
     * must stay distinct.
     */
    private enum class ViewType(val viewType: Int) {
        Sleep(1), Add(2), HealthcareDescription(3)
    }
}
