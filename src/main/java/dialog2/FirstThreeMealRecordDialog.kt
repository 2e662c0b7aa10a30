/*
 * Shows a share prompt dialog whose share button captures an image view, saves it and hands it to
 * a share intent, while the close button dismisses it. A click schedules HideAndShareRunnable,
 * which hides the button and then posts ShareTask. Because of that order, the capture always runs
 * on a later turn of the UI thread than the hide. ShareTask makes the button visible again when it
 * is done.
 */
package dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.teltaria.util.ShareUtil
import app.bitmap.BitmapUtils
import app.file.ImageCacheFile
import share.ShareIntentBuilder
import app.ui.binding.ShareAdBinding
import app.ui.captureBitmap
import app.ui.dialog.BaseDialogFragment
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.R

class FirstThreeMealRecordDialog:BaseDialogFragment() {

    companion object {}

    override fun bindDialog(dialog: Dialog, customView: View, savedInstanceState: Bundle?) {
        val binding = ShareAdBinding.bind(customView)

        binding.shareButton.setOnSafeClickListener {
            // Hide the share button after a short delay, then share the captured image
            binding.shareButton.postDelayed(HideAndShareRunnable(binding,this),200)
        }
        binding.closeButton.setOnSafeClickListener {
            dismiss()
        }
    }

    class HideAndShareRunnable(val binding:ShareAdBinding,
                               val dialogFragment: FirstThreeMealRecordDialog):Runnable {
        override fun run() {
            // INVISIBLE rather than GONE keeps the button's layout space, so the views around it
            // do not move before the capture.
            binding.shareButton.isInvisible = true
            binding.shareButton.post(ShareTask(dialogFragment,binding))
        }
    }

    private class ShareTask(
        val dialogFragment: FirstThreeMealRecordDialog,
        val binding:ShareAdBinding):Runnable {
        override fun run() {
            // If the fragment has no activity, nothing is captured or shared and the button is not
            // made visible again.
            val context = dialogFragment.activity ?: return

            val capturedBitmap = binding.shareImage.captureBitmap()
            val uri = ShareUtil.saveBitmapToUri(
                context,
                capturedBitmap,
                ImageCacheFile.SnsShareImageFile)

            // Nothing is shared if saving the bitmap gave no uri.
            if (uri != null) ShareIntentBuilder().share(context,dialogFragment.getString(R.string.first_three_meal_record_share_text),listOf(uri))

            // The bitmap is recycled only after the save call has used it.
            BitmapUtils.recycleBitmap(capturedBitmap)
            binding.shareButton.isVisible = true
        }
    }

    override fun createCustomView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_first_three_meal_record,null)
    }
}
