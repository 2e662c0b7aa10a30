/*
 * Stand-in for the monitoring SDK's trace holder interface (the SDK is not served by the package
 * registries here): a class that can be handed the current trace.
 */
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    void _nr_setTrace(Trace trace);
}
