/*
 * Dialog that lets the user choose a serving count with minus and plus buttons or by typing,
 * starting from the value given to newInstance, and passes the chosen count back through Callback.
 * bindDialog resolves the callback, attaches the text watcher and then sets the initial text.
 * ServingTextWatcher turns the buttons on or off from ServingCount on every text change. OK
 * reports the count and dismisses only when ServingCount accepts the number.
 */
package jp.co.symetec.teltaria.meal.search.myrecipe

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import app.ui.dialog.BaseDialogFragment
import jp.co.symetec.teltaria.R
import app.serving.ServingCount
import app.ui.setOnSafeClickListener
import app.ui.binding.ServingAdjustBinding

class MyRecipeServingCalcDialogFragment : BaseDialogFragment() {

    private lateinit var callback: Callback

    interface Callback {
        fun onServingsSelected(servings: Int)
    }

    override fun createCustomView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_my_recipe_serving_calc, null)
    }

    override fun bindDialog(dialog: Dialog, customView: View, savedInstanceState: Bundle?) {
        // The parent fragment is preferred over the activity; if neither implements Callback, the
        // dialog fails while binding rather than when OK is pressed.
        callback = when {
            parentFragment is Callback -> parentFragment as Callback
            activity is Callback -> activity as Callback
            else -> throw RuntimeException("Callbackが実装されていません")
        }

        ServingAdjustBinding.bind(customView).run {
            // The watcher is attached before the first setText, so the initial value already sets
            // the button states.
            serving.addTextChangedListener(ServingTextWatcher(this))

            // With no arguments, getInt is skipped and null is passed; a null count stored by
            // newInstance reads back from getInt as 0.
            val count = ServingCount(arguments?.getInt(KEY_SERVING))
            if (count.isInvalid()) {
                serving.setText("2")
            } else {
                serving.setText(count.value().toString())
            }

            minus.setOnSafeClickListener {
                // Non-numeric text makes the button do nothing; after a change, the watcher
                // updates the buttons for the new value.
                val currentServing = serving.text.toString().toIntOrNull()
                if (currentServing != null) {
                    serving.setText((currentServing - 1).toString())
                }
            }

            plus.setOnSafeClickListener {
                val currentServing = serving.text.toString().toIntOrNull()
                if (currentServing != null) {
                    serving.setText((currentServing + 1).toString())
                }
            }

            close.setOnSafeClickListener {
                dismiss()
            }

            ok.setOnSafeClickListener {
                val currentServingNum = serving.text.toString().toIntOrNull()
                val serving = ServingCount(currentServingNum)
                // An invalid count keeps the dialog open and reports nothing.
                if (serving.isInvalid()) {
                    return@setOnSafeClickListener
                }
                callback.onServingsSelected(currentServingNum!!)
                dismiss()
            }
        }

    }

    private class ServingTextWatcher(private val binding: ServingAdjustBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            s ?: return

            // Empty or non-integer text leaves both buttons as they were.
            val current = s.toString().toIntOrNull() ?: return
            val serving = ServingCount(current)

            if (serving.isTwoOrFewer()) {
                binding.minus.isEnabled = false
                binding.minus.setImageResource(R.drawable.ic_button_minus_off)
            } else {
                binding.minus.isEnabled = true
                binding.minus.setImageResource(R.drawable.ic_button_minus_on)
            }

            if (serving.isTenOrMore()) {
                binding.plus.isEnabled = false
                binding.plus.setImageResource(R.drawable.ic_button_plus_off)
            } else {
                binding.plus.isEnabled = true
                binding.plus.setImageResource(R.drawable.ic_button_plus_on)
            }
        }
    }

    companion object {

        const val KEY_SERVING = "KEY_SERVING"

        /**
         * A null count is stored as a null Bundle entry under KEY_SERVING.
         */
        fun newInstance(orignalServingNum: Int?): MyRecipeServingCalcDialogFragment {
            return MyRecipeServingCalcDialogFragment().apply {
                arguments = bundleOf(KEY_SERVING to orignalServingNum)
            }
        }
    }
}
