/*
 * Holds one request's outcome: response data, or the exception that stopped it; both may be null.
 */
package http;

public class LoadResult<D> {

    private D data;

    private Exception exception;

    public D getData() {
        return data;
    }

    public Exception getException() {
        return exception;
    }

    public void setData(D data) {
        this.data = data;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
