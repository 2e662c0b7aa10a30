package dialog2

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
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

        fun show(fm: FragmentManager) {
            if (find(fm) == null && !fm.isStateSaved) FragmentVisibility().showNow(fm, TAG)
        }

        fun hide(fm: FragmentManager) = dismiss(fm)

        fun dismiss(fm: FragmentManager) {
            find(fm)?.dismissAllowingStateLoss()
        }
    }
}
