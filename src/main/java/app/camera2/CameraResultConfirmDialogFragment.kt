/*
 * Shows the photo just taken in a full-screen transparent dialog with confirm and retake buttons,
 * and reports the user's choice to a host. bindDialog resolves the host callback, loads the image
 * from the callback's cache file URI with caching and animation off, and wires the buttons.
 * onStart stretches the root to the real display size and pads the message area by the navigation
 * bar height. onDestroyView undoes the window flag and drops the binding.
 */
package app.camera2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.di.AppContainer
import app.extension.addLayoutNoLimits
import app.extension.clearLayoutNoLimits
import app.extension.getNavigationBarHeight
import app.file.ImageCacheFile
import app.imageloader.request.ImageLoader
import app.imageloader.request.ImageLoaderSettings
import app.ui.binding.DialogCamera2ConfirmBinding
import app.ui.dialog.BaseDialogFragment
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.R
import java.lang.ref.WeakReference

class CameraResultConfirmDialogFragment : BaseDialogFragment() {
    interface Callback {
        fun onRetake()
        fun onConfirm()
        fun resultMessage(): ImageCacheFile
    }

    /**
     * The loader comes from the app-wide container.
     */
    private val imageLoader: ImageLoader = AppContainer.getInstance().imageRepository.get()

    private var binding: DialogCamera2ConfirmBinding? = null
    /**
     * Throws if used before bindDialog sets the binding or after onDestroyView clears it.
     */
    private val getBinding: DialogCamera2ConfirmBinding
        get() = binding!!

    /**
     * Assigned in bindDialog. onCancel and both click handlers rely on it being set by then.
     */
    private lateinit var callback: Callback

    override fun bindDialog(dialog: Dialog, customView: View, savedInstanceState: Bundle?) {
        // A parent fragment that implements Callback takes precedence over the activity. If
        // neither implements it, the dialog fails with a RuntimeException.
        callback = (parentFragment as? Callback) ?: (activity as? Callback)
                ?: throw RuntimeException("Callbackが実装されていません")
        binding = DialogCamera2ConfirmBinding.bind(customView)
        // Cancelling by back or an outside touch leads to onCancel, which counts as a retake.
        isCancelable = true

        // 写真撮影結果を表示
        imageLoader.loadWithSettings(
            callback.resultMessage().getUri(requireContext()).toString(),
            ImageLoaderSettings(
                imageViewWeakRef = WeakReference(getBinding.previewImage),
                useCache = false,
                useAnimation = false
            )
        )

        getBinding.okButton.setOnSafeClickListener { onConfirmClicked(it) }
        getBinding.retryButton.setOnSafeClickListener { onRetryClicked(it) }
    }

    override fun createDialogBuilder(): AlertDialog.Builder =
        AlertDialog.Builder(requireActivity(), R.style.TransparentDialogTheme)

    override fun createCustomView(inflater: LayoutInflater): View =
        inflater.inflate(R.layout.dialog_camera2_confirm, null)

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel is reported the same way as pressing retake.
        callback.onRetake()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the no-limits layout added in onStart.
        dialog?.window.clearLayoutNoLimits()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window.addLayoutNoLimits()
        // getRealMetrics gives the full physical display size, including the areas under the
        // system bars.
        var screen = DisplayMetrics()
        dialog?.window?.windowManager?.defaultDisplay?.getRealMetrics(screen)
        // Sizing the root to the whole display, together with the no-limits flag, lets the dialog
        // cover the system bar areas. That is why the message area needs the bottom padding set
        // below.
        getBinding.root.layoutParams = getBinding.root.layoutParams.let {
            it.width = screen.widthPixels
            it.height = screen.heightPixels
            it
        }
        // メッセージ欄の下にナビゲーションバーの高さ分の余白を設ける
        getBinding.cameraMessageArea.setPadding(
            getBinding.cameraMessageArea.paddingLeft,
            getBinding.cameraMessageArea.paddingTop,
            getBinding.cameraMessageArea.paddingRight,
            getNavigationBarHeight(dialog?.window)
        )
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //イベントハンドラ
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //写真確定ボタンが押された時
    private fun onConfirmClicked(view: View) {
        // The callback runs before dismissal, while the dialog is still attached.
        callback.onConfirm()
        dismiss()
    }

    //再撮影ボタンが押された時
    private fun onRetryClicked(view: View) {
        callback.onRetake()
        dismiss()
    }

    companion object {
        fun newInstance(): CameraResultConfirmDialogFragment = CameraResultConfirmDialogFragment()
    }
}
