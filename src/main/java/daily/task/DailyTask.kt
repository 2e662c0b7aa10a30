/*
 * Holds one day's task: its status, action progress counts and the actions still to do.
 */
package daily.task

data class DailyTask(
    val labelWhen: String,
    val status: TaskStatus,
    val actionTotalCount: Int,
    val actionAchievedCount: Int,
    val actionUnit: String,
    val actionDescription: String,
    val todoActions: List<TaskAction>
) {
}
