package device.scale;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.ScaleSettings;
import com.dravanex.scale.model.SimpleScaleUserInfo;
import com.dravanex.scale.model.vaconfig.VaScaleConfig;
import com.dravanex.scale.model.vaconfig.VaScaleUserInfo;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;
import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import log.Logger;

import setting.ConfigManager;
import manager.ScaleDataProcessor;
import manager.ScaleManager;
import manager.ScaleStateManager;
import manager.StoredDataManager;
import manager.VisitUserManager;

import common.Constants;
import common.TimeUtils;

import protocol.BaseDecoder;
import protocol.CommandBuilder;

import util.ByteUtils;

/**
 * The fields below are written by the 0x12 and 0x14 handlers and read by the parsers, so a packet
 * parsed before 0x12 arrives uses the defaults: weightFactor 0.1, no heart rate byte, displayMode
 * 0.
 */
public class VaDecoder extends BaseDecoder implements ScaleWeightListener {
    /**
     * Every result, state change and outgoing command leaves this class through this callback;
     * outgoing bytes go through onRawDataReceived rather than being written here.
     */
    private ScaleCallback callback;

    /**
     * Copied from bytes 9 and 11 of the 0x12 packet as signed values and handed back as bytes to
     * onPairingProgress.
     */
    protected int protocolByteA;
    protected int protocolByteB;

    // 秤端显示方式：1 百分比，0 原始值
    private int displayMode;

    // Is the 0x21 command with time returned
    private volatile boolean hasReceivedSyncAck;
    /**
     * Number of time-sync sends made by syncTimeRunnable. It caps retries at five and, once above
     * zero, keeps a later 0x14 from starting the timer again.
     */
    private int syncTimeCount;
    /**
     * Filled by sendSyncTime from the same timestamp that is sent to the scale; prepareVaConfig
     * reads its first four entries.
     */
    private int[] syncTimeArray;
    private int[] vaConfigArray;
    private UUID deviceUuid;
    // Unit configuration
    private final ArrayList<Byte> unitList = new ArrayList<>();
    /**
     * Bit 7 of data[17] in 0x12 when that packet has more than 18 bytes, otherwise false. It gates
     * the gender, age and height read in fillBodyComposition and the algorithm byte read in
     * fillExtendedComposition.
     */
    private boolean supportUserInfo;

    // Weight and decimal digit conversion factor
    private double weightFactor = 0.1;
    // CMD return device index
    private int deviceIndex;

    // Product model
    private ScaleSettings scaleModelInfo;

    // General data queue
    private ConcurrentLinkedQueue<byte[]> bodyDataQueue = new ConcurrentLinkedQueue<>();
    // Storage data queue
    private ConcurrentLinkedQueue<byte[]> storeDataQueue = new ConcurrentLinkedQueue<>();

    /**
     * Bit 3 of data[10] in the 0x12 packet.
     */
    private boolean supportOldUnit;
    // Whether the heart rate support is supported
    private boolean supportHeartRate;
    /**
     * Bit 4 of data[10] in the 0x12 packet.
     */
    private boolean supportExtraIndex;
    // Support flag bit 7
    private boolean supportBitFlag7;

    /**
     * Bit 5 of data[15] in the 0x12 packet.
     */
    private boolean supportGroupFlag;

    /**
     * Bit 1 of data[16] in 0x12, so it is 0 or 1. It is passed to onMeasuringStarted and
     * onBodyDataUpdated and set on every bean before it is delivered, live or stored.
     */
    private int lbPrecision;
    /**
     * Stored-record beans wait here until a record's current counter equals its total, or until
     * onDestroy; sendStoredData copies the list and then empties it.
     */
    private final CopyOnWriteArrayList<ScaleMeasuredBean> storeBeanList = new CopyOnWriteArrayList<>();
    /**
     * Weight from the last 0x10 packet; on the VA model only packet number 1 updates it.
     * parseWeightData treats a result as stabilised only when its weight equals this value.
     */
    private double lastWeight = 0;
    /**
     * Set when the scale reports plain weighing (order 0, or flag 0 with one packet on VA);
     * parseWeightData wants at least 4500 ms between this and the result.
     */
    private long lastStableTime;
    /**
     * Bit 2 of data[16] in 0x12.
     */
    boolean supportTempSetting = false;

    /**
     * Bit 6 of data[16] in 0x12.
     */
    boolean use43Command = false;
    /**
     * Makes the delayed visit-or-user sync scheduled by 0x21 run at most once per decoder.
     */
    private boolean visitSyncDone;
    /**
     * Bit 4 of data[16] in 0x12; it is also pushed into scale.setSupportBodyTypeSetting and
     * reported through onSettingsChanged.
     */
    private boolean supportBodyTypeSetting;
    /**
     * Bit 3 of data[16] in 0x12.
     */
    boolean supportProductConfig;
    /**
     * Bit 5 of data[16] in 0x12; accept returns false without sending anything while it is false.
     */
    private boolean weightIdentifyEnabled;
    /**
     * Factor passed to parseImpedance for every electrode pair in the eight-electrode builders.
     */
    private double impedanceScale = 0.1;
    /**
     * Null until the first sendSyncUserInfo on a VA model computes it; after that it is not
     * recomputed for this decoder.
     */
    private Boolean isRegisterFlag;

    /**
     * Makes the onDeviceConnected request happen once per decoder on eight-electrode scales; the
     * first 0x10 packet sets it and nothing here clears it.
     */
    private boolean readCommandSent = false;
    /**
     * Collects one VaScaleUserInfo per 0xa7 packet until the count of set bits in that packet's
     * data[2] is reached, then it is reported and cleared.
     */
    private List<VaScaleUserInfo> userInfoList = new ArrayList<>();
    /**
     * Bean from the 254 branch of buildEightElectrodeMain, delivered when 0x1e arrives.
     */
    private ScaleMeasuredBean visitorBean;
    /**
     * Makes onMeasuringStarted fire once per measurement; the packet that reports plain weighing
     * resets it to false.
     */
    private boolean resultSent;
    /**
     * Mask applied to data[2] of 0xa7 before counting bits; at 0xff all eight slots count, so
     * data[2] of 0x05 gives a count of 2.
     */
    private int userSlotMask = 0xff;
    /**
     * Set on the first 0x21 when a user is present; onFinished is called there only while it is
     * false.
     */
    private boolean storeSyncStarted = false;

    /**
     * isVaModel and the checks against 129 read scaleModelInfo, which is set up here from
     * scale.getDeviceType() and the configured unit.
     */
    public VaDecoder(BleScale scale, BleUser user,
                     ScaleCallback callback) {
        super(scale, user, callback);

        Logger.v("connectWithoutUser " + (user == null));
        this.callback = callback;
        scaleModelInfo = new ScaleSettings();
        scaleModelInfo.setThreshold(scale.getDeviceType());
        BleScaleConfig config = ConfigManager.getInstance().getConfig();
        scaleModelInfo.setInterval(config.getUnit());
    }

    /**
     * Posted 3000 ms after VA result packet number 1. If 0x16 does not cancel it first, the
     * partial set is dropped and a reply with 255 is sent, the same error reply the 0x16 handler
     * sends for a wrong packet count.
     */
    private Runnable clearQueueRunnable = new Runnable() {
        @Override
        public void run() {
            bodyDataQueue.clear();

            byte[] cmd = CommandBuilder.buildReply(deviceIndex, 255);
            callback.onRawDataReceived(null, cmd);
        }
    };

    /**
     * Single live result layout: weight at 5..6, two resistances at 7..8 and 9..10, a tenths value
     * at 11..12, heart rate at 13 when supported, and the user slot at 3.
     */
    private ScaleMeasuredBean parseWeightData(byte[] data) {
        double weight = parseWeight(ByteUtils.readShort(data[5], data[6]), weightFactor);
        int resistance50 = readValue(data[7], data[8]);
        int resistance500 = readValue(data[9], data[10]);
        // A resistance of 60000 or more is reported as 0; a raw 0xEA60 (60000) becomes 0 while
        // 59999 is kept.
        if (resistance50 >= 60 * 1000) {
            resistance50 = 0;
        }
        if (resistance500 >= 60 * 1000) {
            resistance500 = 0;
        }
        boolean isStabilized = false;
        // Stable only when the weight matches lastWeight and 4500 ms have passed since
        // lastStableTime; with order 0 at t=0 and this result at t=5000 it is true, at t=3000 it
        // is false.
        if (lastWeight == weight && System.currentTimeMillis() - lastStableTime >= 4500) {
            isStabilized = true;
        }
        Logger.v("本次测量时是否有完整的阻抗测量：" + isStabilized);

        // The tenths value at 11..12 is stored through setBodyfat; 0x00EA gives 23.4.
        double bmiValue = ByteUtils.readShort(data[11], data[12]) * 0.1;
        int heartRate = 0;
        if (supportHeartRate) {
            heartRate = data[13] & 0xff;
        }

        // 普通流程
        BleScaleData scaleData = createData(weight,
                Calendar.getInstance().getTime(), resistance50, resistance500, isStabilized);
        scaleData.setMethod(scale.getAlgorithm());
        scaleData.setHeartRate(heartRate);
        scaleData.setBodyfat(bmiValue);
        ScaleMeasuredBean bean = createBean(scaleData,
                user.clone());

        // The slot byte goes onto the cloned user, so the delivered bean carries the scale's user
        // index rather than the caller's.
        int flag = data[3] & 0xff; // Flag bit
        bean.getUser().setIndex(flag);
        return bean;
    }

