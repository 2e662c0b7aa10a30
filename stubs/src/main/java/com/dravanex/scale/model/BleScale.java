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
