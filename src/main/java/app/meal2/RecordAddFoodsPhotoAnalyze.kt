/*
 * Builds, at construction, JSON array text for adding dishes found in one analysed photo to a
 * dated meal time. Only selected dishes are written, each tagged with the photo id.
 */
package app.meal2

import app.date.DateStamp
import app.dish.DishData
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class RecordAddFoodsPhotoAnalyze(val dateStamp: DateStamp,
                                      val ateTime: MealTime,
                                      val photoId: String,
                                      val dishData: List<DishData>) {
    /**
     * Readable from outside but written only here; stays null when a JSONException aborts the
     * build.
     */
    var json: String? = null
        private set
    private var hasItems: Boolean = false

    init {
        try {
            val jsonArray = JSONArray()
            for (dish in dishData) {
                if (!dish.selected) {
                    continue
                }

                val jsonObject = JSONObject()
                jsonObject.put("type"       , 1)
                // parseInt throws NumberFormatException, which the JSONException catch does not
                // handle, so non-numeric code, cal, dish_id or class_id escapes the constructor.
                jsonObject.put("code"       , Integer.parseInt(dish.menu_data.code))
                jsonObject.put("amount_type", 1)
                // amount_type 1 pairs with the dish's cal value as amount.
                jsonObject.put("amount"     , Integer.parseInt(dish.menu_data.cal))
                jsonObject.put("photoId"    , photoId)
                jsonObject.put("dish_id"    , Integer.parseInt(dish.dish_id))
                jsonObject.put("class_id"   , Integer.parseInt(dish.menu_data.class_id))

                jsonArray.put(jsonObject)
            }

            json = jsonArray.toString()
            hasItems = jsonArray.length() > 0
        }
        catch(e: JSONException) {
            e.printStackTrace()
        }
    }
}
