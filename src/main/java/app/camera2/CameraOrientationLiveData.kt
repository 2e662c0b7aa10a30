/*
 * Publishes, as LiveData, the rotation in degrees between the camera sensor and the device's
 * current physical orientation. An orientation listener runs only while the LiveData has active
 * observers. It sorts the raw device angle into one of four surface rotations and combines that
 * with the sensor orientation and lens facing to get a relative angle. It posts that angle only
 * when it differs from the current value.
 */
package app.camera2

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.view.OrientationEventListener
import android.view.Surface.ROTATION_0
import android.view.Surface.ROTATION_180
import android.view.Surface.ROTATION_270
import android.view.Surface.ROTATION_90
import androidx.lifecycle.LiveData

class CameraOrientationLiveData(
    context: Context,
    characteristics: CameraCharacteristics
) : LiveData<Int>() {

    private class OrientationListener(
        private val characteristics: CameraCharacteristics,
        private val liveData: CameraOrientationLiveData,
        context: Context
    ) : OrientationEventListener(context) {
        override fun onOrientationChanged(orientation: Int) {
            // Each bucket is centred on its rotation, so 46..135 gives ROTATION_90. Angles of
            // 0..45 and 316..359, and the listener's -1 for an unknown orientation, all fall
            // through to ROTATION_0.
            val surfaceRotation = when (orientation) {
                in 46..135 -> ROTATION_90
                in 136..225 -> ROTATION_180
                in 226..315 -> ROTATION_270
                else -> ROTATION_0
            }
            val relativeOrientation =
                computeRotation(
                    characteristics,
                    surfaceRotation
                )
            // Comparing with the current value skips posting an unchanged angle, so observers are
            // only notified when the bucketed result actually changes.
            if (relativeOrientation != liveData.value) {
                liveData.postValue(relativeOrientation)
            }
        }
    }

    /**
     * The application context is used so the listener never holds the caller's context.
     */
    private val listener = OrientationListener(characteristics, this, context.applicationContext)

    override fun onActive() {
        super.onActive()
        listener.enable()
    }

    override fun onInactive() {
        super.onInactive()
        listener.disable()
    }

    companion object {
        private fun computeRotation(
            characteristics: CameraCharacteristics,
            surfaceRotation: Int
        ): Int {

            val sensorOrientation =
                characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!

            // External or unrecognised lens facing is treated like a back camera.
            val sign = when (characteristics.get(CameraCharacteristics.LENS_FACING)) {
                CameraMetadata.LENS_FACING_FRONT -> 1
                CameraMetadata.LENS_FACING_BACK -> -1
                else -> -1
            }

            val surfaceOrientationDegrees = when (surfaceRotation) {
                ROTATION_0 -> 0
                ROTATION_90 -> 90
                ROTATION_180 -> 180
                ROTATION_270 -> 270
                else -> 0
            }
            // Adding 360 keeps the operand non-negative before the modulo. For a back camera with
            // sensor 90 at ROTATION_90, the result is (90 + 90 + 360) % 360 = 180. For a front
            // camera with sensor 270 at ROTATION_90, it is (270 - 90 + 360) % 360 = 180.
            return (sensorOrientation - (surfaceOrientationDegrees * sign) + 360) % 360
        }
    }
}
