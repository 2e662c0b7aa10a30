/*
 * Stand-in for the scale SDK's scan state callback (outside code).
 */
package scan;

public interface ScanStateCallback {
    void onScanStart();

    void onScanStop();
}
