package app.workout

/**
 * A named exercise set with its menus; amounts and energy are kept as text.
 */
data class WorkExerciseSetDetail(val name: String, val menus: List<Menu>) {
    data class Menu(
        val code: String,
        val name: String,
        val amount: String,
        val energy: String,
        val unitType: UnitType
    )
}
