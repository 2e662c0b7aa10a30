/*
 * Shows a bottom sheet with ScanBottomSheetContent and drives a device scan on the activity-scoped
 * BodyCompositionScanViewModel in the PairingMode given to newInstance. Scan work follows the
 * visible lifecycle: onResume starts pairing or connecting, onPause disconnects or stops scanning,
 * so every return to the foreground starts it again. An error event shows a dialog and dismisses
 * the sheet, and the finish event dismisses it too.
 */
package jp.co.symetec.teltaria.yolanda

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.livedata.EventObserver
import app.scan.ui.ScanBottomSheetContent
import jp.co.symetec.teltaria.R
import scan.PairingMode

class ScanSheetFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(
            scanMode: PairingMode
        ) = ScanSheetFragment().apply {
            arguments = bundleOf(
                "KEY_SCAN_MODE" to scanMode
            )
        }
    }

    override fun getTheme(): Int = R.style.BaseBottomSheetDialog

    private val viewModel by activityViewModels<BodyCompositionScanViewModel>()

    private val scanMode by lazy {
        // Reads the mode stored by newInstance, so the sheet must be created through it for this
        // cast to succeed.
        arguments?.getSerializable("KEY_SCAN_MODE") as PairingMode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An event whose content comes back null is skipped, so no dialog or dismiss happens for
        // it.
        viewModel.errorLiveData.observe(this) { e ->
            val error = e.getContentIfNotHandled() ?: return@observe
            // error.message is joined straight to the resource text with no separator added.
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialogCheckTitle)
                .setMessage(error.message + getString(R.string.teltariaBodyCompositionAnalyzer_api_error_body_text))
                .setPositiveButton(R.string.dialogClose, null).show()
            dismiss()
        }
        viewModel.finishEventLiveData.observe(this, EventObserver {
            dismiss()
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent { ScanBottomSheetContent() }
    }

    override fun onResume() {
        super.onResume()
        // Modes other than PAIRING and SYNC start nothing here and stop nothing in onPause.
        when (scanMode) {
            PairingMode.PAIRING -> viewModel.startPairingDevice()
            PairingMode.SYNC -> viewModel.startConnectDevice()
            else -> Unit
        }
    }

    override fun onPause() {
        super.onPause()
        when (scanMode) {
            PairingMode.PAIRING -> viewModel.disconnect()
            PairingMode.SYNC -> viewModel.stopScan()
            else -> Unit
        }
    }
}
