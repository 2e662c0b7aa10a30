/*
 * Remote config item holding JSON for edit food banner ads. Setting value parses it into an
 * EditFoodBannerAdsEntity. Success keeps both the raw string and the parsed entity, which
 * getBannerData then reads per meal time.
 */
package app.remoteconfig

import app.meal2.MealTime
import com.evrerix.teltaria.domain.models.api.entity.EditFoodBannerAdsEntity
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import io.Logger

object EditFoodBannerAdsFlag : RemoteConfigItem(
    key = "android_edit_food_banner_ads",
    defaultValue = "",
) {
    /**
     * Backing store for the overridden value; reads return this string and not any value the base
     * item holds.
     */
    private var _cachedValue = defaultValue
    override var value: String
        get() = _cachedValue
        set(value) = applyValue(value)

    private fun applyValue(value: String) {
        // Parse failures are caught and logged with the config key instead of being thrown.
        val isSuccess = if (value.isNotEmpty()) {
            kotlin.runCatching { GsonInstrumentation.fromJson(Gson(), value, EditFoodBannerAdsEntity::class.java) }
                .onSuccess { editFoodBannerAds = it }
                .onFailure {
                    Logger.error(
                        it,
                        "$key Json Exception : ${it.message}"
                    )
                }
                .isSuccess
        } else {
            false
        }
        // An empty or unparsable value falls back to the default and drops the parsed banners
        if (!isSuccess) {
            _cachedValue = defaultValue
            editFoodBannerAds = null
        } else {
            _cachedValue = value
        }
    }

    fun getBannerData(mealTime: MealTime?): EditFoodBannerAdsEntity.BannerData? {
        // Returns null until a value has parsed successfully.
        editFoodBannerAds ?: return null
        return when (mealTime) {
            MealTime.Breakfast -> editFoodBannerAds?.breakfast
            MealTime.Lunch -> editFoodBannerAds?.lunch
            MealTime.Dinner -> editFoodBannerAds?.dinner
            // Sweets reads the snack field; a null or unlisted meal time gives null.
            MealTime.Sweets -> editFoodBannerAds?.snack
            else -> null
        }
    }

    /**
     * Written only by applyValue: set on a successful parse, cleared on empty or bad input.
     */
    private var editFoodBannerAds: EditFoodBannerAdsEntity? = null
}
