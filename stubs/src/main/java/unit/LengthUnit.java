/*
 * Stand-in for the scale SDK's length unit (outside code). The codes are the unit bits a height
 * scale reports and is sent.
 */
package unit;

public enum LengthUnit {
    CM(1),
    FT_IN(2),
    IN(4),
    FT(8);

    private final int code;

    LengthUnit(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Null for a byte that names no unit. */
    public static LengthUnit fromCode(byte code) {
        for (LengthUnit unit : values()) {
            if (unit.code == code) {
                return unit;
            }
        }
        return null;
    }
}
