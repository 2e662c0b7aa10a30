/*
 * A debug list of recorded Firebase events, filtered by text and by a set of EventFilterFlag
 * values. setItems reapplies the last text and flags, so newly set events arrive already filtered.
 * Matching for each event is left to EventFilterFlag.matchesEventLog, and only the filtered list
 * reaches the ListAdapter. Each row shows the event with its bundle and user profile, plus a
 * formatted timestamp.
 */
package app.debug.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import date.DateFormatter
import app.devlog.FirebaseEventLogElement
import app.text2.StringConcat
import app.ui.binding.FirebaseEventLogItemBinding
import jp.co.symetec.teltaria.debug.EventFilterFlag

class EventLogAdapter() : ListAdapter<FirebaseEventLogElement, RecyclerView.ViewHolder>(EventLogDiffCallback) {
    private var allItems: List<FirebaseEventLogElement> = emptyList()
    private var filteredItems: List<FirebaseEventLogElement> = emptyList()
    init {
        submitList(allItems)
    }
    private var filterText: String = ""
    private var filterFlags: Set<EventFilterFlag> = emptySet()

    fun setItems(eventLogs: List<FirebaseEventLogElement>) {
        allItems = eventLogs
        filter(filterText, filterFlags)
    }
    /**
     * A null flags argument keeps the flags set earlier, so a text-only change leaves the flag
     * selection alone. setFilterFlags does the reverse and keeps the current text.
     */
    fun filter(text: String, flags: Set<EventFilterFlag>? = null) {
        filterText = text
        if (flags != null) filterFlags = flags

        filteredItems = allItems.filter { log ->
            EventFilterFlag.matchesEventLog(log, text, filterFlags)
        }
        submitList(filteredItems)
    }

    fun setFilterFlags(flags: Set<EventFilterFlag>) {
        filter(filterText, flags)
    }

    private data class FirebaseEventLogHolder(val binding: FirebaseEventLogItemBinding) : RecyclerView.ViewHolder(binding.root)
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder = holder as FirebaseEventLogHolder
        val item = getItem(position)

        /**
         * The bundle line is left out when the bundle is empty. The profile section is left out
         * when the profile is null or empty, since isEmpty() != false is true in both cases.
         */
        holder.binding.dump.text = StringConcat.concat(
            item.event,
            if(item.bundle.isEmpty()) ""
            else "\n ${item.bundle}",
            if(item.profile?.isEmpty() != false) ""
            else "\n\n[UserProfiles]\n ${item.profile}"
        )

        holder.binding.timestamp.text = DateFormatter.format("yyyy/MM/dd HH:mm:ss", item.calendar)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflate = FirebaseEventLogItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FirebaseEventLogHolder(inflate)
    }

    /**
     * Both checks use full equality, so an edited event is shown as a removal plus an insertion
     * rather than an in-place change.
     */
    private object EventLogDiffCallback : DiffUtil.ItemCallback<FirebaseEventLogElement>() {
        override fun areContentsTheSame(oldItem: FirebaseEventLogElement, newItem: FirebaseEventLogElement): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: FirebaseEventLogElement, newItem: FirebaseEventLogElement): Boolean {
            return oldItem == newItem
        }
    }
}
