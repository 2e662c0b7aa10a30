/*
 * Reads the bbui.json asset and turns it into a UiModel of display settings. parseJsonIfNeeds
 * first loads the whole asset as text, then reads the terms and rich_push objects field by field
 * through LibraryUtil and builds Terms and RichPush from those values. Any exception, whether the
 * asset is absent or a required object is missing, is logged and turns into null, so callers get
 * either a model with both parts or nothing.
 */
package jp.valnerio.logic.ui

import android.content.Context
import android.util.Log
import org.json.JSONObject
import app.http.LibraryUtil

class UiUtil {

    companion object {
        const val TAG = "UiUtil"
        const val UI_FILE_NAME = "bbui.json"

        internal fun parseJsonIfNeeds(context: Context): UiModel? {

            // Opening or reading the asset throws when the file is not packaged; that returns null
            // before any parsing is tried.
            val json = try {
                context.resources.assets.open(UI_FILE_NAME).bufferedReader().use { it.readText() }
            } catch(ex: java.lang.Exception) {
                ex.printStackTrace()
                Log.w(TAG, "$UI_FILE_NAME ERROR: ${ex.message}")
                return null
            }

            try {
                Log.d(TAG, "$UI_FILE_NAME:[${json}]")
                val resultObj = JSONObject(json)
                // getJSONObject throws when terms is absent or not an object, so a file without it
                // yields null through the catch below, never a model with null terms.
                var obj = resultObj.getJSONObject("terms")
                val titleBgColor = LibraryUtil.optString(obj, "title_bg_color")
                val titleTextColor = LibraryUtil.optString(obj, "title_text_color")
                val titleTextSize = LibraryUtil.optInt(obj, "title_text_size")
                val agreeBgColor = LibraryUtil.optString(obj, "agree_bg_color")
                val agreeTextColor = LibraryUtil.optString(obj, "agree_text_color")
                val notAgreeBgColor = LibraryUtil.optString(obj, "not_agree_bg_color")
                val notAgreeTextColor = LibraryUtil.optString(obj, "not_agree_text_color")
                val buttonTextSize = LibraryUtil.optInt(obj, "button_text_size")
                val contentBgColor = LibraryUtil.optString(obj, "content_bg_color")
                val contentTextColor = LibraryUtil.optString(obj, "content_text_color")
                val contentTextSize = LibraryUtil.optInt(obj, "content_text_size")
                val scrollTextColor = LibraryUtil.optString(obj, "scroll_text_color")
                val scrollTextBgColor = LibraryUtil.optString(obj, "scroll_text_bg_color")
                val scrollTextSize = LibraryUtil.optInt(obj, "scroll_text_size")
                // Arguments are positional and must follow the Terms property order; swapping two
                // String colours would still compile but apply the wrong colours.
                val terms = Terms(
                    titleBgColor,
                    titleTextColor,
                    titleTextSize,
                    agreeBgColor,
                    agreeTextColor,
                    notAgreeBgColor,
                    notAgreeTextColor,
                    buttonTextSize,
                    contentBgColor,
                    contentTextColor,
                    contentTextSize,
                    scrollTextColor,
                    scrollTextBgColor,
                    scrollTextSize
                )
                // obj is reused for the second section; rich_push carries its own
                // button_text_size, read separately from the terms value.
                obj = resultObj.getJSONObject("rich_push")
                val closeBgColor = LibraryUtil.optString(obj, "close_bg_color")
                val closeTextColor = LibraryUtil.optString(obj, "close_text_color")
                val richButtonTextSize = LibraryUtil.optInt(obj, "button_text_size")
                val richPush = RichPush(closeBgColor, closeTextColor, richButtonTextSize)
                return UiModel(terms, richPush)
            } catch(ex: java.lang.Exception) {
                ex.printStackTrace()
                Log.w(TAG, "$UI_FILE_NAME ERROR: ${ex.message}")
                return null
            }
        }
    }
}
