/*
 * Turns one BLE scan result into a description of a supported scale, covering identity,
 * connectability, protocol family and feature flags, exposed through getters and carried between
 * components as a Parcelable. parseScanResult first rejects advertisements that fail the format
 * and allow filters, SEB devices, and names outside a non-empty connectable-name list, returning
 * null without touching any field. It then sets identity fields and reads the open-state byte.
 * Next it switches on the advertised device code to pick protocolType (100, 120, 130, 140 or 160)
 * and the flags that family carries. It fills and returns the receiver itself, so each case
 * assigns only its own fields and the rest keep whatever the instance already held.
 */
package com.qn.device.out;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import app.scale.model.LayoutStyle;
import app.scale.model.SwitchMode;
import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.model.WspOTAInfo;
import util.ScanResultParser;
import helper.DeviceInfoHelper;
import log.Logger;
import helper.ScanFilter2;
import constant.Constants;

import java.util.List;

public class QNBleDevice implements Parcelable {

    private String mac;

    /**
     * deviceType and productId start as "Scale" and "0000" and keep those values until
     * parseScanResult accepts a scan or a parcel supplies others.
     */
    private String deviceType = "Scale";

    private String productId = "0000";

    private String name;// 蓝牙名称

    private int rssi;

    /**
     * mode is only ever switched to SIMPLE in parseScanResult, never back to DEFAULT.
     */
    private LayoutStyle mode = LayoutStyle.DEFAULT;

    private SwitchMode openState = SwitchMode.OPEN;

    private boolean connectable;// 是否可以连接

    private boolean supportUnitChange;// 是否可以设置单位

    private boolean active;

    private int channelCount;// 通道数量

    private int unitCode;//单位

    private boolean extended;// 支持扩展广播

    private boolean hasExtraInfo;// 是否包含 额外信息

    private int otaMajor;
    private int otaMinor;
    private int otaPatch;
    private boolean hasMultiWeight;
    private boolean hasSensor;
    private boolean dynamic;
    private boolean bodyFat;
    private boolean multiUser;
    private boolean heartRateEnabled;
    private boolean weightOnly;
    private boolean babyMode;
    private boolean twoWay;

    /**
     * Defaults to 100; parseScanResult sets it for every device code, with the default branch also
     * choosing 100.
     */
    private int protocolType = 100;
    private int subType;// 二级类型
    private int deviceCode;
    private boolean encrypted;// 加密设备
    private boolean athlete;// 运动模式
    private boolean hasHistory;//是否支持离线数据
    // Read by ScaleBleManager.connectDevice; nothing in the advertisement parsing sets them, so
    // they keep these defaults.
    private int bleUserType;
    private int algorithm;
    private int decoderDeviceType;
    private boolean broadcastV2;
    private boolean dualMode;
    private int maxUserCount;
    private int protocolVersion;
    private boolean eightElectrodes;
    private boolean vaScale;
    private int vaProtocolType;
    private int vaUserCount;
    private int vaDeviceFlag;
    private boolean wspScale;
    private int wspType;
    private boolean supportVa;
    private boolean newWspScale;
    private boolean thirdPartyScale;

    /**
     * Package-private, so code outside this package cannot create an empty instance directly; it
     * must obtain one from this package or through CREATOR.
     */
    QNBleDevice() {
    }

    private SwitchMode parseOpenState(ScanRecord scanRecord) {

        // Reads only the first manufacturer-data entry and needs at least four bytes; with no
        // data, a shorter entry or an unknown byte at index 3 the result is OPEN. The byte is
        // signed, so values 0x80 and above arrive negative and also fall to OPEN.
        SwitchMode openState = SwitchMode.OPEN;
        SparseArray<byte[]> manufacturer = scanRecord.getManufacturerData();
        if (manufacturer != null && manufacturer.size() > 0) {
            byte[] infoByte = manufacturer.valueAt(0);
            if (infoByte != null && infoByte.length > 3) {
                byte autoSWitchorNot = infoByte[3];
                switch (autoSWitchorNot) {
                    case 1:
                        openState = SwitchMode.CLOSE;
                        break;
                    case 2:
                        openState = SwitchMode.NEW_MODE_OPEN;
                        break;
                    case 3:
                        openState = SwitchMode.NEW_MODE_CLOSE;
                        break;
                    case 0:
                    default:
                        openState = SwitchMode.OPEN;
                        break;
                }
            }
        }
        return openState;
    }

