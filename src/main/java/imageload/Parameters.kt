/*
 * Holds a read-only map from string keys to entries, each pairing a value with an optional cache
 * key. Iteration yields key-entry pairs, asStringMap keeps only the cache keys, and toBuilder
 * copies the map into a builder whose build wraps a further copy. As a result, no Parameters
 * shares its map with a builder. Equality and hashing delegate to the map.
 */
package imageload

class Parameters private constructor(
    private val map: Map<String, ParameterEntry>,
) : Iterable<Pair<String, ParameterEntry>> {

    /**
     * Public way to make an empty instance, and EMPTY holds one shared empty instance.
     */
    constructor() : this(emptyMap())

    companion object {
        @JvmField
        val EMPTY = Parameters()
    }

    override fun iterator(): Iterator<Pair<String, ParameterEntry>> {
        // Copies the entries into a list of pairs, so callers iterate over a snapshot in the map's
        // order.
        val it = map.map { entry ->
            entry.key to entry.value
        }.toMutableList()
        return it.iterator()
    }

    override fun toString(): String {
        return "Parameters(map=$map)"
    }

    class ParametersBuilder(parameters:Parameters) {

        /**
         * Copies the source map, so the builder never writes into the original Parameters.
         */
        private val entries = parameters.map.toMutableMap()

        fun build(): Parameters = Parameters(map = entries.toMap())
    }

    val isEmpty: Boolean
        get() = map.isEmpty()

    // Maps each key to its cache key, skipping entries without one.
    fun asStringMap(): Map<String, String> {
        // An empty map returns early without building a LinkedHashMap.
        return if (isEmpty) {
            emptyMap()
        } else {
            // For a→(x, "k1") and b→(y, null) the result is {a="k1"}, and the LinkedHashMap keeps
            // the source map's iteration order.
            map.mapNotNull { entry ->
                entry.value.cacheKey?.let { entry.key to it }
            }.toMap(LinkedHashMap())
        }
    }

    fun toBuilder(): Parameters.ParametersBuilder = ParametersBuilder(this)

    /**
     * Equality covers both the private value and the cache key, while asStringMap exposes only the
     * cache key.
     */
    class ParameterEntry(
        private val value: Any?,
        val cacheKey: String?
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ParameterEntry) return false
            if (value != other.value) return false
            if (cacheKey != other.cacheKey) return false

            return true
        }

        override fun hashCode(): Int {
            var result = value?.hashCode() ?: 0
            result = 31 * result + (cacheKey?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Entry(value=$value, cacheKey=$cacheKey)"
        }
    }

    override fun hashCode(): Int {
        return map.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is Parameters && map == other.map
    }

}
