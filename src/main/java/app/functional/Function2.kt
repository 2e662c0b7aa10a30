/*
 * Function type taking two contravariant arguments and yielding a covariant result R.
 */
package app.functional

interface Function2<in P1, in P2, out R> : Function<R> {
    operator fun invoke(arg1: P1, arg2: P2): R
}
