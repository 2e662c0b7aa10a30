/*
 * Prepares advice text and icons: HTML bold tags gain a green font color, and a stock level
 * selects one of three drawables.
 */
package app.advice

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import domain.StockLevel
import jp.co.symetec.teltaria.R

fun colorizeBold(text: String?, context: Context): String? {
    return text?.let {
        // The color goes in as the integer value that getColor returns, and null text yields null.
        Regex("<b>").replace(
            it,
            "<b><font color=\"${ContextCompat.getColor(context, R.color.textGreen)}\">"
        )
    }?.let { colorizedPrefix ->
        Regex("</b>").replace(
            colorizedPrefix,
            "</font></b>"
        )
    }
}

@DrawableRes
fun adviceIconFor(stockLevel: StockLevel?) = when (stockLevel) {
    StockLevel.Excess -> R.drawable.advice_inadequate_excess
    StockLevel.Shortage -> R.drawable.advice_inadequate_shortage
    else -> R.drawable.advice_inadequate_justright
}
