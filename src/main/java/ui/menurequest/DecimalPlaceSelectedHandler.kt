/*
 * Handles a selection of two TwoDecimalValue values. It checks the different-quantity radio
 * button, then forwards only the first value to the fragment's view model.
 */
package ui.menurequest

import quantity.QuantityFragment

import app.number.TwoDecimalValue

private class DecimalPlaceSelectedHandler(private val outer: QuantityFragment) : (TwoDecimalValue, TwoDecimalValue) -> Unit {

    /**
     * The second argument is ignored.
     */
    override fun invoke(decimalPlace2nd: TwoDecimalValue, p2: TwoDecimalValue) {
        outer.requireBinding().differentQuantityRadio.isChecked = true
        outer.requireViewModel().onDecimalPlaceSelected(decimalPlace2nd)
    }
}
