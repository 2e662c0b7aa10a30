/*
 * Holds one device record read from the vital-data provider: serial, equipment and user IDs, a
 * data ID and value pair, a derived flag and a model name. The client fills it through protected
 * setters, then stores the result of computeFlag, and later uses dataId to decide whether the
 * record is a device itself or an attribute row for one.
 */
package vital.wrapper;

public class Device {

//    筐体のシリアル番号
    private String serialId;
    //  筐体の種類
    private int equipmentId;
    //  userId（装置内ユーザID）
    private int userId;
    //  0: 本体のレコード、4: dataValue が機種名
    private int dataId;
    private String dataValue;
//    dataId == 0 かつ dataValue == "1" のとき 1
    private int flag;
    /**
     * Starts as the DeviceModel column value and is replaced by the dataValue of a matching dataId
     * 4 row during grouping.
     */
    private String deviceModel;
    protected void setDataId(int dataId) {
        this.dataId = dataId;
    }

    protected int getDataId() {
        return dataId;
    }

    protected void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    protected void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    protected String getDataValue() {
        return dataValue;
    }

    public String getSerialId() {
        return serialId;
    }

    /**
     * Yields 1 only when dataId is 0 and dataValue equals "1". For example, dataId 4 with value
     * "1" gives 0. A null dataValue also gives 0, because equals is called on the literal.
     */
    protected int computeFlag() {
        return dataId == 0 && String.valueOf(1).equals(dataValue) ? 1 : 0;
    }

    int getEquipmentId() {
        return equipmentId;
    }

    protected void setEquipmentId(int equipmentId) {
        this.equipmentId = equipmentId;
    }

    protected void setUserId(int userId) {
        this.userId = userId;
    }

    protected void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    protected void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

}
