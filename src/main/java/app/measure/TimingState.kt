/*
 * Maps string codes to timing states, with Undefined returned for null or unknown codes.
 */
package app.measure

enum class TimingState(val code: String) {
    Undefined(""),
    None("0"),
    During("1");


    companion object {
        fun fromCode(code: String?) =
            values().firstOrNull { it.code == code }
            ?: Undefined
    }
}
