/*
 * Stand-in for the scale SDK's command writer of the Wi-Fi scale (outside code). The scales'
 * framing is not rebuilt: each command is an opcode, the user index and the payload (see
 * ByteUtils.buildBytes), queued for the scale's write characteristic.
 */
package command;

import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.d_2;
import com.dravanex.scale.wsp.model.fuction.NewWspSupportFunction;
import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.function.Consumer;

import util.ByteUtils;

public class WspCommander {
    private static final String WRITE_UUID = "0000ffa1-0000-1000-8000-00805f9b34fb";
    private static final int SYNC_TIME = 0x01;
    private static final int VISIT_USER = 0x02;
    private static final int VISIT_USERS = 0x03;
    private static final int WIFI_SCAN = 0x04;
    private static final int BODY_FAT_ALGORITHM = 0x05;
    private static final int OTA_TRANSFER = 0x06;

    private final Consumer<d_2> sink;

    /** The sink queues each command and decides when it is written. */
    public WspCommander(Consumer<d_2> sink) {
        this.sink = sink;
    }

    private void send(int opcode, int index, byte... payload) {
        sendBytes(ByteUtils.buildBytes(opcode, index, payload));
    }

    public void sendBytes(byte[] data) {
        sink.accept(new d_2(WRITE_UUID, data, -1));
    }

    public void sendCommand(byte order) {
        sendBytes(new byte[]{order});
    }

    /** Seconds since 1970, high byte first. */
    public void syncTime(Date date) {
        long seconds = date.getTime() / 1000L;
        send(SYNC_TIME, 0, (byte) (seconds >> 24), (byte) (seconds >> 16), (byte) (seconds >> 8), (byte) seconds);
    }

    public void startWifiScan() {
        send(WIFI_SCAN, 0, (byte) 1);
    }

    public void stopWifiScan() {
        send(WIFI_SCAN, 0, (byte) 0);
    }

    /** The user's slot, then whether the scale supports the baby mode and a target. */
    public void visitUser(BleUser user, NewWspSupportFunction support) {
        boolean babyMode = support != null && support.isSupportBabyMode();
        boolean target = support != null && support.isSupportTarget();
        send(VISIT_USER, user.getIndex(), (byte) (babyMode ? 1 : 0), (byte) (target ? 1 : 0));
    }

    /** Slot n sets bit n-1 of the mask; slots of 0 or below are skipped. */
    public void visitUsers(ArrayList<VisitUser> users) {
        int mask = 0;
        for (VisitUser user : users) {
            if (user.getIndex() > 0) {
                mask |= 1 << (user.getIndex() - 1);
            }
        }
        send(VISIT_USERS, 0, (byte) (mask >> 24), (byte) (mask >> 16), (byte) (mask >> 8), (byte) mask);
    }

    public void sendBodyFatAlgorithm(int bodyFatAlgorithm) {
        send(BODY_FAT_ALGORITHM, 0, (byte) bodyFatAlgorithm);
    }

    /** The firmware version and the length of the image, high byte first. */
    public void startOtaTransfer(int version, int length) {
        send(OTA_TRANSFER, 0, (byte) (version >> 8), (byte) version,
                (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length);
    }
}
