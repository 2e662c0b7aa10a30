/*
 * Footer button state: the date type plus an A/B flag, combined into a today-only switch.
 */
package ui.footer

import app.abtest.LookUpFoodAbTest
import date.DateType

data class FooterFabUiModel(
    val dateType: DateType,
    val isProposalLookUpAbConfig: Boolean = LookUpFoodAbTest.isProposal(),
) {
    val isTodayAbActive: Boolean = isProposalLookUpAbConfig && dateType == DateType.Today
}
