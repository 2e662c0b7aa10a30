/*
 * Stand-in for the scale SDK's weight unit (outside code). The codes are the unit bits a height
 * scale reports and is sent.
 */
package unit;

public enum WeightUnit {
    KG(1),
    LB(2),
    JIN(4),
    ST_LB(8),
    ST(16);

    private final int code;

    WeightUnit(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Null for a byte that names no unit. */
    public static WeightUnit fromCode(byte code) {
        for (WeightUnit unit : values()) {
            if (unit.code == code) {
                return unit;
            }
        }
        return null;
    }
}
