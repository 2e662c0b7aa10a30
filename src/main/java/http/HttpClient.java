/*
 * Builds and runs one blocking HTTP call at a time over a shared OkHttp client. Callers set the
 * method, url, token, headers and params, then call execute or downloadFile. Either call turns
 * that state into a Request, sends it, and records the status code and a LoadResult in fields read
 * back through the getters. Params go into the query string for "get" and into a form body
 * otherwise, and reset clears all state so an instance can be reused.
 */
package http;

import android.text.TextUtils;
import android.util.Base64;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import io.Logger;

import jp.co.symetec.teltaria.TeltariaFileProvider;

import app.network4.NetworkComponent;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.dailyrecord2.WebUrls;

@Deprecated
@Instrumented
public class HttpClient {

    private final HashMap<String, String> headers = new HashMap<>();
    private final HashMap<String, String> params = new HashMap<>();
    /**
     * Created once when the class loads and shared by every instance.
     */
    private static final OkHttpClient httpClient;

    static {
        NetworkComponent component = new NetworkComponent();
        httpClient = component.okHttpClient.get();
    }

    private LoadResult<String> result;
    private String url;
    private String method;
    private int statusCode;
    private String userToken;

    public HttpClient() {
        reset();
    }

    private Request buildRequest(String url) throws UnsupportedEncodingException {
        // The token and the GET params are joined with "&", so the url must already hold a query
        // part; the empty token set by reset adds nothing.
        if (userToken != null && !userToken.equals("")) {
            url += "&user_token=" + userToken;
        }
        // The method must be set first and is compared case-sensitively: a null method throws
        // NullPointerException, which execute stores in the result, and any value other than "get"
        // sends a POST form body.
        if (method.equals("get")) {
            url += "&" + encodeParams();
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("Connection", "Keep-Alive");
        builder.cacheControl(new CacheControl.Builder().noCache().build());
        builder.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF8");
        // A fixed Basic credential is sent only when appVersionCode equals 1.
        if (WebUrls.appVersionCode == 1) {
            builder.addHeader("Authorization", "Basic " + Base64.encodeToString("BASIC_AUTH_USER:BASIC_AUTH_PASSWORD".getBytes(), Base64.NO_WRAP));
        }
        // OkHttp's addHeader appends, so a custom Connection or Content-Type becomes a second
        // value rather than replacing the default.
        if (headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        if (method.equals("get")) {
            builder.get();
        } else {
            FormBody body = buildBody();
            builder.post(body);
        }
        return OkHttp3Instrumentation.build(builder);
    }

    /**
     * Params come out in HashMap order, not insertion order, e.g. {"q": "a b"} gives "q=a+b"; with
     * no params this returns "", leaving a trailing "&".
     */
    private String encodeParams() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        String delim = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(delim);
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            builder.append("=");
            builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            delim = "&";
        }
        return builder.toString();
    }

    private FormBody buildBody() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return form.build();
    }

    /**
     * A new result replaces the old one on each call, so data is null on failure or when there is
     * no body. statusCode changes only when a response arrives, so a failure before one leaves the
     * earlier value, which is 0 after reset.
     */
    public final LoadResult<String> execute() {
        result = new LoadResult<>();
        try {
            Request request = buildRequest(url);
            try (Response response = OkHttp3Instrumentation.newCall(httpClient, request).execute()) {
                statusCode = response.code();
                if (response.body() != null) {
                    result.setData(response.body().string());
                }
            } catch (Exception e) {
                // Logged at warn level, then rethrown so the outer handler still records the
                // exception in the result.
                Logger.warn(e, "[HttpClient:Check1]" + e.getMessage());
                throw e;
            }
        } catch (Exception e) {
            Logger.error(e, e.getMessage() + " : url = " + url);
            result.setException(e);
        }

        return result;
    }

    /**
     * Writes the response body to dstDir/dstName. Failures are logged and recorded in the result,
     * and the status code is set for any response.
     */
    void downloadFile(final File dstDir, final String dstName) {
        result = new LoadResult<>();
        try {
            Request request = buildRequest(url);
            try (Response response = OkHttp3Instrumentation.newCall(httpClient, request).execute()) {
                statusCode = response.code();
                if (response.body() != null) {
                    // The body is streamed into dstDir/dstName through ReliableInputStream, whose
                    // skip reads a byte when the underlying stream skips nothing. No data is ever
                    // set in the result here.
                    TeltariaFileProvider.Companion.copyStreamClosing(
                            new ReliableInputStream(response.body().byteStream()),
                            new FileOutputStream(new File(dstDir, dstName)));
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            Logger.error(e, e.getMessage() + " : url = " + url);
            result.setException(e);
            // A partly written file would later count as cached.
            new File(dstDir, dstName).delete();
        }
    }

    public LoadResult<String> getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Runs from the constructor too; a reused instance sends no token and reports status 0 until a
     * new response arrives.
     */
    void reset() {
        method = null;
        url = null;
        headers.clear();
        userToken = "";
        statusCode = 0;
        result = null;
        params.clear();
    }

    public void addHeader(String key, String val) {
        // An entry with an empty key or a null value is dropped without error, and a repeated key
        // replaces its earlier value.
        if (!TextUtils.isEmpty(key) && val != null) {
            headers.put(key, val);
        }
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void addParam(String key, String val) {
        params.put(key, val);
    }

    void setResult(LoadResult<String> ret_data) {
        result = ret_data;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
