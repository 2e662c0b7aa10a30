/*
 * Hosts the Compose weight and body-composition screen, and turns each screen action into a
 * view-model update, a dialog or a launched activity. Scale sync goes from the Sync action through
 * an optional overwrite confirmation to BluetoothLocationHelper.checkAndRequest. Later permission
 * and activity callbacks come back into the same handleSyncResult, which opens the scan sheet when
 * the check is complete. Scan data comes back through yolandaViewModel.connectionState and is
 * copied into searchViewModel. Manual weight and fat entry first ask the user to confirm a scale
 * mismatch when hasSleepRecords is true.
 */
package jp.co.symetec.teltaria.search.body

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import analytics.AnalyticsEvent
import app.dailyrecord2.InfoFragment
import app.dailyrecord2.WebUrls
import app.extension.fragmentTag
import app.googlefit2.HealthConnectClientManager
import app.livedata.EventObserver
import app.measure.QualityLevel
import app.measure.StatusCode
import app.number.OneDecimalValue
import scan.PairingMode
import app.remoteconfig.BodyCompositionBannerConfig
import theme.AppTheme
import app.di.AppContainer
import app.ui.input.showInputDialog
import app.weight.composables.ScreenAction
import app.weight.composables.WeightFragmentScreen
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.web.MyWebViewActivity
import jp.co.symetec.teltaria.yolanda.TeltariaBodyCompositionAnalyzerSettingActivity
import jp.co.symetec.teltaria.yolanda.BluetoothLocationHelper
import jp.co.symetec.teltaria.yolanda.BodyCompositionScanViewModel
import jp.co.symetec.teltaria.yolanda.ScanSheetFragment

class WeightFragment : InfoFragment() {
    /**
     * Scoped to the host activity, so this fragment shares the instance with the activity and any
     * other fragment that asks for it the same way.
     */
    private val searchViewModel: BodyInfoActivityViewModel by activityViewModels()

    /**
     * Also activity-scoped and built by its own factory, so the scan sheet shown from this
     * fragment can feed results that are observed in onViewCreated.
     */
    private val yolandaViewModel: BodyCompositionScanViewModel by activityViewModels(
        factoryProducer = {
            BodyCompositionScanViewModel.BodyCompositionScanViewModelFactory()
        },
    )

