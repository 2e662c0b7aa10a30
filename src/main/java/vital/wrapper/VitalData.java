/*
 * Holds one vital-data record built from a provider cursor row: index and device identifiers,
 * start and end times with their local variants, a measurement with exponent and unit, a time
 * zone, and optional divided-data entries. Package-private setters let only the wrapper package
 * fill it. Four values have public getters.
 */
package vital.wrapper;

import java.util.ArrayList;

public class VitalData {
    private int indexId;
    private String timeZone;
    private int measurement;

    /**
     * Stored exactly as parsed; nothing here combines it with measurement.
     */
    private int exponent;
    //  筐体のシリアル番号
    private String serialId;
    //  userId（装置内ユーザID）
    private int userId;

    //  時刻取得日
    private long startDate;
    private long endDate;
    private long startDateLocal;
    private long endDateLocal;

    private int unit;

    private String deviceType;
    /**
     * Stays null when divided data was not requested or the row's list was "[]".
     */
    private ArrayList<MetaData> metaDataList;

    void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    void setEndDateLocal(long endDateLocal) {
        this.endDateLocal = endDateLocal;
    }

    void setExponent(int exponent) {
        this.exponent = exponent;
    }

    void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    void setMeasurement(int measurement) {
        this.measurement = measurement;
    }

    /**
     * Public, unlike the other setters, so code outside the package can replace the list.
     */
    public void setMetaDataList(ArrayList<MetaData> metaDataList) {
        this.metaDataList = metaDataList;
    }

    void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    void setStartDateLocal(long startDateLocal) {
        this.startDateLocal = startDateLocal;
    }

    void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    void setUnit(int unit) {
        this.unit = unit;
    }

    void setUserId(int userId) {
        this.userId = userId;
    }

    public int getExponent() {
        return exponent;
    }

    public int getIndexId() {
        return indexId;
    }

    public int getMeasurement() {
        return measurement;
    }

    public long getStartDate() {
        return startDate;
    }

}
