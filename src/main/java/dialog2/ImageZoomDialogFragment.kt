/*
 * Shows one image file full screen in a borderless dialog that closes on any tap on its container.
 * newInstance puts the path into the fragment arguments, and onCreateDialog reads it back with a
 * non-null assertion, so the fragment must be created through newInstance.
 */
package dialog2

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.dailyrecord2.setImageFromFile
import app.ui.binding.DialogImageBinding
import java.io.File

class ImageZoomDialogFragment : DialogFragment() {
    companion object {

        fun newInstance(pathName:String): ImageZoomDialogFragment {
            return  ImageZoomDialogFragment().apply {
                arguments = bundleOf(Pair(KEY_PATH_NAME,pathName))
            }
        }

        private const val KEY_PATH_NAME = "KEY_PATH_NAME"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {


        val binding = DialogImageBinding.inflate(
            layoutInflater)

        binding.container.setOnClickListener{
            dismiss()
        }

        val args = requireArguments()
        val pathName = args.getString(KEY_PATH_NAME)!!
        binding.imageView.run {
            setImageFromFile(File(pathName))
            // FIT_XY stretches the image to the view's bounds in both directions, without keeping
            // its aspect ratio.
            scaleType = ImageView.ScaleType.FIT_XY
            adjustViewBounds = true
        }

        val context = requireActivity()
        val dialog = Dialog(context).apply {
            // A window feature must be requested before content is set, so this comes before
            // setContentView.
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }

        dialog.setContentView(binding.root)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog
    }
}
