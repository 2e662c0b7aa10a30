/*
 * Maps numeric codes to stages: 1 to 3 are pregnant stages, 11 is lactation.
 */
package app.pregnancy

enum class Stage(val value: Int) {
    PregnantEarly(1),
    PregnantMid(2),
    PregnantLate(3),
    Lactation(11);

    fun isPregnant(): Boolean {
        return this == PregnantEarly || this == PregnantMid || this == PregnantLate
    }

    companion object {
        /**
         * An unknown or null code falls back, so fromCode(5) and fromCode(null) both give
         * PregnantEarly.
         */
        fun fromCode(code: Int?): Stage {
            return entries.find { it.value == code } ?: PregnantEarly
        }
    }
}
