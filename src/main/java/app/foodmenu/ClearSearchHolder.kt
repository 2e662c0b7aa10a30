/*
 * Binds the clear button of the my-menu filter. A tap calls onSearch with null, which is the same
 * value SearchHolder sends when its cancel button clears the keyword.
 */
package app.foodmenu

import androidx.recyclerview.widget.RecyclerView
import app.foodsearch.mymenu.MyMenuListItemUiModel
import app.ui.binding.FoodMyMenuFilterClearBinding
import app.ui.setOnSafeClickListener

/**
 * クリアボタン画面表示用
 */
class ClearSearchHolder(
    private val binding: FoodMyMenuFilterClearBinding,
    private val onSearch: (String?) -> Unit,
) : RecyclerView.ViewHolder(binding.root), MenuRowBinder {

    override fun bindItem(myMenuListItemUiModel: MyMenuListItemUiModel) {
        binding.clearButton.setOnSafeClickListener {
            onSearch(null)
        }
    }
}
