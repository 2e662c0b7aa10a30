/*
 * Decodes a height-and-weight scale's notification frames, switching on the first byte and
 * reporting through a HeightScaleCallback. A 0x12 frame opens a session: it keeps the session id,
 * unit factor and feature flags, then sends settings, a clock sync after 300 ms and, if records
 * wait, a history request after 600 ms. 0x10 frames carry live readings ending in a result bean or
 * a height report; 0x23 frames collect stored records flushed as one list. The other codes run
 * upload handshakes that step an index through a byte queue, one packet per acknowledgement.
 */
package app.heightscale;

import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import app.analytics3.HeightScaleLogger;

import com.dravanex.heightscale.model.HeightModeStatus;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.ScaleSettings;

import mode.HeightMode;
import mode.HeightModeType;
import mode.UserMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import bleconnect.ScaleSessionManager;

import protocol.BaseDecoder;
import protocol.CommandBuilder;

import setting.ConfigManager;

import util.ByteUtils;

/**
 * 身高秤数据解码器
 */
public class HeightScaleDecoder extends BaseDecoder implements HeightDecoder {
    /**
     * 回调定义
     */
    protected HeightScaleCallback listener;
    /**
     * Height from the latest 0x10 or 0x23 frame, raw value times 0.1.
     */
    private double height;
    /**
     * Set on the first 0x12 frame seen in state 1, so the move to state 5 happens once.
     */
    private boolean started;
    /**
     * Current Unix time in seconds, captured when the clock sync is sent.
     */
    private long timeSeconds = 0;
    /**
     * Bits 1 and 2 of the 0x12 flags byte; sendSettings uses them to fall back to a mode the scale
     * supports, and hasBothFlag needs both.
     */
    private boolean hasHeightFlag, hasWeightFlag, hasBothFlag;
    /**
     * Bit 4 of the flags: when set, onDeviceReady fires 100 ms after the session opens instead of
     * onStateChanged(-1).
     */
    private boolean readyNotify;
    /**
     * Stored-record count from the 0x12 frame; zero skips the history request, and the record
     * numbered with this value triggers the flush.
     */
    private int totalPackets;
    /**
     * 秤的设置
     */
    private ScaleSettings settings;
    /**
     * Bit 5 of the flags: when set, a state-1 weight frame only moves to state 8 and reports no
     * bean.
     */
    private boolean heightModeEnabled;
    /**
     * Passed to toWeight for raw weights: 100 when flag bit 0 is set, otherwise 10.
     */
    private double scaleFactor = 100;
    /**
     * Unsigned byte 2 of the latest 0x10 or 0x12 frame, echoed in replies and commands.
     */
    private int sessionId;
    /**
     * 最后的体重数据
     */
    private double lastWeight;
    /**
     * 最后测量时间
     */
    private long lastMeasureTime;
    /**
     * Payload pieces of a multi-packet 0x24 string; cleared when packet 1 arrives and drained once
     * the last packet is in.
     */
    private ConcurrentLinkedQueue<byte[]> pendingPackets = new ConcurrentLinkedQueue<>();


    /**
     * Raw upload queues sent in order, first then second; rawIndex counts packets sent from
     * whichever is active.
     */
    private ArrayList<byte[]> rawDataQueue;
    private ArrayList<byte[]> rawDataQueueSecond;
    private int rawIndex;

    /**
     * Config upload queues, also sent first then second and stepped by configIndex; configString
     * follows once the second is done.
     */
    private ArrayList<byte[]> configQueue;
    private ArrayList<byte[]> configQueueSecond;
    private String configString;
    /**
     * Packets sent one per 0x7F or 0x81 reply by sendHistoryPacket.
     */
    private ArrayList<byte[]> historyQueue;

    /**
     * Attempts left for resendTask; restored to 3 whenever the scale answers 0x61.
     */
    private int resendRetries;
    /**
     * Packets sent so far from the active config queue, which is also the sequence number of the
     * last one.
     */
    private int configIndex;
    private int historyIndex;

    /**
     * 待发送的存储数据
     */
    private final CopyOnWriteArrayList<ScaleMeasuredBean> measuredBeans = new CopyOnWriteArrayList<>();

