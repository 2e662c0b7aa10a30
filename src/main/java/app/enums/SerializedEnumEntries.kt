/*
 * Serialized form of enum entries that keeps only the enum class.
 */
package app.enums

import java.io.Serializable

class SerializedEnumEntries<E : Enum<E>>(entries: Array<E>) : Serializable {
    /**
     * The array's component type gives the enum class even when the array is empty.
     */
    private val enumClass: Class<E> = entries::class.java.componentType as Class<E>

    private fun readResolve(): Any = enumEntries(enumClass.enumConstants)

    companion object {
        private const val serialVersionUID: Long = 0
    }
}
