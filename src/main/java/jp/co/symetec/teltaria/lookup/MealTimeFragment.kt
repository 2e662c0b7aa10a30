/*
 * Bottom sheet that shows a date as its title and offers four meal buttons; each click reports the
 * matching MealTime to the listener set by the host. newInstance puts the date in the arguments as
 * a yyyyMMdd string, and onCreateView reformats it for display. The listener is a plain field, not
 * part of the arguments, so it does not survive recreation of the fragment and must be set again.
 */
package jp.co.symetec.teltaria.lookup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import date.DateFormatter
import app.meal2.MealTime
import app.overlay.BaseBottomSheetDialogFragment
import app.ui.binding.LookUpDetailRecordDialogBinding
import app.ui.setOnSafeClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MealTimeFragment : BaseBottomSheetDialogFragment() {
    private var binding: LookUpDetailRecordDialogBinding? = null

    companion object {
        private const val KEY_YYYYMMDD = "KEY_YYYYMMDD"

        fun newInstance(yyyymmdd: String): MealTimeFragment {
            return MealTimeFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_YYYYMMDD, yyyymmdd)
                }
            }
        }
    }

    /**
     * Each handler ignores the view and does nothing when no listener is set; the sheet is not
     * dismissed here.
     */
    private fun onBreakfastClick(v: View) {
        onMealSelectedListener?.invoke(MealTime.Breakfast)
    }

    private fun onLunchClick(v: View) {
        onMealSelectedListener?.invoke(MealTime.Lunch)
    }

    private fun onDinnerClick(v: View) {
        onMealSelectedListener?.invoke(MealTime.Dinner)
    }

    private fun onSweetsClick(v: View) {
        onMealSelectedListener?.invoke(MealTime.Sweets)
    }

    private var onMealSelectedListener: ((MealTime) -> Unit)? = null

    fun setOnMealSelectedListener(listener: ((MealTime) -> Unit)?) {
        this.onMealSelectedListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Falls back to today's date when the argument is absent. SimpleDateFormat is lenient by
        // default, so out-of-range digits roll over into later days or months. Text it cannot
        // parse at all throws ParseException instead of falling back.
        val _time = (arguments?.getString(KEY_YYYYMMDD))?.let {
            val inputFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val date: Date? = inputFormat.parse(it)
            date?.let {
                SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(it)
            }
        } ?: run {
            DateFormatter.formatToday("yyyy年MM月dd日")
        }

        binding = LookUpDetailRecordDialogBinding.inflate(inflater, container, false).apply {
            titleView.text = _time

            recordBreakfast.setOnSafeClickListener(::onBreakfastClick)
            recordLunch.setOnSafeClickListener(::onLunchClick)
            recordDinner.setOnSafeClickListener(::onDinnerClick)
            recordSweets.setOnSafeClickListener(::onSweetsClick)
        }

        // binding is non-null here because it was just assigned. It is nullable only so that
        // onDestroyView can release it.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment instance itself may
        // still be alive.
        binding = null
    }
}
