/*
 * Function type taking five contravariant arguments and yielding a covariant result R.
 */
package app.functional

interface Function5<in P1, in P2, in P3, in P4, in P5, out R> : Function<R> {
    operator fun invoke(arg1: P1, arg2: P2, arg3: P3, arg4: P4, arg5: P5): R
}
