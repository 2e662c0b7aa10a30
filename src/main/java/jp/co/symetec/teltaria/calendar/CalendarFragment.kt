/*
 * Shows one month as a grid of day cells and hands the tapped date back to the caller of the
 * hosting activity. The month offset comes from the fragment arguments and is turned into a
 * Calendar by the activity-scoped MonthOffsetViewModel. That Calendar is stored in the fragment's
 * own CalendarPageViewModel, and the grid is redrawn each time that model's monthly summary emits.
 * Only the default page loads on view creation; other pages load when loadIfEmpty is called.
 * Tapping an enabled cell finishes the activity with RESULT_OK and the date as a yyyyMMdd string.
 */
package jp.co.symetec.teltaria.calendar

import app.di.AppContainer
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.dailyrecord.DailyRecordData
import app.dailyrecord2.InfoFragment
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import date.DateFormatter
import app.overlay.roundDpToPx
import app.ui.binding.CalendarPageBinding
import app.ui.binding.DayItemBinding
import calendar.CalendarItemUiModel
import java.util.Calendar

class CalendarFragment : InfoFragment() {

    /**
     * Set only between onCreateView and onDestroyView, so no reference to destroyed views is kept.
     */
    private var binding: CalendarPageBinding? = null
    /**
     * Throws IllegalStateException if used while the view does not exist.
     */
    private val requireBinding: CalendarPageBinding
        get() = checkNotNull(binding)

    private val calendarViewModel: CalendarPageViewModel by viewModels { CalendarPageViewModel.CalendarPageViewModelFactory() }
    private val selectionViewModel: MonthOffsetViewModel by activityViewModels { MonthOffsetViewModel.MonthOffsetViewModelFactory() }

    private val cellClickListener = View.OnClickListener { view -> onCellClicked(view) }

    /**
     * Row-major order, six rows of seven cells, matching the on-screen layout; bindCells gives
     * each cell the next day in this order.
     */
    private val cellRows: List<DayItemBinding>
        get() = with(requireBinding) {
            listOf(
                cellRow0Col0, cellRow0Col1, cellRow0Col2, cellRow0Col3, cellRow0Col4, cellRow0Col5,
                cellRow0Col6,
                cellRow1Col0, cellRow1Col1, cellRow1Col2, cellRow1Col3, cellRow1Col4, cellRow1Col5,
                cellRow1Col6,
                cellRow2Col0, cellRow2Col1, cellRow2Col2, cellRow2Col3, cellRow2Col4, cellRow2Col5,
                cellRow2Col6,
                cellRow3Col0, cellRow3Col1, cellRow3Col2, cellRow3Col3, cellRow3Col4, cellRow3Col5,
                cellRow3Col6,
                cellRow4Col0, cellRow4Col1, cellRow4Col2, cellRow4Col3, cellRow4Col4, cellRow4Col5,
                cellRow4Col6,
                cellRow5Col0, cellRow5Col1, cellRow5Col2, cellRow5Col3, cellRow5Col4, cellRow5Col5,
                cellRow5Col6
            )
        }

