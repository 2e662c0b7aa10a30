/*
 * Declares an empty class with no fields or methods, usable only as a type.
 */
package util.callback;

public class Marker {
}
