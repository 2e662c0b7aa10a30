package jp.co.symetec.teltaria.debug

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import app.abtest.PremiumAdviceAbTest
import app.config.AppConfig
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.AuthTesting
import jp.co.symetec.teltaria.auth.GuideActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import java.net.URL

/** J28: on the staging flavor a shake opens the developer menu: A/B flags, the API and event logs, a custom domain. */
@RunWith(AppTestRunner::class)
class DeveloperMenuActivityTest {
    @Test
    fun shakeOnStagingOpensTheDeveloperMenu() {
        val app = RuntimeEnvironment.getApplication()
        AppContainer.getInstance().appFlavor = dagger.Lazy { AppConfig.Flavor.staging }
        // App.onCreate registers the shake callbacks for this flavor; it ran before the flavor was set here.
        assertTrue(DebugEventLogger.shouldShowDebugToast)
        app.registerActivityLifecycleCallbacks(ShakeSensorCallbacks())
        // The staging host, which only the custom domain set below makes reachable (localhost: the stand-in).
        val standIn = URL(AppConfig.baseUrl)
        AppConfig.baseUrl = "http://st-www.app.example:${standIn.port}/"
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
        // the manifest's version, as the drawer and the web API requests name it
        assertEquals("7.0.10 (26070010)", screen.findPreference<Preference>(app.getString(R.string.pref_key_app_version))!!.summary)
        val domain = screen.findPreference<EditTextPreference>(app.getString(R.string.pref_key_custom_domain))!!
        domain.text = "localhost"
        assertEquals("localhost", domain.summary)
        screen.findPreference<SwitchPreferenceCompat>("KEY_RECORD_API_LOG")!!.isChecked = true

        // A/B tests: the row's variant text overrides what the app reads for that test.
        screen.findPreference<Preference>(app.getString(R.string.pref_key_ab_tests))!!.performClick()
        val row = rows(visibleList(menu)).first { it.findViewById<TextView>(R.id.abTestName).text == PremiumAdviceAbTest.key }
        row.findViewById<EditText>(R.id.variant_text).setText("proposal_a")
        assertTrue(PremiumAdviceAbTest.isProposalA())
        menu.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()

        // The app's requests now go to the custom domain (the sign-up below reaches the stand-in only that way).
        AuthTesting.registerThroughTheApp("devmenu@example.com", "secret1")
        screen.findPreference<Preference>(app.getString(R.string.pref_key_api_log))!!.performClick()
        val apiLog = rows(visibleList(menu)).map { it.findViewById<TextView>(R.id.dump).text.toString() }
        assertTrue(apiLog.toString(), apiLog.any { it.contains("http://localhost:${standIn.port}/") })
        menu.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()

        // The event log lists what the app tracked since the flavor was set.
        screen.findPreference<Preference>(app.getString(R.string.pref_key_firebase_event_log))!!.performClick()
        assertTrue(rows(visibleList(menu)).isNotEmpty())
    }

    @Test
    fun theBuildFlavorRowNamesTheFlavorTheAppRuns() {
        val app = RuntimeEnvironment.getApplication()
        AppContainer.getInstance().appFlavor = dagger.Lazy { AppConfig.Flavor.staging }
        val menu = Robolectric.buildActivity(DeveloperMenuActivity::class.java).setup().get()
        val screen = menu.supportFragmentManager.fragments.single() as PreferenceFragmentCompat
        assertEquals("staging", screen.findPreference<Preference>(app.getString(R.string.pref_key_build_flavor))!!.summary)
    }

    private fun visibleList(menu: DeveloperMenuActivity): RecyclerView {
        ShadowLooper.idleMainLooper()
        val list = menu.supportFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return list
    }

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
}
