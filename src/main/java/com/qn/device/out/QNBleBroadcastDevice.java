/*
 * Models a broadcast-only scale seen in a BLE scan, together with its latest weight reading.
 * parseScanResult takes the raw advertisement bytes and the device code. It fills identity fields
 * through applyScanResult only for codes 120, 121 and 124. It then always hands the bytes to
 * parseBroadcastData, which updates unit, weight and completion state and posts a UnitChangeEvent
 * on the shared EventBus. The Parcel form keeps identity and the latest reading but not the scan
 * result, the context or the resistance.
 */
package com.qn.device.out;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.model.BaseBroadcastData;
import util.ScanResultParser;
import helper.DeviceInfoHelper;
import event.EventBus;
import event.UnitConverter;

public class QNBleBroadcastDevice implements Parcelable {
    private final String tag = QNBleBroadcastDevice.class.getSimpleName();
    private ScanResult scanResult;

    private String mac;

    private String name;

    private String modeId;

    private String bluetoothName;//蓝牙名称

    private int rssi;

    /**
     * A boxed Boolean, so it stays null until applyScanResult runs; writeValue and readValue carry
     * that null through a parcel.
     */
    private Boolean supportUnitChange;

    private Context context;

    private int unit;//当前单位

    private double weight;//当前体重

    private boolean complete;// 是否测量完成

    private int measureCode;//测量完成后的状态

    /**
     * Only updated on a completed packet and not included in the parcel, so a rebuilt copy reports
     * 0.
     */
    private int resistanceValue;//当前电阻

    public QNBleBroadcastDevice() {
    }


    private void applyScanResult(ScanResult scanResult, boolean supportUnitChange) {
        this.scanResult = scanResult;
        this.mac = scanResult.getMac();
        this.modeId = ScanResultParser.getProductId(scanResult);
        // The display name comes from a product-id lookup, while bluetoothName below comes from
        // the advertisement and falls back to the local name when the device reports none.
        this.name = DeviceInfoHelper.getDeviceInfo(modeId).getDeviceType();
        this.bluetoothName = scanResult.getDevice().getName();
        if (this.bluetoothName == null) {
            this.bluetoothName = scanResult.getLocalName();
        }
        this.rssi = scanResult.getRssi();
        this.supportUnitChange = supportUnitChange;
    }

    private void parseBroadcastData(byte[] broadcastData, int type) {
        BaseBroadcastData data = BaseBroadcastData.parse(broadcastData, type);
        // An unparseable packet changes no field and posts no event.
        if (data == null) {
            return;
        }

        boolean isComplete = data.isComplete();
        this.unit = UnitConverter.convert(data.getUnit());

        // A unit event is posted for every parsed packet, including ones whose unit has not
        // changed since the last.
        UnitChangeEvent unitChangeEvent = new UnitChangeEvent();
        unitChangeEvent.setUnit(unit);
        EventBus.getInstance().post(unitChangeEvent);

        this.weight = data.getWeight();
        // complete is reset to false on each incomplete packet, while measureCode and
        // resistanceValue keep their values from the last completed packet.
        boolean complete = false;
        if (isComplete) {
            this.measureCode = data.getMeasureCode();
            this.resistanceValue = data.getResistance();
            complete = true;
        }

        this.complete = complete;
    }

    /**
     * SDK内部使用
     *
     * @param context    App的上下文Context
     * @param scanResult 分解扫描结果
     */
    public void parseScanResult(final Context context, final ScanResult scanResult) {
        this.context = context;

        byte[] broadcastData = scanResult.getScanRecord().getBytes();

        final int deviceCode = ScanResultParser.getDeviceCode(scanResult);

        //解析ID,初始化当前设备
        if (deviceCode == 120) {
            applyScanResult(scanResult, false);
        }else if(deviceCode == 121 ||
                deviceCode == 124){
            applyScanResult(scanResult, true);
        }
        // Runs for every code, even when the identity fields above were not set, with the device
        // code passed as the packet type.
        parseBroadcastData(broadcastData, deviceCode);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "QNBleBroadcastDevice{" +
                ", mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", modeId='" + modeId + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", RSSI=" + rssi +
                ", supportUnitChange=" + supportUnitChange +
                ", unit=" + unit +
                ", weight=" + weight +
                ", isComplete=" + complete +
                ", measureCode=" + measureCode +
                ", resistanceValue=" + resistanceValue +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mac);
        dest.writeString(this.name);
        dest.writeString(this.modeId);
        dest.writeString(this.bluetoothName);
        dest.writeInt(this.rssi);
        dest.writeValue(this.supportUnitChange);
        dest.writeInt(this.unit);
        dest.writeDouble(this.weight);
        dest.writeByte(this.complete ? (byte) 1 : (byte) 0);
        dest.writeInt(this.measureCode);
    }

    protected QNBleBroadcastDevice(Parcel in) {
        this.mac = in.readString();
        this.name = in.readString();
        this.modeId = in.readString();
        this.bluetoothName = in.readString();
        this.rssi = in.readInt();
        this.supportUnitChange = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.unit = in.readInt();
        this.weight = in.readDouble();
        this.complete = in.readByte() != 0;
        this.measureCode = in.readInt();
    }

    public static final Creator<QNBleBroadcastDevice> CREATOR = new Creator<QNBleBroadcastDevice>() {
        @Override
        public QNBleBroadcastDevice createFromParcel(Parcel source) {
            return new QNBleBroadcastDevice(source);
        }

        @Override
        public QNBleBroadcastDevice[] newArray(int size) {
            return new QNBleBroadcastDevice[size];
        }
    };
}
