/*
 * Maps one goal response to a DailyTask by translating its status code, parsing its progress
 * strings and turning each target in goto into a task action.
 */
package app.challenge.mapper

import com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge.ChallengeGoalResponse
import daily.task.DailyTask
import daily.task.TaskAction
import daily.task.TaskActionAddBodyInfo
import daily.task.TaskActionAddMeal
import daily.task.TaskActionAddWork
import daily.task.TaskActionOpenUrl
import daily.task.TaskStatus
import app.dailyrecord.RecordCategory
import app.date.DateStamp

/**
 * Codes "0", "1" and "2" map in order to Accepting, Achieved and NotAccepting; any other code also
 * gives NotAccepting.
 */
private fun parseGoalStatus(response: ChallengeGoalResponse): TaskStatus = when(response.goal_status) {
    "0" -> TaskStatus.Accepting
    "1" -> TaskStatus.Achieved
    "2" -> TaskStatus.NotAccepting
    else -> TaskStatus.NotAccepting
}

fun ChallengeGoalResponse.toChallengeGoal(): DailyTask {
    return DailyTask(
        labelWhen = labelWhen,
        status = parseGoalStatus(this),
        actionTotalCount = progress.total.toIntOrNull() ?: 0,
        actionAchievedCount = progress.completed.toIntOrNull() ?: 0,
        actionUnit = progress.unit,
        actionDescription = name,
        todoActions = mutableListOf<TaskAction>().apply {
            goto.record_meal?.let{
                add(TaskActionAddMeal(
                    dateStamp = DateStamp(it.yyyymmdd),
                    fields = RecordCategory.values().filter { r -> it.fields.contains(r.key) }
                ))
            }
            goto.record_body?.let{
                add(TaskActionAddBodyInfo(
                    dateStamp = DateStamp(it.yyyymmdd),
                    fields = RecordCategory.values().filter { r -> it.fields.contains(r.key) }
                ))
            }
            goto.record_work?.let{
                add(TaskActionAddWork(
                    dateStamp = DateStamp(it.yyyymmdd),
                    fields = RecordCategory.values().filter { r -> it.fields.contains(r.key) }
                ))
            }
            goto.url?.let {
                add(TaskActionOpenUrl(
                    url = it
                ))
            }
        }
    )
}
