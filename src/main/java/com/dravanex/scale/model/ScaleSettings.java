/*
 * Mutable holder for a scale's numeric settings and a label; only threshold, interval and offset
 * can be read back here, while index, level and label are set-only.
 */
package com.dravanex.scale.model;

/**
 * 秤的设置
 */
public class ScaleSettings {

    /**
     * Starts at 100, while the other ints start at 0 until set.
     */
    private int threshold = 100;
    private int interval;
    private int offset;
    private String label;
    private int index;
    private int level;

    public ScaleSettings() {
    }

    public int getThreshold() {
        return threshold;
    }

    public int getInterval() {
        return interval;
    }

    public int getOffset() {
        return offset;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
