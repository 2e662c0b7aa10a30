/*
 * Plain holder for lists of status values: the mealExercise and planMeal fields hold a nested list
 * per entry, and every field except date, gthrough, wtrouble and mealExercise may be null.
 */
package app.dailyrecord

import app.measure.PhaseState
import app.measure.StatusCode
import app.measure.TimingState
import app.toggle.ToggleState

class DailyRecordData(
    private val date: List<ReminderLevel>,
    val gthrough: List<StatusCode>,
    val wtrouble: List<TimingState>,
    val morningSickness: List<PhaseState>?,
    val mealExercise: List<List<RegistrationStatus>>,
    val mealExerciseBefore: List<List<RegistrationStatus>>?,
    val mealExerciseAfter: List<List<RegistrationStatus>>?,
    val planDate: List<ToggleState>?,
    val planDateAfter: List<ToggleState>?,
    val planMeal: List<List<UploadStatus>>?,
    val planMealBefore: List<List<UploadStatus>>?,
    val planMealAfter: List<List<UploadStatus>>?
)
