/*
 * Shows the count on the result fragment and enables submit unless the count is exactly 0; a null
 * count leaves submit enabled.
 */
package app.meal.barcode

class CountUpdateAction(
    private val fragment: BarcodeResultFragment,
) : (Int?) -> Unit {
    override fun invoke(count: Int?) {
        updateCount(count)
    }

    private fun updateCount(count: Int?) {
        fragment.binding.countText.text = count.toString()
        fragment.binding.submitButton.isEnabled = count == null || count != 0
    }
}