    /**
     * Returns without loading if there is no view, the fragment is detached, or a summary is
     * already held, so repeated calls fetch at most once per view model.
     */
    fun loadIfEmpty() {
        if (binding == null) return
        if (!isAdded) return
        if (calendarViewModel.summary.value != null) return
        calendarViewModel.loadRecordMonthly()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CalendarPageBinding.inflate(inflater, container, false)
        // newInstance always sets both keys; without arguments no view is returned.
        val argumentSnapshot = arguments ?: return null
        val monthOffset = argumentSnapshot.getInt("KEY_DIFF_OF_MONTH")
        val shouldLoadImmediately =
            argumentSnapshot.getBoolean("KEY_IS_DEFAULT_POSITION")

        viewLifecycleOwner.observeFragmentVisibility(
            calendarViewModel.isLoading,
            { childFragmentManager }
        )
        viewLifecycleOwner.observeApiErrors(calendarViewModel.recordResult)

        // Must be set before the summary observer runs, because bindCells returns early while
        // calendar is null.
        calendarViewModel.calendar = selectionViewModel.addMonths(monthOffset)
        calendarViewModel.summary.observe(viewLifecycleOwner) { state ->
            bindCells(state)
        }

        // Pages not at the default position stay empty until loadIfEmpty is called on them.
        if (shouldLoadImmediately) {
            loadIfEmpty()
        }
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun bindCells(state: DailyRecordData) {
        if (binding == null) return
        val calendar = calendarViewModel.calendar ?: return
        val context = requireContext()
        // Passed to every cell model as tutorialEnablePlan.
        val displayAllIcons =
            AppContainer.getInstance().systemFlags.get().isProMode

        // A separate copy, advanced one day per cell, so the month held by the view model is left
        // unchanged.
        var currentDay = calendar.toWeekStart()
        // One params instance shared by all icons: 14dp wide with 2dp left and right margins.
        val imageLayoutParams = ViewGroup.MarginLayoutParams(roundDpToPx(14), ViewGroup.MarginLayoutParams.WRAP_CONTENT).apply {
            setMargins(roundDpToPx(2), 0, roundDpToPx(2), 0)
        }

        cellRows.forEach { cell ->
            val uiModel = CalendarItemUiModel(
                recordMonthly = state,
                tutorialEnablePlan = displayAllIcons,
                targetCalendar = calendar,
                cursorCalendar = currentDay
            )

            cell.day.text = uiModel.dayText
            cell.day.setTextColor(context.getColor(uiModel.textColorRes))
            cell.day.setBackgroundResource(uiModel.todayBackgroundRes)
            cell.root.setBackgroundResource(uiModel.backgroundRes)

            // Clears icons from an earlier summary so that a redraw does not stack them.
            cell.imageParent.removeAllViews()
            uiModel.iconResIds.forEach { iconRes ->
                cell.imageParent.addView(
                    ImageView(requireActivity()).apply {
                        setImageResource(iconRes)
                        layoutParams = imageLayoutParams
                    }
                )
            }
            // The tag carries the cell's date, and onCellClicked reads it back.
            if (uiModel.isEnabled) {
                cell.root.tag = DateFormatter.format("yyyyMMdd", currentDay)
                cell.root.setOnClickListener(cellClickListener)
            }

            // Calendar.add rolls over month and year ends, so the 42 cells can run into the next
            // month.
            currentDay.add(Calendar.DAY_OF_MONTH, 1)
        }
    }

    // First day of the week that contains the first day of this calendar's month
    private fun Calendar.toWeekStart(): Calendar {
        // Cloned so that the caller's Calendar is not moved.
        return (clone() as Calendar).apply {
            set(Calendar.DAY_OF_MONTH, 1)
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so the grid starts on a Sunday; if the
            // 1st is a Wednesday (4), it steps back 3 days, and if the 1st is a Sunday, it steps
            // back 0.
            add(Calendar.DAY_OF_MONTH, 1 - get(Calendar.DAY_OF_WEEK))
        }
    }

    /**
     * Ignores the tap if the fragment is detached or the tag is missing or empty.
     */
    private fun onCellClicked(view: View) {
        val dateValue = view.tag?.toString()
        val activity = activity ?: return
        if (dateValue.isNullOrEmpty()) return
        val result = Intent()
        val bundle = Bundle()
        bundle.putString("yyyymmdd", dateValue)
        result.putExtras(bundle)
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
    }

    companion object {
        /**
         * The argument keys must match the ones read in onCreateView.
         */
        fun newInstance(diffOfMonth: Int, isDefaultPosition: Boolean): CalendarFragment {
            return CalendarFragment().apply {
                arguments = bundleOf(
                    "KEY_DIFF_OF_MONTH" to diffOfMonth,
                    "KEY_IS_DEFAULT_POSITION" to isDefaultPosition
                )
            }
        }
    }
}
