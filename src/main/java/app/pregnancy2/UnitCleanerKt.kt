/*
 * Removes unit text from strings so that only the numbers remain: the date characters, "kg" and
 * the steps character.
 */
package app.pregnancy2

fun cleanDate(source: String): String {
    return removeDateUnits(source)
}

fun cleanWeight(source: String): String {
    return removeKgUnit(source)
}

fun cleanSteps(source: String): String {
    return removeStepUnit(source)
}

/**
 * replace removes every occurrence anywhere in the string, not only a trailing one.
 */
private fun removeDateUnits(source: String): String {
    return source.replace("年", "")
        .replace("月", "").replace("日", "")
}

private fun removeKgUnit(source: String): String {
    return source.replace("kg", "")
}

private fun removeStepUnit(source: String): String {
    return source.replace("歩", "")
}
