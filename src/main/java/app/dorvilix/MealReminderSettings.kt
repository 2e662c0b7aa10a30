/*
 * Stores reminder settings for breakfast, lunch and dinner, each an enabled flag and a time
 * string, under Gson names; by default all are disabled, at 8:00, 13:00 and 19:30. Callers look a
 * setting up by MealTime or by its numeric code, and getMealByValue turns the code into a MealTime
 * before using the same lookup as getMeal.
 */
package app.dorvilix

import app.meal2.MealTime
import app.meal2.fromCode
import com.google.gson.annotations.SerializedName

/**
 * 食事リマインダー設定
 */
class MealReminderSettings(
    @SerializedName("breakfast") var breakfast: MealSetting = MealSetting(false, "8:00"),
    @SerializedName("lunch") var lunch: MealSetting = MealSetting(false, "13:00"),
    @SerializedName("dinner") var dinner: MealSetting = MealSetting(false, "19:30")
) {
    /** 食事設定 */
    class MealSetting(
        @SerializedName("enabled") var enabled: Boolean = false,
        @SerializedName("time") var time: String? = null,
    )

    /**
     * コピーを作成
     */
    fun copy(): MealReminderSettings {
        /**
         * Builds fresh MealSetting objects because they are mutable, so sharing them would let
         * edits on the copy change the original.
         */
        return MealReminderSettings(
            breakfast = MealSetting(breakfast.enabled, breakfast.time),
            lunch = MealSetting(lunch.enabled, lunch.time),
            dinner = MealSetting(dinner.enabled, dinner.time)
        )
    }

    /**
     * MealTimeに応じた設定を取得（該当しない場合はnull）
     */
    fun getMeal(meal: MealTime?): MealSetting? {
        return when (meal) {
            MealTime.Breakfast -> breakfast
            MealTime.Lunch -> lunch
            MealTime.Dinner -> dinner
            else -> null
        }
    }

    /**
     * MealTimeの番号からMealSettingを取得
     */
    fun getMealByValue(mealTimeValue: Int?): MealSetting? {
        // A null code gives null without calling fromCode.
        val mealTime = mealTimeValue?.let { fromCode(it) }
        return getMeal(mealTime)
    }

    companion object {
        /**
         * デフォルト設定（すべて無効）
         */
        fun createDefault() = MealReminderSettings()
    }
}
