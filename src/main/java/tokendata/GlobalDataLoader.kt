/*
 * Loads the data for the token keys and replaces its md object with a normalized one.
 */
package tokendata

import androidx.annotation.VisibleForTesting
import globaldata.DataReader
import globaldata.JsonDataUtils
import org.json.JSONObject

/**
 * トークン用データのローダー
 */
class GlobalDataLoader {

    private val tokenKeys = TokenKeys.keys()
    private val dataReader = DataReader()

    // 取得キーに紐づくデータを取得
    fun loadTokenData(): JSONObject {
        val data = dataReader.getDataByKeys(tokenKeys)
        return applyMetadata(data)
    }

    companion object {
        @VisibleForTesting
        internal fun applyMetadata(data: JSONObject): JSONObject {
            // md用にmdの内容を取得
            val md = data.optJSONObject("md")
            // optJSONObject gives null when md is absent or not an object. md is replaced only
            // when normalize returns non-null, and the same JSONObject is changed and returned.
            val normalizedMd = JsonDataUtils.normalize(md)
            if (normalizedMd != null) {
                // mdに内容を更新
                data.put("md", normalizedMd)
            }
            return data
        }
    }
}
