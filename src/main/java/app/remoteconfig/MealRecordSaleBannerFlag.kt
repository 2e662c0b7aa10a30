/*
 * Remote config text for the meal record sale banner, empty by default.
 */
package app.remoteconfig

object MealRecordSaleBannerFlag : RemoteConfigItem(
    key = "and_meal_record_sale_banner",
    defaultValue = "",
) {
    fun getBannerText(): String = value
}
