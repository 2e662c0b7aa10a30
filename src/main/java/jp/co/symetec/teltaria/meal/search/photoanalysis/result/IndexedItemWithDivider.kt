package jp.co.symetec.teltaria.meal.search.photoanalysis.result

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import jp.co.symetec.teltaria.R

/**
 * Composable renderer for the dish item at an index, followed by a divider unless the index is the last one of [dishes]
 */
class IndexedItemWithDivider(
    private val items: List<PhotoAnalysisViewModel.DishListData>,
    private val onAction: (PhotoAnalysisViewModel.DishListData, Boolean) -> Unit,
    private val onItemSelect: (PhotoAnalysisViewModel.DishListData) -> Unit,
    private val dishes: List<PhotoAnalysisViewModel.DishListData>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The item comes from items, while the divider check below uses dishes; both use the same
        // index.
        val item = items[index]
        showBlockMenuItemCompose(index, item, onAction, onItemSelect)
        // No divider after the last entry: with three dishes, indices 0 and 1 get one and index 2
        // does not.
        if (index < dishes.lastIndex) {
            Divider(
                color = colorResource(id = R.color.divider_common),
                thickness = 1.dp
            )
        }
    }
}
