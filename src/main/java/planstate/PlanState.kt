package planstate

import app.account.UserAccount
import app.dailyrecord.DailyRecordFeatureToggle

/** The day's feature toggles together with the account, published once both have loaded. */
data class PlanState(val profile: DailyRecordFeatureToggle, val account: UserAccount)
