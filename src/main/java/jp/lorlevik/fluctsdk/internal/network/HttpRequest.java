package jp.lorlevik.fluctsdk.internal.network;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import jp.lorlevik.fluctsdk.LorlevikUtils;

/**
 * Built by Builder.build(). The URL already includes any query string that was added.
 */
public class HttpRequest {

    public final URL url;
    public final HttpMethod method;
    public final String body;
    public final Map<String, String> headers;

    public HttpRequest(URL url, HttpMethod method, String body, Map<String, String> headers) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.headers = headers;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public URL getUrl() {
        return url;
    }

    /**
     * Builder to build {@link HttpRequest}.
     */
    public static class Builder {
        public String url;
        public HttpMethod method;
        public final Map<String, String> headers;
        public String body;
        public final Map<String, String> queryParams;

        /**
         * Constructs constructor with URL ({@link HttpMethod#GET} will be used to request).
         *
         * @param url url to request
         */
        public Builder(String url) {
            this.url = url;
            method = HttpMethod.GET;
            headers = new HashMap<>();
            queryParams = new HashMap<>();
        }

        /**
         * Starts from an existing request. Its URL keeps any query it already has, and params
         * added here are appended after it. Query params start empty.
         */
        public Builder(HttpRequest base) {
            url = base.getUrl().toString();
            method = base.getMethod();
            headers = new HashMap<>(base.getHeaders());
            body = base.getBody();
            queryParams = new HashMap<>();
        }

        /**
         * Specify method to be used.
         *
         * @param method HTTP method ({@link HttpMethod#GET} as default)
         * @return builder
         */
        public Builder setMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        /**
         * Add query param to url. The value is url-encoded.
         *
         * @param key   key of query param
         * @param value value of query param
         * @return builder
         */
        public Builder addQueryParam(@NonNull String key, @NonNull String value) {
            // Only the value is URL-encoded, and the key is used as given. Adding the same key
            // again replaces the earlier value.
            queryParams.put(key, LorlevikUtils.urlEncode(value));
            return this;
        }

        /**
         * Set request payload
         *
         * @param body request payload
         * @return builder
         */
        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        /**
         * Add request header. Header with same key will be overwritten.
         *
         * @param key   key of header
         * @param value value of header
         * @return builder
         */
        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /**
         * Build request.
         *
         * @return HTTP request
         * @throws IllegalStateException if invalid URL is set
         */
        public HttpRequest build() {
            // With no params, the URL is used exactly as set.
            if (!queryParams.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                if (url.contains("?")) {
                    sb.append("&");
                } else {
                    sb.append("?");
                }
                for (Map.Entry<String, String> keyVal : queryParams.entrySet()) {
                    sb.append(keyVal.getKey())
                            .append("=")
                            .append(keyVal.getValue())
                            .append("&");
                }
                // Drops the trailing '&' left by the loop.
                sb.delete(sb.length() - 1, sb.length());
                url = url + sb.toString();
            }

            URL url;
            try {
                url = new URL(this.url);
            } catch (MalformedURLException e) {
                // A malformed URL surfaces as an unchecked exception whose message holds the full
                // URL, including the appended query.
                throw new IllegalStateException("illegal URL: " + this.url);
            }
            return new HttpRequest(url, method, body, headers);
        }
    }

}
