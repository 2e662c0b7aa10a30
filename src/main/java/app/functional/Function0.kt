/*
 * Zero-argument function type whose invoke produces a covariant result R.
 */
package app.functional

interface Function0<out R> : Function<R> {
    operator fun invoke(): R
}
