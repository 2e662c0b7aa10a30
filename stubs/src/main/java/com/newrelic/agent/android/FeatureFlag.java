/*
 * Stand-in for the monitoring SDK's feature switches (the SDK is not served by the package
 * registries here): the switches the app turns on or off.
 */
package com.newrelic.agent.android;

public enum FeatureFlag {
    AnalyticsEvents,
    NetworkErrorRequests,
    HttpResponseBodyCapture,
    CrashReporting,
    DefaultInteractions,
    NetworkRequests,
    AppStartMetrics,
    NativeReporting,
    DistributedTracing,
    InteractionTracing
}
