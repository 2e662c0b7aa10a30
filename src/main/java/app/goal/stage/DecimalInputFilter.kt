package app.goal.stage

import android.text.InputFilter
import android.text.Spanned

/** InputFilter which allows at most one digit after the decimal point. */
class DecimalInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val sourceStr = source.subSequence(start, end).toString()

        // Construct newVal from a remainder of dest and the given source
        val destStr = dest.toString()
        // The new text is built as it would look after the edit, because the dot's position is
        // only known from the whole value.
        val newVal = destStr.replaceRange(dstart, dend, sourceStr).toString()

        // Find the position of the first dot, if any, and ensure at most 1 digit following it
        val dotPos = newVal.indexOf(".")
        if (dotPos == -1) {
            return null
        }
        // Counts every character after the first dot: "12.3" gives 4 - 2 = 2 and is kept; "12.34"
        // gives 5 - 2 = 3 and the edit is dropped by returning "".
        if (newVal.length - dotPos >= 3) {
            return ""
        }
        return null
    }
}
