package app.api2

import app.api3.NetworkException
import app.api3.UnknownNetworkException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * Tells errors that come from a passing network condition (no connection, timeouts, a dropped
 * socket) from real faults; the former are not reported to the crash log.
 */
object TransientErrorMatcher {
    @JvmStatic
    fun isTransient(t: Throwable?): Boolean {
        var e = t
        while (e != null) {
            when (e) {
                is NetworkException, is UnknownNetworkException,
                is UnknownHostException, is ConnectException, is SocketException,
                is InterruptedIOException, is SSLException -> return true
            }
            e = e.cause?.takeIf { it !== e }
        }
        return false
    }
}
