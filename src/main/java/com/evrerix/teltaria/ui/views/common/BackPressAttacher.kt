package com.evrerix.teltaria.ui.views.common

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/** Hands the back press of an activity or a fragment's view to a block. */
interface BackPressAttacher {
    fun setEnabled(enabled: Boolean)

    fun attachBackPress(activity: ComponentActivity, block: OnBackPressedCallback.() -> Unit)

    fun attachBackPressToFragment(fragment: Fragment, block: OnBackPressedCallback.() -> Unit)
}

internal interface BackPressedCallbackRegistrar {
    fun attachToActivity(activity: ComponentActivity, block: (OnBackPressedCallback) -> Unit)

    fun attachToFragment(fragment: Fragment, block: (OnBackPressedCallback) -> Unit)
}

object BackPressAttachers {
    /** One OnLifecycleBackPressedCallback per attacher: attach it once, to an activity or a fragment. */
    @JvmStatic
    fun create(): BackPressAttacher = object : BackPressAttacher {
        private val callback = OnLifecycleBackPressedCallback()

        override fun setEnabled(enabled: Boolean) {
            callback.isEnabled = enabled
        }

        override fun attachBackPress(activity: ComponentActivity, block: OnBackPressedCallback.() -> Unit) =
            callback.attachToActivity(activity, block)

        override fun attachBackPressToFragment(fragment: Fragment, block: OnBackPressedCallback.() -> Unit) =
            callback.attachToFragment(fragment, block)
    }
}
