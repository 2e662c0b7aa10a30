package ble.base;

/**
 * Base of the static helpers that start and end one kind of BLE device session.
 */
public abstract class BleSession {
}
