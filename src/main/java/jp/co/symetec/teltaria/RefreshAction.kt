/*
 * On each call it looks up the activity's main view model and resets its user state.
 */
package jp.co.symetec.teltaria

internal class RefreshAction(
    private val activity: TeltariaMainActivity,
) : () -> Unit {

    override fun invoke() {
        TeltariaMainActivity.getActivityMainViewModel(activity).resetUserState()
    }
}
