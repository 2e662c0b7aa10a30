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
}
