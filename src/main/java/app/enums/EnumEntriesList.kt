package app.enums

import java.io.Serializable

internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int
        get() = entries.size

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun contains(element: T): Boolean =
        // Check position of the element in the entries array to avoid linear search
        (element.ordinal in entries.indices) && entries[element.ordinal] == element

    /**
     * Relies on entries being in ordinal order; an element not at its ordinal index gives -1.
     */
    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (ordinal in entries.indices && entries[ordinal] == element) ordinal else -1
    }

    /**
     * Enum constants are unique, so the first and last index are the same.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)

    // Serialized as the enum class only; the entries are rebuilt on deserialization
    private fun writeReplace(): Any = SerializedEnumEntries(entries)
}
