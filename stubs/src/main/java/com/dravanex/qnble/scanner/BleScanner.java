/*
 * Stand-in for the scale SDK's BLE scanner (outside code). A scale is a device and the radio scan is
 * not rebuilt here: starting a scan announces it with the "action_start_scan" local broadcast that
 * the SDK's discovery receiver listens for, and no advertisement ever arrives.
 */
package com.dravanex.qnble.scanner;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class BleScanner {
    private BleScanner() {
    }

    public static void startScan(Context context, String scanId, boolean locationFree) {
        Intent intent = new Intent("action_start_scan");
        intent.putExtra("extra_scan_id", scanId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
