/*
 * Represents one event drawn from a large fixed set of names, plus optional string parameters.
 * Each enum entry maps to the exact string returned by name. The enum stays private, so callers
 * choose an entry at construction and can read only its string.
 */
package analytics

import java.util.HashMap

data class ReproEvent(
    private val event: ReproEventName,
    val params: HashMap<String, String> = hashMapOf()
) {
    val name: String
        get() = event.value

    @Suppress("unused")
    enum class ReproEventName(val value: String) {
        RegistrationCompletion("Registration_Completion"),
        /**
         * Some values differ from their entry names, as here where BillingCompletion maps to
         * premium. Always look up the value rather than deriving it from the entry name.
         */
        BillingCompletion("premium"),
        TopScreen("Top_screen"),
        PvChallenge("pv_challenge"),
        PvDiary("pv_diary"),
        PvNews("pv_news"),
        PvWeightGraph("pv_weight_graph"),
        PvTeltariaShopFromDrawer("pv_teltaria_shop_from_drawer"),
        PvHowToFromDrawer("pv_how_to_from_drawer"),
        PvColumnFromDrawer("pv_column_from_drawer"),
        PvPsFromDrawer("pv_ps_from_drawer"),
        PvKarada("pv_karada"),
        PvEdit("pv_edit"),
        PvRegisterProfileGoal("pv_regi_prof_goal"),
        PvAdviceMealCompleted("pv_advice_meal_completed"),
        PvHome("pv_home"),
        PvLogin("pv_logi"),

        // search
        PvFoodSearchBreakfast("pv_food_search_breakfast"),
        PvFoodSearchLunch("pv_food_search_lunch"),
        PvFoodSearchDinner("pv_food_search_dinner"),
        PvFoodSearchMyItem("pv_food_search_myItem"),
        PvFoodSearchMySet("pv_food_search_mySet"),
        PvFoodSearchMyRecipe("pv_food_search_myRecipe"),

        PvTeltariaTop("pv_teltaria_top"),

        // photo analysis
        PvPhotoAnalysis("pv_photo_analysis"),

        PsRecommendExpired("ps_recommend_expired"),
        TapLogin("tap_logi_login"),
        TapLoginForgotPassword("tap_logi_forgotPassword"),
        TapLoginContactUs("tap_logi_contactUs"),
        TapLoginGoogle("tap_logi_google"),
        TapLoginLine("tap_logi_line"),
        TapLoginDocomo("tap_logi_docomo"),
        TapLoginApple("tap_logi_apple"),
        TapMenuNutrition("tap_menu_nutrition"),
        TapFoodResultMultiple("tap_food_result_multiple"),
        TapZairyouEdit("tap_zairyou_edit"),
        TapEditFoodName("tap_edit_foodName"),
        TapFoodSearchBarcodeScan("tap_food_search_barcodeScan"),
        TapRegistrationCompletionNext("tap_Registration_Completion_next"),
        TapRegistrationCompletionNotYet("tap_Registration_Completion_notyet"),
        TapKaradaBodyTypeAnalyse("tap_karada_body_type_analyse"),
        ChallengeStart("challenge_start"),
        ChallengeCompletion("challenge_completion"),
        GoalSettingCompletion("goal_setting_completion"),
        RequestAddFood("request_add_food"),
        AfterExercise("After_Exercise"),
        AfterBody("After_Body"),
        AfterAdvice("After_Advice"),
        AfterBreakfast("After_Breakfast"),
        AfterLunch("After_Lunch"),
        AfterDinner("After_Dinner"),
        AfterSnack("After_Snack"),
        AllMealComplete("All_meal_complete"),
        /**
         * RecordMenu_ values use a capitalised prefix, unlike the lowercase pv_ and tap_ entries,
         * so no single rule generates these strings from the entry names.
         */
        RecordMenuBody("RecordMenu_Body"),
        RecordMenuBreakfast("RecordMenu_Breakfast"),
        RecordMenuLunch("RecordMenu_Lunch"),
        RecordMenuDinner("RecordMenu_Dinner"),
        RecordMenuSnack("RecordMenu_Snack"),
        RecordMenuDiary("RecordMenu_Diary"),
    }
}
