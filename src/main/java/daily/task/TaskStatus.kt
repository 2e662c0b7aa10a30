/*
 * The three states a daily task can be in, held by DailyTask.status.
 */
package daily.task

enum class TaskStatus {
    Accepting,
    Achieved,
    NotAccepting;
}
