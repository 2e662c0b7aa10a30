/*
 * Stand-in for the scale SDK's common listener type (outside code): the marker every SDK listener
 * extends.
 */
package listener;

public interface BaseListener {
}
