/*
 * Opens the developer menu when the device is shaken, in any activity other than SplashActivity
 * and DeveloperMenuActivity. A ShakeDetector is created for each of those activities in
 * onActivityCreated and stored under the activity's localClassName. It is registered for
 * accelerometer events on resume, unregistered on pause, and dropped on destroy.
 */
package jp.co.symetec.teltaria.debug

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import jp.co.symetec.teltaria.auth.SplashActivity

open class ShakeSensorCallbacks : ActivityLifecycleAdapter() {
    /**
     * Keyed by localClassName, so two live instances of the same activity class share one entry
     * and the later one replaces the earlier.
     */
    private var listeners = mutableMapOf<String, ShakeDetector>()

    private fun registerShakeListener(activity: Activity) {
        val sensorManager = activity.applicationContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            ?: return
        val accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // For excluded activities there is no map entry, so the lookup passes null as the
        // listener.
        sensorManager.registerListener(
            listeners[activity.localClassName],
            accelerometerSensor,
            SensorManager.SENSOR_DELAY_UI
        )
    }

    private fun unregisterShakeListener(activity: Activity) {
        val sensorManager = activity.applicationContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            ?: return
        sensorManager.unregisterListener(listeners[activity.localClassName])
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity !is SplashActivity && activity !is DeveloperMenuActivity) {
            val shakeDetector = ShakeDetector()
            shakeDetector.setListener(ShakeListener(activity))
            listeners[activity.localClassName] = shakeDetector
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        listeners.remove(activity.localClassName)
    }

    override fun onActivityPaused(activity: Activity) {
        unregisterShakeListener(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        registerShakeListener(activity)
    }

    class ShakeListener(private val activity: Activity) : ShakeDetector.OnShakeListener {
        override fun onShake() {
            // Launches the menu from the activity that was shaken.
            DeveloperMenuActivity.launch(activity)
        }
    }
}
