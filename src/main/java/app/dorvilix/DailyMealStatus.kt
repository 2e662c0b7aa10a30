/*
 * Records whether breakfast, lunch and dinner were logged on one date, using Gson field names.
 */
package app.dorvilix

import com.google.gson.annotations.SerializedName

/**
 * 当日の食事記録状況
 */
class DailyMealStatus(
    @SerializedName("date") var date: String? = null,
    @SerializedName("breakfast") var breakfast: Boolean = false,
    @SerializedName("lunch") var lunch: Boolean = false,
    @SerializedName("dinner") var dinner: Boolean = false
) {
    /**
     * The default has no date and all three flags false.
     */
    companion object {
        /**
         * デフォルト設定
         */
        fun createDefault() = DailyMealStatus()
    }
}
