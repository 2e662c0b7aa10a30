/*
 * Stand-in for the scale SDK's decoder callback type (outside code): the marker every protocol
 * decoder's callback extends.
 */
package callback;

public interface BaseCallback {
}
