/*
 * Shows a single loading dialog with no title and a transparent background. The static helpers
 * find it by one fragment tag. show adds it only when nothing holds that tag, and dismiss finds it
 * by the same tag, so callers can pair the two without keeping a reference.
 */
package jp.co.symetec.teltaria.meal.search.myrecipe

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import jp.co.symetec.teltaria.R

@Instrumented
class WebRecipeLoadingDialogFragment : DialogFragment(), TraceFieldInterface {
    override fun _nr_setTrace(trace: Trace?) {
        // No tracing state is kept for this dialog.
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The transparent theme and the transparent window drawable leave only the inflated layout
        // visible.
        return Dialog(requireActivity(), R.style.TransparentDialogTheme).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_web_recipe_loading)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    companion object {
        private const val TAG = "WebRecipeLoadingDialogFragmentTAG"
        fun show(manager: FragmentManager) {
            // Returning early when the tag is present keeps repeated show calls from stacking
            // dialogs.
            if (manager.findFragmentByTag(TAG) != null) return
            try {
                // showNow commits at once, so the next findFragmentByTag already sees the dialog;
                // an exception from the commit is printed, not rethrown.
                WebRecipeLoadingDialogFragment().showNow(manager, TAG)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Does nothing when no dialog holds the tag; allowing state loss lets it run after the
         * state is saved.
         */
        fun dismiss(manager: FragmentManager) {
            (manager.findFragmentByTag(TAG) as WebRecipeLoadingDialogFragment?)?.dismissAllowingStateLoss()
        }
    }
}