    private boolean isSebDevice(ScanResult result) {
        // A device named "SEB-Scale" is SEB by name alone; otherwise it needs both a product id in
        // Constants.SEB_PRODUCT_IDS and the name "QN-Scale", so a listed product id under any
        // other name is not treated as SEB.
        if ("SEB-Scale".equals(result.getDeviceName())) {
            return true;
        } else {
            String pid = ScanResultParser.getProductId(result);
            String[] sebDevicePid = Constants.SEB_PRODUCT_IDS;
            boolean pidSeb = false;
            for (String pidItem : sebDevicePid) {
                if (pidItem.equals(pid)) {
                    pidSeb = true;
                    break;
                }
            }
            // 名为 QN-Scale 的设备按 PID 判断
            return pidSeb && "QN-Scale".equals(result.getDeviceName());
        }
    }

    public boolean isAthlete() {
        return athlete;
    }

    public boolean hasSensor() {
        return hasSensor;
    }

    public boolean isBodyFat() {
        return bodyFat;
    }

    public boolean isConnectable() {
        return connectable;
    }

    /**
     * After parseScanResult this holds for codes 128, 129, 131 to 134 and 143, the cases that set
     * protocolType 140.
     */
    public boolean isPrecisionMode() {
        return protocolType == 140;
    }

    /**
     * These four codes are the connectionless 140-protocol cases that also read weightOnly,
     * babyMode and twoWay from the advertisement.
     */
    public boolean isSpecialModel() {
        return (deviceCode == 128 || deviceCode == 129 || deviceCode == 134 || deviceCode == 143);
    }

    boolean isEncrypted() {
        return encrypted;
    }

    protected int getDeviceCode() {
        return deviceCode;
    }

    /**
     * setMultiUser and setBodyFat override values parseScanResult derived; a later parseScanResult
     * overwrites bodyFat for codes 131 to 133 and multiUser in the default branch.
     */
    public void setMultiUser(boolean multiUser) {
        this.multiUser = multiUser;
    }

    public void setBodyFat(boolean bodyFat) {
        this.bodyFat = bodyFat;
    }

    protected boolean isHeartRateEnabled() {
        return heartRateEnabled;
    }

    int getSubType() {
        return subType;
    }


