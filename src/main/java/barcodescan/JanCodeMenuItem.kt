/*
 * Turns a scanned menu into two display strings: a name chosen from the code's validity and lookup
 * state, and the raw code.
 */
package barcodescan

import android.content.Context
import food.JanCodeMenu
import jp.co.symetec.teltaria.R

class JanCodeMenuItem(
    janCodeMenu: JanCodeMenu,
    context: Context,
) {
    private val name : String
    private val janCode : String

    /**
     * Order matters here: an invalid code shows the unsupported label whatever else is set, while
     * a valid code that is not readyMade, or has no food, shows the validating label.
     */
    init {
        name =
            when {
                !janCodeMenu.janCode.isValid -> {
                    context.getString(R.string.unsupported_jancode)
                }
                !janCodeMenu.readyMade -> {
                    context.getString(R.string.validating_food)
                }
                else -> {
                    janCodeMenu.readyMadeFood?.name
                        ?: context.getString(R.string.validating_food)
                }
            }
        janCode = janCodeMenu.janCode.code
    }

    fun getName() = name
    fun getJanCode() = janCode
}
