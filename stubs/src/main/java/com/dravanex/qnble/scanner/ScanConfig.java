/*
 * Stand-in for the scale SDK's scan settings (outside code): the defaults, built by a builder.
 */
package com.dravanex.qnble.scanner;

public class ScanConfig {
    private ScanConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public ScanConfig build() {
            return new ScanConfig();
        }
    }
}
