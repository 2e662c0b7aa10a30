/*
 * Connects LiveData to UI reactions for a LifecycleOwner: API error events are shown with
 * showError, and a Boolean stream shows or hides a fragment through FragmentVisibility.
 */
package app.extension

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.api3.ApiException
import app.livedata.Event
import app.livedata.EventObserver
import dialog2.FragmentVisibility

fun LifecycleOwner.observeApiErrors(liveData: LiveData<Event<ApiException>>) {
    liveData.observe(this, EventObserver { apiException ->
        apiException.showError()
    })
}

fun LifecycleOwner.observeFragmentVisibility(
    liveData: LiveData<Boolean>,
    getFragmentManagerBlock: () -> FragmentManager?
) {
    liveData.observe(this) { isVisible ->
        showOrHideFragment(getFragmentManagerBlock, isVisible)
    }
}

private fun showOrHideFragment(getFragmentManagerBlock: () -> FragmentManager?, isVisible: Boolean) {
    // The FragmentManager is fetched on every change, and a null result skips the change.
    val fm = getFragmentManagerBlock() ?: return
    if (isVisible) {
        FragmentVisibility.show(fm)
    } else {
        FragmentVisibility.hide(fm)
    }
}
