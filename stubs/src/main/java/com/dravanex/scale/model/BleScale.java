/*
 * Stand-in for the scale SDK's connection-level scale description (outside code): what the
 * connectors are told about the scale to connect to.
 */
package com.dravanex.scale.model;

public class BleScale implements java.io.Serializable {
    private String mac;
    private String modelId;
    private int deviceType;
    private int algorithm;
    private int maxUserCount;
    private int protocolVersion;
    private boolean eightElectrodes;
    private boolean supportVa;
    private int vaProtocolType;
    private int vaUserCount;
    private int vaDeviceFlag;
    private int wspType;
    private WSPWiFIInfo wifiInfo;

    public void setMac(String mac) { this.mac = mac; }
    public void setModelId(String modelId) { this.modelId = modelId; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public void setAlgorithm(int algorithm) { this.algorithm = algorithm; }
    public void setMaxUserCount(int maxUserCount) { this.maxUserCount = maxUserCount; }
    public void setProtocolVersion(int protocolVersion) { this.protocolVersion = protocolVersion; }
    public void setEightElectrodes(boolean eightElectrodes) { this.eightElectrodes = eightElectrodes; }
    public void setSupportVa(boolean supportVa) { this.supportVa = supportVa; }
    public void setVaProtocolType(int vaProtocolType) { this.vaProtocolType = vaProtocolType; }
    public void setVaUserCount(int vaUserCount) { this.vaUserCount = vaUserCount; }
    public void setVaDeviceFlag(int vaDeviceFlag) { this.vaDeviceFlag = vaDeviceFlag; }
    public void setWspType(int wspType) { this.wspType = wspType; }
    public void setWifiInfo(WSPWiFIInfo wifiInfo) { this.wifiInfo = wifiInfo; }

    public String getMac() { return mac; }
    public int getDeviceType() { return deviceType; }

    /** Whether a height scale talks in its height mode (its own service and decoder). */
    private boolean heightMode;

    public boolean isHeightMode() { return heightMode; }
    public boolean isEightElectrodes() { return eightElectrodes; }

    /** Whether the scale takes the user's own algorithm instead of the eight-electrode one. */
    private boolean supportUserAlgorithm;

    public boolean isSupportVa() { return supportVa; }
    public boolean isSupportUserAlgorithm() { return supportUserAlgorithm; }
    public void setSupportUserAlgorithm(boolean supportUserAlgorithm) { this.supportUserAlgorithm = supportUserAlgorithm; }

    /** Set from the feature bit a height scale reports in its 0x12 frame. */
    private boolean featureEnabled;

    public String getModelId() { return modelId; }
    public void setFeatureEnabled(boolean featureEnabled) { this.featureEnabled = featureEnabled; }
    private WspOTAInfo otaInfo;
    private boolean wifiScanMode;
    private com.dravanex.scale.wsp.model.fuction.NewWspSupportFunction supportFunction;
    public WSPWiFIInfo getWifiInfo() { return wifiInfo; }
    /** The firmware image to install on connecting, or null. */
    public WspOTAInfo getOtaInfo() { return otaInfo; }
    /** Whether the scale is to scan for Wi-Fi networks instead of taking users. */
    public boolean isWifiScanMode() { return wifiScanMode; }
    public com.dravanex.scale.wsp.model.fuction.NewWspSupportFunction getSupportFunction() { return supportFunction; }

    /** Stored measurements are dropped before another user is visited or changed. */
    private boolean clearStoredData;
    /** A customized dual-mode scale: it takes the location, the user key and the indicate set-up. */
    private boolean customized;
    private boolean customizedVariant;
    private boolean supportWeightMode;
    /** Scan all Wi-Fi networks instead of the nearby ones only. */
    private boolean wifiScanFull;
    private String latitude;
    private String longitude;
    private boolean supportDeviceInfo;
    /** Users are synchronized only after the scale reports a state change. */
    private boolean userSyncOnStateChange;
    private boolean extendedFeatures;
    /** Realtime measurements are sent back to the scale. */
    private boolean realtimeForward;
    private boolean measureAckEnabled;

    public boolean isClearStoredData() { return clearStoredData; }
    public boolean isCustomized() { return customized; }
    public boolean isCustomizedVariant() { return customizedVariant; }
    public boolean isSupportWeightMode() { return supportWeightMode; }
    public boolean isWifiScanFull() { return wifiScanFull; }
    public String getLatitude() { return latitude; }
    public String getLongitude() { return longitude; }
    public boolean isSupportDeviceInfo() { return supportDeviceInfo; }
    public boolean isUserSyncOnStateChange() { return userSyncOnStateChange; }
    public boolean isExtendedFeatures() { return extendedFeatures; }
    public boolean isRealtimeForward() { return realtimeForward; }
    public boolean isMeasureAckEnabled() { return measureAckEnabled; }

    /** Capabilities and settings the VA protocol decoder reads or learns from the scale's 0x12 frame. */
    private boolean ageInUnitConfig;
    private boolean storedDataSupported;
    private boolean extendedUserInfo;
    private boolean extendedVisitorData;
    private boolean supportBodyTypeSetting;
    private boolean capabilityFlag7;
    private boolean reanalysisIgnored;

    public int getAlgorithm() { return algorithm; }
    /** The unit command also carries the user's age. */
    public boolean isAgeInUnitConfig() { return ageInUnitConfig; }
    /** Measurements of this scale may be kept as stored data. */
    public boolean isStoredDataSupported() { return storedDataSupported; }
    /** The user and delete commands carry one more trailing byte. */
    public boolean isExtendedUserInfo() { return extendedUserInfo; }
    /** The visitor write-back carries water, muscle mass, bone, visceral fat and body age too. */
    public boolean isExtendedVisitorData() { return extendedVisitorData; }
    public void setSupportBodyTypeSetting(boolean supportBodyTypeSetting) { this.supportBodyTypeSetting = supportBodyTypeSetting; }
    /** Bit 7 of byte 16 of the 0x12 frame. */
    public void setCapabilityFlag7(boolean capabilityFlag7) { this.capabilityFlag7 = capabilityFlag7; }
    public void setReanalysisIgnored(boolean reanalysisIgnored) { this.reanalysisIgnored = reanalysisIgnored; }

    /** A height scale's Wi-Fi details; when set, the scale is provisioned instead of asked for stored data. */
    private com.dravanex.heightscale.model.HeightScaleWiFIInfo heightScaleWiFIInfo;
    private unit.WeightUnit weightUnit;
    private unit.LengthUnit lengthUnit;
    /** Whether the scale encrypts the impedance it reports. */
    private boolean impedanceEncrypted;

    public com.dravanex.heightscale.model.HeightScaleWiFIInfo getHeightScaleWiFIInfo() { return heightScaleWiFIInfo; }
    public void setHeightScaleWiFIInfo(com.dravanex.heightscale.model.HeightScaleWiFIInfo heightScaleWiFIInfo) { this.heightScaleWiFIInfo = heightScaleWiFIInfo; }
    public void setWeightUnit(unit.WeightUnit weightUnit) { this.weightUnit = weightUnit; }
    public void setLengthUnit(unit.LengthUnit lengthUnit) { this.lengthUnit = lengthUnit; }
    public void setImpedanceEncrypted(boolean impedanceEncrypted) { this.impedanceEncrypted = impedanceEncrypted; }
}