    /**
     * Reads the second packet of a set into the bean's data. It must run before
     * fillExtendedComposition, because only this method creates the userInfo that the later method
     * writes the algorithm byte into.
     */
    private void fillBodyComposition(byte[] data, ScaleMeasuredBean bean) {

        // 解析身体成分数据
        BleScaleData measuredData = bean.getData();
        double bmi2 = ByteUtils.readShort(data[3], data[4]) * 0.1;
        measuredData.setBmi(bmi2);

        double water1 = ByteUtils.readShort(data[5], data[6]) * 0.1;
        measuredData.setWater(water1);

        int musc1 = ByteUtils.readShort(data[7], data[8]);

        // With displayMode 1 the scale sends a percentage in tenths, turned into mass with the
        // weight: 450 at 70 kg gives 45.0 × 70 / 100 = 31.5. With displayMode 0 it sends
        // hundredths: 3150 gives 31.5.
        if (displayMode == 1) {
            double ratio = musc1 * 0.1 * measuredData.getWeight() / 100d;
            measuredData.setMuscleMass(ratio);
        } else {
            double muscleMass = musc1 * 0.01;
            measuredData.setMuscleMass(muscleMass);
        }

        int vfl = data[9] & 0xff;
        measuredData.setVisfat(vfl);

        int ma = data[10] & 0xff;
        measuredData.setBodyAge(ma);

        // On the VA model bytes 11..12 are not read as BMR.
        if (!isVaModel()) {
            int bmr = ByteUtils.readShort(data[11], data[12]);
            measuredData.setBmr(bmr);
        }

        double pro = ByteUtils.readShort(data[13], data[14]) * 0.1;
        measuredData.setProtein(pro); // 蛋白质
        if (isVaModel()) {
            // The live 0x16 path requires data3 of exactly 16 bytes, so only the 19-byte stored VA
            // packets get past this length test; they take body fat from 15..16 and, with heart
            // rate support, the heart rate from 17.
            if (data.length > 16) {
                double bfr = ByteUtils.toDecimal(data[15], data[16], 0.1);
                measuredData.setBodyfat(bfr);
                if (supportHeartRate) {
                    int hr = data[17] & 0xff;
                    measuredData.setHeartRate(hr);
                }
            }
        } else {
            // 用户信息
            if (data.length >= 20) {
                // User details need at least 20 bytes, supportUserInfo from 0x12, and bean.getUser().getIndex()
                // other than 240. data[17..18] are signed tenths.
                if (supportUserInfo && bean.getUser().getIndex() != 240) {
                    SimpleScaleUserInfo userInfoExt = new SimpleScaleUserInfo();
                    userInfoExt.setGender(ByteUtils.toUnsigned(data[15]));
                    userInfoExt.setAge(ByteUtils.toUnsigned(data[16]));
                    userInfoExt.setHeight(ByteUtils.toSignedShort(data[17], data[18]) * 0.1);
                    bean.setUserInfo(userInfoExt);
                }
            }
        }
    }

    /**
     * Non-VA stored record: record slot at 5, a 32-bit time value at 6..9, weight at 10..11,
     * resistances at 12..15, a tenths value at 16..17 and heart rate at 18.
     */
    private ScaleMeasuredBean parseStoredData(byte[] data) {
        int storeIndex = data[5] & 0xff;
        double sWeight = parseWeight(ByteUtils.readShort(data[10], data[11]), weightFactor);
        int resistance50 = readValue(data[12], data[13]);
        int resistance500 = readValue(data[14], data[15]);
        if (resistance50 >= 60 * 1000) {
            resistance50 = 0;
        }
        if (resistance500 >= 60 * 1000) {
            resistance500 = 0;
        }
        double sBfr = ByteUtils.readShort(data[16], data[17]) * 0.1;
        int sHr = ByteUtils.toUnsigned(data[18]);

        long lastMeasureTime = 0;
        // Byte j is shifted by 8 × j, so the lowest byte comes first: 0x10, 0x00, 0x00, 0x00 gives
        // 16.
        for (int j = 0; j < 4; j++) {
            lastMeasureTime |= (data[j + 6] & 0xffL) << (8 * j);
        }
        // The value is added to TimeUtils.nowSeconds() and the sum turned into milliseconds for
        // the Date.
        lastMeasureTime = (TimeUtils.nowSeconds() + lastMeasureTime) * 1000;

        BleScaleData sData = createData(sWeight,
                new Date(lastMeasureTime), resistance50, resistance500, false);
        sData.setMethod(scale.getAlgorithm());
        sData.setBodyfat(sBfr);
        sData.setHeartRate(sHr);

        if (data.length >= 19) {
            int heartRate = ByteUtils.toUnsigned(data[18]);
            sData.setHeartRate(heartRate);
        }


        ScaleMeasuredBean bean = createBean(sData,
                user.clone());
        // The same data source 2 is set on every bean built in this class, live or stored.
        bean.setDataSource(2);
        bean.getUser().setIndex(storeIndex);
        return bean;
    }

    /**
     * Reads the third packet of a set: heart index tenths at 3, bone at 4..5, lean mass at 6..7
     * (non-VA), a tenths value at 8..9, muscle at 10..11, score at 12..13 (non-VA), body shape at
     * 14 and algorithm at 15.
     */
    private void fillExtendedComposition(byte[] data, ScaleMeasuredBean bean) {
        // 补充其他参数
        BleScaleData measuredData = bean.getData();
        if (supportHeartRate) {
            double heartIndex = (data[3] & 0xff) * 0.1; // 心率指数
            measuredData.setHeartIndex(heartIndex);
        }
        int bone2 = ByteUtils.readShort(data[4], data[5]);

        // Same conversion as muscle mass in fillBodyComposition: percentage tenths times weight
        // with displayMode 1, hundredths otherwise.
        if (displayMode == 1) {
            double ratio = bone2 * 0.1 * measuredData.getWeight() / 100d;
            measuredData.setBone(ratio);
        } else {
            double bone = bone2 * 0.01;
            measuredData.setBone(bone);
        }

        if (!isVaModel()) {
            // 去脂体重
            int lbm2 = ByteUtils.readShort(data[6], data[7]);
            if (displayMode == 1) {
                measuredData.setLbm(lbm2 * 0.1 * measuredData.getWeight() / 100d);
            } else {
                measuredData.setLbm(lbm2 * 0.01);
            }
        }

        double subfat2 = ByteUtils.readShort(data[8], data[9]) * 0.1;
        measuredData.setSubfat(subfat2); // 皮下脂肪
        double muscle = ByteUtils.readShort(data[10], data[11]) * 0.1;
        measuredData.setMuscle(muscle);

        if (!isVaModel()) {
            measuredData.setScore(ByteUtils.readShort(data[12], data[13]) * 0.1);
        }
        // Read without a length test, so the packet must have at least 15 bytes; the 0x16 and 0x25
        // callers check for 15 (non-VA) or exact VA lengths before calling.
        measuredData.setBodyShape(data[14] & 0xff);
        // 用户信息
        if (data.length >= 17) {
            // The algorithm byte is written only when the packet has at least 17 bytes,
            // supportUserInfo is set and fillBodyComposition already created the user info.
            if (supportUserInfo) {
                // If bean.getUserInfo() is null, the byte is ignored.
                if (bean.getUserInfo() != null) {
                    bean.getUserInfo().setAlgorithm(ByteUtils.toUnsigned(data[15]));
                }
            }
        }
    }

    /**
     * Hands the whole batch to onMeasuredList at once. An empty list only logs, so calling it from
     * onDestroy after a flush is harmless.
     */
    private void sendStoredData() {
        if (storeBeanList.size() > 0) {
            Logger.stop("待发送的存储数据 " + storeBeanList.size() + "条");
            // The copy is taken and the shared list emptied before the callback, so the callback
            // receives a list that this decoder no longer changes.
            ArrayList<ScaleMeasuredBean> list = new ArrayList<>(storeBeanList);
            storeBeanList.clear();
            callback.onMeasuredList(list, scale.isStoredDataSupported());
        } else {
            Logger.stop("没有待发送的存储数据");
        }
    }

    /**
     * Live five-packet VA set. data holds the record slot at 2, weight at 5..6 and the first six
     * raw impedances; data1 and data2 each skip byte 4 and carry the rest; data2 also holds body
     * fat at 15..16 and heart rate at 17.
     */
    private ScaleMeasuredBean buildEightElectrodeMain(byte[] data, byte[] data1, byte[] data2, byte[] data3, byte[] data4) {
        // 记录编号
        int storeNumber = data[2] & 0xff;
        // 体重
        int weightH = ByteUtils.readShort(data[5], data[6]);
        double eWeight = parseWeight(weightH, weightFactor);

        double originLH20K = parseImpedance(data[7], data[8], impedanceScale);
        Logger.v("originLH20K: " + originLH20K);

        double originLH100K = parseImpedance(data[9], data[10], impedanceScale);
        Logger.v("originLH100K: " + originLH100K);

        double originRH20K = parseImpedance(data[11], data[12], impedanceScale);
        Logger.v("originRH20K: " + originRH20K);

        double originRH100K = parseImpedance(data[13], data[14], impedanceScale);
        Logger.v("originRH100K: " + originRH100K);

        double originLF20K = parseImpedance(data[15], data[16], impedanceScale);
        Logger.v("originLF20K: " + originLF20K);

        double originLF100K = parseImpedance(data[17], data[18], impedanceScale);
        Logger.v("originLF100K: " + originLF100K);

        // Byte 4 of data1 is not read; the next value starts at 5. data2 follows the same pattern.
        double originRF20K = parseImpedance(data1[2], data1[3], impedanceScale);
        Logger.v("originRF20K: " + originRF20K);

        double originRF100K = parseImpedance(data1[5], data1[6], impedanceScale);
        Logger.v("originRF100K: " + originRF100K);

        double originT20K = parseImpedance(data1[7], data1[8], impedanceScale);
        Logger.v("originT20K: " + originT20K);

        double originT100K = parseImpedance(data1[9], data1[10], impedanceScale);
        Logger.v("originT100K: " + originT100K);

        double LH20K = parseImpedance(data1[11], data1[12], impedanceScale);
        Logger.v("LH20K: " + LH20K);

        double LH100K = parseImpedance(data1[13], data1[14], impedanceScale);
        Logger.v("LH100K: " + LH100K);

        double RH20K = parseImpedance(data1[15], data1[16], impedanceScale);
        Logger.v("RH20K: " + RH20K);

        double RH100K = parseImpedance(data1[17], data1[18], impedanceScale);
        Logger.v("RH100K: " + RH100K);

        double LF20K = parseImpedance(data2[2], data2[3], impedanceScale);
        Logger.v("LF20K: " + LF20K);

        double LF100K = parseImpedance(data2[5], data2[6], impedanceScale);
        Logger.v("LF100K: " + LF100K);

        double RF20K = parseImpedance(data2[7], data2[8], impedanceScale);
        Logger.v("RF20K: " + RF20K);

        double RF100K = parseImpedance(data2[9], data2[10], impedanceScale);
        Logger.v("RF100K: " + RF100K);

        double T20K = parseImpedance(data2[11], data2[12], impedanceScale);
        Logger.v("T20K: " + T20K);

        double T100K = parseImpedance(data2[13], data2[14], impedanceScale);
        Logger.v("T100K: " + T100K);

        double bodyfatRate = ByteUtils.toDecimal(data2[15], data2[16], 0.1);
        int heartRate = 0;
        if (supportHeartRate) {
            heartRate = data2[17] & 0xff;
        }

        boolean isStabilized = false;
        // Stability here depends only on the raw left-hand 20 kHz impedance being above zero, not
        // on the weight history used by parseWeightData.
        if (originLH20K > 0) {
            isStabilized = true;
        }
        Logger.v("本次测量时是否有完整的阻抗测量：" + isStabilized);

        BleScaleData scaleData = createEightElectrodeData(eWeight, Calendar.getInstance().getTime(),
                isStabilized, LH20K, LH100K, RH20K, RH100K, LF20K, LF100K, RF20K, RF100K, T20K, T100K,
                originLH20K, originLH100K, originRH20K, originRH100K, originLF20K, originLF100K, originRF20K, originRF100K, originT20K, originT100K);

        scaleData.setMethod(7);
        scaleData.setHeartRate(heartRate); // 加上心率测量

        // 普通流程
        ScaleMeasuredBean bean = createBean(scaleData,
                user.clone());

        // 游客流程
        ScaleMeasuredBean visitorBean = createBean(
                (BleScaleData) scaleData.clone(), user.clone());

        // The visitor bean cloned above is not given data source 2 here; only the user bean is.
        bean.setDataSource(2);

        bean.getUser().setIndex(storeNumber);
        visitorBean.getUser().setIndex(storeNumber);

        // Slot 254 takes neither the body fat value nor the composition packets; its values come
        // from calcEightData and, if one is registered, the data processor.
        if (bean.getUser().getIndex() != 254) {
            bean.getData().setBodyfat(bodyfatRate);
        }
        // calcEightData runs before the composition fills for every slot, including 254.
        bean.getData().calcEightData(bean.getUser(), true);

        // 添加身体成分部分
        if (bean.getUser().getIndex() != 254) {
            fillBodyComposition(data3, bean);
            fillExtendedComposition(data4, bean);
            // Body fat is set again after the fills, so data2[15..16] is the final value whatever
            // fillBodyComposition wrote.
            bean.getData().setBodyfat(bodyfatRate);
        }

        // 加上心率测量
        if (supportHeartRate) {
            scaleData.setHeartRate(heartRate);
        }

        if (bean.getUser().getIndex() != 254) {
            Logger.v("VA八电极秤 用户 最终得到 " + bean);
            return bean;
        } else {
            ScaleDataProcessor dataProcessor = ScaleManager.getInstance().getDataProcessor();
            if (dataProcessor != null) {
                // Only the 254 branch runs the processor. If none is registered, the freshly built
                // bean is kept unprocessed and returned.
                this.visitorBean = dataProcessor.adjust(
                        scale.getMac(), visitorBean, true);
            } else {
                this.visitorBean = visitorBean;
            }
            Logger.v("VA八电极秤 游客 最终得到 " + this.visitorBean);
            return this.visitorBean;
        }
    }

