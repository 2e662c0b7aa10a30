/*
 * Wraps a function as a LiveData Observer whose equality and hash follow the function, so two
 * wrappers of the same function count as one observer.
 */
package app.meal.barcode

import androidx.lifecycle.Observer

class ObserverAdapter(
    private val function: (Any?) -> Unit,
) : Observer<Any?> {
    override fun equals(other: Any?): Boolean {
        return other is ObserverAdapter && this.function == other.function
    }

    override fun hashCode(): Int {
        return this.function.hashCode()
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
