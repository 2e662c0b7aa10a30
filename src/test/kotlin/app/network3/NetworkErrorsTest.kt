/*
 * Checks two parts of network error handling. The first test talks to a loopback socket that never
 * answers and expects the X-READ-TIMEOUT header, read by TimeoutInterceptor, to cut a 15 s client
 * read timeout well short. It then checks that the timeout counts as transient, whether raw or
 * wrapped in NetworkException. The second test checks that server error answers, null and
 * unrelated exceptions do not count as transient.
 */
package app.network3

import app.api2.TransientErrorMatcher
import app.api3.ApiException
import app.api3.HttpApiException
import app.api3.NetworkException
import app.api3.ServerException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** Timeouts, and which errors count as passing network trouble. */
class NetworkErrorsTest {

    @Test
    fun aReadTimeoutHeaderShortensTheClientTimeoutAndTheTimeoutIsTransient() {
        // Backlog 1 on port 0 lets one connection wait unaccepted, and use closes the socket after
        // the test.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { silent ->
            // accepts the connection and never answers
            val client = OkHttpClient.Builder().readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(TimeoutInterceptor()).build()
            val request = Request.Builder().url("http://127.0.0.1:${silent.localPort}/record/daily")
                .header("X-READ-TIMEOUT", "300").build()
            val started = System.nanoTime()
            try {
                client.newCall(request).execute()
                fail("no answer must time out")
            } catch (e: SocketTimeoutException) {
                // Finishing within 5 s, far below the 15 s client timeout, proves the header's
                // shorter timeout was used.
                assertTrue(System.nanoTime() - started < TimeUnit.SECONDS.toNanos(5))
                assertTrue(TransientErrorMatcher.isTransient(e))
                assertTrue(TransientErrorMatcher.isTransient(NetworkException(e)))
            }
        }
    }

    @Test
    fun serverAnswersAreNotTransient() {
        // Both carry a status from the server, so they are not passing network trouble.
        val errors: List<ApiException> = listOf(HttpApiException(500), ServerException(503))
        errors.forEach { assertFalse(TransientErrorMatcher.isTransient(it)) }
        assertFalse(TransientErrorMatcher.isTransient(null))
        assertFalse(TransientErrorMatcher.isTransient(IllegalStateException("bug")))
    }
}
