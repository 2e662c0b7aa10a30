/*
 * Disconnects the shared tape session; if none exists, getInstance creates one, which is then
 * released at once.
 */
package ble.tape;

import android.content.Context;
import android.content.Intent;

import ble.base.BleSession;

public class TapeConnectionHelper extends BleSession {
    public static void disconnect(Context context) {
        final Intent disconnect = new Intent("ACTION_TAPE_BLE_DISCONNECT");
        TapeBleConnection.getInstance(context).disconnect();
    }
}
