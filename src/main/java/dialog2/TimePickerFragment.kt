/*
 * Shows a 24-hour time picker seeded from the hour and minute stored by newInstance, and passes
 * the chosen time to a callback. The fragment itself is the picker's listener, so onTimeSet
 * forwards the result.
 */
package dialog2

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.TimePicker
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

class TimePickerFragment() : DialogFragment(), TimePickerDialog.OnTimeSetListener {

    companion object {

        fun newInstance(hour:Int,minute:Int): TimePickerFragment{
            return TimePickerFragment().apply {
                arguments = bundleOf(
                    Pair(KEY_HOUR, hour),
                    Pair(KEY_MINUTE, minute))
            }
        }

        private const val KEY_HOUR = "KEY_HOUR"
        private const val KEY_MINUTE = "KEY_MINUTE"

    }

    /**
     * Must be set with setCallback before the user confirms a time, or reading it in onTimeSet
     * throws.
     */
    private lateinit var callback: (hour: Int, minute: Int) -> Unit

    fun setCallback(cb: (hour: Int, minute: Int) -> Unit) {
        callback = cb
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val args = requireArguments()
        return TimePickerDialog(
            requireActivity(),
            this,
            args.getInt(KEY_HOUR),
            args.getInt(KEY_MINUTE),
            true // 24h format
        ).apply {
            setTitle("食事時間")
        }
    }

    override fun onTimeSet(
        view: TimePicker,
        hourOfDay: Int,
        minute: Int
    ) {
        // hourOfDay is in 0..23 regardless of the 24-hour display flag.
        callback(hourOfDay, minute)
    }
}
