/*
 * Stand-in for the monitoring SDK's entry point (the SDK is not served by the package registries
 * here). It sends nothing: it keeps the started flag, the enabled features, the user id, the
 * attributes and the recorded events in memory, where a test can read them.
 */
package com.newrelic.agent.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NewRelic {
    private static boolean started;
    private static final EnumSet<FeatureFlag> features = EnumSet.noneOf(FeatureFlag.class);
    private static String userId;
    public static final Map<String, Object> attributes = new HashMap<>();
    public static final List<Object[]> events = new ArrayList<>();

    private final String token;
    private int logLevel;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public NewRelic withLogLevel(int level) {
        logLevel = level;
        return this;
    }

    public void start(Context context) {
        started = token != null && !token.isEmpty();
    }

    public static boolean isStarted() {
        return started;
    }

    public static void enableFeature(FeatureFlag flag) {
        features.add(flag);
    }

    public static void disableFeature(FeatureFlag flag) {
        features.remove(flag);
    }

    public static boolean isFeatureEnabled(FeatureFlag flag) {
        return features.contains(flag);
    }

    public static boolean setAttribute(String name, String value) {
        attributes.put(name, value);
        return true;
    }

    public static boolean setUserId(String id) {
        userId = id;
        return true;
    }

    public static String getUserId() {
        return userId;
    }

    public static boolean recordHandledException(Throwable throwable, Map<String, Object> params) {
        events.add(new Object[]{throwable, params});
        return true;
    }

    public static boolean recordCustomEvent(String eventType, Map<String, Object> attributes) {
        events.add(new Object[]{eventType, attributes});
        return true;
    }
}
