/*
 * Function type taking any number of nullable arguments, combined with FunctionBase's members.
 */
package app.functional

import kotlin.jvm.internal.FunctionBase

interface VarargFunction<out R> : Function<R>, FunctionBase<R> {
    operator fun invoke(vararg args: Any?): R
}
