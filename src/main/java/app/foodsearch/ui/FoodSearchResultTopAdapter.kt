/*
 * Feeds FoodSearchResultItemUiModel rows into a RecyclerView, using a banner layout for
 * menu-request rows and a group layout for every other row. getItemViewType picks the type from
 * isMenuReq, onCreateViewHolder inflates the matching binding, and both holders share the same
 * click callback. ListAdapter diffs each submitted list through ItemDiffCallback.
 */
package app.foodsearch.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import app.foodmenu.BindingViewHolder
import app.foodmenu.FoodSearchResultHolder
import app.foodmenu.FoodSearchResultViewHolder
import app.ui.binding.BannerImageBinding
import app.ui.binding.FoodSearchGroupBinding

class FoodSearchResultTopAdapter(
	context: Context,
	private val onClickItem: (FoodSearchResultItemUiModel) -> Unit,
	private val layoutInflater: LayoutInflater =
		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
) : ListAdapter<FoodSearchResultItemUiModel, BindingViewHolder<out ViewBinding>>(ItemDiffCallback) {
	enum class ViewType(val type: Int) {
		MenuReq(0),
		Item(1),
	}

	override fun onBindViewHolder(holder: BindingViewHolder<out ViewBinding>, position: Int) {
		val model = getItem(position)
		holder.bindItem(model)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<out ViewBinding> {
		// Any viewType other than MenuReq's 0 falls through to the group layout, so every type
		// still gets a holder.
		return if (viewType == ViewType.MenuReq.type) {
			BannerImageBinding.inflate(layoutInflater, parent, false).let {
				FoodSearchResultViewHolder(it, onClickItem)
			}
		} else {
			FoodSearchGroupBinding.inflate(layoutInflater, parent, false).let {
				FoodSearchResultHolder(it, onClickItem)
			}
		}
	}

	override fun getItemViewType(position: Int): Int {
		val item = getItem(position)

		// A null item is treated as an ordinary result row.
		val type = if (item == null) {
			ViewType.Item.type
		} else {
			if (item.isMenuReq) {
				ViewType.MenuReq.type
			} else {
				ViewType.Item.type
			}
		}
		return type
	}

	private object ItemDiffCallback : DiffUtil.ItemCallback<FoodSearchResultItemUiModel>() {
		override fun areItemsTheSame(
			oldItem: FoodSearchResultItemUiModel, newItem: FoodSearchResultItemUiModel
		): Boolean {
			// Rows match by searchWord alone; the menu-request row has a null word, so it matches
			// only another null-word row.
			return oldItem.searchWord == newItem.searchWord
		}

		override fun areContentsTheSame(
			oldItem: FoodSearchResultItemUiModel, newItem: FoodSearchResultItemUiModel
		): Boolean {
			return oldItem == newItem
		}
	}
}
