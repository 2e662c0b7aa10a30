/*
 * Models remotely configured values as keyed items, each with a default and a settable string
 * value, and registers them in lists that a fetch routine drives. Several items override the value
 * setter to parse JSON into derived fields. They keep those fields and the stored string in step,
 * and fall back to the default on empty, malformed or incomplete input. updateValuesWith must run
 * before the derived getters return anything other than their empty defaults. copyValuesInto then
 * reads the current strings back out by key.
 */
package app.remoteconfig

import androidx.annotation.VisibleForTesting
import app.abtest.AbTestBase
import app.abtest.AdviceAppealAbTest
import app.abtest.BodyAppealAbTest
import app.abtest.LookUpFoodAbTest
import app.abtest.MyRecipeAbTest
import app.abtest.NutritionDetailAbTest
import app.abtest.NutritionGraphToggleAbTest
import app.abtest.PremiumAdviceAbTest
import app.abtest.PremiumBillingAbTest
import app.abtest.PremiumBillingPageAbTest
import app.abtest.PremiumExpiredBannerAbTest
import app.abtest.SearchResultBannerTest
import app.abtest.SearchTipsAbTest
import app.abtest.SearchTopUxAbTest
import app.abtest.TutorialAbTest
import app.abtest.YearPlanDefaultAbTest
import app.abtest.YuruHealthPointAbTest
import app.di.AppContainer
import advice.createCourseFromId
import io.Logger
import com.evrerix.teltaria.domain.models.api.entity.NewYearCpMissionEntity
import com.evrerix.teltaria.domain.models.api.entity.SnsShareBannerEntity
import com.google.gson.Gson
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Subclasses that override value with their own backing field ignore the value held by the
 * constructor, so all reads and writes go through their setters.
 */
