package app.backbutton;

import android.app.Activity;

import buttonstate.BackButtonState;

import host.ControllerHost;

import prefs.PhotoLoader;

/**
 * Passes a back press to the controller only when the stored state maps to the case below; every
 * other state leaves the press to the caller.
 */
public final class BackButtonHandler {
    /**
     * Forwards a back press to the controller when the stored back button state asks for it.
     */
    public static boolean handleBackPress(Activity activity) {
        // The preference is stored as a string. With no stored value the default "2" applies.
        int storedState = Integer.parseInt(PhotoLoader.getInstance().preferences.getString("back_button_state", "2"));
        // Any stored number other than 0 or 1 maps to STATE_2, the same as the default.
        int backButtonState = storedState == 0 ? BackButtonState.STATE_0
                : storedState == 1 ? BackButtonState.STATE_1 : BackButtonState.STATE_2;
        switch (backButtonState) {
            // only STATE_2 hands the press to the controller
            case BackButtonState.STATE_2:
                try {
                    // A failed cast or lookup here is caught below and reported as unhandled.
                    com.ironsource.sdk.controller.a_2 controller = (com.ironsource.sdk.controller.a_2) ControllerHost.getInstance(activity).controllerManager.controller;
                    if (controller != null) {
                        // tell the controller that the native back button was pressed
                        controller.h0(com.ironsource.sdk.controller.a_2.c0("nativeNavigationPressed",
                                com.ironsource.sdk.controller.a_2.D("action", "back", null, null, null, null, null, null, null, false)));
                    }
                    // Returns true even when no controller is present, so the press still counts
                    // as handled.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during lookup or dispatch leaves the press to the caller.
                    return false;
                }
            default:
                return false;
        }
    }
}
