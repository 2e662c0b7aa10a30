/*
 * Hosts the look-up top screen, which starts from a date string passed in through createIntent.
 * The view model holds three values: that string, scrollPosition and isBottomReached. Both search
 * screens are launched through one result launcher, and the "didShowDetail" and "reload" extras
 * they return are merged into the view model. finish() then hands these values back to the caller.
 * Survey submissions reach the Compose snackbar through the view model's text flow.
 */
package jp.co.symetec.teltaria.lookup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import analytics.AnalyticsEvent
import app.overlay.MicroSurveyBottomSheetFragment
import app.preferences.AppPreferences
import app.ui.createGuard
import category.LookUpItem
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import lookup.ui.drawScreen

class LookUpTopActivity : BaseDrawerActivity(), MicroSurveyBottomSheetFragment.OnSurveyResultListener {

    /**
     * This view model is the single state holder shared by the result handler, finish() and the
     * saved-state round trip.
     */
    private val viewModel: LookUpInputViewModel by viewModels(factoryProducer = { LookUpInputViewModel.LookUpInputViewModelFactory() })

    /**
     * This is registered as a field initializer because activity result registration must happen
     * before the activity is started.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::handleResult)

    // Takes over the detail / reload flags reported back by the search screens.
    private fun handleResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            result.data?.let {
                // Only a true value is copied over, so a later false result never clears a flag
                // that was already set.
                it.getBooleanExtra("didShowDetail", false).takeIf { it }?.let { data ->
                    viewModel.isBottomReached = data
                }
                // Only reload == 1 is taken, and 0 or any other value leaves scrollPosition
                // unchanged, so this path only ever stores 1.
                it.getIntExtra("reload", 0).takeIf { pos -> pos == 1 }?.let { data ->
                    viewModel.scrollPosition = data
                }
            }
        }
    }

    private fun openRecommendSearch(item: LookUpItem) {
        val intent = LookUpRecommendSearchActivity.createIntent(this, viewModel.currentWord, item)
        resultLauncher.launch(intent)
    }

    private fun openSearch() {
        // The tap is tracked before the search screen is launched.
        appContainer.userEventLog.get().track(AnalyticsEvent.TrackedEvent("tap_look_up_keyword"))
        val intent = LookUpSearchActivity.createIntent(this, viewModel.currentWord)
        resultLauncher.launch(intent)
    }

    override fun onSurveyResult(surveyName: String, bundle: Bundle?) {
        // A null bundle is treated as no submission, so the confirmation snackbar text is posted
        // only when a bundle arrives.
        bundle?.let {
            val msg = getString(R.string.microSurveySubmitSnackbar)
            viewModel.updateText(msg)
        }
    }

    override fun finish() {
        appContainer.userEventLog.get().track(AnalyticsEvent.TrackedEvent("tap_look_up_top_back_close"))
        val intent = Intent()
        // "reload" and the date are returned only when scrollPosition is 1. "didShowDetail" is
        // always returned, and the result code is RESULT_OK even when the user leaves via back.
        if (viewModel.scrollPosition == 1) {
            intent.putExtra("reload", viewModel.scrollPosition)
            intent.putExtra("yyyymmdd", viewModel.currentWord)
        }
        intent.putExtra("didShowDetail", viewModel.isBottomReached)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appContainer.userEventLog.get().track(AnalyticsEvent.TrackedEvent("pv_look_up_top"))
        // On a fresh start the date comes from the launching intent, defaulting to an empty
        // string. After recreation the values come from the keys written in onSaveInstanceState,
        // with missing keys reading as 0 or false.
        if (savedInstanceState == null) {
            viewModel.currentWord = intent.getStringExtra("KEY_YYYYMMDD") ?: ""
        } else {
            viewModel.scrollPosition = savedInstanceState.getInt("KEY_RELOAD")
            viewModel.currentWord = savedInstanceState.getString("KEY_YYYYMMDD") ?: ""
            viewModel.isBottomReached = savedInstanceState.getBoolean("KEY_DID_SHOW_DETAIL")
        }
        setContent {
            val textState = viewModel.textStateFlow.collectAsState()
            val mGuard = createGuard()
            val snackbarHostState = remember { SnackbarHostState() }
            // The effect is keyed on the text, so it runs each time the text changes and shows a
            // snackbar only for a non-empty value. Posting the same text again does not relaunch
            // it.
            LaunchedEffect(textState.value) {
                if (textState.value.isNotEmpty())
                    snackbarHostState.showSnackbar(textState.value)
            }
            val scrollState = rememberScrollState()
            val isScrollable = scrollState.canScrollForward
            // canScrollForward turns false at the end of the content, and also when the content
            // fits without scrolling. This effect therefore calls onScrolledToBottom on first
            // composition in that case, and again each time the bottom is reached after leaving
            // it.
            LaunchedEffect(isScrollable) {
                if (!isScrollable) {
                    viewModel.onScrolledToBottom()
                }
            }
            Scaffold(
                snackbarHost = {
                    SnackbarHost(snackbarHostState)
                }
            ) { padding ->
                drawScreen(padding = padding,
                    scrollState = scrollState,
                    onSearchClick = {
                        openSearch()
                    },
                    onItemClick = {
                        openRecommendSearch(it)
                    },
                    onBackClick = {
                        onBackPressed()
                    },
                    onBetaClick = {
                        if (mGuard.tryClick()) {
                            // This code runs only when mGuard.tryClick() returns true. The
                            // preference is set before the survey sheet is shown.
                            AppPreferences().setLookupMicroSurvey(
                                true
                            )
                            MicroSurveyBottomSheetFragment.create(
                                supportFragmentManager,
                                R.string.lookUpSurveyTitle,
                                R.string.lookUpSurveyContent,
                                firebaseSurveyName = "look_up_optional"
                            )
                                .show(
                                    supportFragmentManager,
                                    MicroSurveyBottomSheetFragment::class.simpleName
                                )
                        }
                    }
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys match the ones read back in onCreate when savedInstanceState is non-null.
        outState.putInt("KEY_RELOAD", viewModel.scrollPosition)
        outState.putBoolean("KEY_DID_SHOW_DETAIL", viewModel.isBottomReached)
        outState.putString("KEY_YYYYMMDD", viewModel.currentWord)
    }

    companion object {
        fun createIntent(activity: Activity, yyyymmdd: String): Intent {
            val intent = Intent(activity, LookUpTopActivity::class.java)
            // "KEY_YYYYMMDD" is the extra onCreate reads on first creation.
            intent.putExtra("KEY_YYYYMMDD", yyyymmdd)
            return intent
        }
    }
}