    boolean isActive() {
        return active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public QNBleDevice parseScanResult(ScanResult scanResult) {
        // A scan passes only if it is a supported, encrypted or format-matching device and is also
        // allowed; an allowed but unrecognized scan, or a recognized but disallowed one, returns
        // null.
        if ((!(ScanResultParser.isSupportedDevice(scanResult) || ScanFilter2.isEncryptedDevice(scanResult) || ScanFilter2.matchesDeviceFormat(scanResult)))
                || (!ScanFilter2.isAllowed(scanResult))) {
            return null;
        }
        if (isSebDevice(scanResult)) {
            Logger.log("QNBleDevice", "SEB设备，需要过滤");
            return null;
        }

        List<String> connectableBleName = DeviceInfoHelper.connectableBleNames;
        // An empty name list disables this check; when the list is non-empty, the exact Bluetooth
        // device name must be in it.
        if (connectableBleName.size() > 0 && !connectableBleName.contains(scanResult.getDeviceName())) {
            Logger.log("QNBleDevice", "设备不在可连接的蓝牙名列表中 " + scanResult.getMac());
            return null;
        }

        // Every rejection above returns before this point, so a rejected scan leaves the
        // receiver's fields unchanged.
        this.mac = scanResult.getMac();
        // Encrypted devices get the fixed product id "0334" instead of the parsed one, and that id
        // drives the deviceType and subType lookups.
        this.productId =  (ScanFilter2.isEncryptedDevice(scanResult)) ? "0334" : ScanResultParser.getProductId(scanResult);
        this.deviceType = DeviceInfoHelper.getDeviceInfo(productId).getDeviceType();
        // The name falls back to the advertised local name when the system reports none.
        this.name = scanResult.getDevice().getName();
        if (this.name == null) {
            this.name = scanResult.getLocalName();
        }
        this.rssi = scanResult.getRssi();
        this.openState = parseOpenState(scanResult.getScanRecord());
        // 二级类型
        this.subType = DeviceInfoHelper.getDeviceInfo(this.productId).getSubType();
        // deviceCode must be assigned before the switch because the default branch calls
        // isModel135Or142, which reads it.
        deviceCode = ScanResultParser.getDeviceCode(scanResult);
        athlete = ScanResultParser.isAthlete(scanResult);
        if(ScanResultParser.isSimpleMode(scanResult)){
            mode = LayoutStyle.SIMPLE;
        }
        switch (deviceCode) {
            // Code 120 and codes 121 and 124 share protocol 120 and differ only in active, with
            // 124 alone also setting supportUnitChange.
            case 120:
                protocolType = 120;
                connectable = false;
                active = false;
                break;
            case 121:
            case 124:
                protocolType = 120;
                connectable = false;
                active = true;
                if(deviceCode == 124){
                    // Only set true, never cleared, in this method.
                    supportUnitChange = true;
                }
                break;
            // Codes 101 and 123 both use protocol 130; only 101 is active.
            case 101:
                protocolType = 130;
                connectable = false;
                active = true;
                break;
            case 123:
                protocolType = 130;
                connectable = false;
                active = false;
                break;
            case 131:
            case 132:
            case 133:
                protocolType = 140;
                connectable = true;
                active = true;
                // A channel count of 0 from the advertisement falls back to 8, so 0 gives 8 and 4
                // stays 4.
                channelCount = ScanResultParser.getChannelCount(scanResult) == 0 ? 8 : ScanResultParser.getChannelCount(scanResult);
                unitCode = ScanResultParser.getUnitCode(scanResult);
                hasHistory = ScanResultParser.hasHistory(scanResult);
                extended = ScanResultParser.isExtended(scanResult);
                hasMultiWeight = ScanResultParser.hasMultiWeight(scanResult);
                hasSensor = ScanResultParser.hasSensor(scanResult);
                dynamic = ScanResultParser.isDynamic(scanResult);
                bodyFat = ScanResultParser.isBodyFat(scanResult);
                heartRateEnabled = ScanResultParser.isHeartRateEnabled(scanResult);
                // hasExtraInfo is only ever set true here, never cleared when the extra info is
                // absent.
                if (ScanResultParser.getExtraInfo(scanResult) != null) {
                    hasExtraInfo = true;
                }
                WspOTAInfo otaInfo = ScanResultParser.getOtaInfo(scanResult);
                // Without OTA info the version fields keep their prior values, which are 0 on a
                // new instance.
                if (otaInfo != null) {
                    otaMajor = otaInfo.getMajor();
                    otaMinor = otaInfo.getMinor();
                    otaPatch = otaInfo.getPatch();
                }
                break;
            // Code 134 forces extended broadcast and heart rate on regardless of the
            // advertisement, unlike 128, 129 and 143, which leave both untouched.
            case 134:
                protocolType = 140;
                connectable = false;
                active = true;
                extended = true;
                heartRateEnabled = true;
                weightOnly = ScanResultParser.isWeightOnly(scanResult);
                babyMode = ScanResultParser.isBabyMode(scanResult);
                twoWay = ScanResultParser.isTwoWay(scanResult);
                break;
            case 128:
            case 143:
            case 129:
                protocolType = 140;
                connectable = false;
                active = true;
                weightOnly = ScanResultParser.isWeightOnly(scanResult);
                babyMode = ScanResultParser.isBabyMode(scanResult);
                twoWay = ScanResultParser.isTwoWay(scanResult);
                break;
            case 127:
                // Code 127 keeps protocol 100 like the default branch, but it is always
                // connectionless and extended.
                protocolType = 100;
                connectable = false;
                active = true;
                extended = true;
                break;
            // Codes 138, 139 and 144 use protocol 160 and replace productId with ScanFilter2's
            // value after deviceType and subType were already looked up from the earlier id;
            // active is not assigned, so it keeps its prior value.
            case 138:
                protocolType = 160;
                productId = ScanFilter2.getProductId(scanResult);
                connectable = true;
                break;
            case 139:
                protocolType = 160;
                productId = ScanFilter2.getProductId(scanResult);
                connectable = false;
                break;
            case 144:
                protocolType = 160;
                productId = ScanFilter2.getProductId(scanResult);
                // Only 144 takes connectability from the advertisement; 138 is always connectable
                // and 139 never is.
                connectable = ScanResultParser.isConnectable(scanResult);
                break;
            default:
                protocolType = 100;
                // In the default branch only code 130 is connectable, and multiUser is true only
                // for codes 135 and 142.
                connectable = deviceCode == 130;
                active = true;
                encrypted = ScanFilter2.isEncryptedDevice(scanResult);
                multiUser = isModel135Or142();
                break;
        }
        return this;
    }

    /**
     * Returns the Bluetooth name captured in parseScanResult, not deviceType.
     */
    public String getName2() {
        return name;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public String getMac() {
        return mac;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public boolean isSupportUnitChange() {
        return supportUnitChange;
    }

    public SwitchMode getOpenState() {
        return openState;
    }

    public boolean isModel101() {
        return deviceCode == 101;
    }

    public boolean isModel132Or133() {
        return deviceCode == 132 || deviceCode == 133;
    }

    public boolean isModel135Or142() {
        return deviceCode == 135 || deviceCode == 142;
    }

    public boolean isModel131() {
        return deviceCode == 131;
    }

    public boolean isWeightOnly() {
        return weightOnly;
    }

    public boolean isBabyMode() {
        return babyMode;
    }

    public boolean isTwoWay() {
        return twoWay;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these values in exactly this order; adding, removing or
        // reordering a write without the matching read shifts every later field.
        dest.writeString(this.mac);
        dest.writeString(this.deviceType);
        dest.writeString(this.productId);
        dest.writeString(this.name);
        dest.writeInt(this.rssi);
        dest.writeByte(this.connectable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportUnitChange ? (byte) 1 : (byte) 0);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeInt(this.channelCount);
        dest.writeInt(this.unitCode);
        dest.writeByte(this.extended ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasExtraInfo ? (byte) 1 : (byte) 0);
        dest.writeInt(this.otaMajor);
        dest.writeInt(this.otaMinor);
        dest.writeInt(this.otaPatch);
        dest.writeByte(this.hasMultiWeight ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasSensor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dynamic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bodyFat ? (byte) 1 : (byte) 0);
        dest.writeByte(this.multiUser ? (byte) 1 : (byte) 0);
        dest.writeByte(this.heartRateEnabled ? (byte) 1 : (byte) 0);
        // Enums travel as ordinals with -1 for null, so both ends must share the same LayoutStyle
        // and SwitchMode constant order.
        dest.writeInt(this.mode == null ? -1 : this.mode.ordinal());
        dest.writeInt(this.openState == null ? -1 : this.openState.ordinal());
        dest.writeByte(this.weightOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(this.babyMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.athlete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.twoWay ? (byte) 1 : (byte) 0);
        dest.writeInt(this.subType);
        dest.writeInt(this.deviceCode);
        dest.writeByte(this.encrypted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasHistory ? (byte) 1 : (byte) 0);
        // protocolType is the last value written; fields from bleUserType onward are not written,
        // so a copy rebuilt from a parcel has them at their defaults.
        dest.writeInt(this.protocolType);
    }

    public int getBleUserType() { return bleUserType; }

    public int getAlgorithm() { return algorithm; }

    /** The advertised product id is the scale's model id. */
    public String getModelId() { return productId; }

    public int getDecoderDeviceType() { return decoderDeviceType; }

    public boolean isBroadcastV2() { return broadcastV2; }

    /**
     * Reads the same extended field as isExtended.
     */
    public boolean isExtendedBroadcast() { return extended; }

    public boolean isDualMode() { return dualMode; }

    public int getMaxUserCount() { return maxUserCount; }

    public int getProtocolVersion() { return protocolVersion; }

    public boolean isEightElectrodes() { return eightElectrodes; }

    public boolean isVaScale() { return vaScale; }

    public int getVaProtocolType() { return vaProtocolType; }

    public int getVaUserCount() { return vaUserCount; }

    public int getVaDeviceFlag() { return vaDeviceFlag; }

    public boolean isWspScale() { return wspScale; }

    public int getWspType() { return wspType; }

    public boolean isSupportVa() { return supportVa; }

    public boolean isNewWspScale() { return newWspScale; }

    public boolean isThirdPartyScale() { return thirdPartyScale; }

    public boolean isMultiUser() {
        return multiUser;
    }

    public boolean isExtended() {
        return extended;
    }

    protected QNBleDevice(Parcel in) {
        this.mac = in.readString();
        this.deviceType = in.readString();
        this.productId = in.readString();
        this.name = in.readString();
        this.rssi = in.readInt();
        this.connectable = in.readByte() != 0;
        this.supportUnitChange = in.readByte() != 0;
        this.active = in.readByte() != 0;
        this.channelCount = in.readInt();
        this.unitCode = in.readInt();
        this.extended = in.readByte() != 0;
        this.hasExtraInfo = in.readByte() != 0;
        this.otaMajor = in.readInt();
        this.otaMinor = in.readInt();
        this.otaPatch = in.readInt();
        this.hasMultiWeight = in.readByte() != 0;
        this.hasSensor = in.readByte() != 0;
        this.dynamic = in.readByte() != 0;
        this.bodyFat = in.readByte() != 0;
        this.multiUser = in.readByte() != 0;
        this.heartRateEnabled = in.readByte() != 0;
        int tmpMode = in.readInt();
        // values()[ordinal] throws ArrayIndexOutOfBoundsException if the parcel holds an ordinal
        // the current enum lacks.
        this.mode = tmpMode == -1 ? null : LayoutStyle.values()[tmpMode];
        int tmpOpenState = in.readInt();
        this.openState = tmpOpenState == -1 ? null : SwitchMode.values()[tmpOpenState];
        this.weightOnly = in.readByte() != 0;
        this.babyMode = in.readByte() != 0;
        this.athlete = in.readByte() != 0;
        this.twoWay = in.readByte() != 0;
        this.subType = in.readInt();
        this.deviceCode = in.readInt();
        this.encrypted = in.readByte() != 0;
        this.hasHistory = in.readByte() != 0;
        this.protocolType = in.readInt();
    }

    public static final Creator<QNBleDevice> CREATOR = new Creator<QNBleDevice>() {
        @Override
        public QNBleDevice createFromParcel(Parcel source) {
            return new QNBleDevice(source);
        }

        @Override
        public QNBleDevice[] newArray(int size) {
            return new QNBleDevice[size];
        }
    };
}
