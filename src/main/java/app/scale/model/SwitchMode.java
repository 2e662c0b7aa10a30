/*
 * Four switch modes, each tied to a fixed integer value from 0 to 3.
 */
package app.scale.model;

public enum SwitchMode {
    OPEN(0),
    CLOSE(1),
    NEW_MODE_OPEN(2),
    NEW_MODE_CLOSE(3),
    ;

    final private int value;

    private SwitchMode(int value) {
        this.value = value;
    }
}
