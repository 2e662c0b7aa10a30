/*
 * Abstract base for looking up a non-null value by Java class, where subclasses may return null.
 */
package app.scale.util

abstract class TypeKeyedProvider<V : Any> {
    abstract fun provide(clazz: Class<*>): V?
}
