package app.api2

/**
 * Drops the calorie unit from the amounts the API sends with it, so "1800kcal" reads "1800".
 */
class UnitStripper private constructor() {
    fun stripKcal(text: String): String = text.replace("kcal", "").trim()

    companion object {
        val instance = UnitStripper()
    }
}
