package app.scale.visitor;

import android.text.TextUtils;

import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.b;
import com.qn.device.out.QNBleDevice;
import com.qn.device.out.QNUser;
import com.qn.device.out.f_2;
import com.yl.pack.YLPacker;

import java.lang.ref.WeakReference;

import logging.Logger;

import org.json.JSONObject;

import scaledata.ScaleDataProcessor;

import scalecallback.ScaleCallback;
import scalecallback.ScaleUserCallback;
import scalecallback.WspScaleCallback;

public class EightVisitorAdjustor implements ScaleDataProcessor {

    /**
     * Held weakly so this adjustor does not keep the receiver alive. Once it is cleared, adjust
     * falls back to an empty hmac.
     */
    WeakReference<f_2> deviceRef;

    public EightVisitorAdjustor(f_2 dataEventReceiver) {
        this.deviceRef = new WeakReference<>(dataEventReceiver);
    }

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

            // The text returned by YLPacker.b must be JSON carrying every key below; getDouble
            // throws on a missing or non-numeric key.
            JSONObject jsonObject = new JSONObject(YLPacker.b(hamc));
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

            // Logging separates an empty input from a non-empty string that failed. The failure is
            // not rethrown, and processing continues.
            if (TextUtils.isEmpty(hamc)) {
                Logger.error("DefaultEightVisitorAdjustor", "adjustVisitorData,hmac " + "传入为空");
            } else {

                Logger.error("DefaultEightVisitorAdjustor", "adjustVisitorData, hmac " + "传入的加密字符串有错误" + "\n" + "hamc: " + hamc);
            }
        }
        // Values are copied over even after a parse failure, so zeros reach the calculation.
        final b data = new b();
        data.w(weight);
        data.t(resistanceRH20);
        data.p(resistanceLH20);
        data.v(resistanceT20);
        data.r(resistanceRF20);
        data.n(resistanceLF20);

        data.s(resistanceRH100);
        data.o(resistanceLH100);
        data.u(resistanceT100);
        data.q(resistanceRF100);
        data.m(resistanceLF100);

        // Both calls act on scaleMeasuredBean.i() of the bean passed in, and that same bean is
        // returned.
        scaleMeasuredBean.i().calcEightData(scaleMeasuredBean.l(), isScaleInitiative);
        scaleMeasuredBean.i().calcEightDataNotChangeRes(scaleMeasuredBean.l(), data, isScaleInitiative);
        return scaleMeasuredBean;
    }

    @Override
    public ScaleMeasuredBean adjust(String scaleAddress, ScaleMeasuredBean scaleMeasuredBean, boolean isScaleInitiative) {
        // 这里需要获取到，本次秤上传数据的hamc加密数据
        if (deviceRef != null && deviceRef.get() != null) {
            Logger.debug("DefaultEightVisitorAdjustor", "目前存在DataEventReceiver引用");
            // 获取到上一个用户的hmac字符串
            final QNBleDevice bleDevice = deviceRef.get().d().get(scaleAddress);
            QNUser lastUser = deviceRef.get().a();
            String lastHamc = "";
            final ScaleCallback scaleCallback = deviceRef.get().b();
            // Only WspScaleCallback and ScaleUserCallback supply an hmac; any other callback type
            // leaves lastHamc empty.
            if (scaleCallback instanceof WspScaleCallback) {
                lastHamc = ((WspScaleCallback) scaleCallback).getHmac(bleDevice, lastUser);
            } else if (scaleCallback instanceof ScaleUserCallback) {
                lastHamc = ((ScaleUserCallback) scaleCallback).getUserHmac(bleDevice, lastUser);
            }
            Logger.debug("DefaultEightVisitorAdjustor", "lastHamc: " + lastHamc);


            return adjustData(lastHamc, scaleMeasuredBean, isScaleInitiative);
        }
        return adjustData("", scaleMeasuredBean, isScaleInitiative);
    }
}
