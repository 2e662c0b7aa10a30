/*
 * Draws a Monday-to-Sunday strip of seven day cells for the week holding the daily record's date,
 * or the current date when the record has none, and lets the user pick another date.
 * selectTargetDate parses that yyyyMMdd date into the calendar field and calls renderWeek.
 * renderWeek fills each cell with meal circles taken from month lists for the target month and its
 * neighbours, enables or disables the cell, and works out maxDate. Taps on rows and on the prev
 * and next buttons all reach onClick, which passes the chosen yyyyMMdd date to the hosting
 * activity. The strip is drawn again each time the view model's loading flag turns false.
 */
package jp.co.symetec.teltaria.home

import app.di.AppContainer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import app.dailyrecord2.InfoFragment
import app.ui.binding.FragmentHomeCalendarHBinding
import app.dailyrecord.RegistrationStatus
import app.toggle.ToggleState
import app.dailyrecord.UploadStatus
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.TeltariaMainActivityViewModel
import jp.co.symetec.teltaria.R
import app.ui.setOnSafeClickListener
import date.DateFormatter
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date

/**
 * Acts as the click listener itself, so a single onClick handles both buttons and all seven day
 * rows.
 */
class WeekCalendarFragment : InfoFragment(), View.OnClickListener {

    private var _binding: FragmentHomeCalendarHBinding? = null
    /**
     * Throws if read before onViewCreated binds the view or after onDestroyView clears it.
     */
    private val binding get() = _binding!!
    /**
     * Set by selectTargetDate before any listener is attached, so onClick can read it safely.
     */
    private lateinit var calendar: Calendar // 選択中の日
    private val viewModel: TeltariaMainActivityViewModel by activityViewModels(factoryProducer = jp.co.symetec.teltaria.BillingFactoryHolder)

    /**
     * Taken once, when the fragment is created, and not refreshed afterwards; isDateEnabled uses
     * it as the future cutoff.
     */
    private val today: Calendar = DateFormatter.now()
    /**
     * Only a starting value; renderWeek resets it on every draw to the last enabled day of the
     * following week.
     */
    private val maxDate: Calendar = today.clone() as Calendar  // 最大日（タップ可能な最大日）

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home_calendar_h, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Skips the cleanup when the view was never bound.
        if (_binding != null) {
            binding.prevButton.setOnClickListener(null)
            binding.nextButton.setOnClickListener(null)

            binding.weekRow1.setOnClickListener(null)
            binding.weekRow2.setOnClickListener(null)
            binding.weekRow3.setOnClickListener(null)
            binding.weekRow4.setOnClickListener(null)
            binding.weekRow5.setOnClickListener(null)
            binding.weekRow6.setOnClickListener(null)
            binding.weekRow7.setOnClickListener(null)

            _binding = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before selectTargetDate, because renderWeek reads the row views through
        // binding.
        _binding = FragmentHomeCalendarHBinding.bind(view)
        selectTargetDate()
        binding.prevButton.setOnSafeClickListener(this)
        binding.nextButton.setOnSafeClickListener(this)
        // each day that finishes loading (openDate, a reload) redraws the strip around it
        viewModel.isLoading.observe(viewLifecycleOwner) { if (it == false) selectTargetDate() }
    }

    private fun selectTargetDate() {
        calendar = Calendar.getInstance()
        // clear() zeroes every field, including the time of day, so the selected day sits at
        // midnight and compares cleanly with the day cells.
        calendar.clear()
        // 選択日を設定する
        calendar.set(
            getTargetDate().substring(0, 4).toInt(),
            getTargetDate().substring(4, 6).toInt() - 1,
            getTargetDate().substring(6, 8).toInt(), )

        // The digits are split at 0-4, 4-6 and 6-8; the month has one subtracted because Calendar
        // months start at zero, so month 03 becomes index 2.
        renderWeek()
    }