    public HeightScaleDecoder(BleScale scale, BleUser user, HeightScaleCallback listener) {
        super(scale, user, listener);
        resendRetries = 3;
        configIndex = historyIndex = 0;
        this.listener = listener;
        // Initialize ScaleSettings
        settings = new ScaleSettings();
        // The threshold comes from the device type, and the interval from the global config's
        // scale mode when a config exists.
        settings.setThreshold(scale.getDeviceType());
        BleScaleConfig config = ConfigManager.getInstance().getConfig();
        if (config != null) {
            settings.setInterval(config.getScaleMode());
        }
    }

    /**
     * 延迟结束超时任务
     */
    private Runnable stableTimeoutTask = new Runnable() {
        // Posted 1.5 s after a state-4 frame whose byte 15 is 1 and whose weight is at least 5;
        // each such frame removes and reposts it, so state 7 follows only after 1.5 s without a
        // new one.
        @Override
        public void run() {
            // finish when still weighing with a weight, or when in state 10
            if ((lastWeight == 0 || listener == null || currentState != 6) && currentState != 10) {
                return;
            }
            setState(7);
        }
    };
    /**
     * 延迟重试任务
     */
    private Runnable resendTask = new Runnable() {
        // Re-sends command 96 with the first raw queue's size every 400 ms until a 0x61 reply
        // removes the task; rawIndex goes back to 0 so the upload restarts at packet 1. After
        // three sends the next run sets failure state 21.
        @Override
        public void run() {
            if (resendRetries <= 0) {
                setState(21);
                return;
            }
            rawIndex = 0;
            byte[] cmd = CommandBuilder.build(96, rawDataQueue.size());
            listener.sendData(null, cmd);
            resendRetries--;
            handler.postDelayed(resendTask, 400);
        }
    };
    /**
     * Sets state 38; a 0x7F reply removes it before it runs.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            setState(38);
        }
    };

    /**
     * Mode 0 sends from the first config queue with command 106, any other mode from the second
     * with 112. configIndex is bumped before building, so sequence numbers start at 1: index 0
     * sends element 0 numbered 1. A missing, empty or exhausted queue sends nothing.
     */
    private void sendConfigPacket(int mode) {
        ArrayList<byte[]> queue;
        int cmdCode;
        if (mode == 0) {
            queue = configQueue;
            cmdCode = 106;
        } else {
            queue = configQueueSecond;
            cmdCode = 112;
        }
        if (queue == null || queue.isEmpty()) {
            return;
        }
        if (configIndex > queue.size() - 1) {
            return;
        }
        int[] values = ByteUtils.toIntArray(queue.get(configIndex));
        configIndex++;
        byte[] cmd = CommandBuilder.build(cmdCode, configIndex, values);
        listener.sendData(null, cmd);

    }

    /**
     * Copies height, gender, birthday, athlete type, user id and clothes weight from the session
     * user into a new BleUser for each live result bean.
     */
    private BleUser buildUser() {
        BleUser user = new BleUser();
        user.setHeight(bleUser.getHeight());
        user.setGender(bleUser.getGender());
        user.setBirthday(bleUser.getBirthday());
        user.setAthleteType(bleUser.getAthleteType());
        user.setUserId(bleUser.getUserId());
        user.setClothesWeight(bleUser.getClothesWeight());
        return user;
    }

    /**
     * true sends from the first raw queue with command 98, false from the second with 102.
     * rawIndex is incremented before use, giving 1-based sequence numbers. An empty queue still
     * sends a bare command with the next index, while an exhausted non-empty queue sends nothing.
     */
    private void sendRawData(boolean mode) {
        int cmdCode;
        ArrayList<byte[]> queue;
        if (mode) {
            queue = rawDataQueue;
            cmdCode = 98;
        } else {
            queue = rawDataQueueSecond;
            cmdCode = 102;
        }
        if (queue == null) {
            return;
        }
        byte[] cmd;
        if (!queue.isEmpty()) {
            if (rawIndex > queue.size() - 1) {
                return;
            }
            int[] values = ByteUtils.toIntArray(queue.get(rawIndex));
            rawIndex++;
            cmd = CommandBuilder.build(cmdCode, rawIndex, values);
        } else {
            rawIndex++;
            cmd = CommandBuilder.build(cmdCode, rawIndex);
        }
        listener.sendData(null, cmd);
    }
    /**
     * Send the stored records to the listener
     */
    private void flushStoredData() {
        if (measuredBeans.size() > 0) {
            HeightScaleLogger.logHeightScaleStart("待发送的存储数据 " + measuredBeans.size() + "条");
            // Copying then clearing gives the listener a fixed list and keeps the same records
            // from going out again on a later flush.
            ArrayList<ScaleMeasuredBean> arrayList = new ArrayList<>(measuredBeans);
            measuredBeans.clear();
            listener.onHistoryData(arrayList);
        } else {
            HeightScaleLogger.logHeightScaleStart("没有待发送的存储数据");
        }
    }

