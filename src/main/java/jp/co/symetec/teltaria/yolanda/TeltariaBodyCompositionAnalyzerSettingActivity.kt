/*
 * Hosts a Compose scan screen for pairing a body composition device and maps its actions to view
 * model calls. Connect starts a Bluetooth and location check through BluetoothLocationHelper. Its
 * result, whether returned at once or later through onActivityResult or
 * onRequestPermissionsResult, goes to handleScanResult, which opens the pairing scan sheet on
 * Complete. A pairing event from the scan view model shows a toast, refreshes device state and
 * signals finish. Finishing returns RESULT_OK together with the confirmed flag.
 */
package jp.co.symetec.teltaria.yolanda

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.extension.fragmentTag
import app.livedata.EventObserver
import app.scan.ui.BodyCompositionScanScreen
import app.scan.ui.ScanAction
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import scan.PairingMode
import theme.AppTheme

class TeltariaBodyCompositionAnalyzerSettingActivity : BaseDrawerActivity() {
    companion object ActivityLauncher {
        private const val KEY_FROM_SETTING = "KEY_FROM_SETTING"
        /**
         * Result extra for the caller: it is true only when the Home action set confirmed before
         * finishing.
         */
        const val KEY_TO_HOME = "KEY_TO_HOME"

        fun createIntent(activity: Activity, isFromSetting: Boolean) =
            Intent(activity, TeltariaBodyCompositionAnalyzerSettingActivity::class.java).apply {
                putExtra(KEY_FROM_SETTING, isFromSetting)
            }
    }

    private val deviceStateViewModel by viewModels<DeviceStateViewModel>{
        // The factory gets the launch flag, and the flag is false when the intent lacks the extra,
        // for example when it was not built by createIntent.
        DeviceStateViewModel.DeviceStateViewModelFactory(intent.getBooleanExtra(KEY_FROM_SETTING, false))
    }
    private val bodyCompositionScanViewModel by viewModels<BodyCompositionScanViewModel> {
        BodyCompositionScanViewModel.BodyCompositionScanViewModelFactory()
    }


    override fun finish() {
        // Setting the result inside finish makes both Back and Home report it, with confirmed
        // taken from the view model as it stands at that moment.
        setResult(RESULT_OK, Intent().putExtra(KEY_TO_HOME, deviceStateViewModel.confirmed))

        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                BodyCompositionScanScreen(deviceStateViewModel) { action ->
                    when (action) {
                        ScanAction.Back -> finish()

                        ScanAction.Connect ->
                            handleScanResult(BluetoothLocationHelper.checkAndRequest(this, null))

                        ScanAction.Disconnect -> {
                            deviceStateViewModel.disconnect()
                            deviceStateViewModel.pairDevice()
                            Toast.makeText(this, R.string.teltariaBodyCompositionAnalyzer_disconnected, Toast.LENGTH_SHORT).show()
                        }

                        ScanAction.Home -> {
                            // Confirmed must be set before finish, because finish reads it into
                            // the result extra.
                            deviceStateViewModel.confirmed = true
                            finish()
                        }

                        else -> Unit
                    }
                }
            }
        }

        // On each pairing event, device state is refreshed first and the scan view model is then
        // told to finish.
        bodyCompositionScanViewModel.pairingResultLiveData.observe(this, EventObserver {
            Toast.makeText(this, R.string.teltariaBodyCompositionAnalyzer_paired, Toast.LENGTH_SHORT).show()
            deviceStateViewModel.refresh()
            bodyCompositionScanViewModel.signalFinish()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the request code is passed on, and the helper maps it to a CheckResult that is
        // handled like a direct check.
        handleScanResult(BluetoothLocationHelper.handleActivityResult(requestCode))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        handleScanResult(BluetoothLocationHelper.onPermissionResult(requestCode, permissions, grantResults))
    }

    /**
     * Only Complete and OutOfSupport cause a visible reaction; every other CheckResult is ignored.
     */
    private fun handleScanResult(result: BluetoothLocationHelper.CheckResult) {
        when (result) {
            BluetoothLocationHelper.CheckResult.Complete ->
                ScanSheetFragment.newInstance(PairingMode.PAIRING).show(supportFragmentManager, ScanSheetFragment::class.java.fragmentTag())

            BluetoothLocationHelper.CheckResult.OutOfSupport ->
                Toast.makeText(this, "本端末はサポート対象外です。", Toast.LENGTH_SHORT).show()

            else -> Unit
        }
    }
}
