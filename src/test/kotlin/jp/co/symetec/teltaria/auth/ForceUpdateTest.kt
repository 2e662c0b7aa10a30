/*
 * Tests how the start screen handles a forced-update notice that arrives through remote config.
 * start() writes the JSON payload as fetched values, activates them and drains the main looper
 * before building SplashActivity, so the payload is in place when the splash starts. One test
 * expects the dialog to show the payload's message, with no next screen started and the splash
 * still open. The other cancels the dialog and expects the guide screen to be the only activity
 * started.
 */
package jp.co.symetec.teltaria.auth

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.remoteconfig.ForceUpdateParamsFlag
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** J0: a forced update newer than the installed version stops the start at its dialog; a cancelable one lets it go on. */
@RunWith(AppTestRunner::class)
class ForceUpdateTest {
    private fun start(cancelable: Boolean): SplashActivity {
        // the remote config value as the app's config listener hears it
        FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf(ForceUpdateParamsFlag.key to
            """{"version":26070011,"title":"更新","message":"新しいバージョンがあります","link":"https://example.com/app","cancelable":$cancelable}"""))
        // Activation and then the looper drain both come before the splash is built; the splash
        // reads whatever config is active when it starts.
        FirebaseRemoteConfig.getInstance().activate()
        ShadowLooper.idleMainLooper()
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java)).setup().get()
    }

    @Test
    fun aNonCancelableUpdateStopsTheStart() {
        val splash = start(cancelable = false)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("新しいバージョンがあります", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
    }

    @Test
    fun aCancelableUpdateLetsTheStartGoOn() {
        val splash = start(cancelable = true)
        (ShadowDialog.getLatestDialog() as AlertDialog).cancel()
        // The looper is drained so that any work queued by the cancel has run before the started
        // activity is read.
        ShadowLooper.idleMainLooper()
        assertEquals(GuideActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        // nextStartedActivity removes the intent it returns, so a null here means the guide was
        // the only activity started.
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
