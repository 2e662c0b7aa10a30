/*
 * Parses numeric text into an activity level, returning Normal for null, non-numeric or unmatched
 * text, so "3" gives Active.
 */
package app.activity

enum class ActivityLevel(val value: Int) {
    Normal(1), // 通常
    SlightlyActive(2), // やや活動的
    Active(3), // 活動的
    ;

    companion object {

        fun fromString(s: String?): ActivityLevel {
            val v = s?.toIntOrNull() ?: return Normal
            return values().firstOrNull { it.value == v } ?: Normal
        }
    }
}
