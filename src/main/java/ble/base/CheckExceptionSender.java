/*
 * Logs a check code as an error and sends it as an int extra in a local broadcast under a fixed
 * action.
 */
package ble.base;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import log.Logger;

public class CheckExceptionSender {
    public static void sendCheckException(Context context, int checkCode) {
        Logger.error("CheckException", "CheckException code:" + checkCode);
        Intent intent = new Intent("ACTION_BLE_CHECK_EXCEPTION");
        intent.putExtra("EXTRA_BLE_CHECK_CODE", checkCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
