package app.heightscale;

import com.dravanex.heightscale.model.CompatHeightScaleConfigResult;
import com.dravanex.heightscale.model.HeightModeStatus;

import java.util.UUID;

import scaleprotocol.ScaleDecoderCallback;

/**
 * 身高秤相关数据回调接口
 */
public interface HeightScaleCallback extends ScaleDecoderCallback {

    /**
     * 上传测量状态为3时的身高原始值
     *
     * @param weight 身高原始值
     * @param data 身高秤状态数据
     */
    void onHeightStable(double weight, HeightModeStatus data);

    /**
     * 上传身高模式状态
     * @param st 状态对象
     */
    void onHeightStatus(HeightModeStatus st);

    /**
     * 上传配置结果
     * @param result 配置结果对象
     */
    void onConfigResult(CompatHeightScaleConfigResult result);

    /**
     * 设备已准备，可发送信息
     *
     * @param uuid 设备UUID
     */
    void onDeviceReady(UUID uuid);

    /**
     * 当状态发生改变
     * @param state 状态码
     */
    void onStateChanged(int state);

    /**
     * 向设备发送指令
     *
     * @param uuid    设备UUID
     * @param command 蓝牙指令
     */
    void sendData(UUID uuid, byte[] command);

    /**
     * 上传实时体重
     *
     * @param weight 体重
     * @param data 身高秤状态数据
     */
    void onHeightMeasured(double weight, HeightModeStatus data);

    /**
     * 上传身高开关状态
     *
     * @param enable 设备身高模式是否打开
     */
    void onHeightModeChanged(boolean enable);

    /**
     * Measurement-start notification; it is the counterpart of onMeasureEnd.
     */
    void onMeasureStart();

    /**
     * HeightScaleDecoder calls this when a 0x24 text packet carries index 0 or total 0, after that
     * packet's ACK has been sent.
     */
    void onMeasureEnd();

    /**
     * 上传多包数据拼接得到的字符串
     *
     * @param result 拼接后的字符串
     */
    void onStringResult(String result);
}
