package app.ble.height

import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.ScaleMeasuredBean
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import scale.collectBroadcasts
import scale.notifyFrame

/**
 * J23 height scale: the app's entry point connects over Android's Bluetooth API (as Robolectric shadows it), the
 * scale's GATT link comes up, and a final-result frame the scale notifies (62.40 kg, 170.5 cm) is decoded by the
 * app's HeightScaleDecoder and broadcast as the app's measurement.
 */
@RunWith(AppTestRunner::class)
class HeightScaleManagerTest {
    @Test
    fun aNotifiedResultFrameArrivesAsTheMeasurement() {
        val context = RuntimeEnvironment.getApplication()
        val mac = "00:11:22:33:44:55"
        val results = collectBroadcasts(context, "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA")

        ScaleConnector.startMeasure(context, BleScale().apply { setMac(mac) }, BleUser().apply { userId = "u1" })
        // Type 0x10, session 1, weight 6240 (hundredths), state 2 (final), resistances, heart rate, height 1705.
        val frame = byteArrayOf(0x10, 16, 1, 0x18, 0x60, 2, 0x01, 0xF4.toByte(), 0x01, 0xF4.toByte(), 70,
            0x06, 0xA9.toByte(), 0, 0, 0)
        notifyFrame(context, mac, frame)
        ShadowLooper.idleMainLooper()

        val bean = results.single().getSerializableExtra("com.dravanex.scale.constant.EXTRA_SCALE_DATA") as ScaleMeasuredBean
        assertEquals(62.4, bean.data.weight, 0.001)
        assertEquals(170.5, bean.data.height, 0.001)
        ScaleConnector.stopMeasure(context)
    }
}
