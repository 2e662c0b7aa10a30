/*
 * Maps integer and text unit codes to unit types, defaulting to Minutes.
 */
package app.workout

/**
 * 단위 타입
 */
enum class UnitType(val value: Int) {
    /**
     * 걸음수
     */
    Steps(0),

    Minutes(1),

    /**
     * 칼로리
     */
    Calorie(2);

    companion object UnitTypeLookup {
        fun findByValue(value: Int): UnitType {
            return entries.find { it.value == value } ?: Minutes
        }

        fun parseOrDefault(value: String?): UnitType {
            // Null or non-numeric text becomes Minutes' code, so "2" gives Calorie and "x" gives
            // Minutes.
            val intValue = value?.toIntOrNull() ?: Minutes.value
            return findByValue(intValue);
        }
    }
}
