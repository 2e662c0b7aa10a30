package app.nutrition.graph

import androidx.annotation.ColorInt
import java.io.Serializable

/**
 * Model used for Graph Bar elements.
 * @param widthRatioPercent The length of the bar in percent.
 * @param customBarColor Optional color of the bar.
 *
 */
data class BarElementUiModel(
    val widthRatioPercent: Float,
    @ColorInt val customBarColor: Int? = null
) : Serializable
