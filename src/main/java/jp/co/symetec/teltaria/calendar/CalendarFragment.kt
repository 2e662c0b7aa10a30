package jp.co.symetec.teltaria.calendar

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
import app.overlay.dpToPx
import app.ui.binding.CalendarPageBinding
import app.ui.binding.DayItemBinding
import calendar.CalendarItemUiModel
import java.util.Calendar

class CalendarFragment : InfoFragment() {

    private var binding: CalendarPageBinding? = null
    private val requireBinding: CalendarPageBinding
        get() = checkNotNull(binding)

    private val calendarViewModel: CalendarPageViewModel by viewModels { CalendarPageViewModel.CalendarPageViewModelFactory() }
    private val selectionViewModel: MonthOffsetViewModel by activityViewModels()

    private val cellClickListener = View.OnClickListener { view -> onCellClicked(view) }

    /**
     * These are 42 cells, 6 weeks of 7 days, in row-major order. bindCells relies on this order to
     * give each cell the next consecutive day.
     */
    private val cellRows: List<DayItemBinding>
        get() = with(requireBinding) {
            listOf(
                itemRow0Col0, itemRow0Col1, itemRow0Col2, itemRow0Col3, itemRow0Col4, itemRow0Col5,
                itemRow0Col6,
                itemRow1Col0, itemRow1Col1, itemRow1Col2, itemRow1Col3, itemRow1Col4, itemRow1Col5,
                itemRow1Col6,
                itemRow2Col0, itemRow2Col1, itemRow2Col2, itemRow2Col3, itemRow2Col4, itemRow2Col5,
                itemRow2Col6,
                itemRow3Col0, itemRow3Col1, itemRow3Col2, itemRow3Col3, itemRow3Col4, itemRow3Col5,
                itemRow3Col6,
                itemRow4Col0, itemRow4Col1, itemRow4Col2, itemRow4Col3, itemRow4Col4, itemRow4Col5,
                itemRow4Col6,
                itemRow5Col0, itemRow5Col1, itemRow5Col2, itemRow5Col3, itemRow5Col4, itemRow5Col5,
                itemRow5Col6
            )
        }

    /**
     * Loads only when the view exists and no summary is held yet, so repeated calls do not
     * refetch.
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
        // Without arguments no view is returned; newInstance always sets them.
        val argumentSnapshot = arguments ?: return null
        val monthOffset = argumentSnapshot.getInt("KEY_DIFF_OF_MONTH")
        val shouldLoadImmediately =
            argumentSnapshot.getBoolean("KEY_IS_DEFAULT_POSITION")

        viewLifecycleOwner.observeFragmentVisibility(
            calendarViewModel.isLoading,
            { childFragmentManager }
        )
        viewLifecycleOwner.observeApiErrors(calendarViewModel.recordResult)

        // The offset is added to the activity-scoped month shared by all pages.
        calendarViewModel.setCalendar(selectionViewModel.addMonths(monthOffset))
        calendarViewModel.summary.observe(viewLifecycleOwner) { state ->
            bindCells(state)
        }

        // Only the default page loads at once; others wait for loadIfEmpty.
        if (shouldLoadImmediately) {
            loadIfEmpty()
        }
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, requireBinding throws and bindCells returns early.
        binding = null
    }

    private fun bindCells(state: DailyRecordData) {
        if (binding == null) return
        val calendar = calendarViewModel.calendar ?: return
        val context = requireContext()
        val displayAllIcons =
            EventBusHolder.userSettings().get().isPro()

        // Starts at the week start, so leading and trailing cells show days from the next or
        // previous month.
        var currentDay = calendar.toWeekStart()
        val imageLayoutParams = ViewGroup.MarginLayoutParams(14.dpToPx(), ViewGroup.MarginLayoutParams.WRAP_CONTENT).apply {
            setMargins(2.dpToPx(), 0, 2.dpToPx(), 0)
        }

        cellRows.forEach { cell ->
            val uiModel = CalendarItemUiModel(
                data = state,
                isPro = displayAllIcons,
                currentMonth = calendar,
                day = currentDay
            )

            cell.day.text = uiModel.dayText
            cell.day.setTextColor(context.getColor(uiModel.textColorRes))
            cell.day.setBackgroundResource(uiModel.todayBackgroundRes)
            cell.root.setBackgroundResource(uiModel.backgroundRes)

            // Clears old icons so a rebind does not stack duplicates.
            cell.imageParent.removeAllViews()
            uiModel.iconResIds.forEach { iconRes ->
                cell.imageParent.addView(
                    ImageView(requireActivity()).apply {
                        setImageResource(iconRes)
                        layoutParams = imageLayoutParams
                    }
                )
            }
            if (uiModel.enabled) {
                // The tag carries the cell's date for onCellClicked.
                cell.root.tag = DateFormatter.format("yyyyMMdd", currentDay)
                cell.root.setOnClickListener(cellClickListener)
            }

            // Moves the mutable cursor to the day of the next cell.
            currentDay.add(Calendar.DAY_OF_MONTH, 1)
        }
    }

    // First day of the week that contains the first day of this calendar's month
    private fun Calendar.toWeekStart(): Calendar {
        // Works on a clone, so the view model's calendar is never shifted by this or by the day
        // walk in bindCells.
        return (clone() as Calendar).apply {
            set(Calendar.DAY_OF_MONTH, 1)
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this steps back to the Sunday on or before
            // the 1st. For example, if the 1st is a Wednesday (4), it moves back 3 days.
            add(Calendar.DAY_OF_MONTH, 1 - get(Calendar.DAY_OF_WEEK))
        }
    }

    private fun onCellClicked(view: View) {
        val dateValue = view.tag?.toString()
        val activity = activity ?: return
        if (dateValue.isNullOrEmpty()) return
        val result = Intent()
        val bundle = Bundle()
        // Returns the tapped date as yyyyMMdd under this key, then closes the activity.
        bundle.putString("yyyymmdd", dateValue)
        result.putExtras(bundle)
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
    }

    companion object {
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
