/*
 * Declares a minimal string store that can read a possibly absent value by key or remove it.
 */
package app.preferences

interface KeyValueStore {
    fun getString(key: String): String?
    fun removeString(key: String)
}
