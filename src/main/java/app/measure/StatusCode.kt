/*
 * Maps string codes to status values. fromCode("1") gives Done, while null or unmatched codes give
 * Undefined.
 */
package app.measure

enum class StatusCode(val code: String) {
    Undefined(""),
    NotSpecified("0"),
    Done("1"),
    None("2");


    companion object {
        fun fromCode(code: String?) =
            values().firstOrNull { it.code == code }
            ?: Undefined
    }
}
