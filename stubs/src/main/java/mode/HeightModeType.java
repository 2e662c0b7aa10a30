/*
 * Stand-in for the scale SDK's height mode of a stored height-scale record (outside code): 1 height
 * only, 2 height with body fat, as the record's byte carries it.
 */
package mode;

public enum HeightModeType {
    HEIGHT(1),
    FAT(2);

    private final int code;

    HeightModeType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Null for a byte that names no mode. */
    public static HeightModeType fromCode(byte code) {
        for (HeightModeType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
