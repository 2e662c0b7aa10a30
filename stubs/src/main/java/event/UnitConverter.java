/*
 * Stand-in for the scale SDK's unit mapping (outside code): the unit code a scale reports is the
 * SDK's unit code.
 */
package event;

public final class UnitConverter {
    private UnitConverter() {
    }

    public static int convert(int unit) {
        return unit;
    }
}
