/*
 * Declares every analytics event the app can emit as a subclass of one sealed class. Each subclass
 * fills one or more destination slots while it is constructed and adds no behaviour of its own.
 * Most subclasses build a FirebaseEvent with a name and a Bundle of string params. Some also set,
 * or only set, a ReproEvent, an AdjustEvent with a mutable params map, a FacebookEvent or a
 * NewRelicEvent, and the slots stay public vals for a consumer to read. Events whose params are
 * optional go through TrackedEvent, whose putInt and putString drop null keys and values; nested
 * factory companions return ready TrackedEvents, and the helpers putMealFields and toPhotoType
 * normalise meal and photo type values. Apart from TrackedEvent params, all values are gathered
 * during construction, so an instance captures the session user id or remote config as they were
 * when it was created.
 */
package analytics

import android.os.Bundle
import analytics.AdjustEvent.AdjustToken
import analytics.FacebookEvent.FacebookEventName
import analytics.NewRelicEvent.NewRelicEventName
import analytics.ReproEvent.ReproEventName
import app.abtest.RemoteConfigAbTest
import daily.task.ChallengeId
import app.data.AppPrefs
import app.dailyrecord.MenuItem2
import app.di.AppContainer
import app.meal2.MealTime
import app.menu2.MenuListItemData
import app.remoteconfig.RemoteConfigItem

/**
 * Each constructor slot is typed by destination, and the names do not follow the types: bundle
 * holds the FirebaseEvent, repro the ReproEvent, segment the AdjustEvent, adjust the
 * FacebookEvent and error the NewRelicEvent. Subclasses that pass arguments by position rely on
 * this order, so keep it when adding a slot. Named arguments must use the slot whose type fits. A
 * slot left null carries no event for that type.
 */
