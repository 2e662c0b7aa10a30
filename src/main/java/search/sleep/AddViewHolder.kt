/*
 * Holds the inflated binding for the sleep list's add row.
 */
package search.sleep

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ViewBodySleepAddItemBinding

class AddViewHolder(val binding: ViewBodySleepAddItemBinding) : RecyclerView.ViewHolder(binding.root)