    /**
     * Every live result path ends here; the bean reaches onMeasureResult whether or not a BMI was
     * set.
     */
    private void finishMeasurement(ScaleMeasuredBean bean) {
        double weight = bean.getData().getWeight();
        double weightHeight = bean.getData().getHeight();
        if (weight > 0 && weightHeight > 0 && bleScale.getDeviceType() == 139) {
            // BMI rounded to one decimal: weight 70 and height 175 give 70e6/175/175 = 2285.7,
            // plus 5 is 2290.7, /100*10 is 229.07, truncated to 229, times 0.1 is 22.9.
            double bmi = ((int) ((weight * 1e6 / weightHeight / weightHeight + 5) / 100 * 10)) * 0.1;
            bean.getData().setBmi(Double.parseDouble(ByteUtils.formatDouble(bmi, 1)));
        }
        listener.onMeasureResult(bean, bleScale);
    }
    /**
     * Send ACK for given state and sequence number
     */
    private void sendAck(byte state, int seq) {
        byte[] cmd = ByteUtils.buildFrame(37, state, seq);
        listener.sendData(null, cmd);
    }

    /**
     * historyIndex is bumped first, so list element n-1 goes out with sequence n.
     */
    private void sendHistoryPacket() {
        historyIndex++;
        byte[] cmd = ByteUtils.buildFrame(128, historyIndex, historyQueue.get(historyIndex - 1));
        listener.sendData(null, cmd);
    }

    /**
     * Maps the configured measure mode to the mode flag sent to the scale, falling back when a
     * capability flag is missing: mode 16 becomes 8 with only the weight flag and 2 with neither,
     * mode 4 becomes 1 without the height flag, and any unlisted mode sends 1.
     */
    private void sendSettings(final UUID uuid, int cmd, final int deviceType) {
        int flags = 1;
        switch (cmd) {
            case 2: flags = 2; break;
            case 4: flags = hasHeightFlag ? 4 : 1; break;
            case 8: flags = hasWeightFlag ? 8 : 2; break;
            case 16: flags = hasBothFlag ? 16 : (hasWeightFlag ? 8 : 2); break;
        }
        // only scale type 139 passes the values 1 and 2 on
        int ageClass = (bleScale.getDeviceType() == 139 && (deviceType == 1 || deviceType == 2)) ? deviceType : 0;
        // Command 19 carries the session id, mode flag, age-class value and three zero bytes.
        byte[] response = CommandBuilder.build(
                19,
                sessionId,
                flags,
                ageClass,
                0, 0, 0);
        listener.sendData(uuid, response);
    }

