package app.text

import app.legacy.NumberParser

/** Returns this string, or "0" when it is null, empty or NumberParser cannot parse it. */
fun String?.orDefault(): String {
    return when {
        // A parseable value is returned unchanged, not reformatted.
        isNullOrEmpty() -> "0"
        NumberParser.parseOrNull(this) == null -> "0"
        else -> this
    }
}
