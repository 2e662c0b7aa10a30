/*
 * Stand-in for the monitoring SDK's JSONArray wrapper: each call is the plain org.json call, with
 * no measuring around it.
 */
package com.newrelic.agent.android.instrumentation;

import org.json.JSONArray;

public final class JSONArrayInstrumentation {
    private JSONArrayInstrumentation() {
    }

    public static String toString(JSONArray json) {
        return json.toString();
    }
}
