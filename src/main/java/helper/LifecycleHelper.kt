package helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

/**
 * A helper that follows its owner's lifecycle: onCreate, onResume and onDestroy run as the owner
 * reaches those states. The owner is held weakly.
 */
abstract class LifecycleHelper(lifecycleOwner: LifecycleOwner) {
    private val ownerRef = WeakReference(lifecycleOwner)

    private val observer = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) = this@LifecycleHelper.onCreate()
        override fun onResume(owner: LifecycleOwner) = this@LifecycleHelper.onResume()
        override fun onDestroy(owner: LifecycleOwner) {
            this@LifecycleHelper.onDestroy()
            owner.lifecycle.removeObserver(this)
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(observer)
    }

    /** The owner, or null once it is gone. */
    fun lifecycleOwner(): LifecycleOwner? = ownerRef.get()

    open fun onCreate() {}

    open fun onResume() {}

    open fun onDestroy() {}
}
