/*
 * Shows a full-screen dialog with a transparent background that displays the subtitle and message
 * of a serialized UI model, and logs a page-view analytics event when it is built. The close
 * button, the back key and the dialog's cancel callbacks all go through the private onCancel,
 * which tells the listener and then dismisses the dialog. Sharing logs a tap event and waits 200
 * ms. It then hides the share button and, on a later message, captures the share wrapper as a
 * bitmap and saves it to a cache file. If that gives a URI, it opens a share intent with a text
 * string, then recycles the bitmap and shows the button again.
 */
package challenge2

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.ui.binding.ShareDialogBinding
import app.bitmap.BitmapUtils
import app.challenge4.ChallengeCompleteDialogUiModel
import app.di.AppContainer
import app.file.ImageCacheFile
import jp.co.symetec.teltaria.R
import share.ShareIntentBuilder
import app.ui.captureBitmap
import app.ui.setOnSafeClickListener
import app.teltaria.util.ShareUtil

class ChallengeCompleteDialog : DialogFragment() {

    companion object {

        private const val BUNDLE_KEY_UI_MODEL = "BUNDLE_KEY_UI_MODEL"

        /**
         * Puts the model in the arguments bundle so that onCreateDialog can read it back,
         * including after the fragment is recreated; the model therefore has to be Serializable.
         */
        fun newInstance(uiModel: ChallengeCompleteDialogUiModel): ChallengeCompleteDialog {
            return ChallengeCompleteDialog().apply {
                arguments = bundleOf(
                    BUNDLE_KEY_UI_MODEL to uiModel
                )
            }
        }
    }


    /**
     * Looked up again on every access: a parent fragment that implements the listener comes first,
     * then the activity. If neither implements it, the value is null and dismissing only closes
     * the dialog.
     */
    val callback: ChallengeCompleteListener?
        get() = parentFragment as? ChallengeCompleteListener
            ?: activity as? ChallengeCompleteListener

    private lateinit var uiModel: ChallengeCompleteDialogUiModel

    interface ChallengeCompleteListener {
        fun onDialogDismissed(fragment: DialogFragment)
    }

    /**
     * Sends the framework's cancel path, such as the back key or a touch outside, to the same
     * listener-and-dismiss logic as the close button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if no arguments were set, so the dialog must be created through
        // newInstance.
        uiModel = requireArguments().getSerializable(BUNDLE_KEY_UI_MODEL) as ChallengeCompleteDialogUiModel

        val userEventLog: AnalyticsTracker = AppContainer.getInstance().userEventLog.get()
        userEventLog.track(AnalyticsEvent.PvChallengePopupEvent("achievement"))

        val dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_view_challenge_complete, null)

        val viewBinding = ShareDialogBinding.bind(dialogView)

        // Keeps back presses and outside touches able to cancel, which then run onCancel.
        isCancelable = true

        val dialog = Dialog(requireActivity())
        dialog.apply {
            // A window feature has to be requested before content is set, so this call comes
            // before setContentView.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            setContentView(dialogView)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setOnCancelListener {
                onCancel()
            }
        }
        viewBinding.run {
            subTitle.text = uiModel.subTitle
            message.text = uiModel.message
            closeButton.setOnSafeClickListener { onCancel() }
            shareButton.setOnSafeClickListener {
                val event = AnalyticsEvent.TapShareChallengePopupEvent("achievement")
                val tracker: AnalyticsTracker = AppContainer.getInstance().userEventLog.get()
                tracker.track(event)
                // Inside run, this is the binding; the button, fragment and binding are passed on
                // through both runnables to the capture step.
                it.postDelayed(ShareDelayedRunnable(it, this@ChallengeCompleteDialog, this), 200)
            }

        }

        return dialog
    }

    // Hides the share button so it is left out of the captured image.
    class ShareDelayedRunnable(
        private val shareBtn: View,
        private val fragment: ChallengeCompleteDialog,
        private val dialogBinding: ShareDialogBinding
    ) : Runnable {

        override fun run() {
            shareBtn.visibility = View.INVISIBLE

            val shareImageRunnable = ShareImageRunnable(fragment, dialogBinding, shareBtn)

            // Posting, instead of capturing inline, queues the capture behind this runnable so
            // that it runs after the visibility change has been applied.
            shareBtn.post(shareImageRunnable)
        }
    }

    internal class ShareImageRunnable(
        private val fragment: ChallengeCompleteDialog,
        private val dialogBinding: ShareDialogBinding,
        private val shareBtn: View
    ) : Runnable {
        override fun run() {
            // If the fragment is no longer attached, this returns before anything is captured or
            // restored.
            val activity = fragment.activity ?: return

            val shareImageWrapper = dialogBinding.shareImageWrapper
            val bitmap = shareImageWrapper.captureBitmap()
            val imageUri = ShareUtil.saveBitmapToUri(
                activity,
                bitmap,
                ImageCacheFile.SnsShareImageFile
            )
            // A null URI means saving failed; then no share sheet opens, but the bitmap is still
            // recycled and the button restored.
            if (imageUri != null) {
                ShareIntentBuilder().share(
                    activity,
                    fragment.getString(R.string.tweet_challenge_achieve),
                    listOf(imageUri)
                )
            }
            // The share intent refers to the saved file's URI, not the bitmap, so the bitmap can
            // be recycled right after the intent is built.
            BitmapUtils.recycleBitmap(bitmap)
            shareBtn.visibility = View.VISIBLE
        }
    }

    /**
     * The listener is told first, then the dialog dismisses; dismissAllowingStateLoss avoids the
     * exception that dismiss throws once state has been saved.
     */
    private fun onCancel() {
        callback?.onDialogDismissed(this)
        dismissAllowingStateLoss()
    }

}
