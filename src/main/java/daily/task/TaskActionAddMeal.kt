/*
 * Task action holding a date stamp and the record categories for adding a meal.
 */
package daily.task

import app.date.DateStamp
import app.dailyrecord.RecordCategory

data class TaskActionAddMeal(
    val dateStamp: DateStamp,
    val fields: List<RecordCategory>
) : TaskAction()
