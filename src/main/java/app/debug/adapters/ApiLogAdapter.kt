/*
 * A debug list of recorded API calls with a case-insensitive text filter. setItems keeps the full
 * list, and filter remembers the last text, so newly set logs arrive already filtered by whatever
 * was typed. Only the filtered list is handed to the ListAdapter. Each row is a single text dump
 * of one ApiLog.
 */
package app.debug.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import date.DateFormatter
import app.devlog.ApiLog
import app.text2.StringConcat
import app.ui.binding.ApiLogItemBinding
import java.util.Calendar

class ApiLogAdapter() : ListAdapter<ApiLog, RecyclerView.ViewHolder>(ApiLogDiffCallback) {
    private var allItems: List<ApiLog> = emptyList()
    private var filteredItems: List<ApiLog> = emptyList()

    init {
        submitList(allItems)
    }

    fun setItems(apiLogs: List<ApiLog>) {
        allItems = apiLogs
        filter(filterText)
    }

    private var filterText: String = ""

    /**
     * Matches by substring after lowercasing both sides, across url, method and three nullable
     * fields; a null field never matches. An empty text matches every log, because any string
     * contains "".
     */
    fun filter(text: String) {
        filterText = text
        val keyword = text.lowercase()
        filteredItems = allItems.filter { log ->
            log.url.lowercase().contains(keyword)
                    || log.method.lowercase().contains(keyword)
                    || log.responseBody?.lowercase()?.contains(keyword) == true
                    || log.responseMessage?.lowercase()?.contains(keyword) == true
                    || log.contentType?.lowercase()?.contains(keyword) == true
        }
        submitList(filteredItems)
    }

    private data class ApiLogHolder(val binding: ApiLogItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder = holder as ApiLogHolder
        val item = getItem(position)

        /**
         * DateFormatter takes a Calendar, so the log's Date is set into one first.
         */
        val calendar = Calendar.getInstance()
        calendar.time = item.date

        /**
         * Each nullable field prints as "-" when it is null.
         */
        holder.binding.dump.text = StringConcat.concat(
            DateFormatter.format("yyyy/MM/dd HH:mm:ss", calendar),
            " (${item.durationMillis}ms)",
            "\n${item.url}",
            "\n\nPATH : ${item.path}",
            "\nQUERY : ${item.query}",
            "\nMETHOD : ${item.method}",
            "\nSTATUS : ${item.note}",
            "\n\nREQUEST HEADER :\n${item.responseBody ?: "-"}",
            "\nREQUEST :\n${item.responseMessage ?: "-"}\n",
            "\nRESPONSE HEADER :\n${item.errorMessage ?: "-"}",
            "\nRESPONSE :\n${item.contentType ?: "-"}")
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflate = ApiLogItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ApiLogHolder(inflate)
    }

    /**
     * Both checks use full equality, so a log whose fields change counts as a different item and
     * is shown as a removal plus an insertion.
     */
    private object ApiLogDiffCallback : DiffUtil.ItemCallback<ApiLog>() {
        override fun areContentsTheSame(oldItem: ApiLog, newItem: ApiLog): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: ApiLog, newItem: ApiLog): Boolean {
            return oldItem == newItem
        }
    }
}
