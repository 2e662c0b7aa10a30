/*
 * Adapts a plain lambda to a lifecycle Observer that accepts null values and forwards each value
 * unchanged.
 */
package menu

import androidx.lifecycle.Observer

class ObserverAdapter<T>(private val onChanged: (T?) -> Unit) : Observer<T?> {
    override fun onChanged(value: T?) {
        onChanged.invoke(value)
    }

    /**
     * Equality and hashing follow the wrapped function, so two adapters around the same function
     * object are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is ObserverAdapter<*> &&
                onChanged == other.onChanged
    }

    override fun hashCode(): Int {
        return onChanged.hashCode()
    }
}
