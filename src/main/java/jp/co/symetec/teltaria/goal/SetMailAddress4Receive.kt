/*
 * Wraps a plain function as a LiveData Observer that forwards each value to it.
 */
package jp.co.symetec.teltaria.goal

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class SetMailAddress4Receive(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }
    override fun onChanged(t: Any?) {
        function(t)
    }
    override fun equals(other: Any?): Boolean {
        // Equality and hash come from the wrapped function, so two wrappers around the same
        // function compare equal.
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
