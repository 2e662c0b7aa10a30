package app.googlefit2

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.records.BodyFatRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.response.ChangesResponse
import androidx.health.connect.client.response.ReadRecordsResponse
import androidx.health.connect.client.units.Mass
import androidx.health.connect.client.units.Percentage
import app.date.DateStamp
import com.evrerix.teltaria.domain.models.cache.HealthConnectTokenCache
import jp.co.symetec.teltaria.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * J24 Health Connect mapping. Health Connect is a host that can't run here (its SDK reports unavailable, so the
 * app's sync path stops at isConnected); the host's records are fed through the real connect-client types by a
 * plain host stand-in in place of the manager's client, and the app's own day read maps them to its body data.
 */
@RunWith(AppTestRunner::class)
class HealthConnectClientManagerTest {
    @Test
    fun aDaysLatestWeightAndFatMapToTheAppsBodyData() = runBlocking {
        val zone = ZoneId.systemDefault()
        val at = { h: Int -> LocalDateTime.of(2026, 12, 14, h, 0).atZone(zone) }
        val records: List<Record> = listOf(
            WeightRecord(at(7).toInstant(), at(7).offset, Mass.kilograms(63.0), Metadata.manualEntry()),
            WeightRecord(at(8).toInstant(), at(8).offset, Mass.kilograms(62.4), Metadata.manualEntry()),
            WeightRecord(at(8).plusDays(1).toInstant(), at(8).offset, Mass.kilograms(70.0), Metadata.manualEntry()),
            BodyFatRecord(at(9).toInstant(), at(9).offset, Percentage(24.1), Metadata.manualEntry()))
        val manager = HealthConnectClientManager(RuntimeEnvironment.getApplication())
        manager.useHost(host(records, setOf(readWeightPermission, readBodyFatPermission)))

        assertFalse(manager.isConnected())
        val weight = manager.loadHealthConnectData(DateStamp("20261214"), HealthConnectTokenCache()).weight
        assertEquals(62.4f, weight.currentWeight!!.value, 0.001f)
        assertEquals(24.1f, weight.bodyFat!!.value, 0.001f)
        assertEquals(at(9).toInstant().toEpochMilli(), weight.timeStamp)
    }

    @Test
    fun aDayOpenedAgainAfterAnotherDayStillShowsItsWeight() = runBlocking {
        val at = LocalDateTime.of(2026, 12, 14, 8, 0).atZone(ZoneId.systemDefault())
        val records: List<Record> = listOf(WeightRecord(at.toInstant(), at.offset, Mass.kilograms(62.4), Metadata.manualEntry()))
        val manager = HealthConnectClientManager(RuntimeEnvironment.getApplication())
        manager.useHost(host(records, setOf(readWeightPermission, readBodyFatPermission)))
        val tokens = HealthConnectTokenCache()

        manager.loadHealthConnectData(DateStamp("20261214"), tokens)
        manager.loadHealthConnectData(DateStamp("20261215"), tokens)
        // back to the first day: the host reports no changes since its token
        val weight = manager.loadHealthConnectData(DateStamp("20261214"), tokens).weight
        assertEquals(62.4f, weight.currentWeight!!.value, 0.001f)
    }
}

/** Puts [client] in place of the client the manager would get from the device's Health Connect. */
internal fun HealthConnectClientManager.useHost(client: HealthConnectClient) {
    val field = HealthConnectClientManager::class.java.getDeclaredField("client\$delegate")
    field.isAccessible = true
    field.set(this, lazyOf(client))
}

/** Health Connect's host: keeps records, grants the given permissions, answers reads by type and time range. */
internal fun host(records: List<Record>, granted: Set<String>): HealthConnectClient {
    val permissions = Proxy.newProxyInstance(HealthConnectClient::class.java.classLoader, arrayOf(PermissionController::class.java)) { _, m, _ ->
        if (m.name == "getGrantedPermissions") granted else Unit
    }
    return Proxy.newProxyInstance(HealthConnectClient::class.java.classLoader, arrayOf(HealthConnectClient::class.java)) { _, m, args ->
        when (m.name) {
            "getPermissionController" -> permissions
            "getChangesToken" -> "token-1"
            "getChanges" -> ChangesResponse(emptyList(), "token-1", false, false)
            "readRecords" -> (args[0] as ReadRecordsRequest<*>).let { request ->
                val range = request.timeRangeFilter
                val start = range.localStartTime!!.atZone(ZoneId.systemDefault()).toInstant()
                val end = range.localEndTime!!.atZone(ZoneId.systemDefault()).toInstant()
                ReadRecordsResponse(records.filter { request.recordType.java.isInstance(it) }.filter {
                    val time = (it as? WeightRecord)?.time ?: (it as BodyFatRecord).time
                    !time.isBefore(start) && time.isBefore(end)
                }, null)
            }
            else -> throw UnsupportedOperationException(m.name)
        }
    } as HealthConnectClient
}
