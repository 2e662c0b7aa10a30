package app.premium

import app.data.UserPrefs
import app.di.AppContainer
import app.preferences.Prefs

/**
 * Gates premium-only content on the user's plan, and remembers whether the nutrient tutorial has
 * been shown.
 */
class FeatureGate(
    private val userPrefs: UserPrefs = AppContainer.getInstance().featureToggleStore.get()
) {
    fun isUserPremium(): Boolean = AppContainer.getInstance().systemFlags.get().getPremiumStatus().isPaidOrTrial()

    /** Nutrient details of a search result are shown to premium users only. */
    fun canUseItem(item: Any?): Boolean = isUserPremium()

    fun isFlagTwoSet(): Boolean = Prefs.getBoolean(KEY_PFC_TUTORIAL_SHOWN)

    fun setFlagTwo(shown: Boolean) = Prefs.putBoolean(KEY_PFC_TUTORIAL_SHOWN, shown)

    private companion object {
        const val KEY_PFC_TUTORIAL_SHOWN = "pfc_search_result_tutorial_shown"
    }
}