    /**
     * The stored layout is shifted against the live one. The record index is at data[1], the time
     * at 5..8, the weight at 9..10, and impedances start at 11. data1 and data2 start at byte 1
     * and skip 3..4. Body composition is filled only when bean.getUser().getIndex() is not 240, with body fat
     * taken from data3[15..16].
     */
    private ScaleMeasuredBean buildEightElectrodeStored(byte[] data, byte[] data1, byte[] data2, byte[] data3, byte[] data4) {
        // Unlike the live builders, the slot is read from data[1] and the composition gate below
        // compares against 240, not 254.
        int storeIndex = data[1] & 0xff;
        int weightHex = ByteUtils.readShort(data[9], data[10]);
        double eWeight = parseWeight(weightHex, weightFactor);
        double originLH20K = parseImpedance(data[11], data[12], impedanceScale);
        double originLH100K = parseImpedance(data[13], data[14], impedanceScale);
        double originRH20K = parseImpedance(data[15], data[16], impedanceScale);
        double originRH100K = parseImpedance(data[17], data[18], impedanceScale);
        double originLF20K = parseImpedance(data1[1], data1[2], impedanceScale);
        double originLF100K = parseImpedance(data1[5], data1[6], impedanceScale);
        double originRF20K = parseImpedance(data1[7], data1[8], impedanceScale);
        double originRF100K = parseImpedance(data1[9], data1[10], impedanceScale);
        double originT20K = parseImpedance(data1[11], data1[12], impedanceScale);
        double originT100K = parseImpedance(data1[13], data1[14], impedanceScale);
        double LH20K = parseImpedance(data1[15], data1[16], impedanceScale);
        double LH100K = parseImpedance(data1[17], data1[18], impedanceScale);
        double RH20K = parseImpedance(data2[1], data2[2], impedanceScale);
        double RH100K = parseImpedance(data2[5], data2[6], impedanceScale);
        double LF20K = parseImpedance(data2[7], data2[8], impedanceScale);
        double LF100K = parseImpedance(data2[9], data2[10], impedanceScale);
        double RF20K = parseImpedance(data2[11], data2[12], impedanceScale);
        double RF100K = parseImpedance(data2[13], data2[14], impedanceScale);
        double T20K = parseImpedance(data2[15], data2[16], impedanceScale);
        double T100K = parseImpedance(data2[17], data2[18], impedanceScale);

        boolean isStabilized = false;
        if (LH20K > 0) {
            isStabilized = true;
        }
        Logger.v("本次测量时是否有完整的阻抗测量：" + isStabilized);
        long lastMeasureTime = 0;
        // Same little-endian assembly as parseStoredData, but from bytes 5..8.
        for (int j = 0; j < 4; j++) {
            lastMeasureTime |= (data[j + 5] & 0xffL) << (8 * j);
        }
        lastMeasureTime = TimeUtils.nowSeconds() + lastMeasureTime;
        lastMeasureTime = lastMeasureTime * 1000;

        BleScaleData scaleData = createEightElectrodeData(eWeight, new Date(lastMeasureTime), isStabilized,
                LH20K, LH100K, RH20K, RH100K, LF20K, LF100K, RF20K, RF100K, T20K, T100K,
                originLH20K, originLH100K, originRH20K, originRH100K, originLF20K, originLF100K, originRF20K, originRF100K, originT20K, originT100K);

        scaleData.setMethod(7);

        ScaleMeasuredBean bean = createBean(scaleData,
                user.clone());
        bean.setDataSource(2);
        bean.getUser().setIndex(storeIndex);
        // Slot 240 records keep only the impedance-based data, with no body fat or composition.
        if (bean.getUser().getIndex() != 240) {
            // Body fat is not reapplied after the fills; fillBodyComposition on a VA model with
            // this 19-byte data3 reads body fat from the same bytes 15..16, so the value stays the
            // same.
            double bodyfatRate = ByteUtils.toDecimal(data3[15], data3[16], 0.1);
            bean.getData().setBodyfat(bodyfatRate);
            bean.getData().calcEightData(bean.getUser(), true);
            fillBodyComposition(data3, bean);
            fillExtendedComposition(data4, bean);

        }
        Logger.v("VA八电极秤 存储数据 最终得到 " + bean);
        return bean;
    }

    // 解析八电极测量数据，不经过游客数据处理
    private ScaleMeasuredBean buildEightElectrodeSimple(byte[] data, byte[] data1, byte[] data2, byte[] data3, byte[] data4) {
        // 记录编号
        int storeNumber = data[2] & 0xff;
        // 体重
        int weightHex = ByteUtils.readShort(data[5], data[6]);
        double eWeight = parseWeight(weightHex, weightFactor);

        double originLH20K = parseImpedance(data[7], data[8], impedanceScale);

        double originLH100K = parseImpedance(data[9], data[10], impedanceScale);

        double originRH20K = parseImpedance(data[11], data[12], impedanceScale);

        double originRH100K = parseImpedance(data[13], data[14], impedanceScale);

        double originLF20K = parseImpedance(data[15], data[16], impedanceScale);

        double originLF100K = parseImpedance(data[17], data[18], impedanceScale);

        double originRF20K = parseImpedance(data1[2], data1[3], impedanceScale);

        double originRF100K = parseImpedance(data1[5], data1[6], impedanceScale);

        double originT20K = parseImpedance(data1[7], data1[8], impedanceScale);

        double originT100K = parseImpedance(data1[9], data1[10], impedanceScale);

        double LH20K = parseImpedance(data1[11], data1[12], impedanceScale);

        double LH100K = parseImpedance(data1[13], data1[14], impedanceScale);

        double RH20K = parseImpedance(data1[15], data1[16], impedanceScale);

        double RH100K = parseImpedance(data1[17], data1[18], impedanceScale);

        double LF20K = parseImpedance(data2[2], data2[3], impedanceScale);

        double LF100K = parseImpedance(data2[5], data2[6], impedanceScale);

        double RF20K = parseImpedance(data2[7], data2[8], impedanceScale);

        double RF100K = parseImpedance(data2[9], data2[10], impedanceScale);

        double T20K = parseImpedance(data2[11], data2[12], impedanceScale);

        double T100K = parseImpedance(data2[13], data2[14], impedanceScale);

        double bodyfatRate = ByteUtils.toDecimal(data2[15], data2[16], 0.1);
        int heartRate = 0;
        if (supportHeartRate) {
            heartRate = data2[17] & 0xff;
        }

        // Same test as buildEightElectrodeMain, on the raw left-hand value;
        // buildEightElectrodeStored tests the processed one instead.
        boolean isStabilized = originLH20K > 0;

        BleScaleData scaleData = createEightElectrodeData(eWeight, Calendar.getInstance().getTime(),
                isStabilized, LH20K, LH100K, RH20K, RH100K, LF20K, LF100K, RF20K, RF100K, T20K, T100K,
                originLH20K, originLH100K, originRH20K, originRH100K, originLF20K, originLF100K, originRF20K, originRF100K, originT20K, originT100K);

        scaleData.setMethod(7);
        scaleData.setHeartRate(heartRate); // 加上心率测量

        // 普通流程
        ScaleMeasuredBean bean = createBean(scaleData,
                user.clone());

        bean.setDataSource(2);

        bean.getUser().setIndex(storeNumber);

        if (bean.getUser().getIndex() != 254) {
            bean.getData().setBodyfat(bodyfatRate);
        }

        // 添加身体成分部分
        if (bean.getUser().getIndex() != 254) {
            fillBodyComposition(data3, bean);
            fillExtendedComposition(data4, bean);
            bean.getData().setBodyfat(bodyfatRate);
        }

        // 加上心率测量
        if (supportHeartRate) {
            scaleData.setHeartRate(heartRate);
        }

        // Returns the user bean even when bean.getUser().getIndex() is 254. The 0x16 handler sends it to
        // onEightElectrodeResult.
        return bean;
    }

