package jp.co.symetec.teltaria.google.healthconnect

import android.content.Intent
import androidx.health.connect.client.records.BodyFatRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Mass
import androidx.health.connect.client.units.Percentage
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import org.robolectric.shadows.ShadowDialog
import app.googlefit2.HealthConnectClientManager
import app.googlefit2.host
import app.googlefit2.readBodyFatPermission
import app.googlefit2.readWeightPermission
import app.googlefit2.useHost
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.ZoneId

/**
 * J24 Health Connect into the app's record: home's load of today reads the body records through the app's
 * HealthConnectRepository (Health Connect's host stands in for the manager's client, the service present), maps the
 * day's latest weight and fat to the app's body record and saves it as today's record on the web API stand-in.
 */
@RunWith(AppTestRunner::class)
class HealthConnectBodySyncTest {
    @Test
    fun aWeightInHealthConnectIsSavedAsTodaysRecord() {
        val app = RuntimeEnvironment.getApplication()
        StandInUser("hcsync-${System.nanoTime()}@example.com").logIn()
        shadowOf(app).setSystemService("healthconnect", Any())
        val at = LocalDate.now().atStartOfDay().plusMinutes(1).atZone(ZoneId.systemDefault())
        val repository = AppContainer.getInstance().cooperationAppRepository.get()
        val field = repository.javaClass.getDeclaredField("healthConnectClientManager").apply { isAccessible = true }
        (field.get(repository) as HealthConnectClientManager).useHost(host(listOf(
            WeightRecord(at.toInstant(), at.offset, Mass.kilograms(62.4), Metadata.manualEntry()),
            BodyFatRecord(at.toInstant(), at.offset, Percentage(24.1), Metadata.manualEntry())),
            setOf(readWeightPermission, readBodyFatPermission)))

        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, Intent(app, TeltariaMainActivity::class.java)).setup().get()
        val home = TeltariaMainActivity.getActivityMainViewModel(main)
        waitFor("today's record saved from Health Connect") { home.dailyRecord.value?.body?.doBody == "1" }
        val body = home.dailyRecord.value!!.body
        assertEquals(listOf("62.4", "24.1"), listOf(body.weight, body.fat))
        // main tells the user what was saved
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text
        assertEquals(main.getString(R.string.autoSaveBodyMessage, "62.4", "24.1"), message.toString())
    }
}
