/*
 * Holds fixed composable lambdas that feed sample data into selectorCaptionButton and
 * dateMealTimeEditLayout, each with no-op click handlers, so the layouts can be drawn without real
 * state. Because each is a val on a Kotlin object, every lambda is created once and reused
 * wherever it is invoked.
 */
package app.meal.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import jp.co.symetec.teltaria.R

object ComposableSingletons {
    /**
     * The receiver is RowScope, so this can be passed as the content of a row-based slot such as a
     * button's; it draws only the fixed label.
     */
    val confirmButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "日付・食事区分を確定する")
    }

    val dateFieldPreview: @Composable () -> Unit = {
        selectorCaptionButton(
            caption = "日付",
            value = "2024/07/11",
            icon = R.drawable.ic_compose_calendar_blank,
            onClick = {},
        )
    }

    /**
     * Same as dateFieldPreview except for an empty value, covering the selector with no date
     * filled in.
     */
    val dateFieldEmptyPreview: @Composable () -> Unit = {
        selectorCaptionButton(
            caption = "日付",
            value = "",
            icon = R.drawable.ic_compose_calendar_blank,
            onClick = {},
        )
    }

    val dateFieldValuePreview: @Composable () -> Unit = {
        selectorCaptionButton(
            caption = "日付",
            value = "2024/07/11",
            icon = R.drawable.ic_compose_calendar_blank,
            onClick = {},
        )
    }

    /**
     * Passes yyyymmdd without separators and a Dinner meal time with count 1; errorMessage is
     * omitted, so it takes its default.
     */
    val mealTimeSelectorPreview: @Composable () -> Unit = {
        dateMealTimeEditLayout(
            count = 1,
            imageUrl = "http",
            yyyymmdd = "20240711",
            mealTime = PhotoImageListData.MealTime.Dinner,
            onClickChangeDate = {},
            onClickChangeMealType = {},
            onClickSubmit = {},
        )
    }

    /**
     * Null imageUrl and mealTime cover the layout with no image and no meal time picked;
     * errorMessage keeps its default.
     */
    val mealDatePreview: @Composable () -> Unit = {
        dateMealTimeEditLayout(
            count = 1,
            imageUrl = null,
            yyyymmdd = "2024/7/11",
            mealTime = null,
            onClickChangeDate = {},
            onClickChangeMealType = {},
            onClickSubmit = {},
        )
    }

    /**
     * Same inputs as mealDatePreview plus errorMessage, so only the description differs.
     */
    val mealDateDescriptionPreview: @Composable () -> Unit = {
        dateMealTimeEditLayout(
            count = 1,
            imageUrl = null,
            yyyymmdd = "2024/7/11",
            mealTime = null,
            errorMessage = "日付と食事区分を登録してください。",
            onClickChangeDate = {},
            onClickChangeMealType = {},
            onClickSubmit = {},
        )
    }

    /**
     * Unlike mealDateDescriptionPreview, this sets an imageUrl and uses the unseparated date form,
     * pairing an image with a null meal time and the error message.
     */
    val mealTimeDescriptionPreview: @Composable () -> Unit = {
        dateMealTimeEditLayout(
            count = 1,
            imageUrl = "http",
            yyyymmdd = "20240711",
            mealTime = null,
            errorMessage = "日付と食事区分を登録してください。",
            onClickChangeDate = {},
            onClickChangeMealType = {},
            onClickSubmit = {},
        )
    }
}
