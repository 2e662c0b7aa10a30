/*
 * Stand-in for the scale SDK's device table (outside code): what the SDK's config file says about
 * each product id, and which Bluetooth names may connect (empty: any). With no config file loaded
 * every product is a plain "Scale" of sub type 0.
 */
package helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceInfoHelper {
    public static final List<String> connectableBleNames = new ArrayList<>();
    private static final Map<String, DeviceInfo> devices = new HashMap<>();

    private DeviceInfoHelper() {
    }

    public static DeviceInfo getDeviceInfo(String productId) {
        DeviceInfo info = devices.get(productId);
        return info != null ? info : new DeviceInfo("Scale", 0);
    }

    public static final class DeviceInfo {
        private final String deviceType;
        private final int subType;

        public DeviceInfo(String deviceType, int subType) {
            this.deviceType = deviceType;
            this.subType = subType;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public int getSubType() {
            return subType;
        }
    }
}
