package summary

/**
 * What the exercise-set form shows as its summary: whether the set has its name (a new set starts
 * with the default one) and how many exercises it holds.
 */
data class WorkSummary(val hasName: Boolean, val count: Int) {
    fun withCount(count: Int): WorkSummary = copy(count = count)
}
