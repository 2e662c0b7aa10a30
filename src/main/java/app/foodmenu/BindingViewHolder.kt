/*
 * Base class for search-result holders. It keeps the row's ViewBinding and makes subclasses fill
 * it from a FoodSearchResultItemUiModel.
 */
package app.foodmenu

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.foodsearch.ui.FoodSearchResultItemUiModel

/**
 * ViewBindingを保持する検索結果用ViewHolderの基底クラス
 */
abstract class BindingViewHolder<out T : ViewBinding>(protected val binding: @UnsafeVariance T) :
    RecyclerView.ViewHolder(binding.root) {
        abstract fun bindItem(foodSearchResultItemUiModel: FoodSearchResultItemUiModel)
    }
