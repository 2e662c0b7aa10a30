/*
 * Numbers the home screen guide steps from 0 to 4.
 */
package app.dorvilix

/**
 * ホーム画面ガイドステップ
 */
enum class HomeGuideStep(val step: Int) {
    HomeFab(0),
    FabMealButton(1),
    MealSearchResult(2),
    HomeAdviceButton(3),
    Complete(4)
    ;

    companion object {
        /**
         * Unknown numbers, such as 9, map to HomeFab.
         */
        fun fromStep(step: Int) = values().find { it.step == step } ?: HomeFab
    }
}
