/*
 * Parses notification frames from a height scale. A frame whose first byte is 16 and which has at
 * least 12 bytes becomes a ScaleHeightBean holding weight, height, impedance, the scale's MAC and
 * model, the user id and the current time. The bean reaches the listener once per measurement,
 * guarded by state 9, while each such frame is answered with command 31. onCharacteristicData
 * forwards non-null data to onReceive, and destruction does nothing.
 */
package app.heightscale;

import com.dravanex.heightscale.model.ScaleHeightBean;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import protocol.BaseDecoder;
import protocol.CommandBuilder;

import util.ByteUtils;

public class HeightCp30aDecoder extends BaseDecoder implements HeightDecoder {
    private final String tag = "HeightCP30ADecoderImpl";
    protected HeightDataListener listener;

    public HeightCp30aDecoder(BleScale scale, BleUser user, HeightDataListener listener) {
        super(scale, user, listener);
        this.listener = listener;
    }

    @Override
    public void onReceive(final UUID uuid, byte[] response) {
        if (response == null) {
            return;
        }
        // The highest index read is 10, so shorter frames are dropped without any reply.
        if (response.length < 12) {
            return;
        }

        if (response[0] == 16) {
            byte sn = response[2];
            byte heightUnit = response[3];
            // Weight and height are 16-bit values in tenths, so a raw value of 655 gives 65.5.
            double weight = ByteUtils.readShort(response[4], response[5]) * 0.1;
            byte status = response[6];
            double height = 0;
            // Height is read only when the status byte is 1; otherwise the bean carries height 0.
            if (status == 1) {
                height = ByteUtils.readShort(response[7], response[8]) * 0.1;
            }
            int resistance = ByteUtils.readShort(response[9], response[10]);
            double imp = toWeight(resistance, 0.01);
            Date date = Calendar.getInstance().getTime();
            ScaleHeightBean bean = new ScaleHeightBean();
            bean.setHeightUnit(heightUnit);
            bean.setHeight(height);
            bean.setSn(sn);
            bean.setWeight(weight);
            bean.setMac(bleScale.getMac());

            bean.setMeasureTime(date);
            bean.setHeightState(status);
            bean.setUserId(bleUser.getUserId());
            bean.setImpedance(imp);
            bean.setModelId(bleScale.getModelId());

            // State 9 marks the bean as delivered, so repeated frames don't report it twice, yet
            // the command-31 reply below goes out for every frame.
            if (currentState != 9) {
                setState(9);
                listener.onHeightBean(bean);
            }
            byte[] command = CommandBuilder.build(31, 1);
            listener.sendData(uuid, command);

        }


    }


    @Override
    public void doOnDestroy() {

    }

    @Override
    public void onCharacteristicData(final UUID uuid, byte[] response) {
        if (response == null) {
            return;
        }
        onReceive(uuid, response);
    }
}
