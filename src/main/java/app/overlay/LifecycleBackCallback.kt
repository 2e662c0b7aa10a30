/*
 * A back-press callback, created enabled, that forwards each back press to a block supplied at
 * registration, attached either to an activity or to a fragment's view lifecycle. For an activity
 * it is added to the dispatcher once at registration. For a fragment it is removed on pause and
 * added again on resume, using weak references to the activity and owner. The observed lifecycle's
 * ON_DESTROY clears the block, so later back presses invoke nothing.
 */
package app.overlay

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.lang.ref.WeakReference

/**
 * Support registering back callbacks from activity, fragment and their lifecycle
 */
class LifecycleBackCallback : OnBackPressedCallback(true), BackPressHandler,
    LifecycleObserver {

    private var callback: ((OnBackPressedCallback) -> Unit)? = null
    /**
     * Picks between the two registration paths; it must be set before register(), which reads it.
     */
    private var fromFragment = false
    private var activityRef = WeakReference<ComponentActivity?>(null)
    private var ownerRef = WeakReference<LifecycleOwner?>(null)

    private fun register(
        activity: ComponentActivity,
        owner: LifecycleOwner,
        block: (OnBackPressedCallback) -> Unit,
    ) {
        activityRef = WeakReference(activity)
        ownerRef = WeakReference(owner)
        callback = block
        owner.lifecycle.addObserver(this)
        // Fragment registrations skip this and rely on resume(). Adding the observer replays
        // catch-up events, so an owner that is already resumed triggers resume() at once.
        if (!fromFragment) activity.onBackPressedDispatcher.addCallback(owner, this)
    }

    override fun registerActivityCallback(
        activity: ComponentActivity,
        block: (OnBackPressedCallback) -> Unit,
    ) {
        fromFragment = false
        register(activity, activity, block)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        callback = null
    }


    override fun handleOnBackPressed() {
        callback?.invoke(this)
    }

    override fun registerFragmentCallback(
        fragment: Fragment,
        block: (OnBackPressedCallback) -> Unit,
    ) {
        // A fragment whose activity is not a ComponentActivity is silently left unregistered.
        // viewLifecycleOwner requires the fragment to have a view at this point.
        val activity = fragment.activity as? ComponentActivity ?: return
        val owner = fragment.viewLifecycleOwner
        fromFragment = true
        register(activity, owner, block)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        if (fromFragment) {
            // Detaching while paused stops a hidden fragment from taking back presses; resume()
            // adds it back.
            remove()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        if (fromFragment) {
            // If either weak reference has been cleared, the callback stays removed.
            val activity = activityRef.get() ?: return
            val owner = ownerRef.get() ?: return
            activity.onBackPressedDispatcher.addCallback(owner, this)
        }
    }

    /**
     * While isEnabled is false, the dispatcher passes back presses on to other callbacks.
     */
    override fun setEnabled2(enabled: Boolean) {
        isEnabled = enabled
    }
}
