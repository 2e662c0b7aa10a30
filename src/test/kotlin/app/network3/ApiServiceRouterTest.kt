package app.network3

import app.apicache.ApiCache
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The local cache twin is tried before the remote service, as ServiceMapFactory registers them.
 * AppTestRunner sets the stand-ins' base URLs before this sandbox loads AppConfig, which later tests read.
 */
@RunWith(AppTestRunner::class)
@Config(application = android.app.Application::class)
class ApiServiceRouterTest {
    class Word(val text: String)

    interface WordApi {
        @GET("word")
        fun word(@Query("q") q: String): Call<Word>?
    }

    /** The cache twin, in the shape of app/api/impl. */
    class WordApiImpl : WordApi {
        override fun word(q: String): Call<Word> =
            ApiCache().createCall(Word::class.java, isVolatile = false, args = arrayListOf(q))
    }

    /** A twin that caches nothing. */
    class NoCacheWordApi : WordApi {
        override fun word(q: String): Call<Word>? = null
    }

    private val hits = AtomicInteger()
    private lateinit var server: HttpServer
    private lateinit var remote: WordApi

    @Before
    fun setUp() {
        ApiCache().execute()
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/word") { ex ->
            val body = "{\"text\":\"remote${hits.incrementAndGet()}\"}".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        remote = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(WordApi::class.java)
    }

    @After
    fun tearDown() = server.stop(0)

    private fun router(local: Class<out WordApi>) = ApiServiceRouter {
        hashMapOf<Class<*>, ApiServiceRouter.ServiceContainer<*>>(
            WordApi::class.java to ApiServiceRouter.ServiceContainer(local, remote)
        )
    }

    @Test
    fun remoteFirstThenTheSavedAnswerFromTheLocalTwin() {
        val router = router(WordApiImpl::class.java)

        val first = router.createCallContainer(WordApi::class.java) { it.word("rice") }
        assertFalse(first.isBackupReady)
        val response = first.targetCall.execute()
        assertEquals("remote1", response.body()!!.text)
        router.executeCall(first, response)

        val second = router.createCallContainer(WordApi::class.java) { it.word("rice") }
        assertTrue(second.isBackupReady)
        assertSame(second.backupCall, second.targetCall)
        assertEquals("remote1", second.targetCall.execute().body()!!.text)
        assertEquals(1, hits.get())

        // other arguments are another cache entry, so they go to the remote service again
        val other = router.createCallContainer(WordApi::class.java) { it.word("bread") }
        assertEquals("remote2", other.targetCall.execute().body()!!.text)
    }

    @Test
    fun clearingTheCacheSendsTheNextCallToTheRemoteService() {
        val router = router(WordApiImpl::class.java)
        val first = router.createCallContainer(WordApi::class.java) { it.word("rice") }
        router.executeCall(first, first.targetCall.execute())

        ApiCache().execute()

        val next = router.createCallContainer(WordApi::class.java) { it.word("rice") }
        assertFalse(next.isBackupReady)
        assertEquals("remote2", next.targetCall.execute().body()!!.text)
    }

    @Test
    fun aTwinWithoutCacheLeavesOnlyTheRemoteCall() {
        val container = router(NoCacheWordApi::class.java).createCallContainer(WordApi::class.java) { it.word("rice") }
        assertNull(container.backupCall)
        assertEquals("remote1", container.targetCall.execute().body()!!.text)
    }
}
