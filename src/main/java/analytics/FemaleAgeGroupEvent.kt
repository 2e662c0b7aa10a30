/*
 * Turns an age into the matching female age-bracket analytics event by classifying it with
 * AgeGroup.fromAge.
 */
package analytics

import app.account.AgeGroup

data class FemaleAgeGroupEvent(
    private var age: Int
) {
    /**
     * Returns null for UNDER10, so callers must skip tracking in that case. Because this when has
     * no else branch, it only compiles while every AgeGroup value has a branch.
     */
    fun createEvent(): AnalyticsEvent? {
        return when (AgeGroup.fromAge(age)) {
            AgeGroup.UNDER10 -> null
            AgeGroup.TEENS -> AnalyticsEvent.Recept10sFemaleEvent()
            AgeGroup.TWENTIES -> AnalyticsEvent.Recept20sFemaleEvent()
            AgeGroup.THIRTIES -> AnalyticsEvent.Recept30sFemaleEvent()
            AgeGroup.FORTIES -> AnalyticsEvent.Recept40sFemaleEvent()
            AgeGroup.FIFTIES -> AnalyticsEvent.Recept50sFemaleEvent()
            AgeGroup.SIXTIES -> AnalyticsEvent.Recept60sFemaleEvent()
            AgeGroup.SEVENTIES -> AnalyticsEvent.Recept70sFemaleEvent()
            AgeGroup.EIGHTIES_PLUS -> AnalyticsEvent.Recept80overFemaleEvent()
        }
    }
}
