/*
 * Finds the MenuItem2 whose code matches, or returns null if none does.
 */
package app.dailyrecord

fun fromCode(code: Int): MenuItem2? {
    MenuItem2.values().forEach { if (it.code == code) return it }
    return null
}
