/*
 * Stand-in for the scale SDK's live height-scale measuring mode (outside code): height with weight
 * only, or height with body fat. The code is the byte the scale sends.
 */
package mode;

public enum HeightMode {
    HEIGHT(0),
    FAT(1);

    private final int code;

    HeightMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Null for a byte that names no mode. */
    public static HeightMode fromCode(byte code) {
        for (HeightMode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return null;
    }
}
