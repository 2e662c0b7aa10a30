/*
 * Two layout styles: the default style and a simple one.
 */
package app.scale.model;

public enum LayoutStyle {
    DEFAULT,
    SIMPLE
}
