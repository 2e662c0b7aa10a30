/*
 * Runs a stored block on back press and ties its dispatcher registration to a lifecycle owner,
 * held weakly. For an activity, attachCallback registers once, scoped to the activity itself. For
 * a fragment, it observes the view lifecycle owner, registers only on resume and removes itself on
 * pause. Destroy clears the block, so later presses do nothing. All three lifecycle methods run
 * because attachCallback adds this object as an observer.
 */
package com.evrerix.teltaria.ui.views.common

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.lang.ref.WeakReference

internal class OnLifecycleBackPressedCallback : OnBackPressedCallback(true), LifecycleObserver,
    BackPressedCallbackRegistrar {

    private var block: ((OnBackPressedCallback) -> Unit)? = null

    private var activityRef: WeakReference<ComponentActivity> = WeakReference(null)

    private var ownerRef: WeakReference<LifecycleOwner> = WeakReference(null)

    // When attached to a fragment, the callback is registered on resume and removed on pause.
    private var attached = false

    override fun attachToActivity(
        activity: ComponentActivity,
        block: (OnBackPressedCallback) -> Unit
    ) {
        // The flag must be reset before attachCallback, because it decides whether dispatcher
        // registration happens immediately or is left to resume.
        attached = false
        attachCallback(activity, activity, block)
    }

    override fun attachToFragment(
        fragment: Fragment,
        block: (OnBackPressedCallback) -> Unit,
    ) {
        (fragment.activity as? ComponentActivity)?.let {
            // Reading the view lifecycle owner needs the fragment's view to exist, so this attach
            // must happen while the view is alive.
            val viewLifecycleOwner = fragment.viewLifecycleOwner
            attached = true
            attachCallback(it, viewLifecycleOwner, block)
        }
    }

    private fun attachCallback(
        activity: ComponentActivity,
        owner: LifecycleOwner,
        block: (OnBackPressedCallback) -> Unit
    ) {
        activityRef = WeakReference(activity)
        ownerRef = WeakReference(owner)
        this.block = block
        owner.lifecycle.addObserver(this)
        if (!attached) {
            activity.onBackPressedDispatcher.addCallback(owner, this)
        }
    }

    override fun handleOnBackPressed() {
        block?.invoke(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        block = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        // Only fragment mode removes itself here, while activity mode relies on the dispatcher's
        // own scoping to its owner.
        if (attached) {
            remove()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        if (attached) {
            activityRef.get()?.let { activity ->
                ownerRef.get()?.let { owner ->
                    activity.onBackPressedDispatcher.addCallback(owner, this)
                }
            }
        }
    }
}
