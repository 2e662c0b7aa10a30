// Stand-in for the ad SDK's controller host (no ad SDK is shipped): holds the ad controller, which stays empty because no ad is ever loaded.
package host;

import android.content.Context;

public final class ControllerHost {
    public static final class ControllerManager {
        /** The running ad controller, or null while none runs. */
        public Object controller;
    }

    private static ControllerHost instance;

    public final ControllerManager controllerManager = new ControllerManager();

    public static synchronized ControllerHost getInstance(Context context) {
        if (instance == null) {
            instance = new ControllerHost();
        }
        return instance;
    }
}