sealed class AnalyticsEvent(
        val bundle: FirebaseEvent? = null,
        val repro: ReproEvent? = null,
        val segment: AdjustEvent? = null,
        val adjust: FacebookEvent? = null,
        val error: NewRelicEvent? = null
) {

    /**
     * Helpers here can be called while a subclass's superclass-constructor arguments are being
     * evaluated, before any instance exists, which is why putMealFields lives in the companion
     * rather than on the instance.
     */
    companion object {
        /**
         * Writes the add_type and meal_type keys shared by AddFoodEvent and RequestAddFoodEvent.
         * add_type is stored exactly as given, a null included. mealType is an Int code matched
         * against the MenuItem2 codes.
         */
        private fun putMealFields(
            bundle: Bundle,
            addType: String?,
            mealType: Int?
        ) {

            bundle.putString("add_type", addType)

            // A code matching none of the four branches, or a null mealType, yields an empty
            // string, so meal_type is always present in the Bundle. For example,
            // MenuItem2.Sweets.code gives "snack" and MenuItem2.Lunch.code gives "lunch".
            val type = when (mealType) {
                MenuItem2.Breakfast.code -> "breakfast"
                MenuItem2.Lunch.code -> "lunch"
                MenuItem2.Dinner.code -> "dinner"
                MenuItem2.Sweets.code -> "snack"
                else -> ""
            }

            bundle.putString("meal_type", type)
        }

    }

    /**
     * Built positionally, so the first argument fills bundle and the second fills repro. Each of
     * these sends a name-only FirebaseEvent plus a ReproEvent.
     */
    class PvHomeEvent : AnalyticsEvent(FirebaseEvent("pv_home"), ReproEvent(ReproEventName.PvHome))
    class PvKaradaEvent : AnalyticsEvent(FirebaseEvent("pv_karada"), ReproEvent(ReproEventName.PvKarada))
    /**
     * The named repro argument leaves bundle null, so these two page views produce only a
     * ReproEvent.
     */
    class PvNewsEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.PvNews))
    class PvDiaryEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.PvDiary))
    class PvLoginEvent : AnalyticsEvent(FirebaseEvent("pv_logi"), ReproEvent(ReproEventName.PvLogin))
    /**
     * Each login tap has its own FirebaseEvent name and ReproEventName. Tracking a new provider
     * takes a new class with both.
     */
    class TapLoginEvent : AnalyticsEvent(FirebaseEvent("tap_logi_login"), ReproEvent(ReproEventName.TapLogin))
    class TapLoginGoogleEvent : AnalyticsEvent(FirebaseEvent("tap_logi_google"), ReproEvent(ReproEventName.TapLoginGoogle))
    class TapLoginLineEvent : AnalyticsEvent(FirebaseEvent("tap_logi_line"), ReproEvent(ReproEventName.TapLoginLine))
    class TapLoginAppleEvent : AnalyticsEvent(FirebaseEvent("tap_logi_apple"), ReproEvent(ReproEventName.TapLoginApple))
    class TapLoginDocomoEvent : AnalyticsEvent(FirebaseEvent("tap_logi_docomo"), ReproEvent(ReproEventName.TapLoginDocomo))
    class TapLoginForgotPasswordEvent : AnalyticsEvent(FirebaseEvent("tap_logi_forgotPassword"), ReproEvent(ReproEventName.TapLoginForgotPassword))
    class TapLoginContactUsEvent : AnalyticsEvent(FirebaseEvent("tap_logi_contactUs"), ReproEvent(ReproEventName.TapLoginContactUs))

    /**
     * Passes an empty Bundle, so the event carries its name and no params.
     */
    class AbFetchedVariantEvent : AnalyticsEvent(
            FirebaseEvent(
                    "ab_fetched_variant",
                    Bundle()
            )
    )

    /**
     * action_type is fixed to "login" here, while the Record* and RegistFood* events below take it
     * from the caller.
     */
    class LoginMailEvent : AnalyticsEvent(
            FirebaseEvent(
                    "login_mail",
                    Bundle().apply {
                        putString("action_type", "login")
                    }
            )
    )

    /**
     * Both values are stored as given. Nothing here restricts widgetType or actionType to a known
     * set.
     */
    class LaunchByWidgetEvent(widgetType: String, actionType: String) : AnalyticsEvent(
            FirebaseEvent(
                    "launch_by_widget",
                    Bundle().apply {
                        putString("widget_type", widgetType)
                        putString("action_type", actionType)
                    }
            )
    )

    /**
     * RecordBreakfastEvent, RecordLunchEvent and RecordDinnerEvent differ only in event name and
     * all take a caller-supplied action_type.
     */
    class RecordBreakfastEvent(actionType: String) : AnalyticsEvent(
            FirebaseEvent(
                    "record_breakfast",
                    Bundle().apply {
                        putString("action_type", actionType)
                    }
            )
    )

    class RecordLunchEvent(actionType: String) : AnalyticsEvent(
            FirebaseEvent(
                    "record_lunch",
                    Bundle().apply {
                        putString("action_type", actionType)
                    }
            )
    )

    class RecordDinnerEvent(actionType: String) : AnalyticsEvent(
            FirebaseEvent(
                    "record_dinner",
                    Bundle().apply {
                        putString("action_type", actionType)
                    }
            )
    )

    /**
     * Only the segment slot is set, so this completion produces only an AdjustEvent. Its params
     * map is empty but mutable.
     */
    class RecordAddFoodCompletionEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.RecordAddFoodCompletion,
                    params = hashMapOf()
            )
    )

    /**
     * The plain, _a and _b regist_food_complete events take the same action_type. The caller picks
     * the class, so the variant is carried by the event name rather than by a param.
     */
    class RegistFoodCompleteEvent(actionType: String) : AnalyticsEvent(
            FirebaseEvent(
                    "regist_food_complete",
                    Bundle().apply {
                        putString("action_type", actionType)
                    }
            )
    )
    class RegistFoodCompleteAEvent(actionType: String) : AnalyticsEvent(
        FirebaseEvent(
            "regist_food_complete_a",
            Bundle().apply {
                putString("action_type", actionType)
            }
        )
    )

    class RegistFoodCompleteBEvent(actionType: String) : AnalyticsEvent(
        FirebaseEvent(
            "regist_food_complete_b",
            Bundle().apply {
                putString("action_type", actionType)
            }
        )
    )

    /**
     * Both values go into the Bundle unchanged under the keys code and type.
     */
    class TapRecordLookUpFoodEvent(code: String, type: String) : AnalyticsEvent(
            FirebaseEvent(
                    "tap_record_look_up_food",
                    Bundle().apply {
                        putString("code", code)
                        putString("type", type)
                    }
            )
    )

    /**
     * content_type is a fixed literal in each of these events. Several events share one value
     * ("login", "diary", "payment_induction") and differ only by event name.
     */
    class ColumnEvent : AnalyticsEvent(
            FirebaseEvent(
                    "column",
                    Bundle().apply {
                        putString("content_type", "Image column")
                    }
            )
    )

    class AdviceEvent : AnalyticsEvent(
            FirebaseEvent(
                    "advice",
                    Bundle().apply {
                        putString("content_type", "advice")
                    }
            )
    )

    /**
     * LoginCompletionEvent, LoginEvent and LoginDocomoEvent all send content_type "login", so only
     * the event name tells them apart.
     */
    class LoginCompletionEvent : AnalyticsEvent(
            FirebaseEvent(
                    "login_completion",
                    Bundle().apply {
                        putString("content_type", "login")
                    }
            )
    )

    class LoginEvent : AnalyticsEvent(
            FirebaseEvent(
                    "login",
                    Bundle().apply {
                        putString("content_type", "login")
                    }
            )
    )

    class LoginDocomoEvent : AnalyticsEvent(
            FirebaseEvent(
                    "login_docomo",
                    Bundle().apply {
                        putString("content_type", "login")
                    }
            )
    )

    /**
     * diary_posting and diary_first_posting carry identical params. Choosing between them is left
     * to the caller.
     */
    class DiaryPostingEvent : AnalyticsEvent(
            FirebaseEvent(
                    "diary_posting",
                    Bundle().apply {
                        putString("content_type", "diary")
                    }
            )
    )

    class DiaryFirstPostingEvent : AnalyticsEvent(
            FirebaseEvent(
                    "diary_first_posting",
                    Bundle().apply {
                        putString("content_type", "diary")
                    }
            )
    )

    /**
     * The error events fill only the error slot with a NewRelicEvent. No Firebase, Repro or Adjust
     * event is built for them.
     */
    class ErrorMailAddressAuthEvent : AnalyticsEvent(
            error = NewRelicEvent(NewRelicEventName.ErrorMailAddressAuthentication)
    )

    class ErrorGoogleAuthEvent : AnalyticsEvent(
            error = NewRelicEvent(NewRelicEventName.ErrorGoogleAuthentication)
    )

    class ErrorLineAuthEvent : AnalyticsEvent(
            error = NewRelicEvent(NewRelicEventName.ErrorLineAuthentication)
    )

    class ErrorAppleAuthEvent : AnalyticsEvent(
            error = NewRelicEvent(NewRelicEventName.ErrorAppleAuthentication)
    )

    class ErrorDaccountAuthEvent : AnalyticsEvent(
            error = NewRelicEvent(NewRelicEventName.ErrorDaccountAuthentication)
    )

    class ErrorSocialAuthEvent : AnalyticsEvent(
            error = NewRelicEvent(NewRelicEventName.ErrorSocialAuthentication)
    )

    class ErrorTokenUpdateFailedEvent : AnalyticsEvent(
            error = NewRelicEvent(NewRelicEventName.ErrorTokenUpdateFailed)
    )

    /**
     * The four payment_induction events differ only in the event name, which records the screen
     * the prompt came from.
     */
    class PaymentInductionHomeEvent : AnalyticsEvent(
            FirebaseEvent(
                    "payment_induction_home",
                    Bundle().apply {
                        putString("content_type", "payment_induction")
                    }
            )
    )

    class PaymentInductionMenuEvent : AnalyticsEvent(
            FirebaseEvent(
                    "payment_induction_menu",
                    Bundle().apply {
                        putString("content_type", "payment_induction")
                    }
            )
    )

    class PaymentInductionSettingEvent : AnalyticsEvent(
            FirebaseEvent(
                    "payment_induction_setting",
                    Bundle().apply {
                        putString("content_type", "payment_induction")
                    }
            )
    )

    class PaymentInductionAdviceEvent : AnalyticsEvent(
            FirebaseEvent(
                    "payment_induction_advice",
                    Bundle().apply {
                        putString("content_type", "payment_induction")
                    }
            )
    )

    /**
     * The Day* events send only their AdjustToken with empty params.
     */
    class Day2UserEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Day2User,
                    params = hashMapOf()
            )
    )

    class Day5UserEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Day5User,
                    params = hashMapOf()
            )
    )

    /**
     * Day8UserEvent is the only Day* event that also fills the adjust slot with a FacebookEvent.
     */
    class Day8UserEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Day8User,
                    params = hashMapOf()
            ),
            adjust = FacebookEvent(FacebookEventName.Day8User)
    )

    /**
     * There is one class per AdjustToken of the same name. Each sends an empty params map and
     * fills no other slot.
     */
    class Recept10sMaleEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Recept10sMale,
                    params = hashMapOf()
            )
    )

    class Recept20sMaleEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Recept20sMale,
                    params = hashMapOf()
            )
    )

    class Recept30sMaleEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Recept30sMale,
                    params = hashMapOf()
            )
    )

    class Recept40sMaleEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Recept40sMale,
                    params = hashMapOf()
            )
    )

    class Recept50sMaleEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Recept50sMale,
                    params = hashMapOf()
            )
    )

    class Recept60sMaleEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Recept60sMale,
                    params = hashMapOf()
            )
    )

    class Recept70sMaleEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Recept70sMale,
                    params = hashMapOf()
            )
    )

    class Recept80overMaleEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Recept80overMale,
                    params = hashMapOf()
            )
    )


    /**
     * The female classes mirror the male ones, with the same empty params and the segment slot
     * only.
     */
    class Recept10sFemaleEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Recept10sFemale,
                    params = hashMapOf()
            )
    )

    class Recept20sFemaleEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Recept20sFemale,
                    params = hashMapOf()
            )
    )

    class Recept30sFemaleEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Recept30sFemale,
                    params = hashMapOf()
            )
    )

    class Recept40sFemaleEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Recept40sFemale,
                    params = hashMapOf()
            )
    )

    class Recept50sFemaleEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Recept50sFemale,
                    params = hashMapOf()
            )
    )

    class Recept60sFemaleEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Recept60sFemale,
                    params = hashMapOf()
            )
    )

    class Recept70sFemaleEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Recept70sFemale,
                    params = hashMapOf()
            )
    )

    class Recept80overFemaleEvent : AnalyticsEvent(
            segment = AdjustEvent(
                    token = AdjustToken.Recept80overFemale,
                    params = hashMapOf()
            )
    )

    /**
     * Fills bundle, repro, segment and adjust by position and leaves error null. Because each slot
     * has a distinct type, passing these arguments in the wrong order fails to compile rather than
     * sending the wrong event.
     */
    class RegistrationCompletionEvent : AnalyticsEvent(
            FirebaseEvent(
                    "Registration_Completion",
                    Bundle()
            ),
            ReproEvent(ReproEventName.RegistrationCompletion),
            AdjustEvent(
                    token = AdjustToken.RegistrationCompletion,
                    params = hashMapOf()
            ),
            FacebookEvent(FacebookEventName.RegistrationCompletion)

            ) {
        // This init runs after the superclass constructor, so segment already holds the
        // AdjustEvent passed above. Its params come from hashMapOf() and are therefore mutable.
        init {
            // The user id is attached after construction; an unknown user is sent as an empty string
            segment?.params?.let {
                // The session token is read during construction, so the id sent is the one current
                // at the moment the event object is created, not when it is dispatched.
                val userId = AppContainer.getInstance().sessionToken.get().userId ?: ""
                it["user_id"] = userId
            }
        }

        companion object
    }

    /**
     * Maps the MealTime enum the same way putMealFields maps Int codes. Sweets becomes "snack",
     * and null or any other MealTime becomes an empty string, so meal_type is always written.
     */
    class ImpAdsEvent(pv: String, mealTime: MealTime?) : AnalyticsEvent(
            FirebaseEvent(
                    "imp_ads",
                    Bundle().apply {
                        putString("pv", pv)
                        putString(
                                "meal_type",
                                when (mealTime) {
                                    MealTime.Breakfast -> "breakfast"
                                    MealTime.Lunch -> "lunch"
                                    MealTime.Dinner -> "dinner"
                                    MealTime.Sweets -> "snack"
                                    else -> ""
                                }
                        )
                    }
            )
    )

    /**
     * Carries the same params as ImpAdsEvent under a different name. Keep both when-mappings in
     * step if MealTime gains values.
     */
    class ClickAdsEvent(pv: String, mealTime: MealTime?) : AnalyticsEvent(
            FirebaseEvent(
                    "click_ads",
                    Bundle().apply {
                        putString("pv", pv)
                        putString(
                                "meal_type",
                                when (mealTime) {
                                    MealTime.Breakfast -> "breakfast"
                                    MealTime.Lunch -> "lunch"
                                    MealTime.Dinner -> "dinner"
                                    MealTime.Sweets -> "snack"
                                    else -> ""
                                }
                        )
                    }
            )
    )

    /**
     * Only the page identifier is recorded, under the key pv.
     */
    class TapAdsOffEvent(pv: String) : AnalyticsEvent(
            FirebaseEvent(
                    "tap_ads_off",
                    Bundle().apply {
                        putString("pv", pv)
                    }
            )
    )

    /**
     * pv is fixed to "billing" for every instance, and only source varies.
     */
    class AppBackEvent(source: String) : AnalyticsEvent(
            FirebaseEvent(
                    "app_back",
                    Bundle().apply {
                        putString("source", source)
                        putString("pv", "billing")
                    }
            )
    )

    /**
     * All three values arrive as strings. finished is stored under api_finished, not under its own
     * name.
     */
    class FinishPremBillingEvent(time: String,  finished: String, scrollPercent: String) : AnalyticsEvent(
        FirebaseEvent(
            "finish_prem_billing",
            Bundle().apply {
                putString("time", time)
                putString("api_finished", finished)
                putString("scroll_percent", scrollPercent)
            }
        )
    )


        /**
         * Records only the time value passed in, under the key time.
         */
        class PremBillingLoadedEvent(time: String) : AnalyticsEvent(
            FirebaseEvent(
                "prem_billing_loaded",
                Bundle().apply {
                    putString("time", time)
                }
            )
        )
    /**
     * responseCode may be null. Bundle.putString still stores the key with a null value, unlike
     * TrackedEvent.putString, which skips it.
     */
    class BillingPurchasesUpdatedEvent(responseCode: String?): AnalyticsEvent(
        FirebaseEvent(
            "billing_purchases_updated",
            Bundle().apply {
                putString("responseCode", responseCode)
            }
        )
    )


    /**
     * Mixes required and optional params. putMealFields always writes add_type and meal_type,
     * while keyword and the menu fields appear only when supplied.
     */
    class AddFoodEvent(
            add_type: String,
            mealType: Int?,
            keyword: String? = null,
            menu: MenuListItemData? = null
    ) : AnalyticsEvent(
            FirebaseEvent(
                    "add_food",
                    Bundle().apply {
                        // putMealFields is reachable here because it is a companion function on
                        // the enclosing sealed class.
                        putMealFields(this, add_type, mealType)

                        // keyword is added only when non-null, so a missing keyword leaves no key
                        // rather than a null entry.
                        keyword?.let {
                            putString("keyword", it)
                        }

                        // With menu null, none of the three menu keys appear. With a menu whose
                        // searchV2 is null, menu_code and menu_name are written but search_v2 is
                        // not.
                        menu?.let {
                            it.searchV2?.let { code ->
                                putString("search_v2", code)
                            }
                            putString("menu_code", it.code)
                            putString("menu_name", it.name)
                        }
                    }
            )
    )


    /**
     * edit_type is taken from the caller unchanged.
     */
    class EditFoodEvent(editType: String) : AnalyticsEvent(
            FirebaseEvent(
                    "edit_food",
                    Bundle().apply {
                        putString("edit_type", editType)
                    }
            )
    )

    /**
     * action_type is supplied by the caller, unlike HomeImageCameraIconEvent below, which fixes it
     * to "button".
     */
    class FoodConfirmImageIconEvent(actionType: String) : AnalyticsEvent(
            FirebaseEvent(
                    "food_confirm_image_icon",
                    Bundle().apply {
                        putString("action_type", actionType)
                    }
            )
    )

    class HomeImageCameraIconEvent : AnalyticsEvent(
            FirebaseEvent(
                    "home_image_camera_icon",
                    Bundle().apply {
                        putString("action_type", "button")
                    }
            )
    )

    /**
     * Repro-only counterpart to the Firebase-only RequestAddFoodEvent that follows. The two share
     * no slot.
     */
    class RequestAddFoodNavEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.RequestAddFood))

    /**
     * Reuses putMealFields, so add_type and meal_type follow the same rules as in AddFoodEvent.
     */
    class RequestAddFoodEvent(
            add_type: String,
            meal_type: Int?,
            tag: String? = null
    ) : AnalyticsEvent(
            FirebaseEvent(
                    "request_add_food",
                    Bundle().apply {
                        putMealFields(this, add_type, meal_type)

                        // tag is written even when null, so the key is present with a null value,
                        // whereas AddFoodEvent omits a null keyword.
                        putString("tag", tag)
                    }
            )
    )

    /**
     * Positional arguments fill bundle and repro.
     */
    class PvEditEvent : AnalyticsEvent(
            FirebaseEvent("pv_edit"),
            ReproEvent(ReproEventName.PvEdit)
    )

    class TapMenuNutritionEvent : AnalyticsEvent(FirebaseEvent("tap_menu_nutrition"), ReproEvent(ReproEventName.TapMenuNutrition)) {}
    /**
     * advice_type comes straight from the caller.
     */
    class PvAdviceEvent(adviceType: String) : AnalyticsEvent(FirebaseEvent("pv_advice", Bundle().apply {
        putString("advice_type", adviceType)
    }))
    /**
     * locked is left out entirely when null, so a null and an absent value look the same
     * downstream.
     */
    class TapHomeAdviceEvent(locked: String?) : AnalyticsEvent(FirebaseEvent("tap_home_advice", Bundle().apply {
        if (locked != null)
            putString("locked", locked)
    }))
    /**
     * OpenAdviceScreenEvent and OpenFoodSearchScreenEvent fill only segment, each with an empty
     * mutable params map.
     */
    class OpenAdviceScreenEvent : AnalyticsEvent(segment = AdjustEvent(token = AdjustToken.OpenAdviceScreen, params = hashMapOf()))
    class OpenFoodSearchScreenEvent : AnalyticsEvent(segment = AdjustEvent(token = AdjustToken.OpenFoodSearchScreen, params = hashMapOf()))
    /**
     * Holds no state. The named companion lets callers write ReminderEvents.tutorialScreen() and
     * similar, and every call returns a fresh TrackedEvent.
     */
    class ReminderEvents {
        companion object ReminderFactory {
            /**
             * Reads the stored reminder time for mealTime from AppPrefs at call time. If the
             * settings, the meal entry or its time is null, time is omitted, and a null mealTime
             * omits meal_type as well.
             */
            fun tapNotificationReminder(mealTime: MealTime?, systemFlags: AppPrefs): TrackedEvent {
                val event = TrackedEvent("tap_notification_reminder_3meals")
                event.putInt("meal_type", mealTime?.timeCode)
                event.putString("time", systemFlags.mealReminderSettings?.getMeal(mealTime)?.time)
                return event
            }

            /**
             * tutorialScreen, tapTutorialToSetting and settingsScreen carry only an event name and
             * no params.
             */
            fun tutorialScreen(): TrackedEvent {
                return TrackedEvent("pv_reminder_3meals_tutorial")
            }

            fun tapTutorialToSetting(): TrackedEvent {
                return TrackedEvent("tap_reminder_3meals_tutorial_to_setting")
            }

            fun settingsScreen(): TrackedEvent {
                return TrackedEvent("pv_reminder_3meals_settings")
            }

            /**
             * Looks the setting up once and reuses it for both enabled and time, so the two values
             * come from the same snapshot.
             */
            fun changeReminderSetting(mealTime: MealTime?, systemFlags: AppPrefs): TrackedEvent {
                val event = TrackedEvent("change_reminder_3meals_setting")
                val setting = systemFlags.mealReminderSettings?.getMeal(mealTime)
                event.putInt("meal_type", mealTime?.timeCode)
                // enabled is always written. It is 1 only when the setting exists and enabled is
                // true, so a missing setting reports 0, the same as a disabled one.
                event.putInt("enabled", if (setting?.enabled == true) 1 else 0)
                event.putString("time", setting?.time)
                return event
            }

            /**
             * Takes the meal as a raw Int and resolves it with getMealByValue, where the other
             * factories use a MealTime. showed is encoded as 1 for true and 0 for false.
             */
            fun receiveReminder(mealType: Int?, systemFlags: AppPrefs, showed: Boolean): TrackedEvent {
                val event = TrackedEvent("receive_reminder_3meals")
                val setting = systemFlags.mealReminderSettings?.getMealByValue(mealType)
                event.putInt("meal_type", mealType)
                event.putString("time", setting?.time)
                event.putInt("showed", if (showed) 1 else 0)
                event.putString("time", setting?.time)
                return event
            }
        }
    }
    /**
     * A Firebase-only event whose params may be added after construction. This constructor always
     * sets bundle, which is why the !! in the put methods holds for every instance.
     */
    class TrackedEvent(eventName: String) : AnalyticsEvent(
        FirebaseEvent(eventName)
    ) {
        /**
         * Returns silently when key or value is null, so factories can pass optional values
         * straight through. A later put with the same key replaces the earlier value.
         */
        fun putInt(key: String?, value: Int?) {
            key ?: return
            value ?: return
            this.bundle!!.params.putInt(key, value)
        }
        /**
         * Uses the same null rules as putInt. This is what lets toPhotoType return null to
         * suppress the type key.
         */
        fun putString(key: String?, value: String?) {
            key ?: return
            value ?: return
            this.bundle!!.params.putString(key, value)
        }
    }

    /**
     * source and type are both required strings here and are stored as given.
     */
    class TapPremCloseEvent(source: String, type: String) : AnalyticsEvent(FirebaseEvent("tap_prem_close", Bundle().apply {
        putString("source", source)
        putString("type", type)
    }))

    /**
     * Passes an empty Bundle, so only the event name is sent.
     */
    class SignUpEvent : AnalyticsEvent(FirebaseEvent("sign_up", Bundle()))
    /**
     * The drawer and store page views are Repro-only and carry no params.
     */
    class PvTeltariaTopEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.PvTeltariaTop))
    class PvColumnFromDrawerEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.PvColumnFromDrawer))
    class PvPsFromDrawerEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.PvPsFromDrawer))
    class PvHowToFromDrawerEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.PvHowToFromDrawer))
    class PvTeltariaShopFromDrawerEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.PvTeltariaShopFromDrawer))
    /**
     * Sends both a FirebaseEvent with a fixed content_type and a ReproEvent.
     */
    class PsRecommendExpiredEvent : AnalyticsEvent(
        FirebaseEvent("ps_recommend_expired", Bundle().apply {
            putString("content_type", "ps_recommend")
        }),
        ReproEvent(ReproEventName.PsRecommendExpired)
    )

    /**
     * Factory holder for the food image provision events. The nested enum restricts the
     * explanation source to the listed values.
     */
    class FoodImageProvisionEvents {
        companion object FoodImageProvisionFactory {
            /**
             * Stores the enum's value string, not its name. For example, Drawer is sent as
             * "drawer".
             */
            fun explanation (source: FoodImageProvisionSource): TrackedEvent {
                return TrackedEvent("pv_food_image_provision_explanation").apply {
                    putString("source", source.value)
                }
            }

            /**
             * Carries only the event name.
             */
            fun submitProvision (): TrackedEvent {
                return TrackedEvent("submit_food_image_provision")
            }
        }

        // Each value string is what appears under the source key.
        enum class FoodImageProvisionSource(val value: String) {
            Information("information"),
            Drawer("drawer")
        }
    }

    /**
     * The three meal-specific food search page views are Repro-only, with no params.
     */
    class PvFoodSearchLunchEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.PvFoodSearchLunch))
    class PvFoodSearchDinnerEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.PvFoodSearchDinner))
    class PvFoodSearchBreakfastEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.PvFoodSearchBreakfast))
    /**
     * The button kind is stored under btn_type.
     */
    class TapFabBottomSheetBtnEvent(buttonType: String) : AnalyticsEvent(FirebaseEvent("tap_fab_bottom_sheet_btn", Bundle().apply {
        putString("btn_type", buttonType)
    }))
    class TopScreenEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.TopScreen))

    /**
     * Uses named arguments for four slots. The Firebase name differs from the BillingCompletion
     * identifiers used by the other three destinations.
     */
    class PremBillingPaymentEvent : AnalyticsEvent(
        bundle = FirebaseEvent("pv_prem_billing_payment", Bundle()),
        repro = ReproEvent(ReproEventName.BillingCompletion),
        segment = AdjustEvent(token = AdjustToken.BillingCompletion, params = hashMapOf()),
        adjust = FacebookEvent(FacebookEventName.BillingCompletion)
    )

    /**
     * The three Image_analysis events share content_type "Image analysis" and differ by name only.
     */
    class ImageAnalysisMenu1Event : AnalyticsEvent(FirebaseEvent("Image_analysis_menu1", Bundle().apply {
        putString("content_type", "Image analysis")
    }))
    class ImageAnalysisMenu2Event : AnalyticsEvent(FirebaseEvent("Image_analysis_menu2", Bundle().apply {
        putString("content_type", "Image analysis")
    }))
    class ImageAnalysisHomeEvent : AnalyticsEvent(FirebaseEvent("Image_analysis_home", Bundle().apply {
        putString("content_type", "Image analysis")
    }))

    /**
     * keyword_num arrives as a string, so no numeric formatting happens here.
     */
    class ExecMultiSearchEvent(keywordNum: String, buttonType: String) : AnalyticsEvent(FirebaseEvent("exec_multi_search", Bundle().apply {
        putString("keyword_num", keywordNum)
        putString("btn_type", buttonType)
    }))


    /**
     * The popup, tutorial, share and survey events each record one caller-supplied string under a
     * single key.
     */
    class PvChallengePopupEvent(type: String) : AnalyticsEvent(FirebaseEvent("pv_challenge_popup", Bundle().apply {
        putString("type", type)
    }))
    class ShowTutorialEvent(type: String) : AnalyticsEvent(FirebaseEvent("show_tutorial", Bundle().apply {
        putString("type", type)
    }))
    class TapShareChallengePopupEvent(type: String) : AnalyticsEvent(FirebaseEvent("tap_share_challenge_popup", Bundle().apply {
        putString("type", type)
    }))
    class TapShareAchievementPopupEvent(type: String) : AnalyticsEvent(FirebaseEvent("tap_share_achievement_popup", Bundle().apply {
        putString("type", type)
    }))
    class PvMicroSurveyEvent(surveyName: String) : AnalyticsEvent(FirebaseEvent("pv_micro_survey", Bundle().apply {
        putString("survey_name", surveyName)
    }))

    /**
     * Positional arguments fill bundle and repro.
     */
    class PvRegisterProfileGoalEvent : AnalyticsEvent(
        FirebaseEvent("pv_regi_prof_goal"),
        ReproEvent(ReproEventName.PvRegisterProfileGoal)
    )
    class PvChallengeEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.PvChallenge))
    /**
     * The caller supplies both the Firebase event name and the ReproEventName. This class pairs
     * them consistently only if callers do, and it adds sort_key to the Firebase side only.
     */
    class RequestAddFoodNavSortedEvent(eventName: String, reproEvent: ReproEventName, sortKey: String): AnalyticsEvent(FirebaseEvent(eventName, Bundle().apply{
        putString("sort_key", sortKey)
    }), ReproEvent(reproEvent))


    /**
     * There is one Adjust-only class per course length, each with an empty params map.
     */
    class TwelveMonthsCourseBillingCompletionEvent() : AnalyticsEvent(segment = AdjustEvent(token = AdjustToken.TwelveMonthsCourseBillingCompletion, params = hashMapOf()))
    class SixMonthsCourseBillingCompletionEvent() : AnalyticsEvent(segment = AdjustEvent(token = AdjustToken.SixMonthsCourseBillingCompletion, params = hashMapOf()))
    class OneMonthCourseBillingCompletionEvent() : AnalyticsEvent(segment = AdjustEvent(token = AdjustToken.OneMonthCourseBillingCompletion, params = hashMapOf()))

    /**
     * Repro-only page view, separate from the Firebase photo analysis events built by the factory
     * below.
     */
    class PvPhotoAnalysisEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.PvPhotoAnalysis))
    /**
     * Groups the photo analysis enums with a factory companion. Every factory method returns a
     * TrackedEvent, so each null argument simply omits its key.
     */
    class PhotoAnalysisEvents  {
        // The value strings are the forms these entries take when sent.
        enum class PhotoAnalysisEntry(val value: String) {
            Edit("edit"),
            Home("home"),
            SearchTop("searchtop"),
            MultiPhoto("multi")
        }
        enum class PhotoAnalysisSourceType(val value: String) {
            Class("class"),
            Keyword("keyword")
        }
        // toPhotoType never returns Unknown.value, because it maps the input "unknown" to null
        // instead.
        enum class PhotoAnalysisPhotoType(val value: String) {
            Camera("camera"),
            Photos("photos"),
            Unknown("unknown")
        }
        companion object PhotoAnalysisFactory {

            /**
             * source is stored raw, while type is normalised through toPhotoType first.
             */
            fun photoAnalysisTop(
                source: String?,
                type: String?
            ) : TrackedEvent{
                return TrackedEvent("pv_photo_analysis_top").apply {
                    putString("source", source)
                    putString("type", toPhotoType(type))
                }
            }

            /**
             * Same as photoAnalysisTop plus photo_id.
             */
            fun photoAnalysisResult(
                source: String?,
                type: String?,
                photoId: String?
            ) : TrackedEvent{
                return TrackedEvent("pv_photo_analysis_result").apply {
                    putString("source", source)
                    putString("type", toPhotoType(type))
                    putString("photo_id", photoId)
                }
            }

            /**
             * Adds the photo, dish and search identifiers around the same source and type pair.
             */
            fun photoAnalysisSearch(
                photoId: String?,
                dishId: String?,
                searchType: String?,
                source: String?,
                type: String?
            ) : TrackedEvent{
                return TrackedEvent("pv_photo_analysis_search").apply {
                    putString("photo_id", photoId)
                    putString("dish_id", dishId)
                    putString("search_type", searchType)
                    putString("source", source)
                    putString("type", toPhotoType(type))
                }
            }

            /**
             * Like photoAnalysisSearch but records class_id instead of search_type.
             */
            fun photoAnalysisEdit(
                photoId: String?,
                dishId: String?,
                classId: String?,
                source: String?,
                type: String?
            ) : TrackedEvent{
                return TrackedEvent("pv_photo_analysis_edit").apply {
                    putString("photo_id", photoId)
                    putString("dish_id", dishId)
                    putString("class_id", classId)
                    putString("source", source)
                    putString("type", toPhotoType(type))
                }
            }
            /**
             * The three tap_photo_analysis_* events below that take only source and type share the
             * shape of photoAnalysisTop.
             */
            fun photoAnalysisType(
                source: String?,
                type: String?
            ) : TrackedEvent{
                return TrackedEvent("tap_photo_analysis_type").apply {
                    putString("source", source)
                    putString("type", toPhotoType(type))
                }
            }

            fun photoAnalysisPhotoStart(
                source: String?,
                type: String?
            ) : TrackedEvent{
                return TrackedEvent("tap_photo_analysis_photo_start").apply {
                    putString("source", source)
                    putString("type", toPhotoType(type))
                }
            }

            fun photoAnalysisPhotoRegist(
                source: String?,
                type: String?
            ) : TrackedEvent{
                return TrackedEvent("tap_photo_analysis_photo_regist").apply {
                    putString("source", source)
                    putString("type", toPhotoType(type))
                }
            }

            /**
             * photoId is the first parameter but is put last. Key order in the Bundle has no
             * effect, but positional callers must pass photoId first.
             */
            fun photoAnalysisMealRegist(
                photoId: String?,
                source: String?,
                type: String?
            ) : TrackedEvent{
                return TrackedEvent("tap_photo_analysis_meal_regist").apply {
                    putString("source", source)
                    putString("type", toPhotoType(type))
                    putString("photo_id", photoId)
                }
            }

            // An "unknown" photo type is not reported
            fun toPhotoType(type: String?) = when (type) {
                // For example, "camera" maps to "camera", "unknown" and null map to null (key
                // omitted), and any other string such as "gallery" maps to "photos".
                null -> null
                "camera" -> PhotoAnalysisPhotoType.Camera.value
                "unknown" -> null
                else -> PhotoAnalysisPhotoType.Photos.value
            }
        }
    }

    /**
     * Emits some of the same event names as PhotoAnalysisEvents, namely pv_photo_analysis_result,
     * pv_photo_analysis_search and tap_photo_analysis_meal_regist, with the same keys. It also
     * normalises type with the same toPhotoType.
     */
    class PhotoAnalysisMenuEvents {
        companion object PhotoAnalysisMenuFactory {
            /**
             * Takes photoId first, whereas PhotoAnalysisEvents.photoAnalysisResult takes it last.
             * The two overloads are not interchangeable by position.
             */
            fun photoAnalysisResult(
                photoId: String?,
                source: String?,
                type: String?
            ) : TrackedEvent {
                return TrackedEvent("pv_photo_analysis_result").apply {
                    putString("photo_id", photoId)
                    putString("source", source)
                    putString("type", PhotoAnalysisEvents.toPhotoType(type))
                }
            }
            fun photoAnalysisSearch(
                photoId: String?,
                dishId: String?,
                searchType: String?,
                source: String?,
                type: String?
            ) : TrackedEvent {
                return TrackedEvent("pv_photo_analysis_search").apply {
                    putString("photo_id", photoId)
                    putString("dish_id", dishId)
                    putString("search_type", searchType)
                    putString("source", source)
                    putString("type", PhotoAnalysisEvents.toPhotoType(type))
                }
            }
            fun tapPhotoAnalysisMealRegist(
                photoId: String?,
                source: String?,
                type: String?
            ) : TrackedEvent {
                return TrackedEvent("tap_photo_analysis_meal_regist").apply {
                    putString("photo_id", photoId)
                    putString("source", source)
                    putString("type", PhotoAnalysisEvents.toPhotoType(type))
                }
            }
            /**
             * analyzeOtherMenuList and tapSearchMoreButton carry the same three keys under
             * different event names.
             */
            fun analyzeOtherMenuList(
                photoId: String?,
                source: String?,
                type: String?
            ) : TrackedEvent {
                return TrackedEvent("pv_analyze_other_menu_list").apply {
                    putString("photo_id", photoId)
                    putString("source", source)
                    putString("type", PhotoAnalysisEvents.toPhotoType(type))
                }
            }
            fun tapSearchMoreButton(
                photoId: String?,
                source: String?,
                type: String?
            ) : TrackedEvent {
                return TrackedEvent("tap_search_more_button").apply {
                    putString("photo_id", photoId)
                    putString("source", source)
                    putString("type", PhotoAnalysisEvents.toPhotoType(type))
                }
            }
        }
    }
    /**
     * Both values are stored as strings, including open_search_rate.
     */
    class FoodSearchResultEvent(keyword: String, openSearchRate: String) : AnalyticsEvent(FirebaseEvent("food_search_result", Bundle().apply {
        putString("keyword", keyword)
        putString("open_search_rate", openSearchRate)
    }))
    /**
     * Each factory method returns a TrackedEvent with a fixed name and no params.
     */
    class TapUrlInfoEvents {
        companion object TapUrlInfoFactory {
            fun petitGiftInfo() : TrackedEvent {
                return TrackedEvent("tap_url_info_petitgift_20241001")
            }

            fun tokuchaInfo() : TrackedEvent {
                return TrackedEvent("tap_url_info_tokucha_20241217")
            }
        }
    }

    /**
     * Every field except healthPoint is required and always written.
     */
    class SubmitMicroSurveyEvent(
        surveyName: String,
        rank: String,
        comment: String,
        premiumStatus: String,
        healthPoint: String?
    ): AnalyticsEvent(FirebaseEvent("submit_micro_survey", Bundle().apply {
        putString("survey_name", surveyName)
        putString("evaluation", rank)
        putString("comment", comment)
        putString("premium_status", premiumStatus)
        /**
         * health_point is added only when present, so a null leaves no key.
         */
        if (healthPoint != null) {
            putString("health_point", healthPoint)
        }
    }))

    /**
     * tag is required here, unlike PvLookUpFoodDetailEvent, where it may be null.
     */
    class PvLookUpRecommendSearchEvent(tag: String) : AnalyticsEvent(FirebaseEvent("pv_look_up_recommend_search", Bundle().apply {
        putString("tag", tag)
    }))


    /**
     * appeal is stored as given.
     */
    class ShowPremiumBodyAppealEvent(appeal: String) : AnalyticsEvent(FirebaseEvent("show_premium_body_appeal", Bundle().apply {
        putString("appeal", appeal)
    }))
    /**
     * The caller chooses the Bundle key as well as the value, so the three plan events carry no
     * fixed param name. A null billing is stored as a null value.
     */
    class TapPremBillingPlanYearlyEvent(key: String, billing: String?) : AnalyticsEvent(FirebaseEvent("tap_prem_billing_planYearly", Bundle().apply {
        putString(key, billing)
    }))
    class TapPremBillingPlan6MonthEvent(key: String, billing: String?) : AnalyticsEvent(FirebaseEvent("tap_prem_billing_plan6month", Bundle().apply {
        putString(key, billing)
    }))
    class TapPremBillingPlanMonthlyEvent(key: String, billing: String?) : AnalyticsEvent(FirebaseEvent("tap_prem_billing_planMonthly", Bundle().apply {
        putString(key, billing)
    }))
    class TapPremiumLeadButtonEvent(type: String) : AnalyticsEvent(FirebaseEvent("tap_premium_lead_button", Bundle().apply {
        putString("type", type)
    }))
    /**
     * screen may be null and is then stored under its key with a null value.
     */
    class ShowPremiumRenewDialogEvent(screen: String?) : AnalyticsEvent(FirebaseEvent("show_premium_renew_dialog", Bundle().apply {
        putString("screen", screen)
    }))
    class TapPremiumRenewSubscriptionEvent(screen: String?) : AnalyticsEvent(FirebaseEvent("tap_premium_renew_subscrption", Bundle().apply {
        putString("screen", screen)
    }))
    /**
     * The expire banner show and tap events take a non-null screen.
     */
    class ShowPremiumExpireBannerEvent(screen: String) : AnalyticsEvent(FirebaseEvent("show_premium_expire_banner", Bundle().apply {
        putString("screen", screen)
    }))
    class TapPremiumExpireBannerEvent(screen: String) : AnalyticsEvent(FirebaseEvent("tap_premium_expire_banner", Bundle().apply {
        putString("screen", screen)
    }))

    /**
     * feedback_type is always written, and the other three keys are conditional.
     */
    class TapAdviceFeedbackEvent(feedbackType: String, adviceId: String?, recordDate: String?, adviceType: String) : AnalyticsEvent(FirebaseEvent("tap_advice_feedback", Bundle().apply {
        putString("feedback_type", feedbackType)
        if(adviceId != null) { putString("advice_identifier", adviceId) }
        if(recordDate != null) { putString("record_date", recordDate) }
        // advice_type is skipped when the string is empty, while adviceId and recordDate are
        // skipped only when null.
        if(adviceType.isNotEmpty()) { putString("advice_type", adviceType) }
    }))

    /**
     * The caller's eventType is stored under the key type.
     */
    class TapAdvicePremiumRegistrationButtonEvent(eventType: String) : AnalyticsEvent(FirebaseEvent("tap_advice_premium_registration_button", Bundle().apply {
        putString("type", eventType)
    }))

    /**
     * The key name is nutKey, in camel case, unlike most snake_case keys in this file.
     */
    class TapAdviRankingEvent(nutKey: String) : AnalyticsEvent(FirebaseEvent("tap_advi_ranking", Bundle().apply {
        putString("nutKey", nutKey)
    }))

    /**
     * Repro-only event whose params are added in the ReproEvent's apply block before it is handed
     * to the superclass. Each value is added only when non-null.
     */
    class PvAdviceMealCompletedEvent(
        healthPoint: String?,
        energy: String?,
        protein: String?,
        lipid: String?,
        toushitsu: String?,
        carbohydrate: String?
    ) : AnalyticsEvent(
        repro = ReproEvent(ReproEventName.PvAdviceMealCompleted).apply {
            if (healthPoint != null) params["health_point"] = healthPoint
            if (energy != null) params["energy"] = energy
            if (protein != null) params["protein"] = protein
            if (lipid != null) params["lipid"] = lipid
            // toushitsu takes precedence over carbohydrate. With toushitsu "12" and carbohydrate
            // "30", only toushitsu is sent, and carbohydrate is sent only when toushitsu is null.
            if (toushitsu != null) {
                params["toushitsu"] = toushitsu
            } else {
                if (carbohydrate != null) params["carbohydrate"] = carbohydrate
            }
        }
    )

    /**
     * courseId goes under course_type, and pv is fixed to "explain".
     */
    class TapGoalFlowCourseSelectEvent(courseId: String?) : AnalyticsEvent(FirebaseEvent("tap_goal_flow_course_select", Bundle().apply {
        putString("course_type", courseId)
        putString("pv", "explain")
    }))

    /**
     * The reset type is stored under type.
     */
    class TapGoalResetEvent(type: String) : AnalyticsEvent(FirebaseEvent("tap_goal_reset", Bundle().apply {
        putString("type", type)
    }))


    /**
     * visible is stored under type, not under a visible key.
     */
    class TapBodyWeightVisibleEvent(visible: String) : AnalyticsEvent(FirebaseEvent("tap_body_weight_visible", Bundle().apply {
        putString("type", visible)
    }))

    class TapBodyTypeEditEvent(type: String) : AnalyticsEvent(FirebaseEvent("tap_body_type_edit", Bundle().apply {
        putString("type", type)
    }))
    /**
     * visible is stored under type_weight_visible and courseId under course_id.
     */
    class PvHomeGoalEvent(visible: String, courseId: String) : AnalyticsEvent(FirebaseEvent("pv_home_goal", Bundle().apply {
        putString("type_weight_visible", visible)
        putString("course_id", courseId)
    }))

    /**
     * Both values may be null and are then stored as null values.
     */
    class PvGoalPopupEvent(goalType: String?, charaPose: String?) : AnalyticsEvent(FirebaseEvent("pv_goal_popup", Bundle().apply {
        putString("goal_type", goalType)
        putString("chara_pose", charaPose)
    }))

    /**
     * Shares the event name focus_course with FocusCourseAccountEvent. The two differ by key:
     * course_type here, and accountType there, which is only written when non-null.
     */
    class FocusCourseEvent(courseId: String) : AnalyticsEvent(FirebaseEvent("focus_course", Bundle().apply {
        putString("course_type", courseId)
    }))

    class FocusCourseAccountEvent(accountType: String?) : AnalyticsEvent(FirebaseEvent("focus_course", Bundle().apply {
        accountType?.let { putString("accountType", it) }
    }))

    /**
     * These registration, goal and After* events are Repro-only and carry no params.
     */
    class TapRegistrationCompletionNextEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.TapRegistrationCompletionNext))
    class TapRegistrationCompletionNotYetEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.TapRegistrationCompletionNotYet))
    class GoalSettingCompletionEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.GoalSettingCompletion))
    class AllMealCompleteEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.AllMealComplete))
    class AfterBreakfastEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.AfterBreakfast))
    class AfterLunchEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.AfterLunch))
    class AfterDinnerEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.AfterDinner))
    class AfterSnackEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.AfterSnack))
    class AfterAdviceEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.AfterAdvice))
    class AfterExerciseEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.AfterExercise))
    class AfterBodyEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.AfterBody))
    /**
     * step is stored as given.
     */
    class TapLookupIntroNextButtonEvent(step: String) : AnalyticsEvent(FirebaseEvent("tap_lookup_intro_next_button", Bundle().apply{
        putString("step", step)
    } ))
    /**
     * TapEditFoodNameEvent and TapZairyouEditEvent fill bundle and repro positionally, each with a
     * name-only FirebaseEvent.
     */
    class TapEditFoodNameEvent : AnalyticsEvent(
        FirebaseEvent("tap_edit_foodName"),
        ReproEvent(ReproEventName.TapEditFoodName)

    )

    class TapZairyouEditEvent : AnalyticsEvent(
        FirebaseEvent("tap_zairyou_edit"),
        ReproEvent(ReproEventName.TapZairyouEdit)
    )
    /**
     * The range type is stored under type.
     */
    class TapChangeNutritionRangeEvent(type: String) : AnalyticsEvent(FirebaseEvent("tap_change_nutrition_range", Bundle().apply{
        putString("type", type)
    }))
    /**
     * All three values are required strings.
     */
    class DeleteFoodHistoryEvent(time: String, type: String, code: String) : AnalyticsEvent(FirebaseEvent("delete_food_history", Bundle().apply{
        putString("time", time)
        putString("type", type)
        putString("code", code)
    }))
    /**
     * type may be null and is then stored as a null value.
     */
    class TapChangeNutritionEvent(type: String?) : AnalyticsEvent(FirebaseEvent("tap_change_nutrition", Bundle().apply{
        putString("type", type)
    }))
    class TapSuggestedWordEvent(word: String) : AnalyticsEvent(FirebaseEvent("tap_suggested_word", Bundle().apply{
        putString("word", word)
    }))

    /**
     * type may be null, but code and tag are required.
     */
    class TapLookUpRecommendSearchResultEvent(type: String?, code: String, tag: String) : AnalyticsEvent(FirebaseEvent("tap_look_up_recommend_search_result", Bundle().apply{
        putString("type", type)
        putString("code", code)
        putString("tag", tag)
    }))


    class PvLookUpFoodDetailEvent(tag: String?) : AnalyticsEvent(FirebaseEvent("pv_look_up_food_detail", Bundle().apply{
        putString("tag", tag)
    }))

    /**
     * type and word may be null, and their keys are still written.
     */
    class TapLookUpFoodResultEvent(type: String?, code: String, word: String?) : AnalyticsEvent(FirebaseEvent("tap_look_up_food_result", Bundle().apply{
        putString("type", type)
        putString("code", code)
        putString("word", word)
    }))
    class TapSearchLookUpFoodEvent(word: String) : AnalyticsEvent(FirebaseEvent("tap_search_look_up_food", Bundle().apply{
        putString("word", word)
    }))


    /**
     * Repro-only, with no params.
     */
    class TapFoodSearchBarcodeScanEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.TapFoodSearchBarcodeScan))
    /**
     * The keyword before and after re-search are stored under kwd_before and kwd_after. The done
     * variant uses the same keys.
     */
    class TapFoodResultResearchEachEvent(beforeKeyword: String, afterKeyword: String) : AnalyticsEvent(FirebaseEvent("tap_food_result_research_each", Bundle().apply { putString("kwd_before",beforeKeyword); putString("kwd_after", afterKeyword) }))
    class TapFoodResultResearchDoneEvent(beforeKeyword: String, afterKeyword: String) : AnalyticsEvent(FirebaseEvent("tap_food_result_research_done", Bundle().apply{ putString("kwd_before",beforeKeyword); putString("kwd_after", afterKeyword) }))
    class TapFoodSearchSwitchToggleEvent(type: String) : AnalyticsEvent(FirebaseEvent("tap_food_search_switch_toggle", Bundle().apply{
        putString("type", type)
    }))

    /**
     * Uses the key searchV2, whereas AddFoodEvent uses search_v2 for a similar value. The two are
     * different keys downstream.
     */
    class TapFoodResultMenuEvent(type: String?, code: String, keyword: String, searchV2: String?) : AnalyticsEvent(FirebaseEvent("tap_food_result_menu", Bundle().apply{
        putString("type", type);
        putString("code", code);
        putString("keyword", keyword);
        putString("searchV2", searchV2)
    }))
    /**
     * Positional arguments fill bundle and repro.
     */
    class TapFoodResultMultipleEvent : AnalyticsEvent(
        FirebaseEvent("tap_food_result_multiple"),
        ReproEvent(ReproEventName.TapFoodResultMultiple)
    )
    class CloseAdviceEvent(time: String) : AnalyticsEvent(FirebaseEvent("close_advice", Bundle().apply {
        putString("time", time)
    }))
    /**
     * courseId may be null, while no_again is always a caller-supplied string.
     */
    class CloseCourseAppealDialogEvent(noAgain: String, courseId: String?) : AnalyticsEvent(FirebaseEvent("close_course_appeal_dialog", Bundle().apply {
        putString("no_again", noAgain)
        putString("course_id", courseId)
    }))
    class CloseNutritionDetailEvent(time: String) : AnalyticsEvent(FirebaseEvent("close_nutrition_detail", Bundle().apply {
        putString("time", time)
    }))
    /**
     * The challenge id value is put into the ReproEvent params before construction completes. The
     * completion event uses the same key.
     */
    class ChallengeStartEvent(challengeId: ChallengeId) : AnalyticsEvent(repro = ReproEvent(ReproEventName.ChallengeStart).apply { params["challenge_id"] = challengeId.value })
    class ChallengeCompletionEvent(challengeId: ChallengeId) : AnalyticsEvent(repro = ReproEvent(ReproEventName.ChallengeCompletion).apply { params["challenge_id"] = challengeId.value })

    class PvNutritionDetailEvent(type: String) : AnalyticsEvent(FirebaseEvent("pv_nutrition_detail", Bundle().apply {
        putString("type", type)
    }))

    /**
     * The plain, _a and _b MealSearchFragment page views share content_type and differ only by
     * event name.
     */
    class PvMealSearchFragmentEvent(contentType: String) : AnalyticsEvent(FirebaseEvent("pv_MealSearchFragment", Bundle().apply {
        putString("content_type", contentType)
    }))

    class PvMealSearchFragmentAEvent(contentType: String) : AnalyticsEvent(FirebaseEvent("pv_MealSearchFragment_a", Bundle().apply {
        putString("content_type", contentType)
    }))

    class PvMealSearchFragmentBEvent(contentType: String) : AnalyticsEvent(FirebaseEvent("pv_MealSearchFragment_b", Bundle().apply {
        putString("content_type", contentType)
    }))

    /**
     * Uses the same name, pv_karada, as PvKaradaEvent but adds a type param and fills no repro
     * slot.
     */
    class PvKaradaTypeEvent(type: String) : AnalyticsEvent(FirebaseEvent("pv_karada", Bundle().apply {
        putString("type", type)
    }))

    /**
     * The body composition scale events are name-only FirebaseEvents with no Bundle passed.
     */
    class SyncBodyCompositionScaleStartEvent : AnalyticsEvent(
        FirebaseEvent("sync_body_composition_scale_start")
    )

    class SyncBodyCompositionScaleEndEvent : AnalyticsEvent(
        FirebaseEvent("sync_body_composition_scale_end")
    )

    class SyncBodyCompositionScaleErrorEvent : AnalyticsEvent(
        FirebaseEvent("sync_body_composition_scale_error")
    )

    class TapBodyCompositionScaleTeltariaShopEvent : AnalyticsEvent(
        FirebaseEvent("tap_body_composition_scale_teltaria_shop")
    )

    /**
     * Repro-only, with no params.
     */
    class PvWeightGraphEvent : AnalyticsEvent(repro = ReproEvent(ReproEventName.PvWeightGraph))
    /**
     * url and isDefault are always written, and section is added only when it is neither null nor
     * empty.
     */
    class PvBillingPageImageEvent(url: String,  isDefault: String, section: String?) : AnalyticsEvent(FirebaseEvent("pv_billing_page_image", Bundle().apply{
        putString("url", url)
        putString("isDefault", isDefault)
        if(section.isNullOrEmpty().not()) { putString("section", section) }
    }))

    /**
     * Snapshots the remote config items returned by RemoteConfigItem.abTests() into one Bundle at
     * construction, keyed by each item's key.
     */
    class AbConfigEvent: AnalyticsEvent(
            bundle = FirebaseEvent("ab_config_values").apply{
                // Each item contributes exactly one key, and a later item with a repeated key
                // replaces the earlier value.
                RemoteConfigItem.abTests().forEach {
                    when(it) {
                        is RemoteConfigAbTest -> {
                            // An A/B test sends its variant name, or an empty string when the
                            // variant name is null. Any other item sends its raw value.
                            params.putString(it.key, it.getVariantName().orEmpty())
                        }
                        else -> {
                            params.putString(it.key, it.value)
                        }
                    }
                }
            }
    ) {

    }
    /**
     * The event name and the param key both come from RemoteConfigItem.ConfigValueKeys, and only
     * the value varies per instance.
     */
    class ConfigValueEvent(value: String): AnalyticsEvent(FirebaseEvent(RemoteConfigItem.ConfigValueKeys.name, Bundle().apply {
        putString(RemoteConfigItem.ConfigValueKeys.key, value)
    }))
}
