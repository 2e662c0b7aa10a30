package app.subscription

/**
 * The user's plan, stored and sent by the server as premium_status. A change from "1" to "0" is
 * the end of the trial (UserSessionManager), so "0" is Free and "1" the trial; the codes of the
 * paid plans are a reading of their order.
 */
enum class PlanTier(val value: String) {
    Free("0"),
    Trial("1"),
    Premium("2"),
    BusinessPremium("3"),
    HealthcarePackPremium("4"),
    ;

    /** Every plan but Free is paid or in its trial. */
    fun isPaidOrTrial(): Boolean = this != Free
}
