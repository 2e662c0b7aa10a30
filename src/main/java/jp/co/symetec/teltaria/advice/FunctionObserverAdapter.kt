/*
 * Adapts a plain callback to a LiveData Observer. Equality and hashing follow the wrapped
 * function, so two adapters around the same callback compare equal and hash alike.
 */
package jp.co.symetec.teltaria.advice

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverAdapter(private val callback: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

  override fun getFunctionDelegate(): Function<*> = callback

  override fun equals(o: Any?) =
    o is Observer<*> && o is FunctionAdapter && getFunctionDelegate() == o.getFunctionDelegate()

  override fun hashCode() = getFunctionDelegate().hashCode()

  override fun onChanged(value: Any?) = callback(value)

}
