/*
 * Draws one row of a lazy list: a 1 dp divider in the common divider colour, then the dish at the
 * given index. The shared sheet state and the selection callback are passed to the row unchanged.
 */
package jp.co.symetec.teltaria.meal.search.photoanalysis.result

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import jp.co.symetec.teltaria.R

/**
 * Composable renderer for a Material Divider followed by the dish item at an index
 */
class DividedItemContent(
    private val items: List<PhotoAnalysisViewModel.DishListData>,
    private val sheetState: PhotoAnalysisViewModel.BottomSheetState,
    private val onAction: (PhotoAnalysisViewModel.BottomSheetState, PhotoAnalysisViewModel.DishListData) -> Unit
) {
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException, and the scope argument is not
        // used.
        val item = items[index]
        Divider(
            color = colorResource(id = R.color.divider_common),
            thickness = 1.dp
        )
        otherMenuItemCompose(
            dishData = sheetState,
            item = item,
            onSelect = onAction
        )
    }
}
