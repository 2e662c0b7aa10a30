// Stand-in for the ad SDK's back button states (no ad SDK is shipped); the values are the switch cases its callers test.
package buttonstate;

public final class BackButtonState {
    /** The back press is not handled by the ad SDK. */
    public static final int STATE_0 = 1;
    /** The device handles the back press. */
    public static final int STATE_1 = 2;
    /** The ad controller handles the back press. */
    public static final int STATE_2 = 3;

    private BackButtonState() {
    }
}
