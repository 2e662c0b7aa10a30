/*
 * Holds each goal direction as a signed delta with an analytics label, and a null or other delta
 * defaults to LoseWeight.
 */
package app.diet

enum class WeightGoal(val value: Int, val analyticsEventParam: String) {
    LoseWeight(-1, "decrease"),
    Maintain(0, "keep"),
    GainWeight(1, "increase");

    companion object {
        fun fromDelta(delta: Int?): WeightGoal {
            return values().find { it.value == delta } ?: LoseWeight
        }
    }
}
