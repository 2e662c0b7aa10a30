/*
 * Mirrors the female mapping: classifies an age with AgeGroup.fromAge and picks the male
 * age-bracket analytics event.
 */
package analytics

import app.account.AgeGroup

data class MaleAgeGroupEvent(
    private var age: Int
) {
    /**
     * Yields null only for UNDER10. Because the when is an expression without else, adding an
     * AgeGroup value breaks compilation until a branch is added here.
     */
    fun createEvent(): AnalyticsEvent? {
        return when (AgeGroup.fromAge(age)) {
            AgeGroup.UNDER10 -> null
            AgeGroup.TEENS -> AnalyticsEvent.Recept10sMaleEvent()
            AgeGroup.TWENTIES -> AnalyticsEvent.Recept20sMaleEvent()
            AgeGroup.THIRTIES -> AnalyticsEvent.Recept30sMaleEvent()
            AgeGroup.FORTIES -> AnalyticsEvent.Recept40sMaleEvent()
            AgeGroup.FIFTIES -> AnalyticsEvent.Recept50sMaleEvent()
            AgeGroup.SIXTIES -> AnalyticsEvent.Recept60sMaleEvent()
            AgeGroup.SEVENTIES -> AnalyticsEvent.Recept70sMaleEvent()
            AgeGroup.EIGHTIES_PLUS -> AnalyticsEvent.Recept80overMaleEvent()
        }
    }
}
