/*
 * Debug-menu interceptor. When enabled, it posts a toast of each request's encoded path. When API
 * logging is on, it records one ApiLog per request and, depending on the flags, adds request and
 * response headers and bodies. It also fills duration and status after the call proceeds. With
 * logging off, the request simply passes through.
 */
package app.network3

import android.app.Application
import android.os.Handler
import android.widget.Toast
import app.devlog.ApiLog
import app.devlog.DevMenuSettings
import app.di.AppContainer
import okio.Buffer
import java.nio.charset.Charset
import java.util.Calendar
import okhttp3.Interceptor
import okhttp3.Response

class NetworkLogInterceptor(private val application: Application) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val settings: DevMenuSettings =
            AppContainer.getInstance().developerMenuPreferences.get() as DevMenuSettings
        val request = chain.request()

        if (settings.isEnabledApiToast) {
            val redirectUrl = request.url.encodedPath
            // intercept runs on an OkHttp thread, and Toast needs a Looper thread, so the toast is
            // posted to the main looper.
            val mainHandler = Handler(application.mainLooper)
            mainHandler.post { showToast(redirectUrl) }
        }

        // do log
        if (settings.isApiLogEnabled) {
            val apiLog = ApiLog(
                Calendar.getInstance().time,
                request.url.toString(),
                request.url.encodedPath,
                request.url.encodedQuery ?: "",
                request.method
            )
            settings.addApiLog(apiLog)
            // clear the logs when more than 100 are kept
            if (settings.apiLogs.size > 100) {
                settings.clearApiLogs()
            }

            // if enabled header log
            if (settings.isApiLogHeaderEnabled) {
                val headers = request.headers
                val headerBuffer = StringBuffer()
                for (name in headers.names()) {
                    headerBuffer.append(name)
                        .append(" : ")
                        .append(headers[name])
                        .append("\n")
                }
                // Fields as ApiLogAdapter shows them: request headers in responseBody, the request body in
                // responseMessage, the status in note, response headers in errorMessage, the response body
                // in contentType.
                apiLog.responseBody = headerBuffer.toString()
            }

            // if enabled body log
            val requestBody = request.body
            if (requestBody != null && settings.isApiLogBodyEnabled) {
                val contentBuffer = StringBuffer()
                contentBuffer.append("content-type: ")
                    .append(requestBody.contentType() ?: "")
                    .append('\n')

                contentBuffer.append("content-length: ")
                    .append(requestBody.contentLength())
                    .append("\n")

                // The range covers 1 to 10240 bytes. A length of 0 or -1 (unknown) adds only the
                // header lines, and 10241 or more adds the overflow note.
                if (requestBody.contentLength() in 1 until 10241) {
                    val buffer = Buffer()
                    // The body is copied into a separate Buffer for the log; the request sent
                    // below is the same object.
                    requestBody.writeTo(buffer)
                    contentBuffer.append(buffer.readString(Charset.forName("UTF-8")))
                } else if (requestBody.contentLength() > 10240) {
                    contentBuffer.append("buffer overflow max:10240")
                }
                apiLog.responseMessage = contentBuffer.toString()
            }

            // Proceeding here lets the duration be measured. It includes the time spent copying
            // headers and body above, since date was taken when apiLog was built.
            val response = chain.proceed(request)
            apiLog.apply {
                durationMillis =
                    Calendar.getInstance().time.time - date.time
                note = response.code.toString()
            }

            val responseBody = response.body

            // if enabled header log
            if (settings.isApiLogHeaderEnabled) {
                val buffer = StringBuffer()
                val headers = response.headers
                for (name in headers.names()) {
                    buffer.append(name)
                        .append(" : ")
                        .append(headers[name])
                        .append("\n")
                }
                apiLog.errorMessage = buffer.toString()
            }

            // if enabled body log
            if (responseBody != null && settings.isApiLogBodyEnabled) {
                val builder = StringBuffer()
                builder.append("content-type: ")
                    .append(responseBody.contentType() ?: "")
                    .append('\n')

                builder.append("content-length: ")
                    .append(responseBody.contentLength())
                    .append("\n")

                if (responseBody.contentLength() in 1 until 10241) {
                    val source = responseBody.source()
                    // This buffers the whole body. Reading from a clone leaves the original buffer
                    // unconsumed, so the caller can still read the response body.
                    source.request(Long.MAX_VALUE)
                    val buffer = source.buffer
                    builder.append(buffer.clone().readString(Charset.forName("UTF-8")))
                } else if (responseBody.contentLength() > 10240) {
                    builder.append("buffer overflow max:10240")
                }
                apiLog.contentType = builder.toString()
            }
            return response
        }
        // Reached only with logging off; the toast may still have been posted.
        return chain.proceed(request)
    }

    private fun showToast(redirectUrl: String) {
        Toast.makeText(
            application.applicationContext,
            redirectUrl.toString(),
            Toast.LENGTH_SHORT
        ).show()
    }
}
