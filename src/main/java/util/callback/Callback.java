/*
 * Declares a single-method callback that receives one value of type T.
 */
package util.callback;

public interface Callback<T> {
    void accept(T t);
}
