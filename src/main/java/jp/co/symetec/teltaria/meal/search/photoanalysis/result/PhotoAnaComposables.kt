/*
 * Supplies shared button content and sample screens for the photo analysis result UI. The two
 * public labels are @Composable RowScope extension lambdas, so they fit any slot that provides a
 * RowScope, such as a material3 Button's content, and their children sit side by side. The private
 * lambdas build DishData, DishListData and BottomSheetState values and pass them to the result
 * list, other-menu list and other-menu item composables.
 */
package jp.co.symetec.teltaria.meal.search.photoanalysis.result

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.co.symetec.teltaria.R
import app.dish.DishData

object PhotoAnaComposables {

    /**
     * Shows only the localized submit text and sets no color, so the text takes the content color
     * of the slot it is placed in.
     */
    val submitButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.photo_ana_label_button_submit))
    }

    /**
     * The icon and the text are both tinted with the same green color resource so they match. The
     * 4dp end padding spaces the 20dp icon from the text, and the null contentDescription leaves
     * the icon unlabeled, since the text beside it names the action.
     */
    val searchMoreButtonLabel: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.icon_search),
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp).size(20.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.green)),
        )
        Text(
            text = stringResource(R.string.photo_ana_label_search_more_button),
            color = colorResource(R.color.green)
        )
    }

    // The following lambdas render screens with fixed sample data and no-op callbacks.
    private val resultListPreview = @Composable {
        // This single condition is added three times, so the dish carries three identical search
        // conditions.
        val searchCondition = DishData.SearchCondition(
            "display_name", "search_keyword", "class_id", "menu_id", "search data name", "100"
        )
        val dish = DishData(
            "dish_id",
            0.0, 0.0, 0.0, 0.0,
            "pattern",
            DishData.MenuData(
                "menu_id",
                "menu_name",
                "code",
                "class_id",
                "100",
                "100kcal"
            ), arrayListOf(searchCondition, searchCondition, searchCondition)
        )
        val dishData = PhotoAnalysisViewModel.DishListData(
            true,
            "dish_id",
            "code",
            "class_id",
            "name",
            "100kcal",
            100,
            "otherItems"
        )
        // The same dishData and dish instances are each repeated three times, so both lists passed
        // in hold three identical items.
        showFoodPhotoAnaCompose(
            "",
            "",
            listOf(dishData, dishData, dishData),
            listOf(dish, dish, dish),
            300,
            true,
            {},
            {},
            { _, _ -> },
            {},
            {}
        )
    }

    private val categoryListPreview = @Composable {
        val dishData = PhotoAnalysisViewModel.DishListData(
            true,
            "dish_id",
            "code",
            "class_id",
            "name",
            "100kcal",
            100,
            "otherItem1,otherItem2"
        )
        val idList = arrayListOf("keyword1", "keyword2", "keyword3")
        val list = arrayListOf(dishData, dishData, dishData)
        showOtherMenuListLayout(
            PhotoAnalysisViewModel.BottomSheetState(
                "dish_id", list, "code",
                idList, null
            )
        ) { _, _ -> }
    }

    private val detailPreview = @Composable {
        val dishData = PhotoAnalysisViewModel.DishListData(
            true,
            "dish_id",
            "code",
            "class_id",
            "name",
            "100kcal",
            100,
            "otherItem1,otherItem2"
        )
        val idList = arrayListOf("keyword1", "keyword2", "keyword3")
        val list = arrayListOf(dishData, dishData, dishData)
        // The item passed second is the same dishData instance that the state's list holds.
        otherMenuItemCompose(
            PhotoAnalysisViewModel.BottomSheetState(
                "dish_id", list, "code",
                idList, null
            ), dishData
        ) { _, _ -> }
    }
}
