package jp.co.symetec.teltaria.google.healthconnect

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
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
import java.time.format.DateTimeFormatter
import java.time.ZoneId

/**
 * J24 Health Connect into the app's record: home's load of today reads the body records through the app's
 * HealthConnectRepository (Health Connect's host stands in for the manager's client, the service present), maps the
 * day's latest weight and fat to the app's body record and saves it as today's record on the web API stand-in.
 * The partner app's read fails on each day's load; main tells the user once.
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
        Robolectric.setupContentProvider(BrokenPartnerApp::class.java, "jp.co.ixdadex.healthcare.ixdadex_connect.vitaldatacontentprovider")

        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, Intent(app, TeltariaMainActivity::class.java)).setup().get()
        val home = TeltariaMainActivity.getActivityMainViewModel(main)
        waitFor("today's record saved from Health Connect") { home.dailyRecord.value?.body?.doBody == "1" }
        val body = home.dailyRecord.value!!.body
        assertEquals(listOf("62.4", "24.1"), listOf(body.weight, body.fat))
        // main tells the user what was saved
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text
        assertEquals(main.getString(R.string.autoSaveBodyMessage, "62.4", "24.1"), message.toString())
        // the partner app's read failed on today's load and fails again on yesterday's: main tells it once
        val told = { ShadowDialog.getShownDialogs().count { (it as AlertDialog).findViewById<TextView>(android.R.id.message)!!
            .text.toString() == main.getString(R.string.syncFailedMessage) } }
        assertEquals(1, told())
        val yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE)
        main.openDate(yesterday)
        waitFor("home on $yesterday") { home.dailyRecord.value?.dateStamp?.value == yesterday }
        assertEquals(1, told())
    }

    /** The partner app's provider, broken: it says its version fits, then fails every read. */
    class BrokenPartnerApp : ContentProvider() {
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            if (uri.lastPathSegment == "version") MatrixCursor(arrayOf("version_result")).apply { addRow(arrayOf("1")) }
            else throw IllegalStateException("the partner app's store can't be opened")
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
