/*
 * Mutable holder for a single content id, printed as "LocalExceededLimitContent".
 */
package app.local

data class ExceededLimitContent(
    var exceededLimitContentId: Long = 0L
) {
    override fun toString(): String {
        return "LocalExceededLimitContent(exceededLimitContentId=$exceededLimitContentId)"
    }
}
