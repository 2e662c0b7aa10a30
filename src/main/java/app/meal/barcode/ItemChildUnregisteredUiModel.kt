/*
 * Row model for a scanned code without registered data, defaulting to two fixed placeholder texts
 * and no preview image.
 */
package app.meal.barcode

import android.net.Uri
import food.JanCodeMenu

data class ItemChildUnregisteredUiModel(
    override val janCodeMenu: JanCodeMenu,
    val info: String = "\u6804\u990a\u6210\u5206\u60c5\u5831\u306a\u3057",
    val brand: String = "\u5546\u54c1\u540d/\u30e1\u30fc\u30ab\u30fc\u30fb\u5e97\u8217\u540d\u306a\u3057",
    val previewImageUri: Uri? = null
) : BarcodeResultAdapter.ChildItem
