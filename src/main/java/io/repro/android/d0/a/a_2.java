/*
 * Builds and runs one HTTP request over HttpURLConnection. The nested builder b collects the
 * method, URL, two header maps, connect and read timeouts and a string body, and its a() creates
 * the request. The request's a() checks connectivity and thread interruption, then opens and
 * configures the connection and writes the body for non-GET methods. It reads the response or
 * error stream into bytes and wraps the status code and bytes in io.repro.android.d0.b.a_2. A
 * finally block closes the streams and disconnects.
 */
package io.repro.android.d0.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import io.repro.android.a0_2;
import io.repro.android.d_2;
import io.repro.android.e0.f_2;
import io.repro.android.n_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

@Instrumented
public class a_2 {

    /**
     * The chosen constant's name() is sent as the request method.
     */
    public enum c {
        GET,
        POST,
        PUT,
    }

    /**
     * Method, URL, two header maps, connect timeout f and read timeout g in milliseconds, and body
     * e, all taken from the builder.
     */
    private c a;
    private String d;
    private Map<String, String> b_4;
    private Map<String, String> c_3;
    private Integer f;
    private Integer g;
    private String e;

    private a_2(b builder) {
        this.a = builder.a;
        this.d = builder.b;
        if (builder.c != null) {
            b_4 = builder.c;
        }
        if (builder.d != null) {
            c_3 = builder.d;
        }
        if (builder.f != null) {
            f = builder.f;
        }
        if (builder.g != null) {
            g = builder.g;
        }
        e = builder.e;
    }

    /**
     * Opens and configures the connection without sending anything. The c_3 headers are set before
     * the b_4 headers, and setRequestProperty replaces earlier values, so a key present in both
     * maps ends up with the b_4 value.
     */
    private HttpURLConnection b() throws IOException {
        URL url = new URL(this.d);
        HttpURLConnection connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
        connection.setRequestMethod(a.name());

        if (c_3 != null) {
            for (Map.Entry<String, String> header : c_3.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }

        if (b_4 != null) {
            for (Map.Entry<String, String> header : b_4.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }

        // Null or negative timeouts leave the connection's default; for example f = -1 is skipped,
        // while f = 0 is applied.
        if (f != null && f >= 0) {
            connection.setConnectTimeout(f);
        }
        if (g != null && g >= 0) {
            connection.setReadTimeout(g);
        }

        // For HTTPS, the factory from f_2.a() is installed when it is non-null; otherwise the
        // connection keeps its default factory and d_2.a is called.
        if (connection instanceof HttpsURLConnection) {
            f_2 sslSocketFactory = f_2.a();
            if (sslSocketFactory != null) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                httpsConnection.setSSLSocketFactory(sslSocketFactory);
            } else {
                d_2.a("Failed to set own SSLSocketFactory");
            }
        }

        return connection;
    }

    /**
     * True only when the active network's capabilities include both INTERNET and VALIDATED; a
     * missing Context or null capabilities gives false.
     */
    private boolean c() {
        boolean isConnected = false;

        Context context = a0_2.d();
        if (context == null) {
            n_2.e("Request: failed to get context");
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            isConnected = true;
        }

        return isConnected;
    }

    /**
     * Returns null without connecting when c() is false or the thread is interrupted, and also
     * after a host or socket exception. Other failures after the connection exists still yield a
     * response built from the status code and error stream. If that also fails with an
     * IOException, or the connection was never created, the exception is rethrown.
     */
    public io.repro.android.d0.b.a_2 a() throws IOException {
        boolean isConnected = c();
        if (!isConnected) {
            n_2.e("Request: no internet connection.");
            return null;
        }

        if(Thread.currentThread().isInterrupted()) {
            n_2.e("Request: requesting thread is interrupted.");
            return null;
        }

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStreamWriter outputStreamWriter = null;

        try {
            connection = b();

            // A body is sent only with POST or PUT; a GET request never writes e.
            if (e != null && a != c.GET) {
                connection.setDoOutput(true);
                outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());
                outputStreamWriter.write(e);
                outputStreamWriter.flush();
            }

            // For error status codes getInputStream throws, which sends control to the catch
            // below, where the error stream is read instead.
            inputStream = connection.getInputStream();
            return a(connection.getResponseCode(), a(inputStream));
        } catch (UnknownHostException | SocketException hostException) {
            n_2.d("Request: failed to request due to lost network connection.", hostException);
        } catch (IOException | IllegalStateException ioException) {
            if (connection != null) {
                InputStream errorStream = null;
                try {
                    int responseCode = connection.getResponseCode();
                    errorStream = connection.getErrorStream();
                    byte[] body = a(errorStream);
                    return new io.repro.android.d0.b.a_2(responseCode, body);
                } catch (UnknownHostException | SocketException hostException2) {
                    n_2.d("Request: failed to request due to lost network connection.", hostException2);
                } catch (IOException errorIoException) {
                    n_2.d("Request: failed to get response code", errorIoException);
                    throw errorIoException;
                } finally {
                    // Closes only the error stream; the outer finally still disconnects the
                    // connection after the return above.
                    a(null, errorStream, null);
                }
            } else {
                n_2.d("Request: failed to get connection", ioException);
                throw ioException;
            }
        } finally {
            a(connection, inputStream, outputStreamWriter);
        }
        return null;
    }

