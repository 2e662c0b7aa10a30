/*
 * Shows the look-up intro screen in Compose from two view model state flows: an image URL and a
 * flag that picks which step is shown. The image switcher runs only between resume and pause. When
 * the view model's next flow emits, the activity sets the intro flag to false, returns RESULT_OK
 * and closes. A plain finish() call, such as from back, logs the close event first.
 */
package jp.co.symetec.teltaria.lookup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsEvent
import jp.co.symetec.teltaria.BaseDrawerActivity
import kotlinx.coroutines.launch

class LookUpIntroActivity : BaseDrawerActivity() {

    companion object {
        fun createIntent(activity: Activity) = Intent(activity, LookUpIntroActivity::class.java)
    }

    private val viewModel: LookUpIntroViewModel by viewModels { LookUpIntroViewModel.LookUpIntroViewModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // サービス紹介ページ PV
        appContainer.userEventLog.get().track(AnalyticsEvent.TrackedEvent("pv_lookup_intro"))

        setContent {
            val imageUrl = viewModel.image.collectAsState()
            val switcherVisible = viewModel.introVisible.collectAsState()
            // The label is "1" while introVisible is true and "2" otherwise, so the tap event
            // reports the step on screen when tapped.
            val currentLabel = if (switcherVisible.value) "1" else "2"
            LookUpIntroActivityScreen(imageUrl.value, switcherVisible.value,
                onBack = { onBackPressed() },
                onNext = {
                    appContainer.userEventLog.get().track(AnalyticsEvent.TapLookupIntroNextButtonEvent(currentLabel))
                    viewModel.onClickNext()
                }
            )
        }

        lifecycleScope.launch {
            // Collection lasts for the lifecycleScope, and each emission finishes the activity.
            viewModel.next.collect {
                finishWithResult()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.startImageSwitcher()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopImageSwitcher()
    }

    override fun finish() {
        appContainer.userEventLog.get().track(AnalyticsEvent.TrackedEvent("tap_lookup_intro_close"))
        super.finish()
    }

    // Completes the intro without logging the close event
    private fun finishWithResult() {
        val prefs = appContainer.systemFlags.get()
        prefs.setIntroLookup(false)
        setResult(Activity.RESULT_OK)
        // Calls super.finish() directly, bypassing the overridden finish().
        super.finish()
    }
}