    private fun renderWeek() {
        // The target year and month as a yyyyMM integer; later code orders months by comparing
        // these numbers.
        val targetDate = getTargetDate().substring(0, 6).toInt()
        val calendar = this.calendar.clone() as Calendar
        // Moves the local copy back to the Monday of the target date's week, so a Sunday target
        // starts the strip six days earlier.
        calendar.time = Date.from(
            LocalDate.parse(
                getTargetDate(),
                DateTimeFormatter.ofPattern("yyyyMMdd")
            ).with(DayOfWeek.MONDAY)
                .atStartOfDay(ZoneId.systemDefault()).toInstant()
        )

        // 曜日表示用の文字列を準備する
        val dayOfWeekText = resources.getStringArray(R.array.calendar_week_array)

        // The rows run Monday to Sunday; the local calendar advances one day per row at the end of
        // each pass.
        listOf(
            binding.weekRow1,
            binding.weekRow2,
            binding.weekRow3,
            binding.weekRow4,
            binding.weekRow5,
            binding.weekRow6,
            binding.weekRow7,
        ).forEach { childLayout ->
            val enabled = isDateEnabled(
                calendar,
                targetDate,
                viewModel.homeParam?.planDate,
                viewModel.homeParam?.planDateAfter
            )
            // Records come from the meal and exercise status lists and plans from the planned meal
            // lists; indexes 0, 1 and 2 below are breakfast, lunch and dinner.
            val kiroku = pickDayEntries(
                calendar, targetDate,
                viewModel.homeParam?.mealExerciseStatus,
                viewModel.homeParam?.mealExerciseBeforeStatus,
                viewModel.homeParam?.mealExerciseAfterStatus

            )
            val plan = pickDayEntries(
                calendar, targetDate,
                viewModel.homeParam?.planMealStatus,
                viewModel.homeParam?.planMealBeforeStatus,
                viewModel.homeParam?.planMealAfterStatus
            )
            (childLayout?.getChildAt(0) as CircleCalView).setMeals(
                active = enabled,
                text = if (DateFormatter.isSameDate(
                        calendar, Calendar.getInstance()
                    )
                ) {
                    // The cell shows the "today" string when its day matches the current clock,
                    // not the selected day.
                    getString(R.string.calendar_week_today)
                } else {
                    calendar.get(Calendar.DAY_OF_MONTH).toString()
                },
                breakFast = toCircleState(
                    rec = kiroku?.get(0) as? RegistrationStatus,
                    upload = plan?.get(0) as? UploadStatus
                ),
                lunch = toCircleState(
                    rec = kiroku?.get(1) as? RegistrationStatus,
                    upload = plan?.get(1) as? UploadStatus
                ),
                dinner = toCircleState(
                    rec = kiroku?.get(2) as? RegistrationStatus,
                    upload = plan?.get(2) as? UploadStatus
                )
            )
            (childLayout.getChildAt(1) as TextView).text = dayOfWeekText[calendar.get(Calendar.DAY_OF_WEEK) - 1]

            if (enabled) {
                // A clone is needed because the loop keeps moving calendar; without it every row
                // would share one object that ends on the next Monday.
                childLayout.tag = calendar.clone()
                childLayout.setOnSafeClickListener(this)
            } else {
                // Disabled rows drop both tag and listener, so onClick never casts a null tag.
                childLayout.tag = null
                childLayout.setOnClickListener(null)
            }

            // Child 2 marks the currently selected day; other cells keep their space but hide the
            // mark.
            childLayout.getChildAt(2).visibility = if (DateFormatter.isSameDate(calendar, this.calendar)) View.VISIBLE else View.INVISIBLE

            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        // After the loop, calendar is the Monday after the strip, so the next button shows only
        // when that day is enabled.
        if (isDateEnabled(
                calendar,
                targetDate,
                viewModel.homeParam?.planDate,
                viewModel.homeParam?.planDateAfter
            ).not()) {
            binding.nextButton.visibility = View.INVISIBLE
        } else {
            binding.nextButton.visibility = View.VISIBLE
        }

        // maxDateを見渡して有効な最大の日付にする
        val dayCursor = this.calendar.clone() as Calendar
        maxDate.set(dayCursor.get(Calendar.YEAR), dayCursor.get(Calendar.MONTH), dayCursor.get(Calendar.DAY_OF_MONTH))
        // The cursor starts eight days past the selected date, so the first decrement checks
        // selected + 7 and the loop walks down to selected + 1.
        dayCursor.add(Calendar.DAY_OF_MONTH, 8)
        for (i in 0..6) {
            dayCursor.add(Calendar.DAY_OF_MONTH, -1)
            if (isDateEnabled(
                    dayCursor,
                    targetDate,
                    viewModel.homeParam?.planDate,
                    viewModel.homeParam?.planDateAfter
                )) {
                // For a selected day 10 where only days 11 to 13 are enabled, days 17 to 14 fail
                // and maxDate becomes day 13; if none passes, it stays the selected day.
                maxDate.set(dayCursor.get(Calendar.YEAR), dayCursor.get(Calendar.MONTH), dayCursor.get(Calendar.DAY_OF_MONTH))
                break
            }
        }
    }

    override fun onClick(view: View) {
        if (listOf(
                binding.weekRow1,
                binding.weekRow2,
                binding.weekRow3,
                binding.weekRow4,
                binding.weekRow5,
                binding.weekRow6,
                binding.weekRow7,
            ).contains(view)
        ) {
            // Only enabled rows get this listener, and each carries its own Calendar tag.
            val selected = view.tag as Calendar
            openDate(DateFormatter.format("yyyyMMdd", selected))
            AppContainer.getInstance().analyticsTracker.get().logEvent2("tap_home_date", null)
        } else if (view == binding.prevButton) {
            val calendar = this.calendar.clone() as Calendar
            // Going back has no lower limit and always moves exactly one week.
            calendar.add(Calendar.DAY_OF_MONTH, -7)
            openDate(DateFormatter.format("yyyyMMdd", calendar))
        } else if (view == binding.nextButton) {
            val calendar = this.calendar.clone() as Calendar
            calendar.add(Calendar.DAY_OF_MONTH, 7)
            // The jump is capped at maxDate: with maxDate on day 13 and a selected day 10, day 17
            // is after the cap, so day 13 opens.
            openDate(DateFormatter.format("yyyyMMdd", if (calendar.after(maxDate)) maxDate else calendar))
        }
    }

    /**
     * Nothing happens when the host is not a TeltariaMainActivity.
     */
    private fun openDate(selected: String) {
        (activity as? TeltariaMainActivity)?.openDate(selected)
    }

    private fun getTargetDate(): String {
        // Falls back to the current date when there is no home parameter, no record or an empty
        // date stamp.
        return if (viewModel.homeParam?.dailyRecord?.dateStamp?.value.isNullOrEmpty()) {
            DateFormatter.formatNow("yyyyMMdd")
        } else {
            viewModel.homeParam!!.dailyRecord.dateStamp.value
        }
    }

    private fun pickDayEntries(
        calendar: Calendar,
        targetDate: Int,
        monthRows: List<List<Any?>>?,
        previousMonthRows: List<List<Any?>>?,
        laterMonthRows: List<List<Any?>>?
    ): List<Any?>? {
        val yearMonth = DateFormatter.format("yyyyMM", calendar).toInt()
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        // The week always holds the target date, so any other month in it is the month just before
        // or just after.
        return when {
            yearMonth < targetDate -> {
                val actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                // previousMonthRows holds only the tail of the previous month, so count back from its end:
                // with a 31-day month, day 29 and 7 entries, the index is 7 - 1 - (31 - 29) = 4.
                previousMonthRows?.get(previousMonthRows.size - 1 - (actualMaximum - dayOfMonth))
            }

            yearMonth == targetDate -> {
                // Rows of the target month are indexed by day of month, with day 1 at index 0.
                monthRows?.get(dayOfMonth - 1)
            }

            else -> {
                // Any month after the target month is read from laterMonthRows by day of month.
                laterMonthRows?.get(dayOfMonth - 1)
            }
        }
    }

    // 選択可能なカレンダーの場合はtrueを返す
    private fun isDateEnabled(
        calendar: Calendar,
        targetDate: Int,
        monthRows: List<ToggleState>?,
        laterMonthRows: List<ToggleState>?
    ): Boolean {
        // Without both toggle lists, or with the week calendar flag off, every day up to today is
        // enabled and any later day is disabled.
        if (monthRows == null || laterMonthRows == null || !AppContainer.getInstance().systemFlags.get().isWeekCalendarEnabled()) {
            if (calendar.after(today)) {
                return false
            }
        } else {
            val yearMonth = DateFormatter.format("yyyyMM", calendar).toInt()
            val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
            // With toggle lists there is no future cutoff: months before the target month are
            // always enabled, and the target month and later months are looked up by day of month.
            if (yearMonth >= targetDate) {
                val toggleState = if (yearMonth == targetDate) monthRows[dayOfMonth - 1] else laterMonthRows[dayOfMonth - 1]
                if (toggleState == ToggleState.Disable) {
                    return false
                }
            }
        }
        return true
    }

    private fun toCircleState(rec: RegistrationStatus?, upload: UploadStatus?): CircleCalView.MealStatus {
        return when {
            // An uploaded plan wins over a finished record, so a meal that has both shows as
            // Planned.
            upload == UploadStatus.Done      -> CircleCalView.MealStatus.Planned
            rec   == RegistrationStatus.Done -> CircleCalView.MealStatus.Done
            else                             -> CircleCalView.MealStatus.Unregistered
        }
    }
}
