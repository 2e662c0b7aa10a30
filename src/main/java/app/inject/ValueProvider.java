/*
 * Single-method supplier interface returning a value of type T when asked.
 */
package app.inject;

public interface ValueProvider<T> {
    T get();
}
