/*
 * Pairs the daily-record feature toggle with the user account for the home drawer list.
 */
package app.home2

import app.account.UserAccount
import app.dailyrecord.DailyRecordFeatureToggle

data class HomeDrawerListUiModel(
    val dailyRecordFeatureToggle: DailyRecordFeatureToggle,
    val userAccount: UserAccount,
)
