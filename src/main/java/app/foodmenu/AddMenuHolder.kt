/*
 * Binds the list row that adds a new my-menu entry. A tap calls onClickAdd, and the label text
 * depends on the row's MealKind.
 */
package app.foodmenu

import androidx.recyclerview.widget.RecyclerView
import app.food.MealKind
import app.foodsearch.mymenu.MyMenuListItemUiModel
import app.ui.binding.FoodMyMenuAddItemBinding
import app.ui.setOnSafeClickListener

/**
 * MyItem/MySet/MyRecipe追加ボタン画面表示用
 */
class AddMenuHolder(
    private val binding: FoodMyMenuAddItemBinding,
    private val onClickAdd: () -> Unit
) : RecyclerView.ViewHolder(binding.root), MenuRowBinder {
    override fun bindItem(myMenuListItemUiModel: MyMenuListItemUiModel) {
        binding.root.setOnSafeClickListener {
            onClickAdd()
        }
        // The when is used as a value, so it must cover every MealKind, and a new kind needs its
        // own label here.
        binding.text.setText(
            when (myMenuListItemUiModel.myMenuType) {
                MealKind.MyItem -> "アイテムを追加する"
                MealKind.MySet -> "MYセットをつくる"
                MealKind.MyRecipe -> "MYレシピをつくる"
            }
        )


    }
}
