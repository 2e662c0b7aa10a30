/*
 * Shows a bottom sheet of follow-up actions: contributing a food, creating a recipe, or closing.
 * onAttach resolves the host as Callback, and each action button forwards its choice to that host
 * and then dismisses the sheet. Creating the view logs a not-found tap event.
 */
package app.foodsearch.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import analytics.AnalyticsEvent
import app.abtest.SearchTipsAbTest
import app.di.AppContainer
import app.overlay.BaseBottomSheetDialogFragment
import app.ui.binding.ModalDialogSelectBinding
import app.ui.setOnSafeClickListener

class FoodActionDialog : BaseBottomSheetDialogFragment() {

    private lateinit var callback: Callback

    override fun onAttach(context: Context) {
        super.onAttach(context)
        when {
            // The parent fragment is checked before the activity, so a nesting fragment that
            // implements Callback wins even when the activity does too.
            parentFragment is Callback -> callback = parentFragment as Callback
            activity is Callback -> callback = activity as Callback
            else -> {
                // Failing here ensures the lateinit callback is set before any click handler reads
                // it.
                throw RuntimeException("Callbackが実装されていません")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = ModalDialogSelectBinding.inflate(inflater, container, false)
        binding.iconOne.setOnSafeClickListener { onContributeFoodClick(it) }
        binding.iconTwo.setOnSafeClickListener { onCreateRecipeClick(it) }
        binding.titleText.setOnSafeClickListener { onDoneClick(it) }

        // In the proposal variant, the title is hidden, which also removes its close-on-tap
        // behaviour, and iconFour is shown.
        if (SearchTipsAbTest.isProposal()) {
            binding.titleText.isGone = true
            binding.iconFour.isVisible = true
        }

        // This runs on every view creation, so recreating the view logs the event again.
        AppContainer.getInstance().userEventLog.get()
            .track(AnalyticsEvent.TrackedEvent("tap_food_result_notFound"))

        return binding.root
    }

    private fun onContributeFoodClick(view: View) {
        callback.onContributeFoodSelected()
        dismiss()
    }

    private fun onCreateRecipeClick(view: View) {
        callback.onCreateRecipeSelected()
        dismiss()
    }

    /**
     * Only closes the sheet; the host is not notified.
     */
    private fun onDoneClick(view: View) {
        dismiss()
    }

    interface Callback {
        fun onContributeFoodSelected()
        fun onCreateRecipeSelected()
    }
}
