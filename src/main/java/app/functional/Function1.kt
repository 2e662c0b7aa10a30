/*
 * Function type for one argument; a contravariant P1 lets Function1<Any, R> accept Strings.
 */
package app.functional

interface Function1<in P1, out R> : Function<R> {
    operator fun invoke(arg1: P1): R
}
