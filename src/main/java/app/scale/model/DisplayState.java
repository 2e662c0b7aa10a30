/*
 * Three display states, with no data attached to any of them.
 */
package app.scale.model;

public enum DisplayState {
    DEFAULT,
    CLOSE,
    OPEN
}