abstract class RemoteConfigItem(
    val key: String,
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED) val defaultValue: String,
    open var value: String = defaultValue
) {

    /**
     * True for the empty string, which the JSON-backed items also store after they reject input.
     */
    val isEmpty: Boolean
        get() = value.isEmpty()


    /**
     * Each SNS share banner differs only by its remote key; the parsing and the validity checks
     * come from SnsShareBannerConfig.
     */
    object AdviceBannerConfig : SnsShareBannerConfig( "advice_banner")


    object EditBannerConfig : SnsShareBannerConfig( "edit_banner")


    /**
     * Reads an ad recipe banner from a JSON object with the keys image_url and link_url.
     */
    object AdviceRecipeConfig : RemoteConfigItem("android_ad_advise_recipe", "") {
        private var json: String = defaultValue
        var imageUrl: String = ""
            private set
        var linkUrl: String = ""
            private set

        var imageFileName: String = ""
            private set

        override var value: String
            get() = json
            set(value) {
                var isValid = false

                if (value.isNotEmpty()) {
                    try {
                        val jsonObject = JSONObject(value)

                        imageUrl = jsonObject.optString("image_url")
                        linkUrl = jsonObject.optString("link_url")
                        // The file name is the text after the last slash. For example,
                        // "img/recipe/top.png" gives "top.png", a string with no slash gives
                        // itself, and a string ending in a slash gives an empty name, which then
                        // fails the check below.
                        imageFileName = imageUrl.split("/").last()

                        json = value

                        // optString yields an empty string for a missing key, so absent keys fail
                        // this check instead of throwing. Malformed JSON throws in the JSONObject
                        // constructor, and the catch below handles it.
                        isValid = imageUrl.isNotEmpty()
                                && linkUrl.isNotEmpty()
                                && imageFileName.isNotEmpty()
                                && json.isNotEmpty()
                    } catch (t: Throwable) {
                        Logger.logError(t, t.message)
                    }
                }

                // Clears all four fields together, so a rejected value never leaves behind a URL
                // from an earlier accepted value.
                if (!isValid) {
                    this.imageUrl = ""
                    this.linkUrl = ""
                    this.imageFileName = ""
                    this.json = ""
                }
            }

    }

    /**
     * Holds the New Year mission campaign: one daily start time and one daily end time shared by
     * all days, plus a list of target days, each with its own banner and event parameter value.
     */
    object NewYearMissionConfig : RemoteConfigItem("new_year_mission", "") {
        private var entity: NewYearCpMissionEntity? = null

        private var currentValue: String = defaultValue

        override var value: String
            get() = currentValue
            set(value) {
                var isValid = false

                if (value.isNotEmpty()) {
                    try {
                        entity = Gson().fromJson(value, NewYearCpMissionEntity::class.java)

                        // 未設定でエラーも判断する
                        isValid = entity?.fcm_data_key?.isNotEmpty() == true
                                && entity?.info_web_url?.isNotEmpty() == true
                                && entity?.day_start_hhmmss?.isNotEmpty() == true
                                && entity?.day_end_hhmmss?.isNotEmpty() == true
                                && entity?.target_day_list?.isNotEmpty() == true

                        // Gson does not throw when required fields are missing, so a synthetic
                        // Throwable is logged to report that case the same way as a parse error.
                        if (!isValid) {
                            val t = Throwable("正月ミッションJsonエラー")
                            Logger.logError(t, t.message)
                        }

                    } catch (t: Throwable) {
                        Logger.logError(t, "正月ミッションJsonエラー:${t.message}")
                    }
                }

                // Only a fully valid value is stored. Otherwise the entity is dropped, and every
                // getter below then returns 0 or an empty string.
                if (!isValid) {
                    currentValue = defaultValue
                    entity = null
                } else {
                    currentValue = value
                }
            }

        /**
         * Gives the number of target days, or 0 when no valid value is held. Valid indexes for the
         * index getters run from 0 to this count minus one.
         */
        fun getTargetDayCount(): Int {
            return entity?.target_day_list?.size ?: 0
        }

        /**
         * Joins the day string and the start time; an 8-digit day and a 6-digit time give a
         * 14-character stamp. The guard returns "" for an index at or past the end of the list but
         * expects the index to be non-negative.
         */
        fun getDayStartTimestamp(index: Int): String {
            if (index >= (entity?.target_day_list?.size ?: 0)) {
                return ""
            }

            // 1/2:00 - 1/3:00 ならば 1/2:00 を返す
            val yyyymmdd = entity?.target_day_list?.get(index)?.yyyymmdd ?: return ""
            val startTime = entity?.day_start_hhmmss ?: return ""

            return "$yyyymmdd$startTime"
        }

        /**
         * The end stamp falls on the following day. The day string is parsed, moved forward one
         * calendar day and formatted again before the end time is appended, so the last day of a
         * month rolls over to the first day of the next month.
         */
        fun getDayEndTimestamp(index: Int): String {
            if (index >= (entity?.target_day_list?.size ?: 0)) {
                return ""
            }

            // 1/2:00 - 1/3:00 ならば 1/3:00 を返す
            val yyyymmdd = entity?.target_day_list?.get(index)?.yyyymmdd ?: return ""
            val endTime = entity?.day_end_hhmmss ?: return ""

            // Locale.US keeps the digits ASCII whatever the device locale is.
            val format = SimpleDateFormat("yyyyMMdd", Locale.US)
            val calendar = Calendar.getInstance()
            calendar.time = format.parse(yyyymmdd) ?: return ""
            calendar.add(Calendar.DATE, 1)

            return "${format.format(calendar.time)}$endTime"
        }

        fun getFcmDataKey(): String = entity?.fcm_data_key ?: ""

        /**
         * Returns the banner image for one day, or "" for an out-of-range index or a day that has
         * no image.
         */
        fun getBannerImageUrl(index: Int): String {
            if (index >= (entity?.target_day_list?.size ?: 0)) {
                return ""
            }
            return entity?.target_day_list?.get(index)?.banner_image_url ?: ""
        }

        fun getJoinedEventName(): String = entity?.joined_event_name ?: ""

        fun getJoinedEventParamKey(): String = entity?.joined_event_param_key ?: ""

        /**
         * Returns the value to send under the joined event's parameter key for one day, or "" when
         * the index is out of range or the value is unset.
         */
        fun getJoinedEventParamValue(index: Int): String {
            if (index >= (entity?.target_day_list?.size ?: 0)) {
                return ""
            }
            return entity?.target_day_list?.get(index)?.joined_event_param_value ?: ""
        }

        fun getInfoWebUrl(): String = entity?.info_web_url ?: ""

    }

    /**
     * Stays at the default "unknown" until a fetch writes a value; isFetched is true only for the
     * exact string "fetched".
     */
    object HealthCheckConfig : RemoteConfigItem(
        key = "remote_config_health_check",
        defaultValue = "unknown"
    ) {
        val isFetched: Boolean
            get() = value == "fetched"
    }

    /**
     * Shared parser for banners whose remote JSON names an image, a click action and that action's
     * data; subclasses supply only the key.
     */
    abstract class SnsShareBannerConfig(
        key: String
    ) : RemoteConfigItem(key, "") {

        private var entity: SnsShareBannerEntity? = null

        private var currentValue: String = defaultValue

        /**
         * A banner counts as valid only when it has a non-empty image URL, a non-empty click
         * action and an action that maps to something other than NoAction, so unknown action names
         * are rejected.
         */
        private val isValidBanner: Boolean
            get() = entity?.banner_image_url?.isNotEmpty() == true
                    && entity?.click_action?.isNotEmpty() == true
                    && getAction() !is BannerAction.NoAction

        override var value: String
            get() = currentValue
            set(value) {
                var isValid = false

                if (value.isNotEmpty()) {
                    try {
                        entity = Gson().fromJson(value, SnsShareBannerEntity::class.java)
                        // Checking validity calls getAction, whose non-null assertions throw when
                        // the action's url or message is missing. That throw lands in the catch,
                        // so such input is also reset to the default.
                        isValid = isValidBanner
                    } catch (t: Throwable) {
                        Logger.logError(t, "SNSシェア バナーJsonエラー : $key : ${t.message}")
                    }
                }

                if (!isValid) {
                    currentValue = defaultValue
                    entity = null
                } else {
                    currentValue = value
                }
            }

        fun getBannerImageUrl(): String {
            return entity?.banner_image_url ?: ""
        }

        /**
         * Maps click_action to an action: "launch_browser" carries action_data.url, "sns_share"
         * carries action_data.message, and any other name or a null entity gives NoAction. The
         * setter keeps an entity only after this call has succeeded on it, so later calls find the
         * data present.
         */
        fun getAction(): BannerAction {
            return when (entity?.click_action) {
                "launch_browser" -> BannerAction.LaunchBrowserAction(entity!!.action_data.url!!)
                "sns_share" -> BannerAction.SnsShareAction(entity!!.action_data.message!!)
                else -> BannerAction.NoAction
            }
        }

        /**
         * Shows the banner only when a valid value is held and the course built from the last
         * course id in the feature toggle store is not enabled. It reads AppContainer, so the
         * container must be set up first.
         */
        fun shouldDisplay(): Boolean {
            if (entity == null) {
                return false
            }
            val courseId = AppContainer.getInstance().featureToggleStore.get().lastCourseId
            val course = courseId.createCourseFromId()

            return !course.enabled
        }

        /**
         * The kinds of click handling; isValidBanner also uses NoAction to mark a banner as
         * invalid.
         */
        sealed class BannerAction {
            object NoAction : BannerAction()

            class LaunchBrowserAction(
                val url: String
            ) : BannerAction()

            class SnsShareAction(
                val message: String
            ) : BannerAction()


        }

    }

    /** Name and parameter key of the event that reports a config value. */
    object ConfigValueKeys {
        const val name = "config_value"
        const val key = "value"
    }

    companion object {

        /**
         * Built once, on first use. updateValues writes only to the items in this list.
         */
        val defaults: List<RemoteConfigItem> by lazy {
            listOf<RemoteConfigItem>(
                EditFoodBannerAdsFlag,
                ForceUpdateParamsFlag
            )
        }


        private var allConfigs: List<RemoteConfigItem>? = null

        /**
         * Builds the list on first access and returns the same instance afterwards. An item left
         * out of this list is neither written by updateValuesWith nor exported by copyValuesInto.
         */
        val loadAllConfigs: List<RemoteConfigItem>
            get() {
                if (allConfigs == null) {
                    allConfigs = listOf(
                        AdviceBannerConfig,
                        EditBannerConfig,
                        AdviceRecipeConfig,
                        HealthCheckConfig,
                        NewYearMissionConfig,
                        AdvicePopupConfig,
                        SearchResultBannerTest,
                        HomeBottomAdConfig,
                        EditFoodBannerAdsFlag,
                        ForceUpdateParamsFlag,
                        RecruitFlag,
                        UsePhotoAnalyzeV3Flag,
                        PhotoAnalyzeUiV3Flag,
                        CommercialFoodImageFlag,
                        BodyCompositionBannerConfig,
                        SaleAfterRegistrationFlag,
                        MealRecordSaleBannerFlag,
                        LookUpFoodAbTest,
                        PremiumExpiredBannerAbTest,
                        TutorialAbTest,
                        YearPlanDefaultAbTest,
                        PremiumBillingPageAbTest,
                        PremiumBillingAbTest,
                        SearchTopUxAbTest,
                        PremiumAdviceAbTest,
                        NutritionDetailAbTest,
                        NutritionGraphToggleAbTest,
                        BodyAppealAbTest,
                        AdviceAppealAbTest,
                        SearchTipsAbTest,
                        MyRecipeAbTest,
                        YuruHealthPointAbTest
                    )
                }
                return allConfigs!!
            }


        private var otherConfigs: List<AbTestBase>? = null

        /**
         * Lists the fifteen A/B tests, each of which also appears in loadAllConfigs, so they
         * receive values through the same update path. The list is cached after the first access,
         * as allConfigs is.
         */
        val loadOtherConfigs: List<AbTestBase>
            get() {
                if (otherConfigs == null) {
                    otherConfigs = listOf(
                        LookUpFoodAbTest,
                        PremiumExpiredBannerAbTest,
                        TutorialAbTest,
                        YearPlanDefaultAbTest,
                        PremiumBillingPageAbTest,
                        PremiumBillingAbTest,
                        SearchTopUxAbTest,
                        PremiumAdviceAbTest,
                        NutritionDetailAbTest,
                        NutritionGraphToggleAbTest,
                        BodyAppealAbTest,
                        AdviceAppealAbTest,
                        SearchTipsAbTest,
                        MyRecipeAbTest,
                        YuruHealthPointAbTest
                    )
                }
                return otherConfigs!!
            }

        /** The A/B tests, whose variants go with analytics events. */
        fun abTests(): List<AbTestBase> = loadOtherConfigs


        /** 渡された設定値をインスタンスにコピーする */
        fun updateValues(updateConfig: Map<String, String>) {
            // Only the items in defaults are considered, and a key missing from the map leaves its
            // item unchanged, unlike updateValuesWith.
            defaults.forEach { item ->
                updateConfig[item.key]?.let { item.value = it }
            }
        }

        /** 設定を任意の関数によって更新する */
        fun updateValuesWith(valueCallback: (key: String) -> String) {
            // Every registered item is assigned. A callback that returns "" for a key therefore
            // resets JSON-backed items to their defaults and clears their derived fields.
            loadAllConfigs.forEach { item -> item.value = valueCallback(item.key) }
        }

        /** インスタンスの設定値をMap型に変換する */
        fun copyValuesInto(map: MutableMap<String, Any>) {
            // Writes each item's current string under its key and replaces any existing entry.
            // Rejected JSON shows up here as the default, not as the fetched text.
            loadAllConfigs.forEach { map[it.key] = it.value }
        }

    }
}
