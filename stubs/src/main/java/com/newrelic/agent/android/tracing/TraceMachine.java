/*
 * Stand-in for the monitoring SDK's method tracer (the SDK is not served by the package
 * registries here): it keeps the stack of methods entered and not yet left.
 */
package com.newrelic.agent.android.tracing;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

public final class TraceMachine {
    private static final Deque<Trace> stack = new ArrayDeque<>();

    private TraceMachine() {
    }

    public static void enterMethod(Trace trace, String name, ArrayList<String> annotationParams) {
        stack.push(new Trace(name));
    }

    public static void exitMethod() {
        stack.poll();
    }
}
