/*
 * Task action holding a date stamp and the record categories for adding work.
 */
package daily.task

import app.date.DateStamp
import app.dailyrecord.RecordCategory

data class TaskActionAddWork(
    val dateStamp: DateStamp,
    val fields: List<RecordCategory>
) : TaskAction()
