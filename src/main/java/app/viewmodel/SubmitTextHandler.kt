/*
 * When text is submitted, it stores the text as the code, with null stored as empty, and then
 * clears focus.
 */
package app.viewmodel

internal class SubmitTextHandler(
  private val activity: MenuRequestActivity
) : (String?) -> Unit {
  override fun invoke(value: String?) {
    getViewModel(activity).getInputState().setCode(value ?: "")
    MenuRequestActivity.getFocusController(activity).clearFocus()
  }
}
