/*
 * Helpers that open NumericInputDialog for plain numeric or quantity-unit entry. Each one returns
 * silently when the activity is null. setUnitEditListener installs a click handler that turns the
 * dialog's text results into typed values through the converter, then reports both values.
 */
package app.ui.input

import android.app.Activity
import android.widget.TextView
import app.converter.InitializableWithValue
import app.food2.NamedEntity
import app.teltaria.util.NumericInputDialog

/**
 * When activity is null, nothing is installed and clicks keep whatever listener the view already
 * had. The converter parses the previous text and the new text separately, so a result of the type
 * T can differ between the two values.
 */
fun <T> TextView.setUnitEditListener(activity: Activity?, title: String, unit: String, forceInitialValue: Boolean = false, isDecimal: Boolean = false, showControlButton: Boolean = true, converter: InitializableWithValue<T>, onCompleteBlock: (previousValue: T, newValue: T) -> Unit) {
    if (activity == null) return
    setOnClickListener {
        val textView = it as TextView
        // The text is read when the view is clicked, so the prefill reflects later edits. Without
        // forceInitialValue, the dialog opens with no initial value.
        val initialValue = if (forceInitialValue) textView.text.toString() else null
        showInputDialog(
            activity,
            title,
            unit,
            initialValue,
            { _, previousInputValue, newInputValue, _ ->
                // The dialog's second value is the previous one and must be present
                onCompleteBlock(converter.fromPreviousText(previousInputValue!!), converter.fromInputText(newInputValue))
            },
            isDecimal,
            showControlButton,
        )
    }
}

/**
 * textValue prefills the input and quantityUnitId marks the current unit. The quantityUnits list
 * goes to the dialog alongside quantityUnitListener, which receives the selection.
 */
fun <QuantityUnitId, QuantityUnit : NamedEntity<QuantityUnitId>> showQuantityUnitDialog(activity: Activity?, title: String, quantityUnitId: QuantityUnitId?, textValue: String?, resultListener: NumericInputDialog.ResultListener?, quantityUnitListener: NumericInputDialog.UnitSelectListener<QuantityUnitId, QuantityUnit>, quantityUnits: List<QuantityUnit>) {
    if(activity == null) return
    NumericInputDialog.showNumericDialog(activity, title, null, null, null, quantityUnitId, textValue, null, resultListener, null, quantityUnitListener, quantityUnits, false, false, true, true)
}

/**
 * Used by setUnitEditListener. Passes unit as a label and -1 where showQuantityUnitDialog passes a
 * unit id, with no unit list or unit listener.
 */
fun showInputDialog(activity: Activity?, title: String?, unit: String?, initialValue: String?, okListener: NumericInputDialog.ResultListener, isDecimal: Boolean = false, showControlButton: Boolean = true) {
    if(activity == null) return
    NumericInputDialog.showNumericDialog(activity, title, null, null, unit, -1, initialValue, null, okListener, null, null, null, false, isDecimal, false,showControlButton)
}
