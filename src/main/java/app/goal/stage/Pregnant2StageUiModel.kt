/*
 * Derives two opposite flags; any mode other than Pregnant counts as lactation.
 */
package app.goal.stage

import app.pregnancy2.PregnancyMode

data class Pregnant2StageUiModel(
    val mode: PregnancyMode
) {
    val isPregnant = mode == PregnancyMode.Pregnant
    val isLactation = !isPregnant
}
