// Stand-in for the ad SDK's web controller (no ad SDK is shipped): builds the messages its callers send and keeps the last one sent.
package com.ironsource.sdk.controller;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private String lastMessage;

    /** Builds a JSON parameter string from up to four key/value pairs; null keys are skipped. */
    public static String D(String k1, String v1, String k2, String v2, String k3, String v3, String k4, String v4,
                           String callbackName, boolean withCallback) {
        JSONObject params = new JSONObject();
        String[] pairs = {k1, v1, k2, v2, k3, v3, k4, v4};
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i] != null) {
                    params.put(pairs[i], pairs[i + 1]);
                }
            }
            if (withCallback && callbackName != null) {
                params.put("callback", callbackName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /** Builds the controller call for the named event with its parameters. */
    public static String c0(String eventName, String params) {
        return eventName + "(" + params + ")";
    }

    /** Sends a message to the controller. */
    public void h0(String message) {
        lastMessage = message;
    }
}
