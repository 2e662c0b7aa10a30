/*
 * Groups ToggleState flags for the daily record screen: one top-level link flag, plus nested
 * groups for menu-request features and for which body fields are visible.
 */
package app.dailyrecord

import app.toggle.ToggleState

data class DailyRecordFeatureToggle(
	val isVisiblePregnancyLactationLink: ToggleState,
	val menuRequestUsable: MenuRequestUsable,
	val bodyUsable: BodyUsable,
) {
	data class MenuRequestUsable(
		val editMenuRequestParticipateStatus: ToggleState,
		val contributeMenuRequest: ToggleState,
		val showMenuRequestOnFoodSearchResult: ToggleState,
	)

	data class BodyUsable(
		val isVisibleOtuji: ToggleState,
		val isVisibleSeiri: ToggleState,
		val isVisibleMorningSickness: ToggleState,
	)
}
