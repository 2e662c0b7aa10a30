/*
 * Stand-in for the scale SDK's scanner control (outside code): keeps the scan settings, and stopping
 * a scan announces it with the "action_stop_scan" local broadcast that the SDK's discovery receiver
 * listens for.
 */
package com.dravanex.qnble.scanner;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ScanManager {
    private static final ScanManager instance = new ScanManager();
    private ScanConfig scanConfig = ScanConfig.newBuilder().build();

    private ScanManager() {
    }

    public static ScanManager getInstance() {
        return instance;
    }

    public void setScanConfig(ScanConfig scanConfig) {
        this.scanConfig = scanConfig;
    }

    public static void stopScan(Context context, String scanId) {
        Intent intent = new Intent("action_stop_scan");
        intent.putExtra("extra_scan_id", scanId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
