package home

/**
 * The exercise screen's record state: workNum is the day's number of recorded exercises, and
 * updatingMeal is true while a record is being changed.
 */
data class WorkSearchState(
    val updatingMeal: Boolean,
    val workNum: Int,
) {
    fun withAddedWork(): WorkSearchState = copy(workNum = workNum + 1)
}
