/*
 * Stores each memo text change in the input state, and null becomes an empty string.
 */
package app.viewmodel

internal class TextMemoHandler(
  private val activity: MenuRequestActivity
) : (String?) -> Unit {
  override fun invoke(value: String?) {
    getViewModel(activity).getInputState().setMemo(value ?: "")
  }
}
