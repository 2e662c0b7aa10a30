/*
 * Lets a request override its connect, read and write timeouts through X-CONNECT-TIMEOUT,
 * X-READ-TIMEOUT and X-WRITE-TIMEOUT headers. A missing or empty header falls back to the chain's
 * current value. All values are treated as milliseconds, the same unit as the defaults.
 */
package app.network3

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class TimeoutInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val defaultConnectTimeoutSec = chain.connectTimeoutMillis()
        val defaultReadTimeoutSec = chain.readTimeoutMillis()
        val defaultWriteTimeoutSec = chain.writeTimeoutMillis()

        val connectHeader = request.header("X-CONNECT-TIMEOUT")
        val readHeader = request.header("X-READ-TIMEOUT")
        val writeHeader = request.header("X-WRITE-TIMEOUT")

        val connectTimeoutSec = when {
            connectHeader.isNullOrEmpty() -> {
                defaultConnectTimeoutSec
            }
            else -> {
                // The header must parse as an Int, or NumberFormatException leaves intercept. For
                // example, X-CONNECT-TIMEOUT: 5000 gives a 5-second connect timeout.
                connectHeader.toInt()
            }
        }

        val readTimeoutSec = when {
            readHeader.isNullOrEmpty() -> {
                defaultReadTimeoutSec
            }
            else -> {
                readHeader.toInt()
            }
        }

        val writeTimeoutSec = when {
            writeHeader.isNullOrEmpty() -> {
                defaultWriteTimeoutSec
            }
            else -> {
                writeHeader.toInt()
            }
        }

        // The headers stay on the request that is sent.
        return chain.withConnectTimeout(connectTimeoutSec, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeoutSec, TimeUnit.MILLISECONDS)
            .withWriteTimeout(writeTimeoutSec, TimeUnit.MILLISECONDS)
            .proceed(request)
    }
}
