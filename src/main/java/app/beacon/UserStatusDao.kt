/*
 * Keeps the single row of the UserStatus table mirrored in one in-memory LocationSnapshot, so
 * reads after the first are served from memory. getUserStatus loads that row under the database
 * helper's lock, inserting a default row when the table is empty, and caches the result; preload
 * only triggers that first load. updateUserStatus makes sure the cache exists, builds a
 * ContentValues from just the non-null arguments, writes them to the row whose _id matches the
 * cached entry and applies the same values to the cached object. The constructor is private, so
 * all callers share the DAO returned by the companion's instance getter, and with it one cache.
 */
package app.beacon

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.util.Log
import app.db.SQLiteManager
import app.http.DebugLog
import app.local.LocationSnapshot
import app.mapping.MenuSearchRepository
import app.types.AuthorizationStatus
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class UserStatusDao private constructor() {
    /**
     * Its lock serializes every load and update in this class, and its inner dbHelper supplies the
     * SQLiteDatabase used for each one.
     */
    private val dbHelper: SQLiteManager = SQLiteManager.getInstance()
    /**
     * Null until a load succeeds; once set, getUserStatus returns it without touching the
     * database, so the table is only read again after an update failure clears it.
     */
    private var cachedStatus: LocationSnapshot? = null

    /**
     * Reads the cursor's current row by column name, so the cursor must already be positioned on a
     * row. A missing column makes getColumnIndexOrThrow throw IllegalArgumentException, which
     * getUserStatus logs, leaving the cache null. updating_beaconlist and changed_extra become
     * true only when the stored value is exactly 1, so a stored 2 reads as false.
     */
    private fun toUserStatus(cursor: Cursor): LocationSnapshot {
        return LocationSnapshot(
            cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("last_lon")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("last_lat")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("last_alt")),
            cursor.getFloat(cursor.getColumnIndexOrThrow("last_accuracy")),
            cursor.getLong(cursor.getColumnIndexOrThrow("location_time")),
            cursor.getInt(cursor.getColumnIndexOrThrow("range_id")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("beacon_update_lon")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("beacon_update_lat")),
            cursor.getLong(cursor.getColumnIndexOrThrow("last_location_request_time")),
            cursor.getLong(cursor.getColumnIndexOrThrow("last_scan_start_time")),
            cursor.getLong(cursor.getColumnIndexOrThrow("last_check_exit_time")),
            cursor.getLong(cursor.getColumnIndexOrThrow("last_check_user_status_time")),
            cursor.getLong(cursor.getColumnIndexOrThrow("last_beacon_list_update_time")),
            cursor.getInt(cursor.getColumnIndexOrThrow("user_status")),
            cursor.getInt(cursor.getColumnIndexOrThrow("apikey_authorized")),
            cursor.getFloat(cursor.getColumnIndexOrThrow("last_verticalAccuracy")),
            cursor.getLong(cursor.getColumnIndexOrThrow("last_send_logs_time")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("location_distance_threshold")),
            cursor.getInt(cursor.getColumnIndexOrThrow("mask_beacon_id")),
            cursor.getInt(cursor.getColumnIndexOrThrow("mask_rssi")),
            cursor.getInt(cursor.getColumnIndexOrThrow("location_digits")),
            cursor.getString(cursor.getColumnIndexOrThrow("attribute_params")),
            cursor.getInt(cursor.getColumnIndexOrThrow("updating_beaconlist")) == 1,
            cursor.getString(cursor.getColumnIndexOrThrow("last_sdk_version")),
            cursor.getLong(cursor.getColumnIndexOrThrow("last_geofence_start_time")),
            cursor.getInt(cursor.getColumnIndexOrThrow("sendlog_error_count")),
            cursor.getString(cursor.getColumnIndexOrThrow("appset_id")),
            cursor.getInt(cursor.getColumnIndexOrThrow("changed_extra")) == 1,
            cursor.getLong(cursor.getColumnIndexOrThrow("downloadgroups_expires")),
            cursor.getInt(cursor.getColumnIndexOrThrow("content_send_limit_expires"))
        )
    }
    /**
     * Returns the cached entry when present; otherwise loads the first stored row, or inserts and
     * caches a default one, inside a transaction.
     */
    fun getUserStatus(): LocationSnapshot {
        // ここでキャッシュが取れたらキャッシュを返す
        if (cachedStatus != null) {
            return cachedStatus!!
        }
        // Two threads that both miss the cache enter here one after the other; the second sees the
        // row the first committed (count 1), so only one default row is inserted.
        synchronized(dbHelper.lock) {
            var db: SQLiteDatabase? = null
            try {
                val writableDatabase = dbHelper.dbHelper.writableDatabase
                db = writableDatabase
                // The read and any insert share this transaction, so the default row is committed
                // only together with the successful path.
                db?.beginTransaction()
                // With "limit 1" only one row is ever considered, whatever else the table holds.
                val cursor = writableDatabase.rawQuery("SELECT * from UserStatus limit 1", null)
                DebugLog.debug("UserStatusDao", "getUserStatus count=" + cursor.count)
                try {
                    if (cursor.count > 0) {
                        cursor.moveToFirst()
                        cachedStatus = toUserStatus(cursor)
                    } else {
                        // The new entry is cached as built rather than read back from the table,
                        // so the cache holds the default snapshot's own field values.
                        val entry = LocationSnapshot()
                        writableDatabase.insertOrThrow("UserStatus", null, MenuSearchRepository.toContentValues(entry))
                        cachedStatus = entry
                    }
                } catch (e: Exception) {
                    // Failures here (missing column, failed insert) are swallowed, so the
                    // transaction is still marked successful and cachedStatus stays null; the
                    // caller then gets an uncached default snapshot and the next call tries the
                    // load again.
                    DebugLog.debug("UserStatusDao", "exception: " + e)
                }
                cursor.close()
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                // Catches failures from opening the database or starting the transaction; nothing
                // is cached in that case.
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                // Commits when setTransactionSuccessful ran, otherwise rolls back.
                db?.endTransaction()
            }
            // The database is closed after every load and reopened through writableDatabase on the
            // next one.
            db?.close()
        }
        return cachedStatus ?: LocationSnapshot()
    }

    /**
     * Warms the cache so the first real read does not have to query the table.
     */
    fun preload() {
        getUserStatus()
    }

    /**
     * Every argument left null keeps its column and cached field unchanged.
     * locationDistanceThreshold is applied only when above zero, so 0.0 or -5.0 is ignored.
     * forceSend is applied to the cached entry alone, with no column written.
     */
    fun updateUserStatus(
        locationDistanceThreshold: Double? = null,
        maskBeaconId: Int? = null,
        maskRssi: Int? = null,
        locationDigits: Int? = null,
        attributeParams: String? = null,
        status: Int? = null,
        lastCheckUserStatusTime: Long? = null,
        lastGeofenceStartTime: Long? = null,
        location: Location? = null,
        lastLocationRequestTime: Long? = null,
        authorized: AuthorizationStatus? = null,
        lastSdkVersion: String? = null,
        beaconUpdateLongitude: Double? = null,
        beaconUpdateLatitude: Double? = null,
        lastBeaconListUpdateTime: Long? = null,
        sendlogErrorCount: Int? = null,
        lastSendLogTime: Long? = null,
        lastScanStartTime: Long? = null,
        appsetId: String? = null,
        changedExtra: Boolean? = null,
        downloadgroupsExpires: Long? = null,
        contentSendLimitExpires: Int? = null,
        forceSend: Boolean? = null,
    ) {
        // Loading first provides the _id used in the WHERE clause below and gives the
        // cachedStatus?. assignments an object to update; if the load failed, cachedStatus!! later
        // throws NullPointerException, which is caught and nothing is written.
        if (cachedStatus == null) {
            getUserStatus()
        }

        synchronized(dbHelper.lock) {
            var db: SQLiteDatabase? = null
            try {
                val writableDatabase = dbHelper.dbHelper.writableDatabase
                db = writableDatabase
                db?.beginTransaction()
                val values = ContentValues()
                // For example, 150.0 is stored and cached, while 0.0 leaves the previous threshold
                // in place.
                if (locationDistanceThreshold != null && locationDistanceThreshold > 0) {
                    values.put("location_distance_threshold", locationDistanceThreshold)
                    cachedStatus?.locationDistanceThreshold = locationDistanceThreshold
                }
                if (maskBeaconId != null) {
                    values.put("mask_beacon_id", maskBeaconId)
                    cachedStatus?.maskBeaconId = maskBeaconId
                }
                if (maskRssi != null) {
                    values.put("mask_rssi", maskRssi)
                    cachedStatus?.maskRssi = maskRssi
                }
                if (locationDigits != null) {
                    values.put("location_digits", locationDigits)
                    cachedStatus?.locationDigits = locationDigits
                }
                if (attributeParams != null) {
                    values.put("attribute_params", attributeParams)
                    cachedStatus?.attributeParams = attributeParams
                }
                if (status != null) {
                    values.put("user_status", status)
                    cachedStatus?.userStatus = status
                }
                if (lastCheckUserStatusTime != null) {
                    values.put("last_check_user_status_time", lastCheckUserStatusTime)
                    cachedStatus?.lastCheckUserStatusTime = lastCheckUserStatusTime
                }
                if (lastGeofenceStartTime != null) {
                    values.put("last_geofence_start_time", lastGeofenceStartTime)
                    cachedStatus?.lastGeofenceStartTime = lastGeofenceStartTime
                }
                // A single Location sets six columns and six cached fields together, including
                // vertical accuracy.
                if (location != null) {
                    values.put("last_lon", location.longitude)
                    values.put("last_lat", location.latitude)
                    values.put("last_alt", location.altitude)
                    values.put("last_accuracy", location.accuracy)
                    values.put("location_time", location.time)
                    cachedStatus?.lastLon = location.longitude
                    cachedStatus?.lastLat = location.latitude
                    cachedStatus?.lastAlt = location.altitude
                    cachedStatus?.lastAccuracy = location.accuracy
                    cachedStatus?.locationTime = location.time
                    values.put("last_verticalAccuracy", location.verticalAccuracyMeters)
                    cachedStatus?.lastVerticalAccuracy = location.verticalAccuracyMeters
                }
                if (lastLocationRequestTime != null) {
                    values.put("last_location_request_time", lastLocationRequestTime)
                    cachedStatus?.lastLocationRequestTime = lastLocationRequestTime
                }
                if (authorized != null) {
                    // The enum's integer code is what is stored and cached, matching the Int read
                    // back from apikey_authorized.
                    values.put("apikey_authorized", authorized.code)
                    cachedStatus?.apikeyAuthorized = authorized.code
                }
                if (lastSdkVersion != null) {
                    values.put("last_sdk_version", lastSdkVersion)
                    cachedStatus?.lastSdkVersion = lastSdkVersion
                }
                if (beaconUpdateLongitude != null) {
                    values.put("beacon_update_lon", beaconUpdateLongitude)
                    cachedStatus?.beaconUpdateLon = beaconUpdateLongitude
                }
                if (beaconUpdateLatitude != null) {
                    values.put("beacon_update_lat", beaconUpdateLatitude)
                    cachedStatus?.beaconUpdateLat = beaconUpdateLatitude
                }
                if (lastBeaconListUpdateTime != null) {
                    values.put("last_beacon_list_update_time", lastBeaconListUpdateTime)
                    cachedStatus?.lastBeaconListUpdateTime = lastBeaconListUpdateTime
                }
                if (sendlogErrorCount != null) {
                    values.put("sendlog_error_count", sendlogErrorCount)
                    cachedStatus?.sendlogErrorCount = sendlogErrorCount
                }
                if (lastSendLogTime != null) {
                    values.put("last_send_logs_time", lastSendLogTime)
                    cachedStatus?.lastSendLogsTime = lastSendLogTime
                }
                if (lastScanStartTime != null) {
                    values.put("last_scan_start_time", lastScanStartTime)
                    cachedStatus?.lastScanStartTime = lastScanStartTime
                }
                if (appsetId != null) {
                    values.put("appset_id", appsetId)
                    cachedStatus?.appsetId = appsetId
                }
                if (changedExtra != null) {
                    // SQLite stores the Boolean as 1 or 0, which is what toUserStatus compares
                    // against 1 when reading it back.
                    values.put("changed_extra", changedExtra)
                    cachedStatus?.changedExtra = changedExtra
                }
                if (downloadgroupsExpires != null) {
                    values.put("downloadgroups_expires", downloadgroupsExpires)
                    cachedStatus?.downloadgroupsExpires = downloadgroupsExpires
                }
                if (contentSendLimitExpires != null) {
                    values.put("content_send_limit_expires", contentSendLimitExpires)
                    cachedStatus?.contentSendLimitExpires = contentSendLimitExpires
                }
                // The table has no column for this flag; it lives in the cached entry only.
                forceSend?.let { cachedStatus?.forceSend = it }
                // The cached fields have already been changed at this point, so a later failure is
                // only undone in the cache by the catch branch below.
                val ss = arrayOf(cachedStatus!!.id.toString())
                // A call carrying only forceSend=true leaves values empty, so update throws
                // IllegalArgumentException; the catch keeps the cache, and with it the new
                // forceSend value.
                val ret = writableDatabase.update("UserStatus", values, "_id = ?", ss)
                DebugLog.debug("UserStatusDao", "values:$values")
                // ret is the number of rows changed; 0 when no row has the cached _id, which is
                // logged but not treated as an error.
                DebugLog.debug("UserStatusDao", "Update count:$ret")
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
                // An empty update leaves the row as it is; any other failure drops the cached
                // entry so the next read reloads the stored row.
                if (e !is IllegalArgumentException) {
                    // The transaction was not marked successful, so the write is rolled back, and
                    // clearing the cache makes the next read match the stored row again.
                    cachedStatus = null
                }
            } finally {
                db?.endTransaction()
            }
            // Closed after every update, as in getUserStatus.
            db?.close()
        }
    }

    companion object {
        /**
         * Holds the one DAO after the first call to instance.
         */
        private var sharedInstance: UserStatusDao? = null

        val instance: UserStatusDao
            get() {
                // The unlocked read is the fast path once the DAO exists; the second read inside
                // synchronized(this) stops two threads racing on the first call from creating two
                // DAOs.
                var dao = sharedInstance
                if (dao == null) {
                    synchronized(this) {
                        dao = sharedInstance
                        if (dao == null) {
                            dao = UserStatusDao()
                            sharedInstance = dao
                        }
                    }
                }
                // dao was assigned on each path above, so the !! cannot fail here.
                return dao!!
            }
    }
}
