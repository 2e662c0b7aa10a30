package helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

/**
 * A helper that follows its owner's lifecycle once started: onCreate, onResume and onDestroy run
 * as the owner reaches those states, until the owner is destroyed or the helper is released. The
 * owner is held weakly.
 */
abstract class LifecycleHelper(lifecycleOwner: LifecycleOwner) {
    private val ownerRef = WeakReference(lifecycleOwner)

    private val observer = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) = this@LifecycleHelper.onCreate()
        override fun onResume(owner: LifecycleOwner) = this@LifecycleHelper.onResume()
        override fun onDestroy(owner: LifecycleOwner) = release()
    }

    /** The owner, or null once it is gone. */
    fun lifecycleOwner(): LifecycleOwner? = ownerRef.get()

    fun start() {
        lifecycleOwner()?.lifecycle?.addObserver(observer)
    }

    /** Runs onDestroy and stops following the owner. */
    fun release() {
        val owner = lifecycleOwner() ?: return
        owner.lifecycle.removeObserver(observer)
        onDestroy()
    }

    open fun onCreate() {}

    open fun onResume() {}

    open fun onDestroy() {}
}
