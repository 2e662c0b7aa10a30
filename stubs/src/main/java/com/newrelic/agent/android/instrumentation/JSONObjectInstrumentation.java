/*
 * Stand-in for the monitoring SDK's JSONObject wrapper: each call is the plain org.json call, with
 * no measuring around it.
 */
package com.newrelic.agent.android.instrumentation;

import org.json.JSONObject;

public final class JSONObjectInstrumentation {
    private JSONObjectInstrumentation() {
    }

    public static String toString(JSONObject json) {
        return json.toString();
    }
}
