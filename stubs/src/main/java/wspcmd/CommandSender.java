/*
 * Stand-in for the scale SDK's command writer of the dual-mode scale (outside code). The scales'
 * framing is not rebuilt: each command is an opcode, the user index and the payload (see
 * ByteUtils.buildBytes), numbers high byte first, queued for the scale's write characteristic.
 */
package wspcmd;

import com.dravanex.scale.model.IndicateConfig;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.d_2;
import com.dravanex.scale.model.e_2;
import com.dravanex.scale.wsp.model.send.UserInfo;
import com.dravanex.scale.wsp.model.send.VisitUser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import util.ByteUtils;

public class CommandSender {
    private static final String WRITE_UUID = "0000ffa1-0000-1000-8000-00805f9b34fb";
    private static final int SYNC_TIME = 0x01;
    private static final int REGISTER_USER = 0x10;
    private static final int VISIT_USER = 0x11;
    private static final int CONFIRM_VISIT = 0x12;
    private static final int MODIFY_USER = 0x13;
    private static final int DELETE_USERS = 0x14;
    private static final int DELETE_DEFINED_USERS = 0x15;
    private static final int READ_USER_LIST = 0x16;
    private static final int USER_KEY = 0x17;
    private static final int SWITCHES = 0x18;
    private static final int READ_WEIGHT = 0x20;
    private static final int READ_BODY_COMPOSITION = 0x21;
    private static final int READ_WEIGHT_MODE = 0x22;
    private static final int READ_DEVICE_INFO = 0x23;
    private static final int START_MEASURE = 0x24;
    private static final int MEASURE_ACK = 0x25;
    private static final int MEASURE_RECORD = 0x26;
    private static final int REALTIME_BEAN = 0x27;
    private static final int UNIT = 0x30;
    private static final int LOCATION = 0x31;
    private static final int INDICATE_CONFIG = 0x32;
    private static final int BLE_TRANSFER = 0x33;
    private static final int WIFI_SCAN = 0x40;
    private static final int OTA = 0x50;
    private static final int CUSTOM_OTA = 0x51;

    /** Queues a command for writing; the BLE manager decides when it goes out. */
    private final Consumer<d_2> sink;

    public CommandSender(Consumer<d_2> sink) {
        this.sink = sink;
    }

    private void send(int opcode, int index, byte... payload) {
        sendRawData(ByteUtils.buildBytes(opcode, index, payload));
    }

    private static byte[] int16(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    private static byte[] int32(long value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    private static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] out = new byte[length];
        int offset = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, out, offset, part.length);
            offset += part.length;
        }
        return out;
    }

    public void sendRawData(byte[] data) {
        sink.accept(new d_2(WRITE_UUID, data, -1));
    }

    /** Answers a scale command with the given byte. */
    public void replyCommand(byte result) {
        sendRawData(new byte[]{result});
    }

    /** Seconds since 1970. */
    public void sendTime(Date date) {
        send(SYNC_TIME, 0, int32(date.getTime() / 1000L));
    }

    public void registerUser(int key) {
        send(REGISTER_USER, 0, int16(key));
    }

    public void visitUser(int index, int key) {
        send(VISIT_USER, index, int16(key));
    }

    public void confirmVisit() {
        send(CONFIRM_VISIT, 0);
    }

    /** Index, key, height in cm, gender, then year (two bytes), month and day of the birthday. */
    public void modifyUserInfo(UserInfo info) {
        Calendar calendar = Calendar.getInstance();
        if (info.getBirthday() != null) {
            calendar.setTime(info.getBirthday());
        }
        send(MODIFY_USER, info.getIndex(), concat(int16(info.getUserKey()), new byte[]{(byte) info.getHeight(), (byte) info.getGender()},
                int16(calendar.get(Calendar.YEAR)), new byte[]{(byte) (calendar.get(Calendar.MONTH) + 1), (byte) calendar.get(Calendar.DAY_OF_MONTH)}));
    }

    private static byte[] slots(List<VisitUser> users) {
        byte[] out = new byte[users.size() * 3];
        for (int i = 0; i < users.size(); i++) {
            out[i * 3] = (byte) users.get(i).getIndex();
            out[i * 3 + 1] = (byte) (users.get(i).getKey() >> 8);
            out[i * 3 + 2] = (byte) users.get(i).getKey();
        }
        return out;
    }

    public void deleteUsers(ArrayList<VisitUser> users) {
        send(DELETE_USERS, 0, slots(users));
    }

    public void deleteDefinedUsers(ArrayList<VisitUser> users) {
        send(DELETE_DEFINED_USERS, 0, slots(users));
    }

    public void readUserList() {
        send(READ_USER_LIST, 0);
    }

    /** The key's length, then its UTF-8 bytes. */
    public void sendUserKey(int index, int length, String key) {
        send(USER_KEY, index, concat(new byte[]{(byte) length}, key.getBytes(StandardCharsets.UTF_8)));
    }

    /** The user's index and the scale's feature bits it answered with. */
    public void setSwitches(UserInfo info, e_2 features) {
        send(SWITCHES, info.getIndex(), int16(features.getFeatures()));
    }

    public void readWeight() {
        send(READ_WEIGHT, 0);
    }

    public void readBodyComposition() {
        send(READ_BODY_COMPOSITION, 0);
    }

    public void readWeightMode() {
        send(READ_WEIGHT_MODE, 0);
    }

    public void readDeviceInfo() {
        send(READ_DEVICE_INFO, 0);
    }

    public void startMeasure() {
        send(START_MEASURE, 0);
    }

    public void sendMeasureAck() {
        send(MEASURE_ACK, 0);
    }

    /** The weight in hundredths of a kilogram. */
    public void updateMeasureRecord(int index, double weight) {
        send(MEASURE_RECORD, index, int32(Math.round(weight * 100)));
    }

    /** The measured weight in hundredths of a kilogram. */
    public void sendRealtimeBean(ScaleMeasuredBean bean) {
        send(REALTIME_BEAN, bean.getUser().getIndex(), int32(Math.round(bean.getData().getWeight() * 100)));
    }

    public void setUnit(int unit) {
        send(UNIT, 0, (byte) unit);
    }

    /** Longitude and latitude as text, NUL-separated. */
    public void setLocation(String longitude, String latitude) {
        send(LOCATION, 0, (longitude + '\0' + latitude).getBytes(StandardCharsets.UTF_8));
    }

    public void setIndicateConfig(int index, IndicateConfig config) {
        send(INDICATE_CONFIG, index, int16(config.getFlags()));
    }

    public void setBleTransfer(boolean enabled, int mode) {
        send(BLE_TRANSFER, 0, (byte) (enabled ? 1 : 0), (byte) mode);
    }

    public void startWifiScan(int scanType) {
        send(WIFI_SCAN, 0, (byte) 1, (byte) scanType);
    }

    public void sendWifiFinish() {
        send(WIFI_SCAN, 0, (byte) 0);
    }

    /** The firmware version and the length of the image. */
    public void startOta(int version, int length) {
        send(OTA, 0, concat(int16(version), int32(length)));
    }

    public void startCustomOta(int version, long other) {
        send(CUSTOM_OTA, 0, concat(int16(version), int32(other)));
    }
}
