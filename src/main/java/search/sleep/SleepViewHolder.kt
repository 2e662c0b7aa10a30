/*
 * Shows one sleep entry's bed and wake-up times, with a delete button that appears only in delete
 * mode. The adapter keeps boundPosition current so its click handlers know which entry was tapped.
 */
package search.sleep

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SleepTimeItemBinding
import com.evrerix.teltaria.domain.models.record.SleepData

class SleepViewHolder(
    val binding: SleepTimeItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Holds 0 until the adapter first binds this holder.
     */
    var boundPosition: Int = 0

    fun bind(sleep: SleepData, deleteMode: Boolean) {
        binding.deleteButton.visibility = if (deleteMode) View.VISIBLE else View.GONE
        binding.bedTimeText.text = sleep.bedTime
        binding.wakeupTimeText.text = sleep.wakeupTime
    }
}
