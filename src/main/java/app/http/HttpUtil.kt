/*
 * Sends a string body by HTTP POST and parses the reply as a JSON object. Credentials from
 * SdkConfig go in a Basic Authorization header, and a gzip-compressed reply is requested and
 * unpacked if the server sends one. Any status other than 200, a timeout, a refused connection or
 * any other exception inside the try leaves the result null. The connection is closed in every
 * case.
 */
package app.http

import android.util.Base64
import android.util.Log
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import sdk.config.SdkConfig
import org.json.JSONObject
import java.io.InputStream
import java.io.PrintStream
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.util.Locale
import java.util.zip.GZIPInputStream

class HttpUtil {
    companion object {
        private val TAG = HttpUtil::class.java.simpleName

        /**
         * URL creation and opening the connection run before the try, so errors there reach the
         * caller instead of giving null.
         */
        fun postJson(urlStr: String, param: String): JSONObject? {
            val url = URL(urlStr)
            val urlCon = URLConnectionInstrumentation.openConnection(url.openConnection()) as HttpURLConnection

            var jObj: JSONObject? = null
            try {
                // The user name and API key are joined with a slash, then Base64-encoded without
                // line breaks.
                val basicAuth = SdkConfig.testUserName + "/" + SdkConfig.testApiKey
                val encodedAuth = Base64.encodeToString(basicAuth.toByteArray(), Base64.NO_WRAP)
                val authField = "Basic $encodedAuth"
                urlCon.setRequestProperty("Authorization", authField)
                urlCon.setRequestProperty("Accept-Encoding", "gzip"); //返事のJSONデータを圧縮要求
                urlCon.requestMethod = "POST"
                urlCon.doOutput = true
                urlCon.connect()
                var out = urlCon.getOutputStream()

                // POSTデータ送信
                val pstream = PrintStream(out)
                // The body is written unchanged in the platform default charset, and closing the
                // stream finishes the request body.
                pstream.print(param)
                pstream.close()

                val statusCode = urlCon.responseCode
                // Only 200 is read. Other 2xx codes such as 204 also return null.
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    DebugLog.debug(TAG, "HttpUtil HTTP responseCode:$statusCode  url:$urlStr" )
                } else {
                    var encoding = urlCon.getHeaderField("Content-Encoding")
                    DebugLog.debug(TAG, "enc: $encoding ($urlStr)");
                    var inStream: InputStream = urlCon.getInputStream()
                    // The check ignores case, so a "GZIP" header also selects decompression.
                    if (encoding != null && encoding.lowercase(Locale.ROOT) == "gzip") {
                        inStream = GZIPInputStream(urlCon.getInputStream())
                    }
                    // The bufferedReader call decodes the body as UTF-8.
                    val strJSON = inStream.bufferedReader().readText()
                    DebugLog.debug(TAG, "strJSON:$strJSON")
                    jObj = JSONObject(strJSON)
                }

            } catch (e: SocketTimeoutException) {
                DebugLog.warn(TAG, "タイムアウト: $urlStr")
            } catch (e: ConnectException) {
                DebugLog.warn(TAG, "接続できませんでした: $urlStr")
            } catch (e: Exception) {
                // This also catches JSON parse failures, and the method then returns null.
                Log.w(TAG, "${e.message}")
            } finally {
                urlCon.disconnect()
            }

            return jObj
        }
    }
}
