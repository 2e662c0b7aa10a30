/*
 * Fragment that holds a camera controller and a barcode view model built by its own factory; its
 * scan callback closes that controller when a scan completes.
 */
package barcode

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

class CameraFragment : Fragment() {
    private lateinit var controller: CameraController
    private val recognizeBarcodeViewModel: RecognizeBarcodeViewModel by viewModels {
        RecognizeBarcodeViewModel.BarcodeViewModelFactory()
    }

    // Closes the camera controller once a scan has completed
    class ListenerAdapter(private val fragment: CameraFragment) : ScanCallback {
        override fun onComplete() {
            fragment.controller.close()
        }
    }
}
