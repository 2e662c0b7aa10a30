/*
 * Stand-in for the monitoring SDK's trace (the SDK is not served by the package registries here):
 * a named span with its start time.
 */
package com.newrelic.agent.android.tracing;

public class Trace {
    public final String name;
    public final long startTime = System.currentTimeMillis();

    public Trace(String name) {
        this.name = name;
    }
}
