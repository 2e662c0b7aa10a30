/*
 * Stores each detail text change in the input state, and null becomes an empty string.
 */
package app.viewmodel

internal class TextDetailHandler(
  private val activity: MenuRequestActivity
) : (String?) -> Unit {
  override fun invoke(value: String?) {
    getViewModel(activity).getInputState().setDetail(value ?: "")
  }
}
