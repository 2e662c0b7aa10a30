/*
 * Mutable box whose writes, unlike State, do not trigger recomposition.
 */
package ui.image

internal class ValueHolder<T>(@JvmField var value: T)
