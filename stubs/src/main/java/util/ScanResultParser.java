/*
 * Stand-in for the scale SDK's advertisement parser (outside code). A scale is a device, and its
 * advertisement protocol is not rebuilt here: no advertisement is taken for a supported scale, and
 * every feature read from one reports "absent" (false, 0 or null). The product id is the SDK's
 * default "0000".
 */
package util;

import android.content.Context;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.model.WspOTAInfo;

public final class ScanResultParser {
    private ScanResultParser() {
    }

    public static boolean isSupportedDevice(ScanResult result) { return false; }
    public static String getProductId(ScanResult result) { return "0000"; }
    public static int getDeviceCode(ScanResult result) { return 0; }
    public static boolean isAthlete(ScanResult result) { return false; }
    public static boolean isSimpleMode(ScanResult result) { return false; }
    public static int getChannelCount(ScanResult result) { return 0; }
    public static int getUnitCode(ScanResult result) { return 0; }
    public static boolean hasHistory(ScanResult result) { return false; }
    public static boolean isExtended(ScanResult result) { return false; }
    public static boolean hasMultiWeight(ScanResult result) { return false; }
    public static boolean hasSensor(ScanResult result) { return false; }
    public static boolean isDynamic(ScanResult result) { return false; }
    public static boolean isBodyFat(ScanResult result) { return false; }
    public static boolean isHeartRateEnabled(ScanResult result) { return false; }
    public static byte[] getExtraInfo(ScanResult result) { return null; }
    public static WspOTAInfo getOtaInfo(ScanResult result) { return null; }
    public static boolean isWeightOnly(ScanResult result) { return false; }
    public static boolean isBabyMode(ScanResult result) { return false; }
    public static boolean isTwoWay(ScanResult result) { return false; }
    public static boolean isConnectable(ScanResult result) { return false; }
    /** Whether the advertisement comes from a scale already bound to this phone. */
    public static boolean isBound(ScanResult result, Context context) { return false; }
}
