package com.evrerix.teltaria.component.core.ui.debug

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Adapt a [Function1] into an object that can be used as an [Observer]. */
private class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(it: T) = function(it)

    /**
     * Equality follows the wrapped function, so two wrappers around the same lambda compare equal
     * and hash alike.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
