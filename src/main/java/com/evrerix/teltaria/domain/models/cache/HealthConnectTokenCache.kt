/*
 * Keeps a bounded map from yyyymmdd keys to token strings on top of LRUCache, and saves or
 * restores the whole object as JSON through Gson. Restoring trims the map back to its size limit.
 */
package com.evrerix.teltaria.domain.models.cache

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class HealthConnectTokenCache {
    var cache: LRUCache<String, String> = LRUCache(CACHE_SIZE)

    fun put(yyyymmdd: String, token: String) {
        // An empty token deletes the key, so put never stores an empty string.
        if (token.isEmpty()) {
            cache.remove(yyyymmdd)
        } else {
            cache.put(yyyymmdd, token)
        }
    }
    fun get(yyyymmdd: String): String? {
        return cache.get(yyyymmdd)
    }

    fun remove(yyyymmdd: String) {
        cache.remove(yyyymmdd)
    }

    fun clear() {
        cache.clear()
    }

    fun trim() {
        cache.trim()
    }

    fun toJsonString(): String {
        return Gson().toJson(this)
    }

    companion object {
        const val CACHE_SIZE = 30
        fun fromJsonString(jsonString: String?): HealthConnectTokenCache {
            // Gson parse errors are not caught here, and a null input or a result of another type
            // gives a new empty cache.
            val cache = jsonString?.let {
                val type = object : TypeToken<HealthConnectTokenCache>() {}.type
                (Gson().fromJson<Any?>(it, type) as? HealthConnectTokenCache)?.apply { trim() }
            }
            return cache ?: HealthConnectTokenCache()
        }
    }
}
