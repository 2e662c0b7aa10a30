/*
 * Decodes notifications from a BLE height-and-weight scale and sends the request and reply frames
 * that the scale expects in return. onReceive dispatches on the first byte of each packet. A
 * handshake packet (18) is answered with an id derived from the MAC. The capability packet (22)
 * fills the unit, length and voice lists and the feature flags, then sends the configuration
 * frame. A config result (24) is followed by a time frame, and packet 33 starts either Wi-Fi
 * provisioning or the stored-record request. Provisioning is a chain: sendWifiInfo cuts SSID,
 * password, server and key into chunk lists, retryRunnable announces the SSID, and each
 * acknowledgement advances sendIndex or listIndex to the next chunk until the token goes out. Live
 * results (17) drive setState and the callbacks, stored records (38) are paired from two packets
 * and buffered, and multi-frame text (36) is rebuilt in dataQueue, all using values such as
 * scaleId and weightRatio that earlier packets set.
 */
package app.heightscale;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import app.analytics3.HeightScaleLogger;

import com.dravanex.heightscale.model.CompatHeightScaleConfigResult;
import com.dravanex.heightscale.model.HeightModeStatus;
import com.dravanex.heightscale.model.HeightScaleWiFIInfo;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.ScaleSettings;

import util.ByteUtils;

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

import setting.ConfigManager;
import bleconnect.ScaleSessionManager;

import protocol.BaseDecoder;
import protocol.CommandBuilder;

import unit.LengthUnit;
import unit.WeightUnit;

public class HeightScaleCompatDecoder extends BaseDecoder implements HeightDecoder {
    private final boolean supportsRetry = false;
    /**
     * Set by the first 33 packet, so onMeasureStart fires at most once for each decoder instance.
     */
    private boolean initialized = false;

    /**
     * Codes 1, 2, 4 and 8 taken from bits 0 to 3 of byte 5 of packet 22 and read by
     * resolveUnitMode. A repeated 22 packet appends again, but lookups use contains, so duplicates
     * do not change any result.
     */
    private final ArrayList<Byte> supportedUnits = new ArrayList<>();
    /**
     * Codes 1, 2, 4 and 8 taken from bits 0 to 3 of byte 6 of packet 22; resolveHeightUnit passes
     * its input through without consulting this list.
     */
    private final ArrayList<Byte> supportedSettings = new ArrayList<>();
    /**
     * Codes 1 and 2 taken from bits 0 and 1 of byte 7 of packet 22; resolveVoiceMode only returns
     * a code that appears here.
     */
    private final ArrayList<Byte> supportedVoice = new ArrayList<>();

    /**
     * Unsigned byte 2 of handshake packet 18, embedded in the config, time, store-request and
     * reply frames; it stays 0 until packet 18 arrives.
     */
    private int scaleId;
    /**
     * Passed to toWeight with every raw weight; packet 22 sets it to 100 when bit 0 of byte 8 is
     * set, otherwise to 10.
     */
    private double weightRatio = 100;
    private long timestampSeconds = 0;

    /**
     * Payloads of packet 36 frames held until the frame whose number equals the total arrives.
     */
    private final ConcurrentLinkedQueue<byte[]> dataQueue = new ConcurrentLinkedQueue<>();
    /**
     * Decoded stored records, held until flushStoredData hands a copy to onHistoryData.
     */
    private final CopyOnWriteArrayList<ScaleMeasuredBean> storedMeasurements = new CopyOnWriteArrayList<>();
    /**
     * Holds the first packet of a stored record until its second packet arrives; both are polled
     * together.
     */
    private final ConcurrentLinkedQueue<byte[]> storePackets = new ConcurrentLinkedQueue<>();
    protected HeightScaleCallback callback;
    private final ScaleSettings scaleConfig;
    private double height;
    private double lastWeight;
    private long lastMeasureTime;
    /**
     * Chunk lists built by sendWifiInfo. Chunks are sent one per frame, and the acknowledgements
     * compare the running index with each list's size.
     */
    private ArrayList<byte[]> ssidChunks;
    private ArrayList<byte[]> passwordChunks;
    private ArrayList<byte[]> serverChunks;
    private ArrayList<byte[]> keyChunks;
    private String token;
    /**
     * Pieces sent one per 128 frame; the list is cleared once a -127 acknowledgement carries a
     * number equal to its size.
     */
    private ArrayList<byte[]> frameChunks;

    /**
     * Record count from bytes 9 and 10 of packet 22. Stored data is requested only when it is
     * above 0, and a flush happens when a record's total field equals it.
     */
    private int storeCount;
    /**
     * Number of chunks of the current SSID or password list already sent. It is reset to 0 before
     * each list starts, so after sending it equals the 1-based number of the last frame.
     */
    private int sendIndex;
    /**
     * Guards the one-time move from state 1 to state 5 on the first capability packet.
     */
    private boolean started;

