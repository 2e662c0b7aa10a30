/*
 * Stand-in for the scale SDK's base decoder callback (outside code): what every decoder reports,
 * its measuring progress.
 */
package callback;

public interface BaseCallback {
    void onProgress(int progress);
}
