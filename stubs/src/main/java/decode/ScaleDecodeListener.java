/*
 * Stand-in for the scale SDK's advertising result listener (outside code).
 */
package decode;

public interface ScaleDecodeListener {
    void onSuccess();

    void onFailure();
}
