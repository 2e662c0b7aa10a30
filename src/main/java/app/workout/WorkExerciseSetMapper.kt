/*
 * Converts set-detail menus to items in the same order, dropping energy and leaving the
 * description null.
 */
package app.workout

fun List<WorkExerciseSetDetail.Menu>.toItems(): ArrayList<WorkExerciseSetItem> {
    return ArrayList(map {
        WorkExerciseSetItem(
            code = it.code,
            name = it.name,
            amount = it.amount,
            desc = null,
            unitType = it.unitType,
        )
    })
}
