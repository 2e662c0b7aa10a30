/*
 * Stand-in for the scale SDK's height-scale usage scene (outside code): family or business use, or
 * no change requested. The code is the byte the scale sends and receives.
 */
package mode;

public enum UserMode {
    FAMILY(1),
    BUSINESS(2),
    NO_CHANGE(-1);

    private final int code;

    UserMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Any byte that names no scene gives NO_CHANGE. */
    public static UserMode fromCode(byte code) {
        for (UserMode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return NO_CHANGE;
    }
}
