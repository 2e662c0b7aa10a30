/*
 * Lists three-hour slots keyed by their starting hour as text, with an empty key meaning any time.
 */
package app.dorvilix

enum class RejectTimeSlot(val value: String, val description: String) {
    Always("", "いつでもOK"),
    After7Until10("7", "7:00～9:59"),
    After10Until13("10", "10:00～12:59"),
    After13Until16("13", "13:00～15:59"),
    After16Until19("16", "16:00～18:59"),
    After19Until22("19", "19:00～21:59"),
    After22Until25("22", "22:00～0:59"),
    ;

    companion object {
        fun findByValue(value: String): RejectTimeSlot {
            // Unknown values such as "5" fall back to Always.
            return values().filter { it.value == value }.firstOrNull() ?: Always
        }
    }
}
