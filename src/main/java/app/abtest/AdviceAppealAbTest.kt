/*
 * Experiment tied to two course-appeal dialog events; isProposal needs tests allowed and the
 * "proposal" variant.
 */
package app.abtest

object AdviceAppealAbTest : BooleanAbTest(
    "android_advice_appeal_toushitsu_v2",
    targetEvents = listOf("detail_course_appeal_dialog", "close_course_appeal_dialog")
) {
    fun isProposal(): Boolean {
        return isExperimentAllowed() && this.getVariant() == "proposal"
    }
}