    private io.repro.android.d0.b.a_2 a(int responseCode, byte[] body) {
        return new io.repro.android.d0.b.a_2(responseCode, body);
    }

    /**
     * Each step is null-checked, and a failed close is passed to n_2.d without stopping the later
     * steps.
     */
    private void a(HttpURLConnection connection, InputStream inputStream, OutputStreamWriter outputStreamWriter) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ioException) {
                n_2.d("Failed to close InputStream.", ioException);
            }
        }
        if (outputStreamWriter != null) {
            try {
                outputStreamWriter.close();
            } catch (IOException ioException) {
                n_2.d("Failed to close OutputStreamWriter.", ioException);
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    @NonNull
    public String toString() {
        // For example, a GET request gives "HTTP Method: 'GET', URL: '...'".
        return String.format(Locale.US, "HTTP Method: '%s', URL: '%s'", a.name(), d);
    }

    /**
     * Reads the whole stream in 8192-byte chunks. Interruption is checked before the first read
     * and after each read. It returns null, dropping bytes already read, which is the same result
     * a null stream gives.
     */
    private byte[] a(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        byte[] data = new byte[8192];
        if(Thread.currentThread().isInterrupted()) {
            return null;
        }
        while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
            if(Thread.currentThread().isInterrupted()) {
                return null;
            }
            buffer.write(data, 0, nRead);
        }
        buffer.flush();
        return buffer.toByteArray();
    }

    /**
     * The constructor takes the required method and URL; the setters return the builder for
     * chaining, and a() creates the request.
     */
    public static class b {

        private c a;
        private String b;
        private Map<String, String> c = null;
        private Map<String, String> d = null;
        private String e = null;
        private Integer f;
        private Integer g;

        /**
         * A null method or URL throws IllegalArgumentException at once, so every built request has
         * both.
         */
        public b(c method, String url) {
            if (method != null) {
                this.a = method;
            } else {
                throw new IllegalArgumentException("Request: must set Http Method");
            }

            if (url != null) {
                this.b = url;
            } else {
                throw new IllegalArgumentException("Request: must set endpointURL");
            }

        }

        /**
         * Sets the connect timeout; b(Integer) sets the read timeout.
         */
        public b a(Integer timeout) {
            this.f = timeout;
            return this;
        }

        public b b(Integer timeout) {
            this.g = timeout;
            return this;
        }

        public b a(String body) {
            this.e = body;
            return this;
        }

        /**
         * Fills c, which becomes b_4 and is applied last, so its values win on duplicate keys;
         * a(Map) fills d, which becomes c_3.
         */
        public b b(Map<String, String> headers) {
            this.c = headers;
            return this;
        }

        public b a(Map<String, String> headers) {
            this.d = headers;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
