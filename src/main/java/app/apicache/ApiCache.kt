/*
 * Keeps an in-memory list of CachedCall entries so that a repeated API request for the same entity
 * class and arguments can be answered from a stored response. createCall builds a CachedCall and
 * passes it through mergeCache, which prunes stale entries and returns a live match if one exists.
 * A new call joins the list only once saveResponse stores its response. pickCachedCall and
 * findFirstCachedCall choose among calls, and execute, register and clearExpired drop entries,
 * always inside synchronized(caches).
 */
package app.apicache

import app.api3.BaseTask
import app.config.AppConfig
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Call
import retrofit2.Response
import io.Logger

@Instrumented
class ApiCache(
) : BaseTask() {

    companion object {

        private var cachePolicy: AppConfig.BuildType? = null

        val policy
            get() = cachePolicy

        /**
         * Falls back to the release build type while no policy is set, so timeToLive then gives
         * the longer lifetime.
         */
        fun resolvePolicy(): AppConfig.BuildType {
            return policy ?: AppConfig.getReleaseBuildType
        }

        /**
         * Lifetime in milliseconds: Release gives 1000 * 60 * 10 = 600000 (ten minutes), and any
         * other build type gives 10000 (ten seconds).
         */
        val timeToLive: Long
            get() = when (ApiCache.resolvePolicy()) {
                AppConfig.BuildType.Release -> 1000L * 60 * 10
                else -> 1000L * 10
            }

        /**
         * Lives in the companion, so every ApiCache instance shares it; lock on this list itself
         * before reading or changing it.
         */
        private val caches = ArrayList<CachedCall<*>>()

    }

    override fun execute() {
        // Drops every cached entry, whatever its type or age.
        synchronized(caches) { caches.clear() }
    }

    /**
     * Removes every entry for targetClass; matches are gathered first and removed afterwards, so
     * the list is not changed while forEach walks it.
     */
    override fun <Entity> register(targetClass: Class<Entity>) {
        runCatching {
            synchronized(caches) {
                // 対象クラスのキャッシュを削除
                val singleUseCaches: ArrayList<CachedCall<*>> = ArrayList()
                caches.forEach { item ->
                    if (targetClass == item.entityClass) {
                        singleUseCaches.add(item)
                    }
                }
                caches.removeAll(singleUseCaches)
            }
        }.onFailure { error ->
            Logger.error(error, error.message)
        }
    }

    /**
     * Picks entries by the isVolatile flag given to createCall, not by age; removal by age happens
     * in mergeCache.
     */
    fun clearExpired() {
        synchronized(caches) {
            val expireCaches: ArrayList<CachedCall<*>> = ArrayList()
            caches.forEach { item ->
                if (item.isVolatile) {
                    expireCaches.add(item)
                    Logger.info("remove api cache : " + item.entityClass.simpleName)
                }
            }
            caches.removeAll(expireCaches)
        }
    }

    fun <Entity> createCall(
        entityClass: Class<Entity>,
        timeToLive: Long = ApiCache.timeToLive,
        isVolatile: Boolean,
        args: ArrayList<out String?>,
    ): Call<Entity> {
        val result = CachedCall(
            entityClass = entityClass,
            cacheTime = timeToLive,
            isVolatile = isVolatile,
            args = args,
        )
        // Returns an existing entry that holds a response when one matches; otherwise it returns
        // the new call, which is not yet in the list.
        return mergeCache(result)
    }

    /**
     * Returns the first element that is a CachedCall, or null when the list is empty or holds
     * none.
     */
    fun <Entity> findFirstCachedCall(calls: ArrayList<Call<Entity>>): Call<Entity>? {
        if (calls.isEmpty()) {
            return null
        }

        val caches = ArrayList<Call<Entity>>()
        calls.forEach { item ->
            if (item is CachedCall<*>) {
                caches.add(item)
            }
        }
        if (caches.isEmpty()) {
            return null
        }
        return caches.first()
    }

    /**
     * Keeps the last CachedCall and the last other call in the list; the cached one wins only if
     * it already has a response, otherwise the other call is returned and must exist or !! throws.
     */
    fun <Entity> pickCachedCall(calls: ArrayList<Call<Entity>>): Call<Entity> {
        var cached: Call<Entity>? = null
        var notCached: Call<Entity>? = null
        calls.forEach { item ->
            val call: Call<Entity> = item
            if (call is CachedCall<*>) {
                cached = call
            } else {
                notCached = call
            }
        }
        if (cached is CachedCall<*>) {
            if ((cached as CachedCall<*>).response != null) {
                return cached!!
            }
        }
        return notCached!!
    }

    fun <Entity> saveResponse(
        call: Call<Entity>?,
        response: Response<Entity>
    ) {
        runCatching {

            // A null body makes !! throw; runCatching catches it and the error is logged.
            val targetClass = response.body()!!::class.java

            val cachedCall = call as? CachedCall<Entity>

            // The returns below leave saveResponse itself, since runCatching is inline.
            if (cachedCall == null) {
                Logger.debug("tmp cache is null, target : " + targetClass.simpleName)
                return
            }
            // Compares with the body's runtime class, so a body whose class is a subclass of
            // entityClass is not stored.
            if (cachedCall.entityClass != targetClass) {
                Logger.debug(
                    "tmp cache type is difference   ${cachedCall.entityClass.simpleName} <-> ${targetClass.simpleName}"
                )
                return
            }
            // JSON経由でレスポンス本体を複製して保持
            val json = GsonInstrumentation.toJson(Gson(), response.body())
            cachedCall.response = Response.success<Entity>(GsonInstrumentation.fromJson<Entity?>(Gson(), json, targetClass), response.headers())

            // Stamped only on the first save, so saving again does not extend the entry's
            // lifetime.
            if (cachedCall.lastUpdated == 0L) {
                cachedCall.lastUpdated = System.currentTimeMillis()
            }

            synchronized(caches) {
                // Keeps the same call from being listed twice when its response is saved again.
                if (caches.contains(cachedCall) == false) {
                    caches.add(cachedCall)
                    Logger.info("save api cache : " + targetClass.simpleName)
                }
            }

        }.onFailure { error ->
            Logger.error(error, error.message)
        }
    }

    fun <Entity> mergeCache(
        newCache: Call<Entity>
    ): Call<Entity> {
        // Calls that are not a CachedCall pass through untouched.
        val c = newCache as? CachedCall<Entity> ?: return newCache

        return synchronized(caches) {
            var targetCache: CachedCall<Entity>? = null

            val expiredCaches: ArrayList<CachedCall<*>> = ArrayList()
            val now = System.currentTimeMillis()
            // Each pass removes entries past their lifetime or without a response; e.g.
            // lastUpdated 1000, cacheTime 10000 and now 11000 give 10000 >= 10000, so that entry
            // is dropped.
            caches.forEach { cache ->
                if (now - cache.lastUpdated >= cache.cacheTime) {
                    // 期限切れ
                    expiredCaches.add(cache)
                    Logger.info("expired api cache : " + cache.entityClass.simpleName)
                    return@forEach
                }
                if (cache.response == null) {
                    // レスポンスを持たないキャッシュも削除
                    expiredCaches.add(cache)
                    return@forEach
                }
                if (cache.entityClass != c.entityClass) {
                    // タイプが違う
                    return@forEach
                }
                val cArgs = c.args
                val cacheArgs = cache.args

                if (cacheArgs.size != cArgs.size) {
                    // サイズがちがう
                    return@forEach
                }
                // Arguments must match in order; CachedCall has already removed nulls, so ["a",
                // null, "b"] matches ["a", "b"].
                var isEquals = true
                for (i in 0 until cacheArgs.size) {
                    if (cacheArgs[i] != cArgs[i]) {
                        isEquals = false
                        break
                    }
                }
                if (isEquals == false) {
                    return@forEach
                }
                // forEach does not stop here, so when several entries match, the last one is
                // returned.
                targetCache = cache as CachedCall<Entity>
            }
            // 期限切れ削除
            caches.removeAll(expiredCaches)

            // synchronized is inline, so this returns from mergeCache once the lock is released.
            return targetCache ?: c
        }
    }

}
