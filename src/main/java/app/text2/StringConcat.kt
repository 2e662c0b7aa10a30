package app.text2

/**
 * Joins text parts in order; a null part adds nothing.
 */
object StringConcat {
    fun concat(vararg parts: String?): String = parts.joinToString("") { it.orEmpty() }
}