    /**
     * True only when the device type stored as the threshold is 134; every VA-specific branch in
     * this class goes through here.
     */
    private boolean isVaModel() {
        return scaleModelInfo != null && scaleModelInfo.getThreshold() == 134;
    }

    /**
     * First run comes synchronously from the 0x14 handler. It sends the time and reposts itself
     * every 500 ms, making at most five sends; the run at 2500 ms, with the count at 5, gives up
     * and calls onScaleConnected. A 0x21 ack stops it at the next run, and onDestroy removes it.
     */
    private final Runnable syncTimeRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.start("trySyncTimeActionCount: " + syncTimeCount);
            Logger.start("hasReceive0x21: " + hasReceivedSyncAck);
            if (hasReceivedSyncAck) {
                Logger.stop("已收到0x21，终止定时器");
            } else if (syncTimeCount < 5) {
                syncTimeCount++;
                sendSyncTime();
                handler.postDelayed(this, 500);
            } else {
                Logger.stop("未能收到0x21 主动断开");
                callback.onScaleConnected();
            }
        }
    };

    @Override
    public void onNotify(UUID uuid, byte[] data) {
        // onDataReceived itself does not test for null, so this is the place that keeps null
        // packets out.
        if (data == null) {
            return;
        }
        onDataReceived(uuid, data);
    }

    private void prepareVaConfig() {
        ScaleStateManager.getInstance().reset();
        int year = syncTimeArray[0];
        int month = syncTimeArray[1];
        int day = syncTimeArray[2];
        int hour = syncTimeArray[3];
        int bit = vaConfigArray[0];
        int brightness = vaConfigArray[1];
        int screen = vaConfigArray[2];
        int min = vaConfigArray[3];
        int pro = vaConfigArray[4];
        int light = vaConfigArray[5];
        throw null;
    }

    /**
     * Sends the user config packet only when scale.isSupportVa() is set, using a default VaScaleConfig when
     * the user has none. Returns whether it sent.
     */
    private boolean sendUserInfoPacket() {
        if (scale.isSupportVa()) {
            VaScaleConfig userInfo;
            if (user.getVaScaleConfig() != null) {
                userInfo = user.getVaScaleConfig();
            } else {
                userInfo = new VaScaleConfig();
            }
            // deviceIndex comes from the 0x12 packet, so this packet is meaningful only after 0x12
            // has been handled.
            byte[] userData = userInfo.buildCommand(deviceIndex);
            callback.onRawDataReceived(null, userData);
            return true;
        }
        return false;
    }

    /**
     * Answers 0x12 with command 0x13 carrying the chosen unit, screen-off time, visitor height and
     * age. Without a config it asks for unit 1 and screen-off 16.
     */
    private void sendUnitConfig(UUID uuid) {
        BleScaleConfig config = ConfigManager.getInstance().getConfig();
        int little = config == null ? 1 : config.getUnit();
        int weak = config == null ? 16 : config.getScreenOffTime();
        int height = 0;
        if (user != null && user.getVisitorProfile() != null) {
            height = user.getVisitorProfile().getHeight();
        }
        int age = 0;
        // Age is sent only when scale.isAgeInUnitConfig() is set; height is sent whenever user.getVisitorProfile() exists.
        if (user != null && user.getVisitorProfile() != null && scale.isAgeInUnitConfig()) {
            age = user.getVisitorProfile().getAge();
        }
        boolean supportKg = unitList.contains((byte) 1);
        boolean supportLb = unitList.contains((byte) 2);
        boolean supportJin = unitList.contains((byte) 4);
        boolean supportStLb = unitList.contains((byte) 8);
        boolean supportSt = unitList.contains((byte) 16);
        int tryUnit = 1;
        // First step maps the requested unit to one to try: jin falls back to kg, st:lb and st
        // fall back to lb, and kg, lb or any unknown value is tried as is, unknown ones as kg.
        switch (little) {
            case 1:
            default:
                tryUnit = 1;
                break;
            case 2:
                tryUnit = 2;
                break;
            case 4:
                if (supportJin) {
                    tryUnit = 4;
                } else {
                    tryUnit = 1;
                }
                break;
            case 8:
                if (supportStLb) {
                    tryUnit = 8;
                } else {
                    tryUnit = 2;
                }
                break;
            case 16:
                if (supportSt) {
                    tryUnit = 16;
                } else {
                    tryUnit = 2;
                }
                break;
        }

        byte unit = 16;
        // Second step checks the tried unit against unitList with its own fallback order;
        // requested 16 with unitList {1, 2} tries 2 and sends 2, and requested 2 with unitList {1,
        // 4} sends 1.
        switch (tryUnit) {
            case 1:
                if (supportKg) {
                    unit = (byte) tryUnit;
                } else {
                    if (supportJin) {
                        unit = 4;
                    } else if (supportLb) {
                        unit = 2;
                    } else if (supportStLb) {
                        unit = 8;
                    } else if (supportSt) {
                        unit = 16;
                    } else {
                        // If none of the five known values is listed, the first entry of unitList
                        // is sent; with an empty list the unit is 1.
                        if (unitList.size() > 0) {
                            unit = unitList.get(0);
                        } else {
                            unit = 1;
                        }
                    }
                }
                break;
            case 2:
            {
                if (supportLb) {
                    unit = (byte) tryUnit;
                } else {
                    if (supportStLb) {
                        unit = 8;
                    } else if (supportSt) {
                        unit = 16;
                    } else if (supportKg) {
                        unit = 1;
                    } else if (supportJin) {
                        unit = 4;
                    } else {
                        if (unitList.size() > 0) {
                            unit = unitList.get(0);
                        } else {
                            unit = 1;
                        }
                    }
                }
                break;
            }
            case 4:
                if (supportJin) {
                    unit = 4;
                } else {
                    unit = 1;
                }
            case 8:
                unit = (byte) tryUnit;
                break;
            case 16:
                unit = (byte) tryUnit;
                break;
        }

        Logger.v("supportKg：" + supportKg);
        Logger.v("supportLb：" + supportLb);
        Logger.v("supportJin：" + supportJin);
        Logger.v("supportStLb：" + supportStLb);
        Logger.v("supportSt：" + supportSt);
        Logger.v("targetUnit：" + little);
        Logger.v("tryUnit：" + tryUnit);
        Logger.v("unit：" + unit);

        byte[] data;
        // When scale.getDeviceType() is 0x8f, the command carries an extra trailing 1.
        if (scale.getDeviceType() == 0x8f) {
            // Trailing zero is sent in every case; only the 0x8f type adds the extra 1 after it.
            data = CommandBuilder.build(0x13, deviceIndex, unit, weak, height, age, 0, 1);
        } else {
            data = CommandBuilder.build(0x13, deviceIndex, unit, weak, height, age, 0);
        }

        callback.onRawDataReceived(uuid, data);
    }

    @Override
    public void onDataReceived(UUID uuid, byte[] data) {
        // A one-byte packet on the notify UUID is a progress value, 0 to 255, and is handled
        // before the empty-packet check.
        if (uuid.equals(Constants.NOTIFY_UUID) && data.length == 1) {
            callback.onProgress(data[0] & 0xFF);
            return;
        }
        if (data.length == 0) {
            return;
        }
        // Each case checks its own minimum length before reading; packets that fail a check are
        // dropped without a reply unless the case says otherwise.
        switch (data[0]) {
            case (byte) 0xa1: {
                if (data.length < 5) {
                    break;
                }
                // 0xa1 layout: sub-command at 2, user slot at 3 and status at 4.
                int index = data[3] & 0xff;
                byte method = data[2];
                if (method == 0x01) {
                    // 注册用户
                    UserRegisterResult result = new UserRegisterResult();
                    boolean success = data[4] == 1;
                    result.setSuccess(success);
                    if (success) {
                        result.setIndex(index);
                        result.setUserId(user.getUserId());

                        // A successful register moves the caller's user to the returned slot and
                        // marks it registered before its profile is sent with sendSyncUserInfo.
                        user.setIndex(index);
                        user.setRegistered(true);
                        sendSyncUserInfo();
                        Logger.v("注册用户成功,userIndex=" + index);
                    } else {
                        result.setUserId(user.getUserId());
                        Logger.w("注册用户失败，超过秤端最大用户");
                    }
                    callback.onUserRegisterResult(result);
                    break;
                } else if (method == 0x02) {
                    // 访问用户
                    int visitFlag = data[4] & 0xff;
                    UserVisitResult result = new UserVisitResult();
                    result.setIndex(index);
                    result.setResult(visitFlag);
                    callback.onUserVisitResult(result);
                    Logger.v("用户(" + index + ")访问结果：" + visitFlag + "，1-访问成功 0-访问失败");
                    if (visitFlag == 1) {
                        int startUser;
                        if (data[3] != (byte) 0xfe) {
                            // Shift binds tighter than OR, so slot 3 gives 8 | 1 = 9, sent as two
                            // bytes in command 0x22; bit 0 is set in every request.
                            startUser = 1 << index | 1;
                        } else {
                            // For the visitor slot 0xfe, each listed index from 1 to 8 sets its
                            // own bit next to bit 0: indexes 2 and 5 give 1 | 4 | 32 = 37. Values
                            // outside 1..8 are ignored.
                            int newStartUser = 1;
                            if (user.getVisitorProfile() != null && user.getVisitorProfile().getUserIndexes() != null && !user.getVisitorProfile().getUserIndexes().isEmpty()) {
                                for (Integer integer : user.getVisitorProfile().getUserIndexes()) {
                                    if (integer > 0 && integer < 9) {
                                        newStartUser |= 1 << integer;
                                    }
                                }
                            }
                            startUser = newStartUser;
                        }
                        byte[] num = ByteUtils.toBytes(startUser, 2);
                        byte[] syncCommand = CommandBuilder.build(0x22, deviceIndex, num[0], num[1]);
                        callback.onRawDataReceived(uuid, syncCommand);
                        Logger.v("发送读取用户存储数据指令：" + ByteUtils.toHexString(syncCommand));
                        if (isVaModel()) {
                            // The stored-data sync is triggered here only on VA models and only
                            // after a successful visit.
                            StoredDataManager.getInstance().sync();
                        }
                    }
                    break;
                } else if (method == 0x05) {
                    boolean success = data[4] == 1;
                    callback.onUserCountChanged(index, success);
                    break;
                }
                // Any sub-command other than 1, 2 and 5 is treated as a delete result and is
                // followed by a fresh user info sync.
                boolean success = data[4] == 1;
                UserDefinedDeleteResult deleteResult = new UserDefinedDeleteResult();
                deleteResult.setSuccess(success);
                callback.onUserDeleteResult(deleteResult);
                Logger.v("删除用户结果： " + success);
                Logger.v("开始同步用户信息");
                sendSyncUserInfo();
                break;
            }
            case (byte) 0xa3: {
                // 识别重量设置结果
                if (data.length < 3) {
                    break;
                }
                // A successful weight set reports command result 1; a failure reports -1, which
                // ends the follow-up impedance write.
                boolean success = data[2] == 1;
                Logger.v("秤端回复设置识别重量结果 " + success);
                callback.onStatusChanged(success);
                if (success) {
                    callback.onCommandResult(1);
                } else {
                    Logger.v("反写体重失败，直接结束反写阻抗的任务");
                    callback.onCommandResult(-1);
                }
                break;
            }
            case (byte) 0xa5: {
                // 反写阻抗结果
                if (data.length < 3) {
                    break;
                }
                // 0x21 and 0x22 mark the first and second impedance packet done (results 2 and 0);
                // 0 reports -1. Any other value is ignored.
                int orderB = data[2] & 0xff;
                if (orderB == 0x21) {
                    Logger.v("反写阻抗第一包完成");
                    callback.onCommandResult(2);
                } else if (orderB == 0x22) {
                    Logger.v("反写阻抗第二包完成");
                    callback.onCommandResult(0);
                } else if (orderB == 0) {
                    Logger.v("反写阻抗失败，直接结束反写阻抗的任务");
                    callback.onCommandResult(-1);
                }
                break;
            }
            case (byte) 0xa7: {
                // 同步User列表相关
                if (data.length < 3) {
                    break;
                }
                // The number of set bits tells how many user packets to expect; data[2] of 0x05
                // means two packets, one per user.
                int count = Integer.bitCount(data[2] & userSlotMask);
                if (count > 0) {
                    if (data.length < 15) {
                        break;
                    }
                    VaScaleUserInfo userInfoList1 = new VaScaleUserInfo();
                    userInfoList1.setIndex(ByteUtils.toUnsigned(data[3]));
                    userInfoList1.setKey(ByteUtils.toSignedShort(data[4], data[5]));
                    userInfoList1.setGender(ByteUtils.toUnsigned(data[6]));
                    userInfoList1.setAge(ByteUtils.toUnsigned(data[7]));
                    userInfoList1.setHeight(ByteUtils.toSignedShort(data[8], data[9]) * 0.1);
                    userInfoList1.setAlgorithm(ByteUtils.toUnsigned(data[10]));
                    userInfoList1.setFatGrade(ByteUtils.toUnsigned(data[11]));
                    userInfoList1.setAlgorithmBodyAge(ByteUtils.toUnsigned(data[12]));
                    userInfoList1.setWeight(ByteUtils.toSignedShort(data[13], data[14]) * 0.01);
                    userInfoList.add(userInfoList1);
                    // When the collected count reaches that number, slots come from the same bits
                    // in order: 0x05 yields slots 1 and 3.
                    if (userInfoList.size() == count) {
                        ArrayList<Integer> userList = new ArrayList<>();
                        for (int i = 1; i < 9; i++) {
                            boolean isHas = (data[2] & (0x01 << (i - 1))) != 0;
                            if (isHas) {
                                userList.add(i);
                            }
                        }

                        callback.onUserListReceived(new ArrayList<>(userList), new ArrayList<>(userInfoList));
                        userInfoList.clear();
                    }
                } else {
                    userInfoList.clear();
                    callback.onUserListReceived(new ArrayList<>(), new ArrayList<>());
                }
                break;
            }
            case 0x10: {
                // 测量数据
                if (data.length < 7) {
                    break;
                }
                // The read command is requested once per decoder, on the first measurement packet,
                // and only when scale.isEightElectrodes() is set.
                if (scale.isEightElectrodes() && !readCommandSent) {
                    readCommandSent = true;
                    Logger.v("发送读取命令");
                    callback.onDeviceConnected(uuid);
                }
                byte flag = data[3];
                byte order = data[4];
                double weight;

                if (isVaModel()) {
                    // 高4位为总包数，低4位为当前包序号
                    int length = (order >> 4) & 0x0f;
                    int number = (order & 0x0f);
                    weight = parseWeight(ByteUtils.readShort(data[5], data[6]), weightFactor);
                    if (number == 1) {
                        lastWeight = weight;
                    }
                    // A single packet with flag 0 reports plain weighing (status 6) and starts a
                    // measurement; flag 1 reports body-fat measuring (status 7).
                    if (flag == 0 && length == 1) {
                        resultSent = false;
                        sendMeasureStatus(6);
                        lastStableTime = System.currentTimeMillis();
                    } else if (flag == 1 && length == 1) {
                        Logger.v("正在测量体脂");
                        sendMeasureStatus(7);
                        if (!resultSent) {
                            resultSent = true;
                            callback.onMeasuringStarted(lastWeight, lbPrecision);
                        }
                    } else {
                        // A three-packet 0x10 group opens the final VA set; with the 0x15 and 0x16
                        // that follow, the queue reaches five packets.
                        if (length == 3) {
                            if (!resultSent) {
                                resultSent = true;
                                callback.onMeasuringStarted(lastWeight, lbPrecision);
                            }
                            Logger.v("收到VA八电极秤测量完成数据 当前包数: " + number + " 总包数: " + length);
                            // Packet 1 cancels any pending timeout, empties the queue and starts a
                            // new 3000 ms timeout, so a stale partial set cannot mix with this
                            // one.
                            if (number == 1) {
                                handler.removeCallbacks(clearQueueRunnable);
                                bodyDataQueue.clear();
                                bodyDataQueue.add(data);
                                handler.postDelayed(clearQueueRunnable, 3000);
                            } else if (number == 2 || number == 3) {
                                bodyDataQueue.add(data);
                            }
                            Logger.v("收到VA八电极秤测量完成数据 bodyDatas长度: " + bodyDataQueue.size());
                        }
                        // Every other VA packet ends here, so only the two single-packet states
                        // reach onBodyDataUpdated.
                        break;
                    }
                } else {
                    weight = parseWeight(ByteUtils.readShort(data[5], data[6]), weightFactor);
                    lastWeight = weight;
                    // Non-VA packets carry the state in order alone: 0 weighing, 1 body fat, 18
                    // heart rate, 2 final result; any other order is dropped.
                    if (order == 0) {
                        resultSent = false;
                        sendMeasureStatus(6);
                        lastStableTime = System.currentTimeMillis();
                    } else if (order == 1) {
                        Logger.v("正在测量体脂");
                        sendMeasureStatus(7);
                        if (!resultSent) {
                            resultSent = true;
                            callback.onMeasuringStarted(lastWeight, lbPrecision);
                        }
                    } else if (order == 18) {
                        Logger.v("正在测量心率");
                        sendMeasureStatus(8);
                        break;
                    } else if (order == 2) {
                        if (!resultSent) {
                            resultSent = true;
                            callback.onMeasuringStarted(weight, lbPrecision);
                        }
                        // When scaleModelInfo.getThreshold() is 129, this packet opens a three-packet set
                        // that 0x15 and 0x16 complete. Otherwise it is a complete result.
                        if (scaleModelInfo.getThreshold() == 129) {
                            Logger.v("进入VA TN屏多指标逻辑");
                            bodyDataQueue.clear();
                            bodyDataQueue.add(data);
                        } else {
                            // parseWeightData reads up to byte 12, or byte 13 when heart rate is
                            // supported, so the minimum is 13 or 14 bytes.
                            if (data.length < (supportHeartRate ? 14 : 13)) {
                                break;
                            }
                            Logger.v("本次测量完成");
                            byte[] measureCommand = CommandBuilder
                                    .buildReply(deviceIndex, 0x10);
                            callback.onRawDataReceived(uuid, measureCommand);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ScaleMeasuredBean bean = parseWeightData(data);
                                    bean.setDataSource(2);
                                    // Delivery is skipped when deviceState is already 9, the
                                    // status this block sends just before delivering.
                                    if (deviceState != 9) {
                                        sendMeasureStatus(9);
                                        bean.getData().setLbPrecision(lbPrecision);
                                        callback.onMeasuredData(bean, scale.isStoredDataSupported()
                                        );
                                    }
                                }
                            }, 200);
                        }
                        break;
                    } else {
                        break;
                    }
                }
                // Reached only by the weighing and body-fat states, on both layouts; the second
                // value is always 0.0 here.
                callback.onBodyDataUpdated(weight, 0.0, scale.isStoredDataSupported(), lbPrecision);
                break;
            }
            case 0x12: {
                // 已响应0x21指令 则不再处理指令
                if (hasReceivedSyncAck) {
                    Logger.start("已响应过0x21命令 不再处理0x12");
                    break;
                }
                if (data.length < 17) {
                    break;
                }
                // All following fields come from this one packet; a 0x12 that arrives after the
                // 0x21 ack is ignored by the check above.
                deviceIndex = ByteUtils.toUnsigned(data[2]);
                protocolByteA = data[9];
                protocolByteB = data[11];
                callback.onPairingProgress((byte) protocolByteA, (byte) protocolByteB);

                // Bit 0 of data[10] picks the factor that every later weight parse passes to
                // parseWeight: 0.01 when set, 0.1 otherwise.
                weightFactor = (data[10] & 0x01) == 1 ? 0.01 : 0.1;
                supportOldUnit = ((data[10] >> 3) & 0x01) == 1;
                supportExtraIndex = (data[10] >> 4 & 0x01) == 1;
                supportHeartRate = (data[10] >> 5 & 0x01) == 1;
                supportBitFlag7 = (data[10] >> 7 & 0x01) == 1;
                supportGroupFlag = (data[15] >> 5 & 0x1) == 1;
                this.lbPrecision = (data[16] >> 1) & 0x01;
                supportTempSetting = (data[16] >> 2 & 0x01) == 1;
                supportProductConfig = (data[16] >> 3 & 0x01) == 1;
                supportBodyTypeSetting = (data[16] >> 4 & 0x01) == 1;
                scale.setSupportBodyTypeSetting(supportBodyTypeSetting);
                weightIdentifyEnabled = (data[16] >> 5 & 0x01) == 1;
                use43Command = (data[16] >> 6 & 0x01) == 1;
                scale.setCapabilityFlag7((data[16] >> 7 & 0x01) == 1);
                Logger.v("是否支持显示温度设置 " + supportTempSetting);
                Logger.v("是否支持生产配置显示指标 " + supportProductConfig);
                Logger.v("写型号指令是否使用43指令 " + use43Command);
                boolean reanalysisIgnored = false;
                boolean isOldUnitStandardEffect = true;
                // Without more than 18 bytes, reanalysis stays off, the old unit rules apply and
                // user info support stays off.
                if (data.length > 18) {
                    reanalysisIgnored = (data[17] & 0x01) == 1;
                    isOldUnitStandardEffect = ((data[17] >> 1) & 0x01) == 0;
                    supportUserInfo = (data[17] >> 7 & 0x01) == 1;
                }

                // Old rules: kg and lb are always listed, bit 1 or 2 of data[10] adds jin, bit 2
                // adds st:lb, and both bits add st. 0x02 gives {1, 2, 4}, 0x04 gives {1, 2, 4, 8},
                // 0x06 gives all five.
                if (isOldUnitStandardEffect) {
                    unitList.add((byte) 1); // 默认支持kg
                    unitList.add((byte) 2); // 默认支持lb
                    if (((data[10] >> 1) & 0x1) == 1 || ((data[10] >> 2) & 0x01) == 1) {
                        unitList.add((byte) 4);
                    }
                    if (((data[10] >> 2) & 0x01) == 1) {
                        unitList.add((byte) 8);
                    }
                    if (((data[10] >> 1) & 0x1) == 1 && ((data[10] >> 2) & 0x01) == 1) {
                        unitList.add((byte) 16);
                    }
                } else {
                    // 协议是按位设置支持情况
                    if (((data[17] >> 2) & 0x01) == 1) {
                        // New rules list each unit from its own bit of data[17], bits 2 to 6 for
                        // 1, 2, 4, 8 and 16.
                        unitList.add((byte) 1);
                    }
                    if (((data[17] >> 3) & 0x01) == 1) {
                        unitList.add((byte) 2);
                    }
                    if (((data[17] >> 4) & 0x01) == 1) {
                        unitList.add((byte) 4);
                    }
                    if (((data[17] >> 5) & 0x01) == 1) {
                        unitList.add((byte) 8);
                    }
                    if (((data[17] >> 6) & 0x01) == 1) {
                        unitList.add((byte) 16);
                    }
                }

                Logger.v("isOldUnitStandardEffect：" + isOldUnitStandardEffect);
                // unitList is appended to here and not cleared, and the same list drives the unit
                // choice in sendUnitConfig.
                byte[] support = new byte[unitList.size()];
                Logger.start("decoder code1：" + System.identityHashCode(this));
                for (int i = 0; i < unitList.size(); i++) {
                    support[i] = unitList.get(i);
                    Logger.v("此秤支持的单位：" + unitList.get(i));
                }
                callback.onSupportedUnits(support);
                callback.onSettingsChanged(
                        supportBodyTypeSetting,
                        weightIdentifyEnabled,
                        supportUserInfo);
                scale.setReanalysisIgnored(reanalysisIgnored);
                callback.onMeasuringChanged(reanalysisIgnored);

                deviceUuid = uuid;
                // The handshake continues with the 0x13 unit config; its reply comes back as 0x14.
                sendUnitConfig(uuid);
                break;
            }
            case 0x14: {
                Logger.start("decoder code2：" + System.identityHashCode(this));
                if (data.length < 6) {
                    break;
                }
                // Success is at byte 5; byte 3 bit 0 sets displayMode, which changes how muscle
                // mass, bone and lean mass are converted from then on.
                boolean success = data[5] == 1 ? true : false;
                displayMode = data[3] & 0x01;
                Logger.v("秤端显示: " + (displayMode == 1 ? "百分比" : "原始值"));
                Logger.v("设置秤单位与息屏时间的回复: " + success);
                if (hasReceivedSyncAck) {
                    Logger.start("已响应过0x21命令 不再同步时间");
                } else {
                    // The time-sync timer starts only on the first 0x14 and only before any 0x21
                    // ack.
                    if (syncTimeCount > 0) {
                        Logger.start("已执行过同步时间定时器，不再启动");
                    } else {
                        syncTimeRunnable.run();
                    }
                }
                // With at least 11 bytes, bytes 6..7 are read as a signed value and passed to
                // onError.
                if (data.length >= 11) {
                    int hardwareVersion = ByteUtils.toSignedShort(data[6], data[7]);
                    Logger.v("硬件版本号 " + hardwareVersion);
                    callback.onError(hardwareVersion);
                }
                callback.onUnitChanged(success);
                break;
            }
            case 0x15:
                // Queued without checks; the 0x16 packet that closes the set validates the whole
                // queue.
                bodyDataQueue.add(data);
                break;
            case 0x16: {
                bodyDataQueue.add(data);

                if (isVaModel()) {
                    // 取消定时清空数据
                    handler.removeCallbacks(clearQueueRunnable);
                    // A VA set is complete only at five packets: three from 0x10, one 0x15 and
                    // this 0x16. Any other count clears the queue and sends the 0xff reply.
                    if (bodyDataQueue.size() == 5) {
                        byte[] data0 = bodyDataQueue.poll();
                        byte[] data1 = bodyDataQueue.poll();
                        byte[] data2 = bodyDataQueue.poll();
                        byte[] data3 = bodyDataQueue.poll();
                        byte[] data4 = bodyDataQueue.poll();
                        // Expected lengths are 20, 20, 20, 16 and 16; the packets are already
                        // polled, so a rejected set is gone and the queue is cleared as well.
                        if (data0.length != 20 || data1.length != 20
                                || data2.length != 20 || data3.length != 16
                                || data4.length != 16) {
                            bodyDataQueue.clear();
                            Logger.w("VA八电极秤 人体成分数据长度异常");
                            break;
                        }
                        Logger.v("VA八电极秤 本次测量完成");
                        // The 0x10 reply goes out first; the beans are built 200 ms later on the
                        // handler.
                        byte[] measurementCommand = CommandBuilder.buildReply(deviceIndex, 0x10);
                        callback.onRawDataReceived(uuid, measurementCommand); // 发送测量完成后的 0x10 的回复命令
                        // Both beans are built from the same five packets, 200 ms after the 0x10
                        // reply. Normally the simple bean goes to onEightElectrodeResult and the
                        // main bean to onMeasuredResult. When bean.getUser().getIndex() is 254, nothing is
                        // delivered here. The processed bean is written back to the scale instead,
                        // and the scale's 0x1e reply delivers it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 本次测量完毕
                                ScaleMeasuredBean bean = buildEightElectrodeMain(data0, data1, data2, data3, data4);
                                ScaleMeasuredBean visitorBean = buildEightElectrodeSimple(data0, data1, data2, data3, data4);
                                if (deviceState != 9 && bean != null) {
                                    if (bean.getUser().getIndex() != 254) {
                                        sendMeasureStatus(9);
                                        visitorBean.getData().setLbPrecision(lbPrecision);
                                        callback.onEightElectrodeResult(visitorBean, scale);
                                        bean.getData().setLbPrecision(lbPrecision);
                                        callback.onMeasuredResult(bean, scale.isStoredDataSupported());
                                    } else {
                                        sendAdjustVisitorData(VaDecoder.this.visitorBean);
                                    }
                                }
                            }
                        }, 200);
                        break;
                    } else {
                        Logger.v("VA八电极秤 人体成分数据接收异常");
                        bodyDataQueue.clear();
                        byte[] errorCommand = CommandBuilder.buildReply(deviceIndex, 0xff);
                        callback.onRawDataReceived(uuid, errorCommand);
                        break;
                    }
                }
                // The three-packet set is the order-2 0x10 queued when scaleModelInfo.getThreshold() is 129,
                // a 0x15, and this 0x16. The packets are polled before the length check, so a
                // rejected set is lost. Any other count leaves the queue as it is.
                if (bodyDataQueue.size() == 3) {
                    byte[] newData1 = bodyDataQueue.poll();
                    byte[] newData2 = bodyDataQueue.poll();
                    byte[] newData3 = bodyDataQueue.poll();
                    // The per-packet minimums alone are not enough: lengths 13, 15 and 15 pass
                    // them but sum to 43, below 47, and are rejected.
                    if (newData1.length + newData2.length + newData3.length < 47
                            || newData1.length < (supportHeartRate ? 14 : 13)
                            || newData2.length < 15 || newData3.length < 15) {
                        Logger.w("人体成分数据长度异常");
                        break;
                    }
                    Logger.v("本次测量完成");
                    byte[] newData4 = CommandBuilder
                            .buildReply(deviceIndex, 0x10);
                    callback.onRawDataReceived(uuid, newData4);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ScaleMeasuredBean bean = parseWeightData(newData1);
                            fillBodyComposition(newData2, bean);
                            fillExtendedComposition(newData3, bean);
                            bean.setDataSource(2);
                            if (deviceState != 9) {
                                sendMeasureStatus(9);
                                bean.getData().setLbPrecision(lbPrecision);
                                callback.onMeasuredResult(bean, scale.isStoredDataSupported());
                            }
                        }
                    }, 200);
                } else {
                    Logger.stop("人体成分数据接收异常");
                }
                break;
            }
            case 0x1a: {
                if (data.length < 4) {
                    break;
                }
                boolean success = (data[3] & 0xff) == 1;
                Logger.v("设置功能开关结果 => " + success);
                callback.onFunctionSwitchResult(success);
                break;
            }
            case 0x1e: {
                // No length check here; byte 3 only feeds the log. The visitor bean stored by
                // buildEightElectrodeMain is what gets delivered, to both callbacks.
                boolean success = (data[3] & 0xff) == 1;
                Logger.v("访客模式平滑结果 => " + success);
                if (deviceState != 9) {
                    sendMeasureStatus(9);
                    visitorBean.getData().setLbPrecision(lbPrecision);
                    callback.onEightElectrodeResult(visitorBean, scale);
                    callback.onMeasuredResult(visitorBean, scale.isStoredDataSupported());
                }
                break;
            }
            case 0x21: {
                Logger.start("decoder code3：" + System.identityHashCode(this));
                if (data.length < 4) {
                    break;
                }
                // Only the first ack acts; later ones log their result and stop at the check
                // below.
                boolean success = data[3] == 1;
                Logger.v("同步时间的回复: " + success);
                if (hasReceivedSyncAck) {
                    break;
                }
                // Setting the flag stops syncTimeRunnable at its next run and makes later 0x12
                // packets ignored.
                hasReceivedSyncAck = true;
                ScaleStateManager.getInstance().reset();
                if (!storeSyncStarted) {
                    // With no user, connection is reported finished and no user info or sync is
                    // scheduled.
                    if (user == null) { // 若用户未传递则 直接返回连接成功
                        callback.onFinished();
                        break;
                    } else {
                        callback.onFinished();
                        storeSyncStarted = true;
                    }

                }
                // With user.getVaScaleConfig() present, the user info packet goes at 500 ms and the visit or user
                // sync at 1000 ms, so they reach the scale in that order. Otherwise the sync runs
                // with no delay.
                long delay = 0;
                if (user.getVaScaleConfig() != null) {
                    delay = 1000;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendUserInfoPacket();
                        }
                    }, 500);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stored visit users take precedence: they are removed from
                        // VisitUserManager and turned into a delete-by-mask command; only without
                        // them is the user's own profile sent.
                        if (!visitSyncDone) {
                            visitSyncDone = true;
                            List<VisitUser> visitUsers = VisitUserManager.getInstance().getVisitUsers();
                            if (visitUsers != null && !visitUsers.isEmpty()) {
                                ArrayList<VisitUser> arrayList = new ArrayList<>();
                                arrayList.addAll(visitUsers);
                                visitUsers.clear();
                                VisitUserManager.getInstance().setVisitUsers(null);
                                sendVisitorUsers(arrayList);
                            } else {
                                sendSyncUserInfo();
                            }
                        }
                    }
                }, delay);
                break;
            }
            case 0x23: {
                // 存储数据
                if (isVaModel()) {
                    if (data.length < 5) {
                        break;
                    }
                    int orderA = data[3] & 0xff;
                    byte groupCount = data[4];
                    // Same nibble scheme as VA 0x10: a count of 0 means the scale has no stored
                    // records.
                    int length = (groupCount >> 4) & 0x0f;
                    int number = (groupCount & 0x0f);
                    if (length == 0) {
                        Logger.v("VA八电极 没有存储数据");
                        break;
                    }
                    Logger.v("curCNT: " + orderA);
                    Logger.v("收到VA八电极秤存储数据 当前包数: " + number + " 总包数: " + length);
                    Logger.v("收到VA八电极秤存储数据 bodyDatas长度: " + storeDataQueue.size());
                    // The first packet carries the slot at 1, the total at 2 and the time at 5..8;
                    // a new record starts by clearing the queue.
                    if (number == 1) {
                        if (data.length < 9) {
                            break;
                        }
                        storeDataQueue.clear();
                        int totalCount = data[2] & 0xff;
                        int storeIndex = data[1] & 0xff;
                        Logger.v("totalCNT: " + totalCount);
                        Logger.v("storeUserIndex: " + storeIndex);

                        long lastMeasureTime = 0;
                        for (int j = 0; j < 4; j++) {
                            lastMeasureTime |= (data[j + 5] & 0xffL) << (8 * j);
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        long toEpochSecond = TimeUtils.nowSeconds() + lastMeasureTime;
                        lastMeasureTime = toEpochSecond * 1000;
                        // Times in the future or more than 365 days (31,536,000,000 ms) back drop
                        // this packet. The queue is already cleared, and the record's later
                        // packets are still queued until the next accepted first packet clears
                        // them.
                        if (currentTimeMillis < lastMeasureTime || (currentTimeMillis - lastMeasureTime) > 365L * 24 * 60 * 60 * 1000) {
                            Logger.v("VA八电极秤 存储的测量时间不正确，则丢弃数据");
                            break;
                        }
                        storeDataQueue.add(data);
                    } else if (number == 2 || number == 3) {
                        storeDataQueue.add(data);
                    }
                    break;
                }
                if (data.length < 4) {
                    break;
                }
                // Non-VA record layout: total at 3, current counter at 4, slot at 5, time at 6..9,
                // then the same fields as parseStoredData.
                int totalCount = data[3] & 0xff;
                if (totalCount == 0) {
                    Logger.v("没有存储数据");
                    break;
                }
                if (data.length < 19) {
                    break;
                }
                int curCount = data[4] & 0xff;
                int storeIndex = data[5] & 0xff;
                Logger.v("totalCNT: " + totalCount);
                Logger.v("curCNT: " + curCount);
                Logger.v("storeUserIndex: " + storeIndex);

                long lastMeasureTime = 0;
                for (int j = 0; j < 4; j++) {
                    lastMeasureTime |= (data[j + 6] & 0xffL) << (8 * j);
                }
                long currentTimeMillis = System.currentTimeMillis();
                long toEpochSecond = TimeUtils.nowSeconds() + lastMeasureTime;
                lastMeasureTime = toEpochSecond * 1000;
                if (currentTimeMillis < lastMeasureTime || (currentTimeMillis - lastMeasureTime) > 365L * 24 * 60 * 60 * 1000) {
                    Logger.v("存储的测量时间不正确，则丢弃数据");
                    break;
                }

                // When scaleModelInfo.getThreshold() is 129, this record is the first of three packets that
                // 0x24 and 0x25 complete.
                if (scaleModelInfo.getThreshold() == 129) {
                    Logger.v("存储数据 进入VA-TN逻辑");
                    storeDataQueue.clear();
                    storeDataQueue.add(data);
                    break;
                }

                double sWeight = parseWeight(ByteUtils.readShort(data[10], data[11]), weightFactor);
                int resistance50 = readValue(data[12], data[13]);
                int resistance500 = readValue(data[14], data[15]);
                if (resistance50 >= 60 * 1000) {
                    resistance50 = 0;
                }
                if (resistance500 >= 60 * 1000) {
                    resistance500 = 0;
                }
                double sBfr = ByteUtils.readShort(data[16], data[17]) * 0.1;
                int sHr = ByteUtils.toUnsigned(data[18]);

                BleScaleData sData = createData(sWeight,
                        new Date(lastMeasureTime), resistance50, resistance500, false);
                sData.setMethod(scale.getAlgorithm());
                sData.setHeartRate(sHr);

                ScaleMeasuredBean bean = createBean(sData,
                        user.clone());
                bean.setDataSource(2);
                bean.getUser().setIndex(storeIndex);

                // For any user index other than 0xf0, the bean is replaced by what bean.validOrNull()
                // returns. A null result drops the record, and body fat is applied only on this
                // path.
                if (data[5] != (byte) 0xf0) {
                    bean = bean.validOrNull();
                    if (bean == null) {
                        break;
                    }
                    bean.getData().setBodyfat(sBfr);
                }

                // A record dropped by the time check or validOrNull is not added, but the batch
                // still flushes when a later record reaches the total.
                bean.getData().setLbPrecision(lbPrecision);
                storeBeanList.add(bean);
                Logger.v("storeList:" + storeBeanList.size());
                // Flushes when the current counter equals the total: with total 3, the third
                // record sends all three. If that last record is the one dropped, the batch waits
                // for onDestroy.
                if (totalCount == curCount) {
                    sendStoredData();
                }
                break;
            }
            case 0x24:
                // Queued without checks; the 0x25 packet that closes the set validates it.
                storeDataQueue.add(data);
                break;
            case 0x25: {
                storeDataQueue.add(data);
                if (isVaModel()) {
                    // A stored VA set needs exactly five packets; other counts leave the queue as
                    // it is until the next first packet clears it.
                    if (storeDataQueue.size() == 5) {
                        byte[] data0 = storeDataQueue.poll();
                        byte[] data1 = storeDataQueue.poll();
                        byte[] data2 = storeDataQueue.poll();
                        byte[] data3 = storeDataQueue.poll();
                        byte[] data4 = storeDataQueue.poll();
                        // Expected lengths are 20, 20, 20, 19 and 16. A rejected set is already
                        // polled and is lost.
                        if (data0.length != 20 || data1.length != 20
                                || data2.length != 20 || data3.length != 19
                                || data4.length != 16) {
                            Logger.stop("VA八电极秤 存储数据人体成分数据长度异常");
                            break;
                        }

                        // Counters come from the first packet, the same bytes the 0x23 handler
                        // logged as total and current.
                        int totalCount = data0[2] & 0xff;
                        int curCount = data0[3] & 0xff;

                        ScaleMeasuredBean bean = buildEightElectrodeStored(data0, data1, data2, data3, data4);
                        bean.getData().setLbPrecision(lbPrecision);
                        storeBeanList.add(bean);
                        Logger.v("storeList:" + storeBeanList.size());
                        if (totalCount == curCount) {
                            // 发送列表给用户
                            sendStoredData();
                        }
                    }
                } else {
                    // Non-VA sets of three: the 129 first packet from 0x23, a 0x24 and this 0x25.
                    if (storeDataQueue.size() == 3) {
                        byte[] data0 = storeDataQueue.poll();
                        byte[] data1 = storeDataQueue.poll();
                        byte[] data2 = storeDataQueue.poll();
                        // Lengths 19, 15 and 15 pass the per-packet minimums but sum to 49, below
                        // 52, and are rejected.
                        if (data0.length + data1.length + data2.length < 52
                                || data0.length < 19 || data1.length < 15 || data2.length < 15) {
                            Logger.v("人体成分存储数据长度异常");
                            break;
                        }

                        int totalCount = data0[3] & 0xff;
                        int curCount = data0[4] & 0xff;

                        ScaleMeasuredBean bean = parseStoredData(data0);
                        fillBodyComposition(data1, bean);
                        fillExtendedComposition(data2, bean);

                        bean.getData().setLbPrecision(lbPrecision);
                        storeBeanList.add(bean);
                        Logger.v("storeList:" + storeBeanList.size());
                        if (totalCount == curCount) {
                            // 发送列表给用户
                            sendStoredData();
                        }
                    }
                }
                break;
            }
            case 0x41: {
                if (data.length < 8) {
                    break;
                }
                // This reply signals success with 0 at byte 7, unlike the other replies here,
                // which use 1. The pending state is cleared in both cases.
                boolean success = data[7] == 0 ? true : false;
                Logger.v("秤体重量信息设置: " + success);
                ScaleStateManager.getInstance().setPending(null);
                if (success) {
                    callback.onStart();
                } else {
                    callback.onSettingFailed();
                }
                break;
            }
            case 0x47: {
                if (data.length < 4) {
                    break;
                }
                boolean success = data[3] == 1 ? true : false;
                Logger.v("设置秤体功能: " + success);
                if (!success) {
                    callback.onSettingFailed();
                    break;
                }
                // Success runs prepareVaConfig 200 ms later on the handler; failure reports
                // onSettingFailed at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prepareVaConfig();
                    }
                }, 200);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDeviceCustom(UUID deviceId, double extra1, int flag, double extra2, int keepTrend) {

    }

    @Override
    public void onDestroy() {
        Logger.stop("VaDecoderImpl doOnDestroy");

        Logger.stop("取消syncTimeOrDisconnectAction");
        // Stops any remaining time-sync retries so they don't run after destruction.
        handler.removeCallbacks(syncTimeRunnable);

        // Stored records still waiting for their final counter are delivered here rather than
        // dropped.
        sendStoredData();
    }

    @Override
    public boolean accept(Double weight) {
        // Identification is sent only when the scale reported support, the weight is positive and
        // the user holds slot 1 to 8.
        if (!weightIdentifyEnabled || weight <= 0 || user == null || user.getIndex() <= 0 || user.getIndex() >= 9) {
            return false;
        }
        // The weight goes in hundredths, high byte first: 70.25 becomes 7025 = 0x1B71, sent as
        // 0x1B, 0x71.
        int weightValue = (int) Math.round(weight * 100);
        byte[] identifyBytes = CommandBuilder.build(0xa2, user.getIndex(), (weightValue >> 8) & 0xff, weightValue & 0xff);
        Logger.v("identifyWeight: " + ByteUtils.toHexString(identifyBytes));
        callback.onRawDataReceived(null, identifyBytes);
        return true;
    }

    /**
     * Sends command 0xa0 with sub-command 4 and the slot mask in the third position; all remaining
     * fields are zero.
     */
    public void deleteUser(int deviceId, int index) {
        byte[] data;
        // scale.isExtendedUserInfo() adds one more trailing zero, matching the extra byte sendSyncUserInfo appends
        // for such scales.
        if (scale.isExtendedUserInfo()) {
            data = CommandBuilder.build(0xa0, 4, deviceId, 0, 0,
                    0, 0,
                    0, 0,
                    0, 0, 0);
        } else {
            data = CommandBuilder.build(0xa0, 4, deviceId, 0, 0,
                    0, 0,
                    0, 0,
                    0, 0);
        }
        Logger.v("deleteUser: " + ByteUtils.toHexString(data));
        callback.onRawDataReceived(null, data);
    }

    public void sendVisitorUsers(ArrayList<VisitUser> users) {
        // Index i sets bit i - 1, so indexes 1 and 3 give mask 5; indexes of 0 or below add
        // nothing. The visit request in 0xa1 uses bit i instead.
        int deviceId = 0;
        for (VisitUser userd : users) {
            if (userd.getIndex() > 0) {
                deviceId = deviceId | (1 << (userd.getIndex() - 1));
            }
        }
        deleteUser(deviceId, 0);
    }

    /**
     * Writes processed values back to the scale as a 0x1C frame, high byte first. Body fat, BMI,
     * muscle and water go in tenths; muscle mass and bone go in hundredths. Body fat 23.4 becomes
     * 234, sent as 0x00, 0xEA. The extra fields go only when scale.isExtendedVisitorData() is set.
     */
    public void sendAdjustVisitorData(ScaleMeasuredBean bean) {
        if (bean == null) {
            Logger.v("sendAdjustVisitorData: bean is null");
            return;
        }
        int len;
        if (scale.isExtendedVisitorData()) {
            len = 18;
        } else {
            len = 11;
        }

        // Each value is rounded after scaling and split into high and low bytes; values above
        // 65535 lose their upper bits.
        int bodyfat = (int) Math.round(bean.getData().getBodyfat() * 10);
        int high = (bodyfat >> 8) & 0xFF;
        int low = bodyfat & 0xFF;

        int BMI = (int) Math.round(bean.getData().getBmi() * 10);
        int highBMI = (BMI >> 8) & 0xFF;
        int lowBMI = BMI & 0xFF;

        int muscle = (int) Math.round(bean.getData().getMuscle() * 10);
        int muscleHigh = (muscle >> 8) & 0xFF;
        int muscleLow = muscle & 0xFF;

        int water = (int) Math.round(bean.getData().getWater() * 10);
        int waterHigh = (water >> 8) & 0xFF;
        int waterLow = water & 0xFF;

        int ttm = (int) Math.round(bean.getData().getMuscleMass() * 100);
        int ttmHigh = (ttm >> 8) & 0xFF;
        int ttmLow = ttm & 0xFF;

        int bone = (int) Math.round(bean.getData().getBone() * 100);
        int boneHigh = (bone >> 8) & 0xFF;
        int boneLow = bone & 0xFF;

        int visceral = bean.getData().getVisfat();
        int bodyAge = bean.getData().getBodyAge();

        // Frame header: command 0x1C, the length byte, the device index from 0x12, then 0x10.
        List<Byte> list = new ArrayList<>();
        list.add((byte) 0x1C);
        list.add((byte) len);
        list.add((byte) deviceIndex);
        list.add((byte) 0x10);
        list.add((byte) high);
        list.add((byte) low);

        list.add((byte) highBMI);
        list.add((byte) lowBMI);

        list.add((byte) muscleHigh);
        list.add((byte) muscleLow);

        if (scale.isExtendedVisitorData()) {
            list.add((byte) waterHigh);
            list.add((byte) waterLow);

            list.add((byte) ttmHigh);
            list.add((byte) ttmLow);

            list.add((byte) boneHigh);
            list.add((byte) boneLow);

            list.add((byte) visceral);

            list.add((byte) bodyAge);
        }

        // The checksum is the low byte of the sum of every byte before it, header included; signed
        // bytes give the same low byte as unsigned ones.
        int checksum = 0;
        for (int i = 0; i < list.size(); i++) {
            checksum += list.get(i);
        }
        list.add((byte) checksum);

        byte[] data = ByteUtils.toByteArray(list);
        Logger.v("sendAdjustVisitorData: " + ByteUtils.toHexString(data));
        callback.onRawDataReceived(null, data);
    }

    public void sendSyncTime() {
        // Holds milliseconds; the same value feeds both the stored array and the command.
        long crntSecond = System.currentTimeMillis();
        syncTimeArray = CommandBuilder.buildTimeArray(crntSecond);

        byte[] syncTime = CommandBuilder.buildSyncTime(deviceIndex, crntSecond);
        Logger.v("timeArray " + ByteUtils.toIntArrayString(syncTimeArray));
        callback.onRawDataReceived(null, syncTime);
    }

    public void sendSyncUserInfo() {
        if (user == null) {
            Logger.v("尚未传递用户信息 不进行同步");
            return;
        }
        // Gender 1 is sent as 0 and every other value as 1.
        int gender = user.getGender() == 1 ? 0 : 1;
        int bodyType = user.getShapeType();
        int height = user.getHeight();

        // Height is clamped to 40..240 and sent in tenths as two bytes: 175 becomes 1750 = 0x06D6,
        // and 30 is raised to 40 and sent as 400.
        if (height < 40) {
            height = 40;
        } else if (height > 240) {
            height = 240;
        }

        int newHeight = height * 10;
        byte[] heightBytes = ByteUtils.toBytes(newHeight, 2);

        int age = user.getAlgorithm();
        // On the VA model, when user.isKeepAlgorithm() is false, age is replaced by 0x11 if user.getAthleteType() is 1 and by
        // 0x7 otherwise.
        if (!user.isKeepAlgorithm() && isVaModel()) {
            if (user.getAthleteType() == 1) {
                age = 0x11;
            } else {
                age = 0x7;
            }
        }

        int precision = user.getPrecision();
        int extByte1 = user.isExtendedUserFlag() ? 0x1 : 0x0;

        if (isVaModel()) {
            // Computed only on the first VA call for this decoder, from visitor mode and an index
            // of -1.
            if (isRegisterFlag == null) {
                isRegisterFlag = !user.isVisitorMode() && user.getIndex() == -1;
                Logger.v("本次连接isRegister " + isRegisterFlag);
            }
        }

        int userId;
        int typeA;
        int typeB;
        int groupId;
        // user.isVisitorMode() sends user 254 with fixed type bytes and group 2. An index of 0 or below goes
        // as user 0 with group 1. A positive index goes with group 2. In both of the last two
        // cases, the type bytes are the two bytes of user.getUserKey().
        if (user.isVisitorMode()) {
            userId = 254;
            typeA = 255;
            typeB = 0xEE;
            groupId = 0x2;
        } else {
            userId = user.getIndex();
            if (userId <= 0) {
                byte[] bytes = ByteUtils.toBytes(user.getUserKey(), 2);
                typeA = bytes[0];
                typeB = bytes[1];
                userId = 0;
                groupId = 0x1;
            } else {
                byte[] bytes = ByteUtils.toBytes(user.getUserKey(), 2);
                groupId = 0x2;
                typeB = bytes[1];
                typeA = bytes[0];
            }
        }

        // Extended-info scales get one extra trailing flag byte, matching the extra zero that
        // deleteUser adds for them.
        byte[] data;
        if (scale.isExtendedUserInfo()) {
            data = CommandBuilder.build(0xA0, groupId, userId, typeA, typeB,
                    gender, bodyType, heightBytes[0],
                    heightBytes[1], age, precision, extByte1);
        } else {
            data = CommandBuilder.build(0xA0, groupId, userId, typeA, typeB,
                    gender, bodyType, heightBytes[0],
                    heightBytes[1], age, precision);
        }
        Logger.v("syncUserInfo: " + ByteUtils.toHexString(data));
        callback.onRawDataReceived(null, data);
    }
}
