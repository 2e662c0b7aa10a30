/*
 * Shows the message for a filter that matched nothing. The string resource is chosen by the row's
 * MealKind, and no listeners are set.
 */
package app.foodmenu

import androidx.recyclerview.widget.RecyclerView
import app.food.MealKind
import app.foodsearch.mymenu.MyMenuListItemUiModel
import app.ui.binding.EmptyMenuFilterBinding
import jp.co.symetec.teltaria.R

/**
 * 絞り込み結果が空の場合のViewHolder
 */
class EmptyFilterHolder(
    private val binding: EmptyMenuFilterBinding,
) : RecyclerView.ViewHolder(binding.root), MenuRowBinder {
    override fun bindItem(myMenuListItemUiModel: MyMenuListItemUiModel) {
        // The when is used as a value, so every MealKind needs a message resource here.
        binding.messageText.setText(
            when(myMenuListItemUiModel.myMenuType) {
                MealKind.MyItem -> R.string.myMenuFilterEmptyItem
                MealKind.MySet -> R.string.myMenuFilterEmptySet
                MealKind.MyRecipe -> R.string.myMenuFilterEmptyRecipe
            }
        )
    }
}
