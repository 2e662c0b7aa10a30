/*
 * A retrofit Call that never touches the network: it holds a response stored by
 * ApiCache.saveResponse and hands out copies of it, along with the entity class, lifetime and
 * arguments that ApiCache uses to match and expire entries.
 */
package app.apicache

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import io.Logger
import okhttp3.Request
import okio.Timeout

@Instrumented
open class CachedCall<Entity>(
    val entityClass: Class<Entity>,
    val cacheTime: Long,
    val isVolatile: Boolean,
    args: ArrayList<out String?>,
) : Call<Entity> {

    /**
     * Zero means no response has been saved yet; ApiCache sets it once, on the first save.
     */
    var lastUpdated: Long = 0
    var response: Response<Entity>? = null

    val args: ArrayList<String> = ArrayList()

    init {
        // null の引数は除外する
        val tmpArgs = ArrayList<String>()
        args.forEach { if (it != null) tmpArgs.add(it) }
        this.args.addAll(tmpArgs)
    }

    override fun clone(): Call<Entity> {
        TODO("not implemented")
    }

    /**
     * Serialises the stored body to JSON and back, so callers get a fresh object and cannot change
     * the cached one; returns null when nothing is stored.
     */
    override fun execute(): Response<Entity>? {
        val copy = this.response ?: return null
        val originBody = copy.body() ?: return null
        val json = GsonInstrumentation.toJson(Gson(), originBody)
        val body = GsonInstrumentation.fromJson<Entity>(Gson(), json, entityClass)
        Logger.info("load api cache : " + (body?.javaClass?.simpleName ?: "Unknown") + " : " + (body?.hashCode() ?: 0))
        return Response.success<Entity>(body, copy.headers())
    }

    override fun enqueue(callback: Callback<Entity>) {}

    override fun isCanceled(): Boolean = false

    override fun cancel() {}

    override fun isExecuted(): Boolean = false

    override fun timeout(): Timeout = Timeout.NONE

    override fun request(): Request {
        TODO("not implemented")
    }

}
