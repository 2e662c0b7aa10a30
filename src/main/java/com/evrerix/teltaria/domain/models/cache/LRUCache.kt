/*
 * Bounded key-value map that evicts the least recently used entry, relying on LinkedHashMap
 * iterating with the oldest key first.
 */
package com.evrerix.teltaria.domain.models.cache

class LRUCache<K,V>(
    private val maxSize: Int = 30
) {
    private var cache: LinkedHashMap<K, V> = LinkedHashMap(maxSize, 0.75f, true)

    fun put(key: K, value: V) {
        // Removing first moves an existing key to the tail. If the size then passes maxSize, the
        // head key is evicted, so a 31st key drops the oldest one.
        cache.remove(key)
        cache[key] = value
        if (cache.size > maxSize) {
            cache.remove(cache.keys.first())
        }
    }

    fun get(key: K): V? {
        if (!cache.containsKey(key)) return null
        // Re-inserting moves the key to the end even when the map keeps insertion order.
        @Suppress("UNCHECKED_CAST")
        val value = cache.remove(key) as V
        cache[key] = value
        return value
    }

    fun remove(key: K): V? = cache.remove(key)

    fun clear() { cache.clear() }

    fun trim() {
        while (cache.size > maxSize) {
            cache.remove(cache.keys.first())
        }
    }

    fun size(): Int = cache.size
}
