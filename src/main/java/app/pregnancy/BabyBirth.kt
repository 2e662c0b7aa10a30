/*
 * Holds a baby's birthday as a mutable, nullable string.
 */
package app.pregnancy

class BabyBirth(
    var babyBirthday: String?,
)
