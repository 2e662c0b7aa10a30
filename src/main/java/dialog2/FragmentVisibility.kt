package dialog2

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The loading dialog: a spinner that a screen shows while its work runs. One stands in a fragment
 * manager at a time.
 */
class FragmentVisibility : DialogFragment() {
    init {
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext()).apply {
            setContentView(ProgressBar(context))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    companion object {
        private const val TAG = "FragmentVisibility"

        fun find(fm: FragmentManager): FragmentVisibility? =
            fm.findFragmentByTag(TAG) as? FragmentVisibility

        /** Posted, as dismiss is, so a show asked for while the manager runs a transaction waits for it to end. */
        fun show(fm: FragmentManager) {
            Handler(Looper.getMainLooper()).post { if (find(fm) == null && !fm.isStateSaved) FragmentVisibility().showNow(fm, TAG) }
        }

        fun hide(fm: FragmentManager) = dismiss(fm)

        fun dismiss(fm: FragmentManager) {
            Handler(Looper.getMainLooper()).post { find(fm)?.dismissAllowingStateLoss() }
        }
    }
}
