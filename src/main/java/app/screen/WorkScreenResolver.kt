/*
 * Picks the work screen for a record: already recorded entries open the check screen, anything
 * else the search screen.
 */
package app.screen

import app.workout.RecordState
import com.evrerix.teltaria.domain.models.record.WorkData

class WorkScreenResolver {
    fun toWorkScreen(workData: WorkData): ScreenCode {
        return if (RecordState.Recorded.value == workData.recordFlag) {
            ScreenCode.WORK_CHECK
        } else {
            ScreenCode.WORK_SEARCH
        }
    }
}
