/*
 * Stand-in for the scale SDK's device table (outside code): the config file in force (its app id
 * and version), what it says about each product id, and which Bluetooth names may connect (empty:
 * any). The config file stand-in lists no products, so every product is a plain "Scale" of sub
 * type 0.
 */
package helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.ConfigFile;

public final class DeviceInfoHelper {
    public static final List<String> connectableBleNames = new ArrayList<>();
    public static int version;
    public static String appId = "";
    public static ConfigFile configInfo;
    private static final Map<String, DeviceInfo> devices = new HashMap<>();

    private DeviceInfoHelper() {
    }

    public static void setConfig(ConfigFile configFile) {
        configInfo = configFile;
        appId = configFile.getAppId();
        version = configFile.getVersion();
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
