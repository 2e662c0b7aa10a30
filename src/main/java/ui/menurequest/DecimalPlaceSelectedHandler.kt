package ui.menurequest

import app.number.TwoDecimalValue

private class DecimalPlaceSelectedHandler(private val outer: MenuRequestFragment) : (TwoDecimalValue, TwoDecimalValue) -> Unit {

    override fun invoke(decimalPlace2nd: TwoDecimalValue, p2: TwoDecimalValue) {
        // The different-quantity option is checked before the view model is told about the chosen
        // decimal place.
        outer.requireBinding().radioButtonDifferentQuantity.isChecked = true
        outer.requireViewModel().onDecimalPlaceSelected(TwoDecimalValue.fraction1stFactory.create(decimalPlace2nd))
    }
}
