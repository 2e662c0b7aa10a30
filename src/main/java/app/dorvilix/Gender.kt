/*
 * Maps the string codes "1" and "2" to a gender.
 */
package app.dorvilix

/**
 * 性別。<br>
 */
enum class Gender(val value: String) {

    MALE("1"),

    FEMALE("2");

    companion object {

        infix fun fromValue(value: String?): Gender {

            Gender.values().forEach {
                if (it.value == value) {
                    return it
                }
            }

            // Null or unrecognized codes return FEMALE.
            return FEMALE
        }
    }
}
