package app.lifecycle;

/**
 * An object that holds resources (timers, buffers, listeners) until release is called.
 */
public interface Releasable {
    void release();
}
