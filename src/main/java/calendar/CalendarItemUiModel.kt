/*
 * Builds the display state of one calendar day cell from a month's daily records, eagerly in init.
 * cursorCalendar is the day being drawn and targetCalendar is the month shown. Days outside that
 * month are disabled, get the other-month background and have no icons. Within the month,
 * enablement comes from plan dates in tutorial mode or else from todayLimitCalendar. The
 * background reflects how many of the first three meal entries are Done, and the icons come from
 * per-day status lists indexed by dayIndex.
 */
package calendar

import androidx.compose.runtime.internal.StabilityInferred
import app.dailyrecord.DailyRecordData
import app.dailyrecord.RegistrationStatus
import app.measure.PhaseState
import app.measure.StatusCode
import app.measure.TimingState
import app.toggle.ToggleState
import date.DateFormatter
import jp.co.symetec.teltaria.R
import java.util.Calendar

@StabilityInferred(parameters = 0)
data class CalendarItemUiModel(
    private val recordMonthly: DailyRecordData,
    private val tutorialEnablePlan: Boolean,
    private val targetCalendar: Calendar,
    private val cursorCalendar: Calendar,
    private val todayCalendar: Calendar = Calendar.getInstance(),
    private val todayLimitCalendar: Calendar = DateFormatter.getTodayLimitCalendar()
) {
    val dayText: String
    val todayBackgroundRes : Int
    val isEnabled : Boolean
    val textColorRes: Int
    val backgroundRes: Int
    val iconResIds: List<Int>

    /**
     * Zero-based index into the month's per-day lists: day 1 gives index 0 and day 31 gives index
     * 30.
     */
    private val dayIndex: Int = cursorCalendar.get(Calendar.DAY_OF_MONTH) - 1
    /**
     * Both year and month must match; the same month in another year counts as outside.
     */
    private val isSameMonth = cursorCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR) && cursorCalendar.get(Calendar.MONTH) == targetCalendar.get(Calendar.MONTH)
    private val recordList = recordMonthly.planDate
    init {

        // With plan dates in tutorial mode only planned days are enabled; otherwise days up to the limit are
        this.isEnabled = when {
            isSameMonth -> {
                when {
                    !recordList.isNullOrEmpty() && tutorialEnablePlan -> {

                        // A plan entry missing for this index, or marked Disable, disables the
                        // day; for example, day 31 with a 30-entry list is disabled.
                        recordList.getOrNull(dayIndex) != null && recordList.getOrNull(dayIndex) != ToggleState.Disable
                    }
                    else -> {
                        // A day equal to todayLimitCalendar is still enabled; only later instants
                        // are disabled.
                        !cursorCalendar.after(todayLimitCalendar)
                    }
                }
            }
            else -> {
                false
            }
        }
        dayText = cursorCalendar.get(Calendar.DAY_OF_MONTH).toString()
        this.todayBackgroundRes = if (isSameMonth && DateFormatter.isSameDate(cursorCalendar, todayCalendar)) {
            R.drawable.bg_calendar_today
        } else {
            0
        }
        textColorRes = when {
            // isEnabled is always false outside the month, so this branch in effect gives
            // calendar_text_disable.
            !isSameMonth -> if (this.isEnabled) R.color.calendar_text else R.color.calendar_text_disable
            // Today's text is white even if the day is disabled, matching the today background
            // drawn behind it.
            DateFormatter.isSameDate(cursorCalendar, todayCalendar) -> R.color.textWhite
            this.isEnabled -> R.color.calendar_text
            else -> R.color.calendar_text_disable
        }

        backgroundRes = when {
            !isSameMonth -> R.color.calendar_background_other_month
            else -> {
                val recordItem: List<RegistrationStatus>? =
                    recordMonthly.mealExercise.getOrNull(dayIndex)
                when {
                    // A day with no meal entry gets no background resource (0).
                    recordItem == null -> 0
                    isAllMealDone(recordItem) -> R.color.calendar_background_all_meal
                    isAnyMealDone(recordItem) -> R.color.calendar_background_any_meal
                    else -> 0
                }
            }
        }
        iconResIds = if (isSameMonth) {
            mutableListOf<Int>().also {
                // Morning sickness takes precedence: at most one of the morning-sickness and
                // wtrouble icons is added.
                if (recordMonthly.morningSickness?.getOrNull(dayIndex) == PhaseState.During) {
                    it.add(R.drawable.ic_calendar_morning_sickness)
                } else if (recordMonthly.wtrouble.getOrNull(dayIndex) == TimingState.During) {
                    it.add(R.drawable.ic_calendar_wtrouble)
                }
                // A single gthrough value can match at most one of Done and None, so at most one
                // gthrough icon is added.
                if (recordMonthly.gthrough.getOrNull(dayIndex) == StatusCode.Done) {
                    it.add(R.drawable.ic_calendar_gthrough_done)
                }
                if (recordMonthly.gthrough.getOrNull(dayIndex) == StatusCode.None) {
                    it.add(R.drawable.ic_calendar_gthrough_none)
                }
            }
        } else {
            emptyList()
        }
    }

    /**
     * Both meal checks read indexes 0 to 2, so each day's entry must hold at least three statuses,
     * or an IndexOutOfBoundsException is thrown.
     */
    private fun isAllMealDone(list: List<RegistrationStatus>) = list[0] == RegistrationStatus.Done && list[1] == RegistrationStatus.Done && list[2] == RegistrationStatus.Done

    private fun isAnyMealDone(list: List<RegistrationStatus>) = list[0] == RegistrationStatus.Done || list[1] == RegistrationStatus.Done || list[2] == RegistrationStatus.Done

}
