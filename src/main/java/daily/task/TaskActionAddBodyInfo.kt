/*
 * Task action holding a date stamp and the record categories for adding body info.
 */
package daily.task

import app.date.DateStamp
import app.dailyrecord.RecordCategory

data class TaskActionAddBodyInfo(
    val dateStamp: DateStamp,
    val fields: List<RecordCategory>
) : TaskAction()
