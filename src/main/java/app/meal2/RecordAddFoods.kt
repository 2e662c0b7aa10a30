/*
 * Builds, at construction, JSON array text for adding searched foods to one dated meal time, one
 * object per MealSearch, and records whether that array is non-empty.
 */
package app.meal2

import app.date.DateStamp
import app.mealsearch.MealSearch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class RecordAddFoods(val dateStamp: DateStamp,
                          val ateTime: MealTime,
                          val typeCodes: List<MealSearch>) {
    /**
     * Stays null when a JSONException aborts the build; the json setter can replace it later.
     */
    private var _json: String? = null
    private var _hasItems: Boolean = false

    val hasItems: Boolean
        get() = _hasItems

    var json: String?
        get() = _json
        set(value) {
            _json = value
        }

    init {
        try {
            val jsonArray = JSONArray()
            for (typeCode in typeCodes) {
                val json = JSONObject()
                json.put("type"       , typeCode.searchType)
                json.put("code"       , typeCode.foodCode)
                // Every entry is a fixed single unit: amount_type 0, amount 1.
                json.put("amount_type", 0)
                json.put("amount"     , 1)

                jsonArray.put(json)
            }
            _json = jsonArray.toString()
            // Set only in init, so reassigning json does not change hasItems.
            _hasItems = jsonArray.length() > 0
        }
        catch(e: JSONException) {
            e.printStackTrace()
        }
    }
}