    /**
     * Registered as a property initializer, so registration happens while the fragment is being
     * constructed, before it starts, as the Activity Result API requires.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK from the launched activity resets the Health Connect state; a
                // cancel or any other code leaves it unchanged.
                searchViewModel.resetHealthConnectState()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        ComposeView(requireContext()).apply {
            // A new ComposeView is built on every onCreateView, so the screen is recreated with
            // the view while the activity-scoped view model keeps its data.
            setContent {
                AppTheme {
                    // Every user interaction on the screen arrives here as a ScreenAction, and
                    // this when expression decides what the fragment does with it.
                    WeightFragmentScreen(viewModel = searchViewModel) { action ->
                        when (action) {
                            ScreenAction.HealthConnectSetting -> {
                                launchHealthConnectSettings()
                            }

                            ScreenAction.Banner -> {
                                // The tap is tracked before the URL is checked, so it is recorded
                                // even when no banner link is configured.
                                AppContainer.getInstance().analyticsTracker.get().track(
                                    AnalyticsEvent.TrackedEvent("tap_connect_body_composition_scale"),
                                )
                                val url = BodyCompositionBannerConfig.linkUrl
                                // A null or empty remote-config URL launches nothing.
                                if (!url.isNullOrEmpty()) {
                                    val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
                                    startActivity(intent)
                                }
                            }

                            // Bad, Good and Normal change only conditionValue, while GthroughDone
                            // and GthroughNone change only stateValue.
                            ScreenAction.Bad ->
                                searchViewModel.updateBodyProfile(
                                    conditionValue = QualityLevel.Bad,
                                )

                            // 数値入力
                            ScreenAction.Fat -> {
                                checkFatInput()
                            }

                            // 測定品質ボタン
                            ScreenAction.Good ->
                                searchViewModel.updateBodyProfile(
                                    conditionValue = QualityLevel.Good,
                                )

                            ScreenAction.GthroughDone ->
                                searchViewModel.updateBodyProfile(
                                    stateValue = StatusCode.Done,
                                )

                            ScreenAction.GthroughNone ->
                                searchViewModel.updateBodyProfile(
                                    stateValue = StatusCode.None,
                                )

                            // The web view activity reads the page address and the screen title
                            // from the "url" and "title" extras.
                            ScreenAction.Help -> {
                                val intent =
                                    Intent(activity, MyWebViewActivity::class.java).apply {
                                        putExtra(
                                            "url",
                                            WebUrls.bodyCompositionGuideUrl,
                                        )
                                        putExtra(
                                            "title",
                                            requireActivity().getString(
                                                R.string.button_body_composition_scale_range_title,
                                            ),
                                        )
                                    }
                                startActivity(intent)
                            }

                            // 体組成計の接続設定
                            ScreenAction.Connect -> {
                                // Uses resultLauncher rather than startActivity, so a successful
                                // return from the settings screen runs the reset in the launcher
                                // callback.
                                resultLauncher.launch(
                                    TeltariaBodyCompositionAnalyzerSettingActivity.createIntent(requireActivity(), false),
                                )
                            }

                            ScreenAction.Normal ->
                                searchViewModel.updateBodyProfile(
                                    conditionValue = QualityLevel.Normal,
                                )

                            ScreenAction.MorningSickness -> {
                                searchViewModel.selectSleepStartTime()
                            }

                            ScreenAction.Sync -> {
                                showOverrideConfirmation()
                            }

                            // ダミーデータを適用
                            ScreenAction.SyncMock -> {
                                searchViewModel.copyedFromMeasuringEntity()
                            }

                            ScreenAction.Wtrouble -> {
                                searchViewModel.selectSleepEndTime()
                            }

                            // 体重入力
                            ScreenAction.Weight -> {
                                startWeightInputFlow()
                            }

                            else -> { // no-op
                            }
                        }
                    }
                }
            }
        }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Converts Array<out String> into the Array<String> that onPermissionResult expects, then
        // sends the outcome through the same path as a direct check.
        handleSyncResult(
            BluetoothLocationHelper.onPermissionResult(requestCode, arrayOf(*permissions), grantResults),
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // After each save-done event, the Bluetooth and location check runs again, and it opens
        // the scan sheet if everything is already granted.
        searchViewModel.saveDoneLiveData.observe(viewLifecycleOwner, EventObserver { handleSyncResult(BluetoothLocationHelper.checkAndRequest(null, this)) })
        yolandaViewModel.connectionState.observe(
            viewLifecycleOwner,
            EventObserver {
                // The measured values are copied into searchViewModel before signalFinish, so the
                // screen model holds the data by the time the scan side is told it is finished.
                searchViewModel.copyFromMeasuringEntity(it)
                yolandaViewModel.signalFinish()
            },
        )
        searchViewModel.shapeCompletedLiveData.observe(
            viewLifecycleOwner,
            EventObserver {
                // The title is a fixed string, while the message comes from a string resource; OK
                // only dismisses the dialog.
                AlertDialog
                    .Builder(requireContext())
                    .setTitle("エラー")
                    .setMessage(R.string.teltariaBodyCompositionAnalyzer_weight_validation_error)
                    .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .show()
            },
        )
    }

    private fun startSync() {
        // A direct check; if it needs a permission or a settings screen, the result comes back
        // later through onRequestPermissionsResult or onActivityResult.
        handleSyncResult(BluetoothLocationHelper.checkAndRequest(null, this))
    }

    @Suppress("kotlin:S6516")
    private fun handleSyncResult(result: BluetoothLocationHelper.CheckResult) {
        // Complete opens the scan sheet in SYNC mode as a child fragment, and OutOfSupport shows a
        // short toast. Every other result does nothing here.
        when (result) {
            BluetoothLocationHelper.CheckResult.Complete -> {
                ScanSheetFragment
                    .newInstance(PairingMode.SYNC)
                    .show(childFragmentManager, ScanSheetFragment::class.java.fragmentTag())
            }

            BluetoothLocationHelper.CheckResult.OutOfSupport -> {
                Toast.makeText(requireContext(), "本端末はサポート対象外です。", Toast.LENGTH_SHORT).show()
            }

            else -> {
                Unit // 何もしない
            }
        }
    }

    @Suppress("kotlin:S6516")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only requestCode is passed on; resultCode and data are ignored, and the helper decides
        // what the code means.
        handleSyncResult(BluetoothLocationHelper.handleActivityResult(requestCode))
    }

    /**
     * approved runs only on OK. Cancel has a null listener, so it just closes the dialog and
     * nothing follows.
     */
    private fun confirmScaleMismatch(approved: () -> Unit) {
        AlertDialog
            .Builder(requireContext())
            .setTitle(R.string.dialogCheckTitle)
            .setMessage(R.string.alert_body_composition_scale_mismatch)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                approved()
            }.show()
    }

    private fun startWeightInputFlow() {
        // When hasSleepRecords is true, the weight dialog opens only after the user accepts the
        // mismatch warning; otherwise it opens at once.
        if (searchViewModel.hasSleepRecords()) {
            confirmScaleMismatch {
                openWeightInput()
            }
        } else {
            openWeightInput()
        }
    }

    // 既存の測定値がある場合は上書きの確認後に同期する
    private fun showOverrideConfirmation() {
        // When a valid measurement already exists, the user must accept the overwrite warning
        // before sync starts; cancelling leaves the data as it is and does not scan.
        if (searchViewModel.hasValidMeasurement()) {
            AlertDialog
                .Builder(requireContext())
                .setTitle(R.string.dialogCheckTitle)
                .setMessage(R.string.alert_body_composition_scale_override)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    startSync()
                }.show()
        } else {
            startSync()
        }
    }

    private fun checkFatInput() {
        // Follows the same gate as startWeightInputFlow, but the dialog that opens is the body-fat
        // one.
        if (searchViewModel.hasSleepRecords()) {
            confirmScaleMismatch {
                openFatInput()
            }
        } else {
            openFatInput()
        }
    }

    private fun launchHealthConnectSettings() {
        // createSettingsIntent can return null, and in that case nothing is launched.
        HealthConnectClientManager
            .createSettingsIntent(requireActivity(), AppContainer.getInstance().systemFlags.get())
            ?.let { intent -> startActivity(intent) }
    }

    private fun openFatInput() {
        // The second callback argument is the entered text; it is parsed with
        // OneDecimalValue.parseOrZero and turned back into a string, so only fatValue reaches the
        // view model.
        showInputDialog(
            requireActivity(),
            getString(R.string.calcFat),
            getString(R.string.strUnitFat),
            null,
            { _, fat, _, _ ->
                searchViewModel.updateBodyHeightWeight(
                    fatValue = OneDecimalValue.parseOrZero(fat).toString(),
                )
            },
        )
    }

    private fun openWeightInput() {
        // Same pattern as openFatInput, except that the normalized text goes into weightValue with
        // the kilogram unit label.
        showInputDialog(
            requireActivity(),
            getString(R.string.calcWeight),
            getString(R.string.strUnitKg),
            null,
            { _, weight, _, _ ->
                searchViewModel.updateBodyHeightWeight(
                    weightValue = OneDecimalValue.parseOrZero(weight).toString(),
                )
            },
        )
    }

    companion object {
        /**
         * Takes no arguments, so the fragment carries no bundle of initial state.
         */
        fun newInstance(): WeightFragment = WeightFragment()
    }
}
