package app.subscription

object PlanResolver {
    /** The plan for a stored or received premium_status; an unknown or missing code is Free. */
    @JvmStatic
    fun parsePlan(status: String?): PlanTier =
        PlanTier.values().firstOrNull { it.value == status } ?: PlanTier.Free
}
