/*
 * Derives visibility flags and count text from the scanned count. Zero hides the summary and the
 * count and shows the empty hint with blank text; any other count shows them, so 4 gives countText
 * "4".
 */
package barcodescan

import androidx.annotation.StringRes
import jp.co.symetec.teltaria.R

class ScanSummary(
    scannedSize: Int,
    isMax: Boolean
) {

    val showSummary: Boolean
    val showCount: Boolean
    val isEmpty: Boolean
    val isEmptyHint: Boolean
    val hasItems: Boolean
    val countText: String

    init {
        if (scannedSize == 0) {
            showSummary = false
            showCount = false
            isEmpty = true
            isEmptyHint = true
            hasItems = false
            countText = ""
        } else {
            showSummary = true
            showCount = true
            isEmpty = false
            isEmptyHint = false
            hasItems = true
            countText = scannedSize.toString()
        }
    }

    /**
     * Every summary carries the same message resource.
     */
    @StringRes
    val messageRes: Int = R.string.txtBarcodeScanFinish
}
