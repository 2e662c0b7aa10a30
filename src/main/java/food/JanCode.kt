/*
 * Wraps a code string that is checked only through isValid, never at construction, so parse
 * accepts any string and callers must check isValid themselves. Equality and hashing use only the
 * string.
 */
package food

/**
 * The private constructor means instances come only from parse or empty.
 */
class JanCode private constructor(val code: String) {

    // A valid code has 8 or 13 characters and is entirely numeric.
    val isValid: Boolean =
        (code.length == 8 || code.length == 13) && code.toLongOrNull() != null

    override fun equals(other: Any?): Boolean {
        if (other !is JanCode) return false
        return code == other.code
    }

    override fun hashCode(): Int {
        return code.hashCode()
    }

    override fun toString(): String {
        return "JanCode(code=$code)"
    }

    companion object {
        fun parse(code: String?): JanCode {
            // A null input becomes the same code as empty() rather than failing.
            if (code == null) return empty()
            return JanCode(code)
        }

        fun empty(): JanCode {
            return JanCode("")
        }
    }
}
