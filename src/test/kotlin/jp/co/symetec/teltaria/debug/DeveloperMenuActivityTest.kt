package jp.co.symetec.teltaria.debug

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragmentCompat
import app.config.AppConfig
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.GuideActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

/** J28: on the staging flavor a shake opens the developer menu, where a custom domain can be set. */
@RunWith(AppTestRunner::class)
class DeveloperMenuActivityTest {
    @Test
    fun shakeOnStagingOpensTheDeveloperMenu() {
        val app = RuntimeEnvironment.getApplication()
        AppContainer.getInstance().appFlavor = dagger.Lazy { AppConfig.Flavor.staging }
        // App.onCreate registers the shake callbacks for this flavor; it ran before the flavor was set here.
        assertTrue(DebugEventLogger.shouldShowDebugToast)
        app.registerActivityLifecycleCallbacks(ShakeSensorCallbacks())
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))

        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val shake = SensorEventBuilder.newBuilder(
            sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), floatArrayOf(25f, 20f, 10f)
        ).build()
        shadowOf(sensors).sendSensorEventToListeners(shake)
        val next = shadowOf(guide).nextStartedActivity
        assertEquals(DeveloperMenuActivity::class.java.name, next.component?.className)

        val menu = Robolectric.buildActivity(DeveloperMenuActivity::class.java, next).setup().get()
        val screen = menu.supportFragmentManager.fragments.single() as PreferenceFragmentCompat
        val domain = screen.findPreference<EditTextPreference>(app.getString(R.string.pref_key_custom_domain))!!
        domain.text = "dev.example.test"
        assertEquals("dev.example.test", AppContainer.getInstance().developerMenuPreferences.get().customDomain)
        assertEquals("dev.example.test", domain.summary)
        // The event log holds what the app tracked since the flavor was set.
        val events = AppContainer.getInstance().developerMenuPreferences.get().events
        assertTrue(events.map { it.event }.toString(), events.isNotEmpty())
    }
}
