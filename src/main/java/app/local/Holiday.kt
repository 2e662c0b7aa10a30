/*
 * Immutable holiday entry holding one date string, printed as "LocalHoliday".
 */
package app.local

data class Holiday(val date: String = "") {
    override fun toString(): String {
        return "LocalHoliday(date=$date)"
    }
}
