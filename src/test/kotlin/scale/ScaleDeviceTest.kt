package scale

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.content.Context
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.ScaleMeasuredBean
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import scale.ble2.DataListener
import scale.ble2.SegmentedUploader
import uuids.OtaUuids
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * J23 body-composition scale: the device connection that the SDK's connectDevice starts (ScaleDevice.connect, reached
 * in the app only after the SDK's licence check, which cannot pass without the vendor config) connects over Android's
 * Bluetooth API as Robolectric shadows it; a final-result frame the scale notifies (62.4 kg, 24.1 % fat) is decoded
 * by the app's VaDecoder and broadcast as the measurement.
 */
@RunWith(AppTestRunner::class)
class ScaleDeviceTest {
    @Test
    fun aNotifiedResultFrameArrivesAsTheMeasurement() {
        val context = RuntimeEnvironment.getApplication()
        val mac = "00:11:22:33:44:66"
        val results = collectBroadcasts(context, "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT")

        ScaleDevice.getInstance(context).connect(context, BleScale().apply { setMac(mac) }, BleUser().apply { userId = "u1" })
        // Type 0x10, state 2 (final), weight 624 (tenths), two resistances, body fat 241 (tenths).
        val frame = byteArrayOf(0x10, 13, 0, 0, 2, 0x02, 0x70, 0x01, 0xF4.toByte(), 0x01, 0xF4.toByte(), 0, 0xF1.toByte())
        notifyFrame(context, mac, frame)
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)

        val bean = results.single().getSerializableExtra("com.dravanex.scale.constant.EXTRA_SCALE_DATA") as ScaleMeasuredBean
        assertEquals(62.4, bean.data.weight, 0.001)
        assertEquals(24.1, bean.data.bodyfat, 0.001)
        ScaleDevice.getInstance(context).destroy()
    }

    @Test
    fun aUserListFrameArrivesWithTheScalesUser() {
        val context = RuntimeEnvironment.getApplication()
        val mac = "00:11:22:33:44:67"
        val lists = collectBroadcasts(context, "com.dravanex.scale.constant.BROADCAST_VA_USER_LIST")

        ScaleDevice.getInstance(context).connect(context, BleScale().apply { setMac(mac) }, BleUser().apply { userId = "u1" })
        // Type 0xa7, slot 1 present (0x01): user 1, key 0x0102, male, 30 years, 170.0 cm, algorithm 1, 62.40 kg.
        val frame = byteArrayOf(0xA7.toByte(), 15, 0x01, 1, 1, 2, 1, 30, 0x06, 0xA4.toByte(), 1, 0, 30, 0x18, 0x60)
        notifyFrame(context, mac, frame)
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)

        val indexes = lists.single().getIntegerArrayListExtra("com.dravanex.scale.constant.EXTRA_USER_INDEXES")
        assertEquals(listOf(1), indexes)
        ScaleDevice.getInstance(context).destroy()
    }

    @Test
    fun aDiscoveryFailureAfterLeavingTheScaleIsReportedWithoutACrash() {
        val context = RuntimeEnvironment.getApplication()
        val mac = "00:11:22:33:44:68"
        val errors = collectBroadcasts(context, "com.dravanex.ble.BROADCAST_ERROR")

        ScaleDevice.getInstance(context).connect(context, BleScale().apply { setMac(mac) }, BleUser().apply { userId = "u1" })
        val device = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice(mac)
        val gatt = shadowOf(device).bluetoothGatts.last()
        shadowOf(gatt).notifyConnection(mac)
        // the scale screen is left (the device released) while the services are still being discovered
        ScaleDevice.getInstance(context).destroy()
        shadowOf(gatt).gattCallback.onServicesDiscovered(gatt, BluetoothGatt.GATT_FAILURE)
        ShadowLooper.idleMainLooper()

        assertEquals(1, errors.size)
    }

    @Test
    fun aFirmwareUploadWaitingForTheBlockAckFailsWhenTheLinkIsReleased() {
        val written = CountDownLatch(1)
        val failed = CountDownLatch(1)
        val uploader = SegmentedUploader(BleScale(), ByteArray(10), object : DataListener {
            override fun writeCharacteristic(characteristicUUID: UUID, value: ByteArray) = written.countDown()
            override fun onHeaderSent() {}
            override fun onChunkSent() {}
            override fun onProgress(progress: Int) {}
            override fun onComplete() {}
            override fun onFailed() = failed.countDown()
        })
        uploader.setChunkSize(20)
        // the scale's go-ahead (command 3, start, status 0); the block's one segment is written, then the link drops
        uploader.onNotify(OtaUuids.CONTROL, byteArrayOf(3, 0, 1, 0, 0, 0))
        assertTrue(written.await(2, TimeUnit.SECONDS))
        uploader.onCharacteristicWrite(null, BluetoothGattCharacteristic(OtaUuids.WRITE, 0, 0))
        uploader.onDestroy()

        assertTrue(failed.await(2, TimeUnit.SECONDS))
    }
}
