/*
 * Stand-in for the scale SDK's weight unit setting (outside code): no unit chosen yet.
 */
package config;

public enum ScaleUnit {
    NO_SET(0);

    private final int value;

    ScaleUnit(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
