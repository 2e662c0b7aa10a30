/*
 * Adapts a Kotlin function to a LiveData Observer. Equality and hash follow the wrapped function,
 * so two wrappers around the same function count as the same observer.
 */
package jp.co.symetec.teltaria

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver<T>(
    private val function: Function1<T?, Unit>
) : Observer<T?>, FunctionAdapter {
    override fun onChanged(value: T?) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?) = if (other is Observer<*> && other is FunctionAdapter)
        functionDelegate == other.functionDelegate
    else false

    override fun hashCode() = functionDelegate.hashCode()
}
