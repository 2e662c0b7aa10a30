/*
 * Turns accelerometer samples into shake callbacks by comparing each sample's total acceleration
 * in g with a threshold of 3. Accepted shakes are spaced at least 500 ms apart, and samples are
 * skipped while no listener is set.
 */
package jp.co.symetec.teltaria.debug

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeDetector : SensorEventListener {

    companion object {
        /**
         * Kept in the companion, so every instance shares this threshold.
         */
        private var shakeThreshold = 3.0f
    }

    private var listener: OnShakeListener? = null
    private var lastShakeTime: Long = 0

    fun setListener(listener: OnShakeListener?) {
        this.listener = listener
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) {
            return
        }
        if (listener != null) {
            val accX = event.values[0]
            val accY = event.values[1]
            val accZ = event.values[2]
            // Acceleration in units of g
            val gX = accX / SensorManager.GRAVITY_EARTH
            val gY = accY / SensorManager.GRAVITY_EARTH
            val gZ = accZ / SensorManager.GRAVITY_EARTH
            val vector = sqrt(gX * gX + gY * gY + gZ * gZ)
            // The magnitude must exceed 3 g strictly; a reading of (0, 0, 39.2) m/s² is about 4 g
            // and counts as a shake.
            if (vector > shakeThreshold) {
                val now = System.currentTimeMillis()
                // Ignore shakes within 500 ms of the previous one
                if (lastShakeTime + 500 > now) {
                    return
                }
                // Only accepted shakes move this timestamp, so continuous shaking fires about
                // every 500 ms.
                lastShakeTime = now

                listener?.onShake()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    interface OnShakeListener {
        fun onShake()
    }

}
