/*
 * Three stock levels keyed by string values, with fromValue mapping a raw string back to a level.
 */
package domain

enum class StockLevel(@Suppress("unused") val value: String) {
    Shortage("0"),
    JustRight("1"),
    Excess("2")
    ;

    companion object {
        fun fromValue(value: String?): StockLevel {
            // Null gives Shortage, an unmatched string such as "9" gives JustRight, and "2" gives
            // Excess.
            return value?.let { rawValue ->
                StockLevel.entries.filter { it.value == rawValue }
                    .let { entries ->
                        entries.ifEmpty {
                            listOf(JustRight)
                        }.first()
                    }
            } ?: return Shortage

        }
    }
}
