/*
 * Adapts a function into a LiveData Observer. It compares and hashes by the wrapped function, so
 * separate adapters around the same function are treated as equal.
 */
package search.keyword

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserverAdapter(private val function: (value: Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // An Observer that is not a FunctionAdapter yields null here, so it never equals this
        // adapter.
        return other is Observer<*> && functionDelegate == (other as? FunctionAdapter)?.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
