/*
 * Rebuilds eight-electrode body data for a measurement. It fetches a stored per-user string for
 * the scale, decodes it into a weight and ten resistance values, and hands them to the measured
 * bean's data for recalculation. adjust resolves the string through the callback of a weakly held
 * DataEventReceiver, and adjustData does the decoding and recalculation. When the receiver is
 * gone, the callback is of neither supported type, or the string cannot be decoded, the values
 * passed on stay at zero and an error is logged.
 */
package app.scale.visitor;

import android.text.TextUtils;

import com.dravanex.scale.model.EightResistanceData;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.qn.device.out.QNBleDevice;
import com.qn.device.out.QNUser;
import com.qn.device.out.DataEventReceiver;
import com.yl.pack.YLPacker;

import java.lang.ref.WeakReference;

import log.Logger;

import org.json.JSONObject;

import manager.ScaleDataProcessor;

import listener.ScaleCallback;
import listener.ScaleUserCallback;
import listener.WspScaleCallback;

public class EightVisitorAdjustor implements ScaleDataProcessor {

    /**
     * Held weakly so this processor does not keep the receiver reachable. adjust checks for a
     * cleared reference before every use of the callback path and otherwise falls back to an empty
     * string.
     */
    WeakReference<DataEventReceiver> deviceRef;

    public EightVisitorAdjustor(DataEventReceiver dataEventReceiver) {
        this.deviceRef = new WeakReference<>(dataEventReceiver);
    }

    /**
     * Decodes hamc into one EightResistanceData and runs the bean's eight-electrode calculations
     * with it. Resistances come in two sets, keys prefixed res20 and res100. Each set covers right
     * arm, left arm, trunk, right leg and left leg, and the RH, LH, T, RF and LF setters take them
     * in that order.
     */
    private ScaleMeasuredBean adjustData(String hamc, ScaleMeasuredBean scaleMeasuredBean, boolean isScaleInitiative) {
        double weight = 0;
        double resistanceRH20 = 0;
        double resistanceLH20 = 0;
        double resistanceT20 = 0;
        double resistanceRF20 = 0;
        double resistanceLF20 = 0;

        double resistanceRH100 = 0;
        double resistanceLH100 = 0;
        double resistanceT100 = 0;
        double resistanceRF100 = 0;
        double resistanceLF100 = 0;
        // 解析失败的项及其后的项保持为0
        try {

            // The text returned by YLPacker.decode must be JSON carrying every key below; getDouble
            // throws on a missing or non-numeric key.
            JSONObject jsonObject = new JSONObject(YLPacker.decode(hamc));
            weight = jsonObject.getDouble("weight");

            resistanceRH20 = jsonObject.getDouble(("res20_right_arm"));
            resistanceLH20 = jsonObject.getDouble(("res20_left_arm"));
            resistanceT20 = jsonObject.getDouble(("res20_trunk"));
            resistanceRF20 = jsonObject.getDouble(("res20_right_leg"));
            resistanceLF20 = jsonObject.getDouble(("res20_left_leg"));

            resistanceRH100 = jsonObject.getDouble(("res100_right_arm"));
            resistanceLH100 = jsonObject.getDouble(("res100_left_arm"));
            resistanceT100 = jsonObject.getDouble(("res100_trunk"));
            resistanceRF100 = jsonObject.getDouble(("res100_right_leg"));
            resistanceLF100 = jsonObject.getDouble(("res100_left_leg"));
        } catch (Exception e) {

            // Only the log text depends on this check: a null or empty input is reported as
            // missing, and anything else is logged with the offending string. In both cases
            // processing continues with the values read so far.
            if (TextUtils.isEmpty(hamc)) {
                Logger.error("DefaultEightVisitorAdjustor", "adjustVisitorData,hmac " + "传入为空");
            } else {

                Logger.error("DefaultEightVisitorAdjustor", "adjustVisitorData, hmac " + "传入的加密字符串有错误" + "\n" + "hamc: " + hamc);
            }
        }
        // Built after the try block, so a data object is created and passed on even when decoding
        // fails.
        final EightResistanceData data = new EightResistanceData();
        data.setWeight(weight);
        data.setResistanceRH20(resistanceRH20);
        data.setResistanceLH20(resistanceLH20);
        data.setResistanceT20(resistanceT20);
        data.setResistanceRF20(resistanceRF20);
        data.setResistanceLF20(resistanceLF20);

        data.setResistanceRH100(resistanceRH100);
        data.setResistanceLH100(resistanceLH100);
        data.setResistanceT100(resistanceT100);
        data.setResistanceRF100(resistanceRF100);
        data.setResistanceLF100(resistanceLF100);

        // Both calls act on scaleMeasuredBean.getData() of the bean passed in, and that same bean is
        // returned.
        scaleMeasuredBean.getData().calcEightData(scaleMeasuredBean.getUser(), isScaleInitiative);
        scaleMeasuredBean.getData().calcEightDataNotChangeRes(scaleMeasuredBean.getUser(), data, isScaleInitiative);
        return scaleMeasuredBean;
    }

    /**
     * Looks up the device for scaleAddress and the receiver's current user, then asks the
     * receiver's callback for that user's string. WspScaleCallback is checked first and answers
     * through getHmac; ScaleUserCallback answers through getUserHmac. Any other callback leaves
     * the string empty.
     */
    @Override
    public ScaleMeasuredBean adjust(String scaleAddress, ScaleMeasuredBean scaleMeasuredBean, boolean isScaleInitiative) {
        // 这里需要获取到，本次秤上传数据的hamc加密数据
        if (deviceRef != null && deviceRef.get() != null) {
            Logger.debug("DefaultEightVisitorAdjustor", "目前存在DataEventReceiver引用");
            // 获取到上一个用户的hmac字符串
            final QNBleDevice bleDevice = deviceRef.get().getDevices().get(scaleAddress);
            QNUser lastUser = deviceRef.get().getUser();
            String lastHamc = "";
            final ScaleCallback scaleCallback = deviceRef.get().getCallback();
            if (scaleCallback instanceof WspScaleCallback) {
                lastHamc = ((WspScaleCallback) scaleCallback).getHmac(bleDevice, lastUser);
            } else if (scaleCallback instanceof ScaleUserCallback) {
                lastHamc = ((ScaleUserCallback) scaleCallback).getUserHmac(bleDevice, lastUser);
            }
            Logger.debug("DefaultEightVisitorAdjustor", "lastHamc: " + lastHamc);


            return adjustData(lastHamc, scaleMeasuredBean, isScaleInitiative);
        }
        // Reached when the receiver has been cleared; an empty string is passed on, so the bean is
        // still recalculated and returned.
        return adjustData("", scaleMeasuredBean, isScaleInitiative);
    }
}
