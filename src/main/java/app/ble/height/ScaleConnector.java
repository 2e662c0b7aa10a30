/*
 * Static entry points that route start and stop requests to the shared HeightScaleManager;
 * stopping releases it, so a later start uses a new instance.
 */
package app.ble.height;

import android.content.Context;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

/**
 * BLE measurement entrypoint for height-mode scales.
 */
public class ScaleConnector {

	public static void startMeasure(Context context, BleScale bleScale, BleUser bleUser) {
		HeightScaleManager.getInstance(context).connectScale(context, bleScale, bleUser);

	}

	public static void stopMeasure(Context context) {
		HeightScaleManager.getInstance(context).stop();
	}

}
