/*
 * Encodes booleans as "1"/"0" flag strings and decodes them back.
 */
package app.preferences

fun Boolean?.toFlag() = when (this ?: false) {
    true -> "1"
    else -> "0"
}

fun String?.parseAsFlag() = this == "1"
