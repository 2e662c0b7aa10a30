/*
 * Stand-in for the scale SDK's second advertisement filter (outside code). Like ScanResultParser it
 * does not rebuild the scales' protocol: no advertisement is an encrypted or matching scale, none
 * is filtered out, and the product id is the parser's.
 */
package helper;

import com.dravanex.qnble.scanner.ScanResult;

import util.ScanResultParser;

public final class ScanFilter2 {
    private ScanFilter2() {
    }

    public static boolean isEncryptedDevice(ScanResult result) { return false; }
    public static boolean matchesDeviceFormat(ScanResult result) { return false; }
    public static boolean isAllowed(ScanResult result) { return true; }
    public static String getProductId(ScanResult result) { return ScanResultParser.getProductId(result); }
}
