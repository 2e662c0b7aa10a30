/*
 * Immutable holder pairing an HttpRequest with the status code and body it produced; each field is
 * final and set once by the constructor.
 */
package jp.lorlevik.fluctsdk.internal.network;

public class HttpResponse {

    public final HttpRequest request;
    public final int statusCode;
    public final String body;

    public HttpResponse(HttpRequest request, int statusCode, String body) {
        this.request = request;
        this.statusCode = statusCode;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        // Meant for logging; a null body prints as the text "null".
        return "status code: " + statusCode + " body: " + body;
    }
}
