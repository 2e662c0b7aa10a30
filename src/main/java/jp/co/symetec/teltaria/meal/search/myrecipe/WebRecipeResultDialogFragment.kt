/*
 * Tells the user how many ingredients were loaded out of the original count, with an OK button
 * that closes the dialog. newInstance stores both counts in the arguments. bindDialog finds the
 * listener and fills in the message, and onDismiss reports the close to that listener.
 */
package jp.co.symetec.teltaria.meal.search.myrecipe

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.ImageMessageBinding
import app.ui.dialog.BaseDialogFragment
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.R

class WebRecipeResultDialogFragment : BaseDialogFragment() {
    interface Callback {
        fun onDismissed()
    }

    private lateinit var callback: Callback

    /**
     * The listener is the parent fragment if it implements Callback, otherwise the activity; if
     * neither does, binding throws a RuntimeException.
     */
    override fun bindDialog(dialog: Dialog, customView: View, savedInstanceState: Bundle?) {
        (parentFragment as? Callback
            ?: activity as? Callback
                ?: throw RuntimeException("Callbackが実装されていません")
                ).let { callback = it }

        with(ImageMessageBinding.bind(customView)) {
            // The original count fills the first placeholder and the loaded count the second, so
            // newInstance(3, 5) shows 5 first and then 3.
            messageText.text = String.format(
                "%s件中%s件の食材を\n読み込みました。",
                arguments?.getInt(KEY_ORIGINAL_MATERIAL_COUNT),
                arguments?.getInt(KEY_MATERIAL_COUNT)
            )
            okButton.setOnSafeClickListener(::onOkClicked)
        }
    }

    private fun onOkClicked(v: View) {
        dismiss()
    }

    override fun createCustomView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_web_recipe_result, null)
    }

    companion object {
        private const val KEY_MATERIAL_COUNT = "KEY_MATERIAL_COUNT"
        private const val KEY_ORIGINAL_MATERIAL_COUNT = "KEY_ORIGINAL_MATERIAL_COUNT"

        fun newInstance(materialCount: Int, originalMaterialCount: Int) =
            WebRecipeResultDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_MATERIAL_COUNT, materialCount)
                    putInt(KEY_ORIGINAL_MATERIAL_COUNT, originalMaterialCount)
                }
            }
    }

    /**
     * callback is a lateinit set in bindDialog, so this relies on the dialog having been bound
     * before it is dismissed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback.onDismissed()
    }
}
