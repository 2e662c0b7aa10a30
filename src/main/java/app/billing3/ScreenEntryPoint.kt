/*
 * Enumerates entry points, each with a lowercase source string; Default carries the empty string,
 * and every other string is distinct, so each string names one entry point.
 */
package app.billing3

enum class ScreenEntryPoint(val source: String) {
    Default(""),
    Drawer("drawer"),
    Setting("setting"),
    AdviceForCurrentLevel("advice_button"),
    AdviceBottom("advice_bottom"),
    AdviceNumToggle("advice_num_toggle"),
    /**
     * The trailing comma inside the argument list is legal Kotlin and adds no second argument.
     */
    AdviceRanking("advice_ranking", ),
    EachNutrition("nutrition_graph", ),
    CourseSelect("course_select"),
    MySetCreate("myset_create"),
    MySetCreateEditFood("myset_create_edit_food"),
    MyRecipeCreate("myrecipe_create"),
    MyRecipeArrange("myrecipe_arrange"),
    MyExercise("myexercise_create"),
    ExerciseSet("myworkset_create"),
    FoodPhotoAnalyze("photo_analysis"),
    TrialDialog("trial_dialog"),
    PfcGraph("pfc_graph"),
    HomeBottomAd("home_bottom"),
    MenuNutrition("menu_nutrition"),
    BodyType("body_type"),
    BodyInfoWeightLoss2kg("weight_loss_2kg"),
    AdsOff("ads_off"),
    TrialPresent("trial_present"),
    MealRecordBanner("meal_record_banner");
}
