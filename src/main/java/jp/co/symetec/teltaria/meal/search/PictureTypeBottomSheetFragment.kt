/*
 * Shows a bottom sheet that asks whether a photo should come from the camera or from the picker.
 * Each button posts a fragment result under the same key with an is_use_camera boolean and then
 * dismisses the sheet. The caller reads that flag back with isUseCamera. The view binding exists
 * only between onViewCreated and onDestroyView.
 */
package jp.co.symetec.teltaria.meal.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.CameraPickerBinding
import jp.co.symetec.teltaria.R
import app.ui.setOnSafeClickListener

class PictureTypeBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): PictureTypeBottomSheetFragment {
            return PictureTypeBottomSheetFragment()
        }

        fun isUseCamera(bundle: Bundle?): Boolean {
            // A missing bundle counts as the picker, and Bundle.getBoolean also returns false when
            // the key is absent.
            if (bundle == null) return false
            return bundle.getBoolean("is_use_camera")
        }
    }

    private var binding: CameraPickerBinding? = null
    /**
     * Throws if it is used before onViewCreated or after onDestroyView, because binding is null
     * then.
     */
    private val bindingInfo get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_food_search_select_picture_type_bottom_sheet, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view be released while the fragment object itself lives
        // on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CameraPickerBinding.bind(view)
        bindingInfo.camera.setOnSafeClickListener(::onCameraClicked)
        bindingInfo.picker.setOnSafeClickListener(::onPickerClicked)
    }

    private fun onCameraClicked(view: View) {
        setFragmentResult(
            "FoodSearchSelectPictureTypeBottomSheetFragment",
            bundleOf("is_use_camera" to true)
        )
        dismiss()
    }

    private fun onPickerClicked(view: View) {
        setFragmentResult(
            "FoodSearchSelectPictureTypeBottomSheetFragment",
            bundleOf("is_use_camera" to false)
        )
        dismiss()
    }
}
