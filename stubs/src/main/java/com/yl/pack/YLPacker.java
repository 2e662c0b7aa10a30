/*
 * Stand-in for the scale SDK's config-file packer (outside code). The vendor's packing is not
 * rebuilt: text is taken as already unpacked and returned unchanged.
 */
package com.yl.pack;

public final class YLPacker {
    private YLPacker() {
    }

    public static String decode(String packed) {
        return packed;
    }
}
