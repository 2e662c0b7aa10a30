/*
 * Runs the camera scanning screen. Every barcode the DecoratedBarcodeView decodes is parsed into a
 * JanCode and handed to ScanJanCodeViewModel.searchJanCode, whose completion saves that decode's
 * frame for the code. The fragment only renders what the view model publishes: rows, a summary for
 * the counter and finish button, and a flag that pauses or resumes the camera.
 */
package barcodescan

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extension.observeApiErrors
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import food.JanCode
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.meal.search.barcode.SearchJanCodeMenuViewModel

/**
 * Scans up to ten JAN codes with the camera. Each new code is looked up (ScanJanCodeViewModel) and
 * its frame kept as the preview image; finishing hands the scanned menus to the activity's view
 * model and moves on to the result screen.
 */
class ScanJanCodeFragment : Fragment() {

    /**
     * Scoped to this fragment, so the scanned list lasts only as long as the screen; the factory
     * supplies the Application.
     */
    val viewModel: ScanJanCodeViewModel by viewModels {
        ScanJanCodeViewModel.Factory(requireActivity().application as Application)
    }

    /**
     * Scoped to the activity and shared with the result screen, which reads the menus written here
     * on finish.
     */
    val menuViewModel: SearchJanCodeMenuViewModel by activityViewModels()

    /**
     * Held only between onViewCreated and onDestroyView, so onResume and onPause reach it through
     * safe calls.
     */
    private var barcodeView: DecoratedBarcodeView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_scan_jan_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scanner = view.findViewById<DecoratedBarcodeView>(R.id.barcodeView)
        barcodeView = scanner
        val adapter = ScanResultAdapter()
        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        val countText = view.findViewById<TextView>(R.id.countText)
        val finishButton = view.findViewById<Button>(R.id.finishButton)

        // The frame is captured before the lookup so the completion saves the image of this
        // decode; a result without a bitmap saves nothing.
        scanner.decodeContinuous(BarcodeCallback { result ->
            val bitmap = result.bitmap
            viewModel.searchJanCode(JanCode.parse(result.text)) { janCode ->
                if (bitmap != null) SaveJanCodeBitmap({ bitmap }, this).invoke(janCode)
            }
        })
        // The menus are stored before navigating so the result screen finds them.
        finishButton.setOnClickListener {
            menuViewModel.setJanCodeMenus(viewModel.getScannedMenus())
            menuViewModel.navigate(SearchJanCodeMenuViewModel.NextTarget.Result)
        }

        viewLifecycleOwner.observeApiErrors(viewModel.searchResultLive)
        viewModel.scanItemsLive.observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.scanSummaryLive.observe(viewLifecycleOwner) { summary ->
            countText.isVisible = summary.showCount
            countText.text = summary.countText
            finishButton.isEnabled = summary.hasItems
            finishButton.setText(summary.messageRes)
        }
        // Pausing the scanner at the limit stops further decodes; resuming follows when the view
        // model allows more.
        viewModel.canScanMoreLive.observe(viewLifecycleOwner) { canScan ->
            if (canScan) scanner.resume() else scanner.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to a full list keeps the camera off, because the observer above only reacts to
        // changes of the flag.
        if (!viewModel.isMaxReached()) barcodeView?.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeView?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        barcodeView = null
    }
}
