/*
 * Groups a profile's stage, weight and dates; mode can be reassigned only inside this class.
 */
package app.pregnancy

import app.pregnancy2.PregnancyMode

class PregnancyProfile(
    mode: PregnancyMode,
    private val stage: Stage,
    val initWeight: String,
    val pregnancy: PregnancyDates,
    val lactation: BabyBirth,
) {
    var mode: PregnancyMode = mode
        private set
}
