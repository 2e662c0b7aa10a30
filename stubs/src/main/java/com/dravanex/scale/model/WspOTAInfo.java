/*
 * Stand-in for the scale SDK's firmware version record (outside code).
 */
package com.dravanex.scale.model;

/**
 * A version triple and an image; nothing sets data or version, so they stay null and 0.
 */
public class WspOTAInfo {
    private final int major;
    private final int minor;
    private final int patch;

    public WspOTAInfo(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getPatch() {
        return patch;
    }

    private byte[] data;
    private int version;
    /** The firmware image. */
    public byte[] getData() {
        return data;
    }
    public int getVersion() {
        return version;
    }
}
