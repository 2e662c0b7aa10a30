package app.meal2

/**
 * fromCode and fromCodeText look entries up by timeCode, so values must stay unique.
 */
enum class MealTime(val timeCode: Int) {
    Breakfast(0),
    Lunch(1),
    Dinner(2),
    Sweets(3);

    /** The same number under the name most callers use. */
    val code: Int
        get() = timeCode
}
