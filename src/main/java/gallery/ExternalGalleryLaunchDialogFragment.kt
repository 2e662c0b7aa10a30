/*
 * Transparent full-screen dialog that opens the system document picker for an image as soon as the
 * dialog is created. The picked image is copied into the host's ImageCacheFile, and the host is
 * told when this finishes. The host is resolved on attach, parent fragment first. The result
 * arrives in onActivityResult under request code 2, and handleSelectedImage streams the image in
 * and updates its EXIF before closing. Cancelling only dismisses the dialog, without calling
 * onFinished.
 */
package gallery

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.file.ImageCacheFile
import app.ui.binding.ConstraintRootBinding
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import io.Logger
import java.io.InputStream
import jp.co.symetec.teltaria.R

@Instrumented
class ExternalGalleryLaunchDialogFragment : DialogFragment(), TraceFieldInterface {

  interface Callback {
    val imageHandler: ImageCacheFile
    fun onFinished()
  }

  /**
   * Holds the trace passed in through _nr_setTrace, as required by TraceFieldInterface.
   */
  private var _nr_trace: Trace? = null

  override fun _nr_setTrace(trace: Trace?) {
    _nr_trace = trace
  }

  private lateinit var callback: Callback

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Attaching without a host that implements Callback throws.
    callback =
      parentFragment as? Callback
        ?: activity as? Callback
                ?: throw RuntimeException("Callbackが実装されていません")
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val customView = ConstraintRootBinding.bind(
      LayoutInflater.from(requireContext()).inflate(R.layout.dialog_external_gallery_launch, null)
    )
    isCancelable = true

    val builder =
      AlertDialog.Builder(requireActivity(), android.R.style.Theme_Material_Light_Dialog_NoActionBar)
    val dialog = builder.create()
    dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(customView.root)
    // A transparent background and MATCH_PARENT size make the window fill the screen without the
    // default dialog frame.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    dialog.setOnCancelListener {
      onCancel()
    }

    // The picker launch is inside onCreateDialog, so it runs whenever the dialog is created,
    // including after recreation.
    try {
      val intent = Intent().apply {
        type = "image/*"
        addCategory(Intent.CATEGORY_OPENABLE)
        action = Intent.ACTION_OPEN_DOCUMENT
      }

      // When no app can handle the intent, the failure is only logged and the dialog stays open
      // until cancelled.
      if (intent.resolveActivity(requireContext().packageManager) != null) {
        // Request code 2 must match the check in onActivityResult.
        startActivityForResult(intent, 2)
      } else {
        Logger.logError("Failed to launch gallery")
      }
    } catch (e: Exception) {
      Logger.logException(e, e.message)
    }
    return dialog
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == 2) {
      // let is not a safe call here, so a null URI is also passed on; handleSelectedImage treats
      // it as no selection.
      data?.data.let { uri ->
        handleSelectedImage(uri)
      }
    }
  }

  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    onCancel()
  }

  companion object {
    fun newInstance(): ExternalGalleryLaunchDialogFragment {
      return ExternalGalleryLaunchDialogFragment()
    }
  }

  private fun handleSelectedImage(uri: Uri?) {
    // 画像の読み込み
    val image = callback.imageHandler
    // Runs before the null check, so it happens even when nothing was picked.
    image.deleteFromGallery(requireContext())
    if (uri == null) {
      finishWithCallback()
      return
    }

    val cr = requireContext().contentResolver
    val stream: InputStream? = cr.openInputStream(uri)
    if (stream == null) {
      finishWithCallback()
      return
    }
    // The stored image is deleted only after a stream has opened, so a null stream leaves it in
    // place.
    image.deleteImage(requireContext())
    image.saveStream(requireContext(), stream)
    image.updateExif(requireContext())
    finishWithCallback()
  }

  /**
   * Every exit of handleSelectedImage, with or without an image, ends here.
   */
  private fun finishWithCallback() {
    callback.onFinished()
    dismiss()
  }

  private fun onCancel() {
    // Allowing state loss keeps a cancel that arrives after state was saved from throwing.
    dismissAllowingStateLoss()
  }
}
