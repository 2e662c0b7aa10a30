/*
 * Stand-in for the scale SDK's result callback (the SDK itself is outside code and not served by a
 * registry). Every SDK call reports its outcome through it: code 0 is OK, others are ErrorCode codes.
 */
package listener;

public interface ResultCallback {
    void onResult(int code, String msg);
}
