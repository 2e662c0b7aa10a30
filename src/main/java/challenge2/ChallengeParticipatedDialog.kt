/*
 * Shows a dialog confirming that the user joined a challenge, with a subtitle, and lets the user
 * share a snapshot of it. The subtitle comes from the arguments on first creation and from the
 * saved state after recreation, and it is written back in onSaveInstanceState. Tapping share logs
 * an event and waits 200 ms. It then hides the share button and, in a later posted message,
 * captures the image wrapper as a bitmap and saves it to a cache file. If a Uri comes back it
 * opens the native share sheet, and in either case it recycles the bitmap and shows the button
 * again.
 */
package challenge2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import app.ui.captureBitmap
import app.ui.setOnSafeClickListener
import app.file.ImageCacheFile
import app.di.AppContainer
import analytics.AnalyticsEvent
import jp.co.symetec.teltaria.R
import app.teltaria.util.ShareUtil
import app.ui.binding.ShareDialogBinding
import share.ShareIntentBuilder
import app.bitmap.BitmapUtils
import app.ui.dialog.BaseDialogFragment

class ChallengeParticipatedDialog : BaseDialogFragment() {

    companion object {

        private const val BUNDLE_KEY_SUBTITLE = "BUNDLE_KEY_SUBTITLE"

        fun newInstance(subtitle: String) = ChallengeParticipatedDialog()
            .apply {
                arguments = bundleOf(BUNDLE_KEY_SUBTITLE to subtitle)
            }
    }

    private lateinit var subtitle: String

    override fun bindDialog(dialog: Dialog, view: View, savedInstanceState: Bundle?) {
        AppContainer.getInstance().userEventLog.get()
            .track(AnalyticsEvent.PvChallengePopupEvent("join"))
        // onSaveInstanceState reads this lateinit field, so it must be set here first; a missing
        // key becomes an empty string through orEmpty.
        subtitle = if (savedInstanceState == null) {
            requireArguments().getString(BUNDLE_KEY_SUBTITLE).orEmpty()
        } else {
            savedInstanceState.getString(BUNDLE_KEY_SUBTITLE).orEmpty()
        }

        ShareDialogBinding.bind(view).apply {
            subTitle.text = subtitle
            shareButton.setOnSafeClickListener { v -> onShareClicked(this, v) }
            closeButton.setOnSafeClickListener(::onCloseClicked)
        }
    }

    override fun createCustomView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_view_challenge_participated, null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(BUNDLE_KEY_SUBTITLE, subtitle)
    }

    private fun onShareClicked(binding: ShareDialogBinding, v: View) {
        AppContainer.getInstance().userEventLog.get()
            .track(AnalyticsEvent.TapShareChallengePopupEvent("join"))
        // Runs on the button's message queue 200 ms later; the runnable keeps the binding and
        // fragment until then.
        binding.shareButton.postDelayed(ShareButtonDelayRunnable(binding, this), 200)
    }

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    /**
     * 共有画像に写り込まないようにシェアボタンを隠してから画像を作成する
     */
    private class ShareButtonDelayRunnable(
        private val binding: ShareDialogBinding,
        private val fragment: ChallengeParticipatedDialog
    ) : Runnable {
        override fun run() {
            binding.shareButton.visibility = View.INVISIBLE
            // The capture is posted as a separate message, so the visibility change is handled
            // before the bitmap is taken.
            binding.shareButton.post(ShareImageRunnable(fragment, binding))
        }
    }

    private class ShareImageRunnable(
        private val fragment: ChallengeParticipatedDialog,
        private val binding: ShareDialogBinding
    ) : Runnable {
        override fun run() {
            // Returns at once when the fragment has no activity, since saving and sharing both
            // need it.
            val activity = fragment.activity ?: return

            val shareImageWrapper = binding.shareImageWrapper
            val bitmap = shareImageWrapper.captureBitmap()
            val file = ImageCacheFile.SnsShareImageFile
            val uri = ShareUtil.saveBitmapToUri(activity, bitmap, file)

            // A null Uri skips sharing, but the bitmap is still recycled and the button restored
            // below.
            if (uri != null) {
                ShareIntentBuilder().shareWithNativeDialog(
                    activity,
                    fragment.getString(R.string.share_message_challenge_participated),
                    listOf(uri)
                )
            }

            // Safe to release here because the share sheet reads the saved file through the Uri,
            // not this bitmap.
            BitmapUtils.recycleBitmap(bitmap)

            binding.shareButton.visibility = View.VISIBLE
        }
    }
}