    /**
     * Frames under 3 bytes are ignored because every case reads byte 2; cases that read further
     * check their own minimum length.
     */
    @Override
    public void onReceive(final UUID uuid, byte[] response) {
        if (response == null || response.length < 3) {
            return;
        }
        // Bytes are signed, so 0x81 appears below as -127.
        int commandType = response[0];
        byte[] command;
        switch (commandType) {
            case 0x10: {
                // Needs bytes up to index 15; bytes 16 and 17 are parsed into a status only for
                // frames of 19 bytes or more, otherwise status stays null.
                if (response.length < 16) {
                    return;
                }
                sessionId = ByteUtils.toUnsigned(response[2]);
                double rawWeight = toWeight(ByteUtils.readShort(response[3], response[4]), scaleFactor);
                // Height is bytes 11 and 12 in tenths, so a raw 1753 gives 175.3.
                height = ByteUtils.readShort(response[11], response[12]) * 0.1;
                int adc = readValue(response[6], response[7]);
                int adc2 = readValue(response[8], response[9]);
                HeightModeStatus status = null;
                if (response.length >= 19) {
                    UserMode ht = UserMode.fromCode(response[16]);
                    HeightMode ct = HeightMode.fromCode(response[17]);
                    status = new HeightModeStatus(ht, ct, null);
                }
                // Byte 5 selects the phase: 0 streams live weight, 1 and 2 build a result bean, 3
                // reports the raw height, 4 depends on byte 15 and 5 reports the height status;
                // other values are ignored.
                int state = response[5];
                switch (state) {
                    case 0:
                        setState(6);
                        // lastWeight and lastMeasureTime feed the stable check of states 1 and 2
                        // and the guard in stableTimeoutTask.
                        lastWeight = rawWeight;
                        lastMeasureTime = System.currentTimeMillis();
                        listener.onHeightMeasured(rawWeight, status);
                        return;
                    case 1: {
                        command = CommandBuilder.buildReply(sessionId, 16);
                        listener.sendData(uuid, command);
                        // ADC readings of 60000 or more are stored as 0.
                        if (adc >= 60000) adc = 0;
                        if (adc2 >= 60000) adc2 = 0;
                        // True only when this weight equals the last live weight and at least 4.5
                        // s have passed since that live frame; a live 65.0 at t = 0 followed by
                        // this frame with 65.0 at t = 5 s gives true.
                        boolean stable = lastWeight == rawWeight && (System.currentTimeMillis() - lastMeasureTime) >= 4500;
                        BleScaleData baseData = createData(rawWeight,
                                Calendar.getInstance().getTime(), adc, adc2, stable);
                        baseData.setHeight(height);
                        if (height > 0) {
                            baseData.setHeightMode(2);
                        }
                        ScaleMeasuredBean temp = createBean(baseData, buildUser());
                        // Without height mode the bean is reported at once unless state 9 shows it
                        // already was; with height mode only state 8 is set and no bean is
                        // reported here.
                        if (!heightModeEnabled) {
                            if (currentState != 9) {
                                setState(9);
                                temp.setHeightModeStatus(status);
                                finishMeasurement(temp);
                            }
                        } else {
                            setState(8);
                        }
                        // onFinalWeight fires for every state-1 frame, repeats in state 9
                        // included.
                        listener.onFinalWeight(rawWeight, 0);
                        return;
                    }
                    case 2: {
                        command = CommandBuilder.buildReply(sessionId, 16);
                        listener.sendData(uuid, command);
                        if (adc >= 60000) adc = 0;
                        if (adc2 >= 60000) adc2 = 0;
                        boolean stable = lastWeight == rawWeight && (System.currentTimeMillis() - lastMeasureTime) >= 4500;
                        BleScaleData baseData = createData(rawWeight,
                                Calendar.getInstance().getTime(), adc, adc2, stable);
                        baseData.setHeight(height);
                        baseData.setHeartRate(response[10] & 0xFF);
                        ScaleMeasuredBean temp = createBean(baseData, buildUser());
                        // The reply is sent and the bean built even for a repeat in state 9; only
                        // the report is skipped.
                        if (currentState == 9) return;
                        setState(9);
                        temp.setHeightModeStatus(status);
                        finishMeasurement(temp);
                        return;
                    }
                    case 3: {
                        // The unscaled raw height is passed on, not the value times 0.1 stored in
                        // height.
                        int rawHeight = ByteUtils.readShort(response[11], response[12]);
                        listener.onHeightStable(rawHeight, status);
                        setState(10);
                        return;
                    }
                    case 4: {
                        int heightMode = (response[15] & 0xFF) + 1;
                        // A zero byte 15 gives height mode 1 and a result; any non-zero byte ends
                        // here without reply, and value 1 restarts the 1.5 s stable timeout,
                        // posted only for weights of 5 or more.
                        if (response[15] != 0) {
                            if (response[15] == 1) {
                                handler.removeCallbacks(stableTimeoutTask);
                                if (rawWeight >= 5) handler.postDelayed(stableTimeoutTask, 1500);
                            }
                            return;
                        }
                        command = CommandBuilder.buildReply(sessionId, 16);
                        listener.sendData(uuid, command);
                        if (adc >= 60000) adc = 0;
                        if (adc2 >= 60000) adc2 = 0;
                        BleScaleData baseData = createData(rawWeight,
                                Calendar.getInstance().getTime(), adc, adc2, false);
                        baseData.setHeight(height);
                        baseData.setHeightMode(heightMode);
                        baseData.setHeartRate(response[10] & 0xFF);
                        ScaleMeasuredBean temp = createBean(baseData, buildUser());
                        if (currentState == 9) return;
                        // Without a positive height the frame is handled like phase 5: the status
                        // is reported and state 11 set instead of a result.
                        if (!(height > 0)) {
                            listener.onHeightStatus(status);
                            setState(11);
                            return;
                        }
                        setState(9);
                        temp.setHeightModeStatus(status);
                        finishMeasurement(temp);
                        return;
                    }
                    case 5:
                        listener.onHeightStatus(status);
                        setState(11);
                        return;
                    default:
                        return;
                }
            }
            case 0x12: {
                // The session id is stored before the length check, so even a short 0x12 frame
                // updates it.
                sessionId = ByteUtils.toUnsigned(response[2]);
                if (response.length < 15) {
                    return;
                }
                // Bytes 9, 11 and 13 give offset, index and stored-record count; byte 10 holds the
                // flags decoded below.
                totalPackets = response[13];
                if (!started && currentState == 1) {
                    started = true;
                    setState(5);
                }
                scaleOffset = response[9];
                scaleIndex = response[11];
                settings.setLabel(bleScale.getMac());
                settings.setIndex(scaleIndex);
                settings.setOffset(scaleOffset);
                ScaleSessionManager.getInstance().reset();
                int flags = response[10];
                // Flags 0x23 (binary 100011) give factor 100 from bit 0, the height flag from bit
                // 1 and height mode from bit 5; bits 2 and 4 are clear, so neither the weight nor
                // the both flag is set and no ready notification follows.
                scaleFactor = (flags & 1) == 1 ? 100 : 10;
                readyNotify = (flags >> 4 & 1) == 1;
                heightModeEnabled = (flags >> 5 & 1) == 1;
                hasHeightFlag = (flags >> 1 & 1) == 1;
                hasWeightFlag = (flags >> 2 & 1) == 1;
                hasBothFlag = (flags >> 1 & 1) == 1 && (flags >> 2 & 1) == 1;
                // Bit 2 of byte 16 sets the scale's feature flag, read only when the frame exceeds
                // 17 bytes.
                if (response.length > 17) {
                    bleScale.setFeatureEnabled((response[16] >> 2 & 1) == 1);
                }
                BleScaleConfig config = ConfigManager.getInstance().getConfig();
                // Without a global config both the measure mode and the user mode default to 1.
                int measureMode = config == null ? 1 : config.getScaleMode();
                int userMode = config == null ? 1 : config.getHeightScaleUserMode().getCode();
                sendSettings(uuid, measureMode, userMode);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timeSeconds = System.currentTimeMillis() / 1000;
                        int[] time = new int[4];
                        // Low byte first: 0x01020304 is sent as 4, 3, 2, 1.
                        for (int i = 0; i < 4; i++) { time[i] = (int) (timeSeconds >> i * 8) & 0xFF; }
                        byte[] cmd = CommandBuilder.build(32, sessionId, time);
                        listener.sendData(uuid, cmd);
                    }
                }, 300);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (totalPackets > 0) {
                            byte[] cmd = CommandBuilder.build(34, sessionId);
                            listener.sendData(uuid, cmd);
                        }
                    }
                }, 600);
                listener.onHeightModeChanged(heightModeEnabled);
                // With the ready bit set, onDeviceReady replaces onStateChanged(-1); both follow
                // onHeightModeChanged.
                if (readyNotify) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDeviceReady(uuid);
                        }
                    }, 100);
                    return;
                }
                listener.onStateChanged(-1);
                break;
            }
            case 0x23: {
                if (response.length < 18) {
                    return;
                }
                double rawWeight = toWeight(ByteUtils.readShort(response[8], response[9]), scaleFactor);
                height = ByteUtils.readShort(response[15], response[16]) * 0.1;
                int heightMode = response[17] & 0xFF;
                if (rawWeight == 0) {
                    // skip records without weight
                    return;
                }
                // Bytes 4 to 7 hold the record time in seconds, low byte first, and the masks stop
                // each byte's sign extension; bytes 0x00, 0x10, 0x00, 0x00 give 4096 s, then
                // 4096000 ms.
                long timestamp = (response[7] << 24 & 0xFF000000) + (response[6] << 16 & 0xFF0000) +
                        (response[5] << 8 & 0xFF00) + (response[4] & 0xFF);
                // seconds to milliseconds
                timestamp *= 1000;
                int adc = readValue(response[10], response[11]);
                int adc2 = readValue(response[12], response[13]);
                if (adc >= 60000) adc = 0;
                if (adc2 >= 60000) adc2 = 0;
                Date testDate = new Date(timestamp);
                BleScaleData baseData = createData(rawWeight, testDate, adc, adc2, false);
                baseData.setHeight(height);
                baseData.setHeightMode(heightMode);
                // Byte 14 is stored as heart rate only when height mode is on.
                if (heightModeEnabled) {
                    baseData.setHeartRate(response[14] & 0xFF);
                }
                // Stored records take the session user directly, while live results get a copy
                // from buildUser.
                ScaleMeasuredBean temp = createBean(baseData, bleUser);
                // Frames of 20 bytes or more also map byte 17, the same byte used for heightMode
                // above, to a height-mode type.
                if (response.length >= 20) {
                    HeightModeType ch = HeightModeType.fromCode(response[17]);
                    temp.setHeightModeStatus(new HeightModeStatus(null, null, ch));
                }
                measuredBeans.add(temp);
                // Byte 3 is the record number; when it equals totalPackets the collected records
                // go out together. If that record is missing or has zero weight, nothing is
                // flushed until doOnDestroy.
                if (response[3] == totalPackets) {
                    flushStoredData();
                }
                break;
            }
            case 0x24: {
                if (response.length < 6) {
                    return;
                }
                // Bytes 3 and 4 give this packet's number and the total; the payload runs from
                // byte 5 to the byte before the last, so a 10-byte frame yields 4 payload bytes.
                int packetIndex = ByteUtils.toUnsigned(response[3]);
                int packetTotal = ByteUtils.toUnsigned(response[4]);
                if (packetIndex == 1) pendingPackets.clear();
                byte[] part = new byte[response.length - 6];
                System.arraycopy(response, 5, part, 0, response.length - 6);
                pendingPackets.offer(part);
                // Each packet is acknowledged with the scale's byte 2 and the total before any
                // further check.
                sendAck(response[2], packetTotal);
                // A zero number or total ends the transfer with onMeasureEnd and no string.
                if (packetIndex == 0 || packetTotal == 0) {
                    listener.onMeasureEnd();
                    return;
                }
                if (packetIndex == packetTotal && packetIndex != 0) {
                    StringBuilder sb = new StringBuilder();
                    // If the number of stored pieces differs from the total, say one was lost, all
                    // pieces are dropped and nothing is reported.
                    if (pendingPackets.isEmpty() || pendingPackets.size() != packetIndex) {
                        pendingPackets.clear();
                    } else {
                        List<Byte> list = new ArrayList<>();
                        for (int i = 0; i < packetIndex; i++) {
                            byte[] p = pendingPackets.poll();
                            for (byte b : p) list.add(b);
                        }
                        Byte[] bytes = list.toArray(new Byte[list.size()]);
                        byte[] bb = new byte[bytes.length];
                        for (int i = 0; i < bytes.length; i++) { bb[i] = bytes[i]; }
                        sb.append(ByteUtils.bytesToString(bb));
                    }
                    if (!TextUtils.isEmpty(sb.toString())) {
                        listener.onStringResult(sb.toString());
                    }
                }
                break;
            }
            case 0x77: {
                // Byte 2 equal to 1 selects state 34, any other value 35.
                int ack = response[2] != 1 ? 35 : 34;
                setState(ack);
                break;
            }
            // Reply to the raw start command: stops resendTask and restores three retries; byte 2
            // of 1 sends the first packet of the first queue, anything else fails with state 21.
            case 0x61:
                resendRetries = 3;
                handler.removeCallbacks(resendTask);
                if (response[2] != 1) {
                    setState(21);
                    return;
                }
                sendRawData(true);
                break;
            case 0x63:
                // Ignored until a packet has been sent. After the last packet of the first queue,
                // rawIndex restarts at 0 and command 100 announces the second queue's size; with
                // no second queue the upload fails with state 21.
                if (rawDataQueue == null || rawIndex == 0) {
                    return;
                }
                if (rawIndex == rawDataQueue.size()) {
                    if (rawDataQueueSecond == null) {
                        setState(21);
                        return;
                    }
                    rawIndex = 0;
                    command = CommandBuilder.build(100, rawDataQueueSecond.size());
                    listener.sendData(uuid, command);
                    return;
                }
                sendRawData(true);
                break;
            // Start reply for the second raw queue: failure sets state 21, success sends its first
            // packet.
            case 0x65:
                if (response[2] != 1) {
                    setState(21);
                    return;
                }
                sendRawData(false);
                break;
            case 0x67:
                if (rawDataQueueSecond == null || rawIndex == 0) {
                    return;
                }
                // Once the second queue is done the raw phase ends in state 30 and configIndex is
                // reset for the config upload.
                if (rawIndex == rawDataQueueSecond.size() || rawIndex > rawDataQueueSecond.size()) {
                    setState(30);
                    configIndex = 0;
                    return;
                }
                sendRawData(false);
                break;
            // Start reply for the first config queue: failure sets state 31, success sends its
            // first packet.
            case 0x69:
                if (response[2] != 1) {
                    setState(31);
                    return;
                }
                sendConfigPacket(0);
                break;
            case 0x6B:
                // After the last packet of the first config queue, configIndex restarts at 0 and
                // command 110 announces the second queue's size.
                if (configQueue == null || configIndex == 0) {
                    return;
                }
                if (configIndex == configQueue.size()) {
                    configIndex = 0;
                    command = CommandBuilder.build(110, configQueueSecond.size());
                    listener.sendData(uuid, command);
                    return;
                }
                sendConfigPacket(0);
                break;
            case 0x6F:
                if (response[2] != 1) {
                    setState(31);
                    return;
                }
                sendConfigPacket(1);
                break;
            case 0x71:
                if (configQueueSecond == null || configIndex == 0) {
                    return;
                }
                // After the second config queue, command 114 carries configString as bytes with
                // sequence 1; its 0x73 reply ends the upload.
                if (configIndex == configQueueSecond.size()) {
                    configIndex = 0;
                    command = CommandBuilder.buildSized(114, 1, ByteUtils.toIntArray(ByteUtils.toBytes(configString)));
                    listener.sendData(uuid, command);
                    return;
                }
                sendConfigPacket(1);
                break;
            case 0x73:
                if (response[2] != 1) {
                    setState(31);
                    return;
                }
                // Success passes through state 32 and then settles in 22.
                setState(32);
                setState(22);
                break;
            case 0x74:
                if (response[2] != 1) {
                    setState(21);
                    return;
                }
                // Success sends command 117, then 100 ms later command 104 with the first config
                // queue's size, which the scale answers with 0x69.
                command = CommandBuilder.build(117, 1);
                listener.sendData(uuid, command);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        byte[] cmd = CommandBuilder.build(104, configQueue.size());
                        listener.sendData(uuid, cmd);
                    }
                }, 100);
                break;
            // Reply to the history start: cancels timeoutTask; failure sets state 38, success
            // sends the first history packet.
            case 0x7F:
                handler.removeCallbacks(timeoutTask);
                if (response[2] != 1) {
                    setState(38);
                    return;
                }
                sendHistoryPacket();
                break;
            case -127: // 0x81
                // Byte 2 is the acknowledged sequence number; once it equals the queue size the
                // queue is emptied and state 37 set, otherwise the next packet goes out.
                if (ByteUtils.toUnsigned(response[2]) == historyQueue.size()) {
                    historyQueue.clear();
                    setState(37);
                    return;
                }
                sendHistoryPacket();
                break;
            default:
        }
    }

    /**
     * 解码器销毁时发送剩余的存储数据
     */
    @Override
    public void doOnDestroy() {
        // This reaches records collected without a matching final record, for example when the
        // record numbered totalPackets never arrived.
        HeightScaleLogger.logHeightScaleStart("HeightScaleDecoderImpl doOnDestroy");
        flushStoredData();
    }

    /**
     * 接收设备数据并解析
     *
     * @param uuid     蓝牙设备UUID
     * @param response 低功耗蓝牙返回的字节
     */
    @Override
    @RequiresApi(api = 18)
    public void onCharacteristicData(final UUID uuid, byte[] response) {
        if (response == null) {
            return;
        }
        onReceive(uuid, response);
    }
}
