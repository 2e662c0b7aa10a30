/*
 * Shows a banner image, configured remotely, in an ImageView. A tap on the banner either opens a
 * browser URL or shares a message that comes from the config. Every share method gets the activity
 * from a weak reference and reports to the optional listener before and after the share call.
 * Message shares draw each capture view into a bitmap, save it as a cached image file, and then
 * add any URIs that callers placed in shareUris. Facebook and LINE shares first check that the app
 * is installed and then send only the first view's bitmap.
 */
package app.banner

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.teltaria.util.ShareUtil
import app.bitmap.BitmapUtils
import app.di.AppContainer
import app.file.ImageCacheFile
import app.network.UrlNormalizer
import app.remoteconfig.RemoteConfigItem.SnsShareBannerConfig
import app.remoteconfig.RemoteConfigItem.SnsShareBannerConfig.BannerAction
import app.ui.ExternalLinkHelper
import app.ui.captureBitmap
import app.ui.preferredConfig
import app.ui.setOnSafeClickListener
import io.Logger
import java.lang.ref.WeakReference
import share.ShareIntentBuilder

class BannerShareHelper(
    activity: Activity,
    private val banner: SnsShareBannerConfig,
    private val captureViews: ArrayList<View>
) {

    interface ShareListener {
        fun onShareFinished()
        fun onShareStarted()
    }

    /**
     * A weak reference keeps this helper from holding the activity alive. Once the activity is
     * collected, every share method returns without doing anything and without calling the
     * listener.
     */
    private val activityRef = WeakReference(activity)

    /**
     * Callers fill this before sharing. buildShareUris adds these URIs after the captured images.
     */
    val shareUris = ArrayList<Uri>()

    private var listener: ShareListener? = null

    val isBannerAvailable: Boolean
        get() = banner.shouldDisplay()

    fun setListener(listener: ShareListener) {
        this.listener = listener
    }

    fun showBanner(bannerView: ImageView) {
        // When the config says not to display, the method returns early, so the view gets no image
        // and no click listener.
        if (!banner.shouldDisplay()) {
            return
        }
        AppContainer().imageRepository.get().loadInto(
            url = UrlNormalizer().normalizeUrl(banner.getBannerImageUrl()).orEmpty(),
            target = bannerView,
            placeholderRes = 0,
            errorImageRes = 0,
            useCache = true
        )
        // Any other action type leaves the banner with no click listener.
        when (val clickAction = banner.getAction()) {
            is BannerAction.LaunchBrowserAction -> {
                bannerView.setOnSafeClickListener { view ->
                    launchClickAction(clickAction, view)
                }
            }
            is BannerAction.SnsShareAction -> {
                bannerView.setOnSafeClickListener {
                    handleDeepLinkClick(clickAction)
                }
            }
            else -> {}
        }
    }

    fun shareMessage(message: String) {
        val activity = activityRef.get() ?: return
        // Both callbacks run on the calling thread, one before and one after the share call.
        listener?.onShareStarted()
        ShareIntentBuilder().share(activity, message, buildShareUris())
        listener?.onShareFinished()
    }

    fun shareToFacebook() {
        val activity = activityRef.get() ?: return
        // If the app is missing, the method returns without notifying the listener. The last
        // argument is a display name passed to ShareUtil.
        if (!ShareUtil.isAppInstalled(activity, "com.facebook.katana", "FaceBook")) {
            return
        }
        listener?.onShareStarted()
        // Only view 0 is captured. With an empty captureViews list, a null bitmap is passed on.
        ShareUtil.shareToFacebook(activity, captureBitmap(0))
        listener?.onShareFinished()
    }

    fun shareToLine() {
        val activity = activityRef.get() ?: return
        if (!ShareUtil.isAppInstalled(activity, "jp.naver.line.android", "LINE")) {
            return
        }
        listener?.onShareStarted()
        ShareUtil.shareToLine(activity, captureBitmap(0))
        listener?.onShareFinished()
    }

    fun shareToOthers(message: String) {
        val activity = activityRef.get() ?: return
        listener?.onShareStarted()
        ShareUtil.shareToTwitter(activity, message, buildShareUris())
        listener?.onShareFinished()
    }

    private fun captureBitmap(index: Int): Bitmap? {
        // An index past the end returns null instead of throwing. For example, index 0 on an empty
        // list gives null.
        if (captureViews.size <= index) return null
        val view = captureViews[index]
        return view.captureBitmap(0, view.preferredConfig)
    }

    private fun buildShareUris(): ArrayList<Uri> {
        val uris = ArrayList<Uri>()
        val activity = activityRef.get() ?: return uris
        // If a view's capture returns null, that view is skipped. The file names then keep the
        // original indices, so they can have gaps.
        captureViews.forEachIndexed { index, view ->
            val bitmap = captureBitmap(index) ?: return@forEachIndexed
            // Files are named by view index, e.g. "tweet_banner_0.jpg" and "tweet_banner_1.jpg" for two views.
            val uri = ShareUtil.saveBitmapToUri(activity, bitmap, ImageCacheFile.TweetImageFile("banner_$index"))
            uris.add(uri)
            // Only the saved file's URI is kept, so the bitmap is recycled right after saving.
            BitmapUtils.recycleBitmap(bitmap)
        }
        // For example, two capture views plus one extra URI give three URIs, with the two images
        // first.
        if (shareUris.isNotEmpty()) {
            uris.addAll(shareUris)
        }
        return uris
    }

    protected fun finalize() {
        Logger.log("finalize")
        // captureViews is the caller's own list, stored without a copy, so clearing it here also
        // empties it for the caller.
        captureViews.clear()
    }

    private fun handleDeepLinkClick(clickAction: BannerAction.SnsShareAction) {
        // A share banner goes through shareMessage, so its message is sent together with the
        // captured images and shareUris.
        shareMessage(clickAction.message)
    }

    companion object {
        private fun launchClickAction(clickAction: BannerAction.LaunchBrowserAction, view: View) {
            // The browser is opened with the tapped view's context, not with activityRef.
            ExternalLinkHelper.openExternalBrowser(view.context, clickAction.url)
        }
    }
}