    /**
     * These four flags are bits 1 to 4 of byte 8 of packet 22; chargeSupported decides how
     * readiness is reported there, and appSwitchSupported gates resolveUserMode.
     */
    private boolean chargeSupported;
    private boolean appSwitchSupported;
    private boolean barcodeGunSupported;
    private boolean usbRs232Supported;

    /**
     * The threshold comes from the device type, and the interval from the configured unit only
     * when ConfigManager holds a config; otherwise it is left unset.
     */
    public HeightScaleCompatDecoder(BleScale scale, BleUser user, HeightScaleCallback callback) {
        super(scale, user, callback);
        this.callback = callback;
        scaleConfig = new ScaleSettings();
        scaleConfig.setThreshold(scale.getDeviceType());
        BleScaleConfig config = ConfigManager.getInstance().getConfig();
        if (config != null) {
            scaleConfig.setInterval(config.getUnit());
        }
    }

    // Announces the SSID transfer and repeats it until the scale answers or the retries run out
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run sends one announcement, so with retryCount at 3 the scale gets at most
            // three, 400 ms apart, before state 21. A 97 reply or running out of retries stops
            // the loop and restores the count.
            if (retryCount <= 0) {
                // Restores the budget so that the next provisioning attempt again gets three
                // announcements.
                retryCount = 3;
                setState(21);
                return;
            }
            // Resets the chunk index so that the first 98 frame after acceptance carries number 1;
            // ssidChunks must already be set, which sendWifiInfo does before posting this
            // runnable.
            sendIndex = 0;
            byte[] data = CommandBuilder.build(96, ssidChunks.size());
            callback.sendData(null, data);
            retryCount--;
            // Reposts itself; the 97 reply handler removes it with removeCallbacks once the scale
            // answers.
            handler.postDelayed(HeightScaleCompatDecoder.this.retryRunnable, 400);
        }
    };

    /**
     * Moves to state 38. In this class only packet 127 cancels it, through removeCallbacks.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            setState(38);
        }
    };

    /**
     * Budget of SSID announcements left; each run of retryRunnable decrements it, and a 97 reply
     * restores it to 3.
     */
    private int retryCount = 3;

    /**
     * Number of server or key chunks already sent. Both lists share it, so the 107 handler resets
     * it to 0 before the key list starts.
     */
    private int listIndex = 0;

    /**
     * Type 0 sends the server list with command 106, any other type sends the key list with 112.
     * With a three-chunk list and listIndex 0, it sends chunk 0 as number 1 and leaves listIndex
     * at 1. A null or empty list, or an index past the end, sends nothing.
     */
    private void sendListChunk(int type) {
        ArrayList<byte[]> list;
        int command;
        if (type == 0) {
            list = serverChunks;
            command = 106;
        } else {
            list = keyChunks;
            command = 112;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        if (listIndex > list.size() - 1) {
            return;
        }
        int[] bytes = ByteUtils.toIntArray(list.get(listIndex));
        // The pre-increment makes the frame number 1-based and leaves listIndex equal to the count
        // sent, which the 107 and 113 handlers compare with the list size.
        byte[] data = CommandBuilder.build(command, ++listIndex, bytes);
        callback.sendData(null, data);
    }


    /**
     * Copies six fields of the decoder's user into a new BleUser for the live result bean; stored
     * records use the user itself.
     */
    private BleUser buildUser() {
        BleUser bleUser = new BleUser();
        bleUser.setAthleteType(user.getAthleteType());
        bleUser.setBirthday(user.getBirthday());
        bleUser.setHeight(user.getHeight());
        bleUser.setGender(user.getGender());
        bleUser.setUserId(user.getUserId());
        bleUser.setClothesWeight(user.getClothesWeight());
        return bleUser;
    }

    /**
     * SSID chunks go with command 98, password chunks with 102. An empty list still sends one
     * frame that carries only the number, so an empty password yields one 102 frame numbered 1.
     * The 103 handler then sees sendIndex 1 above size 0 and finishes the password phase.
     */
    private void sendWifiChunk(boolean isSsid) {
        ArrayList<byte[]> list;
        int command;
        byte[] data;
        if (isSsid) {
            list = ssidChunks;
            command = 98;
        } else {
            list = passwordChunks;
            command = 102;
        }
        if (list == null) {
            return;
        }
        if (!list.isEmpty()) {
            if (sendIndex > list.size() - 1) {
                return;
            }
            int[] bytes = ByteUtils.toIntArray(list.get(sendIndex));
            data = CommandBuilder.build(command, ++sendIndex, bytes);
        } else {
            data = CommandBuilder.build(command, ++sendIndex);
        }
        callback.sendData(null, data);
    }

    private void flushStoredData() {
        // The records are copied and the list is cleared before the callback, so records added
        // while the callback runs wait for the next flush instead of being sent twice. An empty
        // list only logs.
        if (storedMeasurements.size() > 0) {
            HeightScaleLogger.logHeightScaleStart("待发送的存储数据 " + storedMeasurements.size() + "条");
            ArrayList<ScaleMeasuredBean> newData = new ArrayList<>(storedMeasurements);
            storedMeasurements.clear();
            callback.onHistoryData(newData);
        } else {
            HeightScaleLogger.logHeightScaleStart("没有待发送的存储数据");
        }
    }

    /**
     * Passes 1, 2, 4 and 8 through unchanged; any other input, including -1 from a missing config,
     * becomes -1.
     */
    private byte resolveHeightUnit(int lengthUnit) {
        byte unit = -1;
        switch (lengthUnit) {
            case 1:
                unit = 1;
                break;
            case 2:
                unit = 2;
                break;
            case 4:
                unit = 4;
                break;
            case 8:
                unit = 8;
                break;
        }
        return unit;
    }

    /**
     * Returns NO_CHANGE unless the scale reported app switching in packet 22 and the request is
     * FAMILY or BUSINESS.
     */
    private UserMode resolveUserMode(UserMode userMode) {
        UserMode userMode1 = UserMode.NO_CHANGE;
        if (!appSwitchSupported) {
            return userMode1;
        }

        switch (userMode) {
            case FAMILY:
                userMode1 = UserMode.FAMILY;
                break;
            case BUSINESS:
                userMode1 = UserMode.BUSINESS;
                break;
            default:
                break;
        }

        return userMode1;
    }

    /**
     * Returns 1 or 2 only when the scale listed that voice in packet 22; any other request, or an
     * unsupported one, gives -1.
     */
    private byte resolveVoiceMode(int voiceMode) {
        byte mode = -1;
        boolean hasChinese = supportedVoice.contains((byte) 1);
        boolean hasEnglish = supportedVoice.contains((byte) 2);

        switch (voiceMode) {
            case 1:
                if (hasChinese) {
                    mode = 1;
                }
                break;
            case 2:
                if (hasEnglish) {
                    mode = 2;
                }
                break;
        }
        return mode;
    }

    /**
     * Maps a requested unit to one the scale listed. A request for 4 without jin falls back to 1,
     * and 8 without ST:LB falls back to 2. Any other value, including -1, stays -1.
     */
    private byte resolveUnitMode(int unit) {
        byte u1 = -1;
        boolean hasKg = supportedUnits.contains((byte) 1);
        boolean hasLb = supportedUnits.contains((byte) 2);
        boolean hasJin = supportedUnits.contains((byte) 4);
        boolean hasStLb = supportedUnits.contains((byte) 8);
        boolean hasSt = supportedUnits.contains((byte) 16);

        switch (unit) {
            case 1:
                if (hasKg) {
                    u1 = 1;
                }
                break;
            case 2:
                u1 = 2;
                break;
            case 4:
                if (hasJin) {
                    u1 = 4;
                } else {
                    u1 = 1;
                }
                break;
            case 8:
                if (hasStLb) {
                    u1 = 8;
                } else {
                    u1 = 2;
                }
                break;
            case 16:
                // ST is shown as ST:LB on the scale
                if (hasSt) {
                    u1 = 8;
                } else {
                    u1 = 2;
                }
                break;
        }

        // Last check on kg and lb. For example, a request for 8 on a scale with kg only becomes 2
        // above, then 1 here because LB is missing; with neither kg nor LB the result is -1.
        if (u1 == 1) {
            if (!hasKg) {
                return -1;
            }
        }
        if (u1 == 2) {
            if (!hasLb) {
                if (hasKg) {
                    return 1;
                }
                return -1;
            }
        }
        return u1;
    }

	/**
	 * Frame 37 echoes the type byte of the received packet and the frame number being
	 * acknowledged.
	 */
	private void sendAck(byte type, int frameNum) {
        byte[] data = ByteUtils.buildFrame(37, type, frameNum);
		callback.sendData(null, data);
	}

	private int frameCounter = 0;
    /**
     * frameCounter is incremented before use, so frame n carries chunk n-1. Example: the first
     * call sends number 1 with chunk 0.
     */
    private void sendNextFrame() {
        byte[] data = ByteUtils.buildFrame(128, ++frameCounter, frameChunks.get(frameCounter - 1));
        callback.sendData(null, data);
    }

    /**
     * Frame 23 carries scaleId and the four resolved codes; -1 is sent when a resolver finds
     * nothing that matches.
     */
    private void sendConfig(UUID serviceUUID, int unit, int heightUnit, int voiceMode, UserMode userMode) {
        byte u = resolveUnitMode(unit);
        byte h = resolveHeightUnit(heightUnit);
        byte v = resolveVoiceMode(voiceMode);
        UserMode statusUserMode = resolveUserMode(userMode);
        byte[] status = ByteUtils.buildFrame(23, scaleId, u, h, v, statusUserMode.getCode());
        callback.sendData(serviceUUID, status);
    }

    /**
     * Checks the inputs in order and stops at the first failure, setting a state and returning
     * false: null SSID 201, SSID over 32 characters 201, password over 64 bytes 202, then empty
     * server 26, key 28 and token 29. On success it stores the chunk lists and token, then starts
     * the announcement loop.
     */
    public boolean sendWifiInfo(HeightScaleWiFIInfo wiFIInfo) {
        String ssid = wiFIInfo.getSsid();
        String pwd = wiFIInfo.getPassword();
        String server = wiFIInfo.getServer();
        String key = wiFIInfo.getKey();
        String token = wiFIInfo.getToken();
        if (ssid == null) {
            setState(201);
            return false;
        }
        byte[] bssid;
        if (TextUtils.isEmpty(pwd)) {
            bssid = new byte[0];
        } else {
            bssid = ByteUtils.toBytes(pwd);
        }
        // The SSID is sent Base64-encoded without line breaks, while the length check below counts
        // the characters of the raw SSID.
        byte[] bssid1 = ByteUtils.toBytes(Base64.encodeToString(ssid.getBytes(), Base64.NO_WRAP));
        if (wiFIInfo.getSsid().length() > 32) {
            setState(201);
            return false;
        }

        if (bssid.length > 64) {
            setState(202);
            return false;
        }

        if (TextUtils.isEmpty(server)) {
            setState(26);
            return false;
        }

        if (TextUtils.isEmpty(key)) {
            setState(28);
            return false;
        }

        if (TextUtils.isEmpty(token)) {
            setState(29);
            return false;
        }

        ArrayList<byte[]> ssidSegment = ByteUtils.splitChunks(bssid1, 16, 16);
        // An empty password gives an empty list rather than null, so the 99 handler still
        // announces a password phase with count 0.
        ArrayList<byte[]> wifiSegment = bssid.length > 0 ? ByteUtils.splitChunks(bssid, 16, 16) : new ArrayList<>();
        ssidChunks = ssidSegment;
        passwordChunks = wifiSegment;
        this.token = token;

        byte[] bServer = ByteUtils.toBytes(server);
        byte[] bKey = ByteUtils.toBytes(key);

        ArrayList<byte[]> serverArrayList = ByteUtils.splitChunks(bServer, 16, 16);
        ArrayList<byte[]> keyArrayList = ByteUtils.splitChunks(bKey, 16, 16);
        serverChunks = serverArrayList;
        keyChunks = keyArrayList;
        // Starts the server upload at the first chunk when the 105 reply arrives.
        listIndex = 0;
        setState(20);
        // Posting runs the first announcement right away; every later step is driven by the
        // scale's replies in onReceive.
        handler.post(retryRunnable);
        return true;
    }

    @Override
    public void onReceive(UUID uuid, byte[] data) {
        // Null or empty packets are ignored; most cases below also check a minimum length before
        // they index into the packet.
        if (data == null || data.length == 0)
            return;
        int frameNum;
        switch (data[0]) {
            case 18: {
                if (data.length < 3) {
                    break;
                }
                scaleId = ByteUtils.toUnsigned(data[2]);
                String mac = this.scale.getMac();
                // The MAC must have six colon-separated hex parts, or the parse below throws.
                String[] sArray = mac.split(":");
                // Id derived from the last and the first byte of the MAC address
                int temp = Integer.parseInt(sArray[5], 16);
                // Each part is shifted left by one with bit 0 set, then the two are ANDed.
                // Example: last part 0F gives 0x1F, first part 07 gives 0x0F, and the AND is 0x0F.
                // The byte cast keeps the low 8 bits.
                temp = 0x01 | (temp << 1);
                int tem1 = 0x01 | (Integer.parseInt(sArray[0], 16) << 1);
                int id = temp & tem1;
                byte[] buildId = ByteUtils.buildFrame(21, scaleId, 0x01, ByteUtils.toUnsigned((byte) id));
                callback.sendData(uuid, buildId);
                break;
            }
            case -127:
                if (data.length < 3) {
                    break;
                }
                frameNum = ByteUtils.toUnsigned(data[2]);
                // A number equal to the chunk count means that every frame was acknowledged, so
                // the list is cleared and state 37 is set; any other number triggers the next
                // frame.
                if (frameNum == frameChunks.size()) {
                    frameChunks.clear();
                    setState(37);
                } else {
                    sendNextFrame();
                }
                break;
            case 22: {
                if (data.length < 11) {
                    break;
                }
                // Only the first capability packet seen while in state 1 moves the machine to
                // state 5.
                if (!started && currentState == 1) {
                    started = true;
                    setState(5);
                }
                scaleOffset = data[3];
                scaleIndex = data[4];
                scaleConfig.setLabel(scale.getMac());
                scaleConfig.setIndex(scaleIndex);
                scaleConfig.setOffset(scaleOffset);
                ScaleSessionManager.getInstance().reset();

                if (((data[5] & 0x01) == 0x01)) {
                    supportedUnits.add((byte) 1);
                    HeightScaleLogger.logHeightScaleStop("支持KG");
                }

                if (((data[5] >> 1) & 0x01) == 0x01) {
                    supportedUnits.add((byte) 2);
                    HeightScaleLogger.logHeightScaleStop("支持LB");
                }

                if (((data[5] >> 2) & 0x01) == 0x01) {
                    supportedUnits.add((byte) 4);
                    HeightScaleLogger.logHeightScaleStop("支持斤");
                }

                if (((data[5] >> 3) & 0x01) == 0x01) {
                    supportedUnits.add((byte) 8);
                    HeightScaleLogger.logHeightScaleStop("支持ST:LB");
                }

                if ((data[6] & 0x01) == 0x01) {
                    supportedSettings.add((byte) 1);
                    HeightScaleLogger.logHeightScaleStop("支持CM");
                }

                if (((data[6] >> 1) & 0x01) == 0x01) {
                    supportedSettings.add((byte) 2);
                    HeightScaleLogger.logHeightScaleStop("支持FT:IN");
                }

                if (((data[6] >> 2) & 0x01) == 0x01) {
                    supportedSettings.add((byte) 4);
                    HeightScaleLogger.logHeightScaleStop("支持IN");
                }

                if (((data[6] >> 3) & 0x01) == 0x01) {
                    supportedSettings.add((byte) 8);
                    HeightScaleLogger.logHeightScaleStop("支持FT");
                }

                if ((data[7] & 0x01) == 0x01) {
                    supportedVoice.add((byte) 1);
                    HeightScaleLogger.logHeightScaleStop("支持中文语音播报");
                }

                if (((data[7] >> 1) & 0x01) == 0x01) {
                    supportedVoice.add((byte) 2);
                    HeightScaleLogger.logHeightScaleStop("支持英文语音播报");
                }

                // Byte 8 packs the weight scaling and the feature flags: bit 0 chooses 100 or 10,
                // and bits 1 to 5 set the flags and the impedance encryption on the scale.
                weightRatio = (data[8] & 0x01) == 0x01 ? 100 : 10;

                chargeSupported = ((data[8] >> 1) & 0x01) == 0x01;

                appSwitchSupported = ((data[8] >> 2) & 0x01) == 0x01;

                barcodeGunSupported = ((data[8] >> 3) & 0x01) == 0x01;

                usbRs232Supported = ((data[8] >> 4) & 0x01) == 0x01;

                boolean encryptedETH = ((data[8] >> 5) & 0x01) == 0x01;

                scale.setImpedanceEncrypted(encryptedETH);

                storeCount = ByteUtils.readShort(data[9], data[10]);

                HeightScaleLogger.logHeightScaleStop("weightRatio " + weightRatio);

                HeightScaleLogger.logHeightScaleStop("是否支持充电 " + chargeSupported);

                HeightScaleLogger.logHeightScaleStop("是否支持APP切换使用场景 " + appSwitchSupported);

                HeightScaleLogger.logHeightScaleStop("是否支持扫码枪 " + barcodeGunSupported);

                HeightScaleLogger.logHeightScaleStop("是否支持Usb2RS232 " + usbRs232Supported);

                HeightScaleLogger.logHeightScaleStop("是否使用阻抗加密 " + encryptedETH);

                HeightScaleLogger.logHeightScaleStop("storeCount " + storeCount);

                // Packets of 17 bytes or more also carry the units currently shown in bytes 14 and
                // 15; shorter ones leave the scale's units unchanged.
                if (data.length >= 17) {
                    byte weightUnit = data[14];
                    byte lengthUnit = data[15];
                    WeightUnit weightUnit1 = WeightUnit.fromCode(weightUnit);
                    LengthUnit lengthUnit1 = LengthUnit.fromCode(lengthUnit);
                    HeightScaleLogger.logHeightScaleStop("curShowWeightUnit " + weightUnit1);
                    HeightScaleLogger.logHeightScaleStop("curShowLengthUnit " + lengthUnit1);
                    scale.setWeightUnit(weightUnit1);
                    scale.setLengthUnit(lengthUnit1);
                }
                //发送配置
                BleScaleConfig config = ConfigManager.getInstance().getConfig();
                // Without a config every code is -1 and the mode is NO_CHANGE, which the resolvers
                // pass on as not set.
                int weightUnit = config == null ? -1 : config.getUnit();
                int lengthUnit = config == null ? -1 : config.getLengthUnit();
                int voiceMode = config == null ? -1 : config.getVoiceMode();
                UserMode userMode = config == null ? UserMode.NO_CHANGE : config.getHeightScaleUserMode();

                sendConfig(uuid, weightUnit, lengthUnit, voiceMode, userMode);

                callback.onHeightModeChanged(false);

                // A charge-capable scale is reported ready through onDeviceReady 100 ms after the
                // config frame; otherwise onStateChanged(-1) fires at once.
                if (chargeSupported) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDeviceReady(uuid);
                        }
                    }, 100);
                } else {
                    callback.onStateChanged(-1);
                }
                break;
            }
            case 97:
                if (data.length < 3) {
                    break;
                }
                // A reply of 1 stops the announcement loop and sends the first SSID chunk; any
                // other reply stops it and sets state 21. In both cases the retry budget is
                // restored.
                switch (data[2]) {
                    case 1:
                        retryCount = 3;
                        handler.removeCallbacks(retryRunnable);
                        sendWifiChunk(true);
                        break;
                    default:
                        retryCount = 3;
                        handler.removeCallbacks(retryRunnable);
                        setState(21);
                        break;
                }
                break;
            case 99:
                // sendIndex 0 means that no chunk went out yet, so a stray acknowledgement is
                // ignored. Once all SSID chunks are acknowledged, sendIndex is reset and frame 100
                // announces the password chunk count.
                if (ssidChunks != null && sendIndex != 0) {
                    if (sendIndex == ssidChunks.size()) {
                        if (passwordChunks != null) {
                            sendIndex = 0;
                            byte[] passwordStart = CommandBuilder.build(100, passwordChunks.size());
                            callback.sendData(uuid, passwordStart);
                        } else {
                            setState(21);
                        }
                    } else {
                        sendWifiChunk(true);
                    }
                }
                break;
            case 101:
                if (data.length < 3) {
                    break;
                }
                // A reply of 1 sends the first password chunk; anything else aborts with state 21.
                switch (data[2]) {
                    case 1:
                        sendWifiChunk(false);
                        break;
                    default:
                        setState(21);
                        break;
                }
                break;
            case 103:
                if (passwordChunks != null) {
                    // Both the equal and the greater-than branch end the password phase. The
                    // greater-than branch covers the empty password, where one bare frame numbered
                    // 1 was sent against a size of 0.
                    if (sendIndex != 0) {
                        if (sendIndex == passwordChunks.size()) {
                            setState(30);
                            listIndex = 0;
                        } else if (sendIndex > passwordChunks.size()) {
                            setState(30);
                            listIndex = 0;
                        } else {
                            sendWifiChunk(false);
                        }
                    }
                }
                break;
            case 105:
                if (data.length < 3) {
                    break;
                }
                // A reply of 1 sends the first server chunk; anything else sets state 31.
                switch (data[2]) {
                    case 1:
                        sendListChunk(0);
                        break;
                    default:
                        setState(31);
                        break;
                }
                break;
            case 107:
                if (serverChunks != null) {
                    if (listIndex != 0) {
                        // After the last server chunk, listIndex is reset and frame 110 announces
                        // the key chunk count.
                        if (listIndex == serverChunks.size()) {
                            listIndex = 0;
                            byte[] keyStart = CommandBuilder.build(110, keyChunks.size());
                            callback.sendData(uuid, keyStart);
                        } else {
                            sendListChunk(0);
                        }
                    }
                }
                break;
            case 111:
                if (data.length < 3) {
                    break;
                }
                // A reply of 1 sends the first key chunk; anything else sets state 31.
                switch (data[2]) {
                    case 1:
                        sendListChunk(1);
                        break;
                    default:
                        setState(31);
                        break;
                }
                break;
            case 113:
                if (keyChunks != null) {
                    if (listIndex != 0) {
                        // After the last key chunk, the token's bytes go out in a single 114 frame
                        // built with buildSized rather than in chunks.
                        if (listIndex == keyChunks.size()) {
                            listIndex = 0;
                            int[] tokenBytes = ByteUtils.toIntArray(ByteUtils.toBytes(token));
                            byte[] tokenStart = CommandBuilder.buildSized(114, 0x01, tokenBytes);
                            callback.sendData(uuid, tokenStart);
                        } else {
                            sendListChunk(1);
                        }
                    }
                }
                break;
            case 115:
                if (data.length < 3) {
                    break;
                }
                // Success sets state 32 and then 22, in that order.
                switch (data[2]) {
                    case 1:
                        setState(32);
                        setState(22);
                        break;
                    default:
                        setState(31);
                        break;
                }
                break;
            case 116:
                if (data.length < 3) {
                    break;
                }
                // A reply of 1 sends 117, and 100 ms later frame 104 announces the server chunk
                // count, which leads to the 105 reply; anything else sets state 21.
                switch (data[2]) {
                    case 1:
                        byte [] start = CommandBuilder.build(117, 0x01);
                        callback.sendData(uuid, start);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                byte[] server = CommandBuilder.build(104, serverChunks.size());
                                callback.sendData(uuid, server);
                            }
                        }, 100);
                        break;
                    default:
                        setState(21);
                        break;
                }
                break;
            case 24: {
                if (data.length < 7) {
                    break;
                }
                // Bytes 3 to 6 each report success for unit, length unit, voice and user mode when
                // they equal 1.
                CompatHeightScaleConfigResult result = new CompatHeightScaleConfigResult();
                result.setUnitSuccess(data[3] == 1);
                result.setLengthUnitSuccess(data[4] == 1);
                result.setVoiceSuccess(data[5] == 1);
                result.setUserModeSuccess(data[6] == 1);
                callback.onConfigResult(result);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The time frame is sent 300 ms after the config result. Example:
                        // 0x01020304 seconds becomes bytes 4, 3, 2, 1.
                        timestampSeconds = System.currentTimeMillis() / 1000;
                        // Seconds since epoch, least significant byte first
                        int[] bytes = new int[4];
                        for (int i = 0; i < 4; i++) {
                            bytes[i] = (int) ((timestampSeconds >> (i * 8)) & 0xFF);
                        }
                        byte[] timeData = CommandBuilder.build(32, scaleId, bytes);
                        callback.sendData(uuid, timeData);
                    }
                }, 300);
                break;
            }
            case 33:
                if (!initialized) {
                    initialized = true;
                    callback.onMeasureStart();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Provisioning and the stored-data request exclude each other. When
                        // the scale's Wi-Fi info is non-null only sendWifiInfo runs; 34 is sent only without it
                        // and only with storeCount above 0.
                        if (scale.getHeightScaleWiFIInfo() != null) {
                            sendWifiInfo(scale.getHeightScaleWiFIInfo());
                        } else if (storeCount > 0) {
                            byte[] store = CommandBuilder.build(34, scaleId);
                            callback.sendData(uuid, store);
                        }
                    }
                }, 300);
                break;
            case 38: {
                if (data.length < 6) {
                    break;
                }
                // Bytes 3 and 4 give the total, and a total of 0 is ignored. Byte 5 gives how many
                // packets make up one record.
                int total = ByteUtils.readShort(data[3], data[4]);
                if (total == 0) {
                    break;
                }

                int totalFrameNum = ByteUtils.toUnsigned(data[5]);
                storePackets.add(data);
                // A stored record arrives in two packets
                if (totalFrameNum == 2 && storePackets.size() == 2) {
                    byte[] one = storePackets.poll();
                    byte[] two = storePackets.poll();
                    // Both packets have already been polled, so a short pair is dropped and the
                    // next record starts fresh.
                    if (one == null || two == null || one.length < 19 || two.length < 11) {
                        HeightScaleLogger.logHeightScaleStop("存储数据长度异常");
                        return;
                    }
                    // Bytes 6 to 9 hold seconds, least significant byte first, and are multiplied
                    // by 1000 for the Date's milliseconds.
                    long time = ((one[9] << 24 & 0xFF000000)
                            + (one[8] << 16 & 0x00FF0000)
                            + (one[7] << 8 & 0x0000FF00)
                            + (one[6] & 0x000000FF)) * 1000L;
                    double weight = toWeight(ByteUtils.readShort(one[10], one[11]), weightRatio);
                    // Height is in tenths; raw 1705 becomes 170.5. BMI from bytes 7 and 8 of the
                    // second packet is likewise in tenths and rounded to one decimal.
                    double storedHeight = ByteUtils.readShort(one[12], one[13]) * 0.1;
                    int kr = readValue(one[14], one[15]);
                    int cf = readValue(one[16], one[17]);
                    int heartRate = ByteUtils.toUnsigned(two[6]);
                    double bmi = Double.parseDouble(ByteUtils.formatDouble(ByteUtils.readShort(two[7], two[8]) * 0.1, 1));

                    BleScaleData scaleData = createData(weight, new Date(time), kr, cf, false);
                    scaleData.setHeight(storedHeight);
                    scaleData.setHeightMode(two[9]);
                    scaleData.setHeartRate(heartRate);
                    ScaleMeasuredBean bean = createBean(scaleData, user);
                    bean.getData().setBmi(bmi);

                    HeightModeType modeType = HeightModeType.fromCode(two[9]);
                    HeightModeStatus modeStatus = new HeightModeStatus(null, null, modeType);

                    bean.setHeightModeStatus(modeStatus);

                    storedMeasurements.add(bean);
                    // Records are handed over once a record's total field equals storeCount; until
                    // then they wait in storedMeasurements or for doOnDestroy.
                    if (total == storeCount) {
                        flushStoredData();
                    }
                } else if (storePackets.size() > 2) {
                    HeightScaleLogger.logHeightScaleStop("存储数据包数异常");
                    storePackets.clear();
                }
                break;
            }
            case 17: {
                if (data.length < 17) {
                    break;
                }
                HeightModeStatus modeStatus;
                byte weightUnit = -1;
                byte lengthUnit = -1;
                final double weight = toWeight(ByteUtils.readShort(data[3], data[4]), weightRatio);
                // Kept in a field because the stable-height callback and the result in status 4
                // both read it.
                height = ByteUtils.readShort(data[5], data[6]) * 0.1;

                int kr = readValue(data[7], data[8]);
                int cf = readValue(data[9], data[10]);

                int heartRate = ByteUtils.toUnsigned(data[11]);
                double bmi = Double.parseDouble(ByteUtils.formatDouble(ByteUtils.readShort(data[12], data[13]) * 0.1, 1));
                byte status = data[14];

                UserMode userMode = UserMode.fromCode(data[15]);
                HeightMode heightMode = HeightMode.fromCode(data[16]);

                modeStatus = new HeightModeStatus(
                        userMode,
                        heightMode,
                        null
                );

                if (data.length >= 20) {
                    weightUnit = data[17];
                    lengthUnit = data[18];
                    WeightUnit weightUnit1 = WeightUnit.fromCode(weightUnit);
                    LengthUnit lengthUnit1 = LengthUnit.fromCode(lengthUnit);
                    scale.setWeightUnit(weightUnit1);
                    scale.setLengthUnit(lengthUnit1);
                }

                // The status byte selects the step: 0 live weight, 1 stable height, 2 final
                // weight, 3 state 8, 4 complete result, 5 height status.
                switch (status) {
                    case 0:
                        setState(6);
                        lastWeight = weight;
                        lastMeasureTime = System.currentTimeMillis();
                        callback.onHeightMeasured(weight, modeStatus);
                        break;
                    case 1:
                        callback.onHeightStable(height, modeStatus);
                        setState(10);
                        break;
                    case 2:
                        setState(7);
                        callback.onFinalWeight(weight, 0);
                        break;
                    case 3:
                        setState(8);
                        break;
                    case 4:
                        byte[] dataConfirm;
                        // The reply is sent before the duplicate check, so a repeated result
                        // packet is still confirmed but reported only once while in state 9.
                        dataConfirm = CommandBuilder.buildReply(scaleId, 0x10);
                        callback.sendData(uuid, dataConfirm);

                        Date now = Calendar.getInstance().getTime();
                        // FAT mode marks the data as having body values and records height mode 2;
                        // any other mode records 1.
                        boolean exists = heightMode == HeightMode.FAT;
                        BleScaleData scaleData = createData(weight, now, kr, cf, exists);
                        scaleData.setHeight(height);
                        scaleData.setHeightMode(exists ? 2 : 1);
                        scaleData.setHeartRate(heartRate);
                        ScaleMeasuredBean bean = createBean(scaleData, buildUser());
                        if (currentState == 9) {
                            break;
                        }
                        // A height of 0 or less falls through to case 5 and is reported as a
                        // height status instead of a result.
                        if (height > 0) {
                            setState(9);
                            bean.setHeightModeStatus(modeStatus);
                            bean.getData().setBmi(bmi);
                            callback.onMeasureResult(bean, scale);
                            break;
                        }
                        // no height measured: handled like an abnormal result
                    case 5:
                        callback.onHeightStatus(modeStatus);
                        setState(11);
                        break;
                }
                break;
            }
            case 119:
                if (data.length < 3) {
                    break;
                }
                // A reply of 1 sets state 34; anything else sets state 35.
                switch (data[2]) {
                    case 1:
                        setState(34);
                        break;
                    default:
                        setState(35);
                        break;
                }
                break;
            case 36: {
                if (data.length < 6) {
                    break;
                }
                // Byte 3 is the frame total and byte 4 the current frame. The payload runs from
                // byte 5 and drops the last byte; a 20-byte packet yields 14 payload bytes.
                frameNum = ByteUtils.toUnsigned(data[3]);
                int currentNum = ByteUtils.toUnsigned(data[4]);
                if (currentNum == 1) {
                    // Frame 1 starts a new message, so leftovers from an earlier one are dropped.
                    dataQueue.clear();
                }
                byte[] realData = new byte[data.length - 6];
                System.arraycopy(data, 4 + 1, realData, 0, realData.length);
                dataQueue.offer(realData);
                // Every frame is acknowledged before any assembly, including frames that end the
                // measurement.
                sendAck(data[2], currentNum);

                if (frameNum == 0 || currentNum == 0) {
                    callback.onMeasureEnd();
                } else if (frameNum == currentNum && frameNum != 0) {
                    StringBuilder sb = new StringBuilder();
                    // The text is rebuilt only when the queue holds exactly as many payloads as
                    // the total; otherwise the queue is cleared and nothing is reported.
                    if (!dataQueue.isEmpty() && dataQueue.size() == frameNum) {
                        List<Byte> totalList = new ArrayList<>();
                        for (int time = 0; time < frameNum; time++) {
                            byte[] bytes = dataQueue.poll();
                            for (byte temp : bytes) {
                                totalList.add(temp);
                            }
                        }
                        Byte[] bytesTemp = totalList.toArray(new Byte[totalList.size()]);
                        byte[] bytes = new byte[bytesTemp.length];
                        for (int time = 0; time < bytesTemp.length; time++) {
                            bytes[time] = bytesTemp[time];
                        }
                        String valueTemp = ByteUtils.bytesToString(bytes);
                        sb.append(valueTemp);
                    } else {
                        dataQueue.clear();
                    }
                    if (!TextUtils.isEmpty(sb.toString())) {
                        callback.onStringResult(sb.toString());
                    }
                }
                break;
            }
            case 127:
                if (data.length < 3) {
                    break;
                }
                // Any reply cancels the timeout. A reply of 1 sends the first frame, and any other
                // sets state 38.
                handler.removeCallbacks(timeoutRunnable);
                if (data[2] != 1) {
                    setState(38);
                } else {
                    sendNextFrame();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doOnDestroy() {
        HeightScaleLogger.logHeightScaleStart("HeightScaleCompatDecoderImpl doOnDestroy");
        flushStoredData();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCharacteristicData(UUID uuid, byte[] data) {
        // Null is dropped here; empty arrays are dropped by onReceive.
        if (data == null)
            return;
        onReceive(uuid, data);
    }
}
