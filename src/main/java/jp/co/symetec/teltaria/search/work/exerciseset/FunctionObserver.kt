/*
 * Adapts a lambda to LiveData's Observer. Through FunctionAdapter it exposes the lambda as its
 * delegate, and both equals and hashCode use that delegate.
 */
package jp.co.symetec.teltaria.search.work.exerciseset

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer wrapping a function; equality follows the wrapped function.
private class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T): Unit = function(value)

    /**
     * Matches any Observer that is also a FunctionAdapter with an equal delegate, not only
     * instances of this class.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
            other is FunctionAdapter &&
            this.functionDelegate == (other as FunctionAdapter).functionDelegate
    }


    override fun hashCode(): Int = functionDelegate.hashCode()
}
