/*
 * Dialog fragment that shows a date picker seeded from a yyyyMMdd string and reports the chosen
 * date back in the same format. The host is the parent fragment first, then the activity. The base
 * class hooks provide an OK/Cancel builder, the inflated layout, and bindDialog, which resolves
 * the hosts and restores title and date. Saved instance state takes precedence over the original
 * arguments, so a recreated dialog keeps the current pick. Cancel goes through dialog.cancel() to
 * onCancel, which notifies the optional CallbackCancel.
 */
package app.teltaria.util

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.ui.binding.DatePickerBinding
import app.ui.dialog.BaseDialogFragment
import jp.co.symetec.teltaria.R
import java.util.Locale

class DatePickerDialogFragment : BaseDialogFragment() {

  interface Callback {
    fun onDateSelected(yyyyMMdd: String)
  }

  interface CallbackCancel {
    fun onCancelled()
  }

  /**
   * Assigned in bindDialog; unlike cancelCallback, it is required.
   */
  private lateinit var callback: Callback
  private var cancelCallback: CallbackCancel? = null

  private var binding: DatePickerBinding? = null

  private fun getBinding(): DatePickerBinding {
    return binding!!
  }

  /**
   * Converts the picker's zero-based month to one-based, e.g. year 2024, month 0, day 5 gives
   * "20240105"; Locale.US keeps the digits ASCII.
   */
  private fun getSelectedDate(): String? {
    if (binding == null) {
      return null
    }
    val datePicker = getBinding().datePicker
    return String.format(
      Locale.US,
      "%04d%02d%02d",
      datePicker.year,
      datePicker.month + 1,
      datePicker.dayOfMonth
    )
  }

  /**
   * The date is reported only while the binding exists, but the dialog is dismissed either way.
   */
  private fun onPositiveClick(dialog: DialogInterface, which: Int) {
    if (binding != null) {
      val yyyyMMdd = getSelectedDate()
      if (yyyyMMdd != null) {
        callback.onDateSelected(yyyyMMdd)
      }
    }
    dismiss()
  }

  private fun onNegativeClick(dialog: DialogInterface, which: Int) {
    // cancel() is used instead of dismiss() so that onCancel runs and the cancel callback fires.
    dialog.cancel()
  }

  override fun shouldUseTransparentBackground(): Boolean {
    return false
  }

  override fun bindDialog(dialog: Dialog, customView: View, savedInstanceState: Bundle?) {
    // The parent fragment wins over the activity; a host without Callback makes binding throw
    // immediately.
    callback = parentFragment as? Callback
      ?: activity as? Callback
      ?: throw RuntimeException("Callbackが実装されていません")
    cancelCallback = parentFragment as? CallbackCancel
      ?: activity as? CallbackCancel
    binding = DatePickerBinding.bind(customView)

    title = savedInstanceState?.getString(KEY_TITLE) ?: arguments?.getString(KEY_TITLE)
    dialog.setTitle(title)
    // If neither saved state nor arguments hold a date, the picker keeps its default and binding
    // ends here.
    val yyyyMMdd = savedInstanceState?.getString(KEY_YYYYMMDD)
      ?: arguments?.getString(KEY_YYYYMMDD)
      ?: return
    // Strings that aren't exactly 8 characters are ignored; an 8-character string with non-digits
    // makes toInt throw.
    if (yyyyMMdd.length != 8) {
      return
    }
    val datePicker = getBinding().datePicker
    val year = yyyyMMdd.substring(0, 4).toInt()
    // DatePicker months are zero-based: "20240315" becomes year 2024, month 2, day 15.
    val month = yyyyMMdd.substring(4, 6).toInt() - 1
    val day = yyyyMMdd.substring(6, 8).toInt()
    datePicker.updateDate(year, month, day)
  }

  override fun createDialogBuilder(): AlertDialog.Builder {
    return AlertDialog.Builder(requireActivity(), android.R.style.Theme_Material_Light_Dialog_NoActionBar)
      .setPositiveButton(android.R.string.ok, ::onPositiveClick)
      .setNegativeButton(android.R.string.cancel, ::onNegativeClick)
  }

  override fun createCustomView(inflater: LayoutInflater): View {
    return inflater.inflate(R.layout.dialog_datepicker, null)
  }

  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    cancelCallback?.onCancelled()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString(KEY_TITLE, title)
    // Saves the current pick, or null once the binding is gone.
    outState.putString(KEY_YYYYMMDD, getSelectedDate())
  }

  /**
   * Restored in bindDialog and saved again here so recreation keeps the title.
   */
  private var title: String? = null

  companion object {
    private const val KEY_TITLE = "KEY_TITLE"
    private const val KEY_YYYYMMDD = "KEY_YYYYMMDD"

    /**
     * The arguments bundle is the only way in; a null yyyyMMdd leaves the picker at its default
     * date.
     */
    fun newInstance(
      title: String,
      yyyyMMdd: String?
    ): DatePickerDialogFragment {
      val fragment = DatePickerDialogFragment()
      fragment.arguments = bundleOf(
        KEY_TITLE to title,
        KEY_YYYYMMDD to yyyyMMdd
      )
      return fragment
    }
  }
}
