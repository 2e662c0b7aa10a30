/*
 * Keeps one SDK configuration row in the SQLite table SdkConfig, plus an in-memory copy of it.
 * getSdkConfig reads that row on first use, or inserts a default SdkConfig when the table is
 * empty, and caches the result; later calls return the cached object without touching the
 * database. Each update method first makes sure the cache is loaded, changes fields on that same
 * cached object, then writes all its columns back to the row whose _id matches, inside a
 * transaction. Every database access holds dbHelper.lock, and the class is only reached through
 * the getInstance singleton.
 */
package app.beacon

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import app.db.SQLiteManager
import app.http.DebugLog
import app.local.SdkConfig
import app.mapper.SdkConfigMapper
import jp.valnerio.worker.api.apikey.ResponseData

/**
 * SDKコンフィグをデータベースで保持する
 */
class SdkConfigDao private constructor() {

    /**
     * Shared SQLiteManager singleton: its lock serializes database work across callers, and its
     * inner dbHelper opens the database for each operation.
     */
    private val dbHelper = SQLiteManager.getInstance()
    /**
     * Null until getSdkConfig loads a row; the update methods change this object in place, so any
     * caller still holding the reference returned by getSdkConfig sees later updates too.
     */
    private var cachedConfig: SdkConfig? = null

    /**
     * Builds an SdkConfig from the cursor's current row, so the caller must already have moved the
     * cursor onto a row. Columns are looked up by name, and getColumnIndexOrThrow throws
     * IllegalArgumentException if any column is missing. Flag columns become true only for exactly
     * 1, so a stored 2 reads as false.
     */
    private fun cursorToConfig(c: Cursor): SdkConfig {
        val id = c.getInt(c.getColumnIndexOrThrow("_id"))
        val isSecurityMode = c.getInt(c.getColumnIndexOrThrow("is_security_mode")) == 1
        val isDetectSharedBeacon = c.getInt(c.getColumnIndexOrThrow("is_detect_shared_beacon")) == 1
        val termsAgreed = c.getInt(c.getColumnIndexOrThrow("is_terms_agreed")) == 1
        val isAgreementNotRequired = c.getInt(c.getColumnIndexOrThrow("is_agreement_not_required")) == 1
        val disableBehaviorLog = c.getInt(c.getColumnIndexOrThrow("disable_behavior_log")) == 1
        val scanDuration = c.getInt(c.getColumnIndexOrThrow("scan_duration"))
        val scanInterval = c.getInt(c.getColumnIndexOrThrow("scan_interval"))
        val geofenceDuration = c.getInt(c.getColumnIndexOrThrow("geofence_duration"))
        val geofenceInterval = c.getInt(c.getColumnIndexOrThrow("geofence_interval"))
        val locationLogInterval = c.getInt(c.getColumnIndexOrThrow("locationlog_interval"))
        val correctImm = c.getDouble(c.getColumnIndexOrThrow("correct_imm"))
        val correctNear = c.getDouble(c.getColumnIndexOrThrow("correct_near"))
        val scanByDistanceInterval = c.getLong(c.getColumnIndexOrThrow("scan_by_distance_interval"))
        val getStatusInterval = c.getInt(c.getColumnIndexOrThrow("get_status_interval"))
        val disableRealtimeSendLogs = c.getInt(c.getColumnIndexOrThrow("disable_realtime_sendlogs")) == 1
        val maxNumberOfLogs = c.getInt(c.getColumnIndexOrThrow("max_number_of_logs"))
        val disableLocationOnExitLog = c.getInt(c.getColumnIndexOrThrow("disable_location_on_exitlog")) == 1
        val bleScanMode = c.getInt(c.getColumnIndexOrThrow("ble_scan_mode"))
        val locationPriority = c.getInt(c.getColumnIndexOrThrow("location_priority"))
        val locationIntervalMillis = c.getLong(c.getColumnIndexOrThrow("location_interval_millis"))
        val locationFastestIntervalMillis = c.getLong(c.getColumnIndexOrThrow("location_fastest_interval_millis"))
        val sendLogsInterval = c.getLong(c.getColumnIndexOrThrow("send_logs_interval"))
        val updateBeaconsInterval = c.getLong(c.getColumnIndexOrThrow("update_beacons_interval"))
        val disableUnlistedBeaconInquiries = c.getInt(c.getColumnIndexOrThrow("disable_unlisted_beacon_inquiries")) == 1
        val conditionalContentRequestInterval = c.getLong(c.getColumnIndexOrThrow("conditional_content_request_interval"))
        val conditionalContentLocationValidPeriod = c.getInt(c.getColumnIndexOrThrow("conditional_content_location_valid_period"))
        val locationMinUpdateDistanceMeters = c.getDouble(c.getColumnIndexOrThrow("location_min_update_distance_meters"))
        // Unlike the other flags, this value and recordUseragentFlg stay as raw Ints rather than
        // being turned into Booleans.
        val enableDebugMode = c.getInt(c.getColumnIndexOrThrow("enable_debug_mode"))
        val beaconListJson = c.getString(c.getColumnIndexOrThrow("beacon_list_json"))
        val recordUseragentFlg = c.getInt(c.getColumnIndexOrThrow("record_useragent_flg"))

        // Arguments are positional, so this order must follow the SdkConfig constructor; note that
        // beaconListJson comes before locationMinUpdateDistanceMeters here, the reverse of the
        // order in which they are read above.
        return SdkConfig(
                id,
                isSecurityMode,
                isDetectSharedBeacon,
                termsAgreed,
                isAgreementNotRequired,
                disableBehaviorLog,
                scanDuration,
                scanInterval,
                geofenceDuration,
                geofenceInterval,
                locationLogInterval,
                correctImm,
                correctNear,
                scanByDistanceInterval,
                getStatusInterval,
                disableRealtimeSendLogs,
                maxNumberOfLogs,
                disableLocationOnExitLog,
                bleScanMode,
                locationPriority,
                locationIntervalMillis,
                locationFastestIntervalMillis,
                sendLogsInterval,
                updateBeaconsInterval,
                disableUnlistedBeaconInquiries,
                conditionalContentRequestInterval,
                conditionalContentLocationValidPeriod,
                enableDebugMode,
                beaconListJson,
								locationMinUpdateDistanceMeters,
                recordUseragentFlg
        )
    }

    /**
     * Returns the cached config, loading or creating the stored row on the first call; every
     * caller gets the same shared instance.
     */
    fun getSdkConfig(): SdkConfig {

        // Fast path taken without the lock: once the cache is filled, no further database reads
        // happen for the life of this DAO.
        if (cachedConfig != null)
            return cachedConfig!!

        synchronized(dbHelper.lock) {
            var db: SQLiteDatabase? = null

            try {
                // A writable database is opened even though this is mainly a read, because an
                // empty table leads to an insert in the same transaction.
                db = dbHelper.dbHelper.writableDatabase
                db?.beginTransaction()

                // Only the first row is ever read; the rest of the class treats the table as
                // holding a single config row.
                val c = db.rawQuery("SELECT * from SdkConfig limit 1", null)
                DebugLog.debug("SdkConfigDao", "getSdkConfig count="+c.count)
                try {
                    if (c.count > 0) {
                        // 保存済みの設定あり
                        c.moveToFirst()
                        // moveToFirst is needed because a new cursor sits before the first row,
                        // and reading columns there would fail.
                        cachedConfig = cursorToConfig(c)
                    } else {
                        // 設定がないため初期値で作成して保存する
                        cachedConfig = SdkConfig()
                        // The default object is cached before the insert runs, so if insertOrThrow
                        // fails, the caller still gets the defaults in memory even though nothing
                        // was stored.
                        val values = SdkConfigMapper.toContentValues(cachedConfig!!)
                        db.insertOrThrow("SdkConfig", null, values);
                    }
                } catch (e:Exception) {
                    // Read or insert errors are only logged here, so the cursor is still closed
                    // and the transaction is still marked successful afterwards.
                    DebugLog.debug("SdkConfigDao", "exception: $e")
                }
                c.close()
                // Without this call, endTransaction would roll back, and the default row inserted
                // above would be lost.
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                // Reached when opening the database or running the query fails; cachedConfig then
                // stays as it was.
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                // transaction内でエラーが発生した場合、rollbackが行われる
                db?.endTransaction()
            }

            // The connection is closed after every call, so each operation opens its own.
            db?.close()
        }
        // If loading failed before cachedConfig was set, it is still null here, and the !! throws
        // NullPointerException to the caller.
        return cachedConfig!!
    }

    /**
     * Replaces only the beacon list JSON, but the update writes every column from the cached
     * object, so any other unsaved in-memory changes are stored too.
     */
    fun updateBeaconListJson(beaconListJson: String) {

        // Loads the cache first so the row id and the full set of values are available for the
        // update.
        if (cachedConfig == null)
            getSdkConfig()

         synchronized(dbHelper.lock) {
             var db: SQLiteDatabase? = null

             try {
                 db = dbHelper.dbHelper.writableDatabase
                 db?.beginTransaction()

                 // The in-memory value changes before the write; if the update then fails and
                 // rolls back, the cache keeps the new JSON while the database keeps the old one.
                 cachedConfig?.beaconListJson = beaconListJson
                 val ss = arrayOf(cachedConfig!!.id.toString())
                 val values = SdkConfigMapper.toContentValues(cachedConfig!!)

                 // Matches on the cached _id; a count of 0 means no row had that id, which is
                 // logged but not treated as an error.
                 val count = db.update(
                     "SdkConfig",  // table
                     values,  // values
                     "_id = ?", // whereClause
                     ss // whereArgs
                 )
                 DebugLog.debug("SdkConfigDao", "Update count:$count")
                 db.setTransactionSuccessful()
             } catch (e: Exception) {
                 Log.d("SQLiteManager", "executeTransaction exception: $e")
             } finally {
                 // transaction内でエラーが発生した場合、rollbackが行われる
                 db?.endTransaction()
             }
             // Closed outside the try, after the transaction has ended.
             db?.close()
         }
    }

    /**
     * Copies the settings from the API key response into the cached config and then stores the
     * whole row. Integer flags from the response become true only when equal to 1. termsAgreed,
     * beaconListJson and id are not touched, so their local values survive.
     */
    fun updateFromApiResponse(data: ResponseData) {

        if (cachedConfig == null)
            getSdkConfig()

        synchronized(dbHelper.lock) {
            var db: SQLiteDatabase? = null

            try {
                db = dbHelper.dbHelper.writableDatabase
                db?.beginTransaction()

                cachedConfig?.detectSharedBeacon = (data.enableDetectSharedBeacon == 1)
                cachedConfig?.securityMode = (data.enableSecurityMode == 1)
                cachedConfig?.agreementNotRequired = (data.agreementNotRequired == 1)
                cachedConfig?.disableBehaviorLog = (data.disableBehaviorLog == 1)
                cachedConfig?.scanInterval = data.scanInterval
                cachedConfig?.scanDuration = data.scanDuration
                cachedConfig?.correctImm = data.correctImm
                cachedConfig?.correctNear = data.correctNear
                cachedConfig?.scanByDistanceInterval = data.scanByDistanceInterval
                cachedConfig?.disableRealtimeSendLogs = data.disableRealtimeSendLogs == 1
                // Non-positive intervals fall back to defaults: for example, locationLogInterval 0
                // or -1 becomes 300, while 120 stays 120. Fields without such a check are copied
                // as received, including zero.
                cachedConfig?.locationLogInterval =
                    if(data.locationLogInterval<=0) 300 else data.locationLogInterval
                // A missing or invalid status interval falls back to 600 rather than 300.
                cachedConfig?.getStatusInterval =
                    if(data.getStatusInterval<=0) 600 else data.getStatusInterval
                // The geofence interval falls back to 5, while the geofence duration just below
                // falls back to 300.
                cachedConfig?.geofenceInterval =
                    if(data.geoFenceInterval<=0) 5 else data.geoFenceInterval
                cachedConfig?.geofenceDuration =
                    if(data.geoFenceDuration<=0) 300 else data.geoFenceDuration
                cachedConfig?.maxNumberOfLogs = data.maxNumberOfLogs
                cachedConfig?.disableLocationOnExitLog = data.disableLocationOnExitLog == 1
                cachedConfig?.bleScanMode = data.bleScanMode
                cachedConfig?.locationPriority = data.locationPriority
                cachedConfig?.locationIntervalMillis = data.locationIntervalMillis
                cachedConfig?.locationFastestIntervalMillis = data.locationFastestIntervalMillis
                cachedConfig?.sendLogsInterval = data.sendLogsInterval
                cachedConfig?.updateBeaconsInterval = data.updateBeaconsInterval
                cachedConfig?.disableUnlistedBeaconInquiries = data.disableUnlistedBeaconInquiries == 1
                // The conditional content request interval gets the same 300 fallback as the
                // location log interval.
                cachedConfig?.conditionalContentRequestInterval =
                    if (data.conditionalContentRequestInterval<=0) 300 else data.conditionalContentRequestInterval
                cachedConfig?.conditionalContentLocationValidPeriod = data.conditionalContentLocationValidPeriod
                cachedConfig?.enableDebugMode = data.enableDebugMode
                cachedConfig?.locationMinUpdateDistanceMeters = data.locationMinUpdateDistanceMeters
                cachedConfig?.recordUseragentFlg = data.recordUseragentFlg

                // The where argument is built from the cached id, which was loaded from the stored
                // row or set by the default object.
                val ss = arrayOf(cachedConfig!!.id.toString())
                val values: ContentValues = SdkConfigMapper.toContentValues(cachedConfig!!)

                val count = db.update(
                    "SdkConfig",  // table
                    values,  // values
                    "_id = ?", // whereClause
                    ss // whereArgs
                )
                DebugLog.debug("SdkConfigDao", "Update count:$count")
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                // transaction内でエラーが発生した場合、rollbackが行われる
                db?.endTransaction()
            }
            // As in the other methods, the connection is closed once the transaction has ended.
            db?.close()
        }
    }

    /**
     * Applies the user-status response with the same field mapping and the same fallbacks as
     * updateFromApiResponse, so a change to the mapping in one method must also be made in the
     * other.
     */
    fun updateFromUserStatus(data: jp.valnerio.worker.api.userstatus.ResponseData) {

        if (cachedConfig == null)
            getSdkConfig()

        synchronized(dbHelper.lock) {
            var db: SQLiteDatabase? = null

            try {
                db = dbHelper.dbHelper.writableDatabase
                db?.beginTransaction()

                // Same rule as the API key path: only an exact 1 from the server turns a flag on.
                cachedConfig?.detectSharedBeacon = (data.enableDetectSharedBeacon == 1)
                cachedConfig?.securityMode = (data.enableSecurityMode == 1)
                cachedConfig?.agreementNotRequired = (data.agreementNotRequired == 1)
                cachedConfig?.disableBehaviorLog = (data.disableBehaviorLog == 1)
                cachedConfig?.scanInterval = data.scanInterval
                cachedConfig?.scanDuration = data.scanDuration
                cachedConfig?.correctImm = data.correctImm
                cachedConfig?.correctNear = data.correctNear
                cachedConfig?.scanByDistanceInterval = data.scanByDistanceInterval
                cachedConfig?.disableRealtimeSendLogs = data.disableRealtimeSendLogs == 1
                // Same defaults as before: values of 0 or less become 300, 600, 5 and 300, and
                // positive values are kept unchanged.
                cachedConfig?.locationLogInterval =
                    if(data.locationLogInterval<=0) 300 else data.locationLogInterval
                cachedConfig?.getStatusInterval =
                    if(data.getStatusInterval<=0) 600 else data.getStatusInterval
                cachedConfig?.geofenceInterval =
                    if(data.geoFenceInterval<=0) 5 else data.geoFenceInterval
                cachedConfig?.geofenceDuration =
                    if(data.geoFenceDuration<=0) 300 else data.geoFenceDuration
                cachedConfig?.maxNumberOfLogs = data.maxNumberOfLogs
                cachedConfig?.disableLocationOnExitLog = data.disableLocationOnExitLog == 1
                cachedConfig?.bleScanMode = data.bleScanMode
                cachedConfig?.locationPriority = data.locationPriority
                cachedConfig?.locationIntervalMillis = data.locationIntervalMillis
                cachedConfig?.locationFastestIntervalMillis = data.locationFastestIntervalMillis
                cachedConfig?.sendLogsInterval = data.sendLogsInterval
                cachedConfig?.updateBeaconsInterval = data.updateBeaconsInterval
                cachedConfig?.disableUnlistedBeaconInquiries = data.disableUnlistedBeaconInquiries == 1
                cachedConfig?.conditionalContentRequestInterval =
                    if (data.conditionalContentRequestInterval<=0) 300 else data.conditionalContentRequestInterval
                cachedConfig?.conditionalContentLocationValidPeriod = data.conditionalContentLocationValidPeriod
                cachedConfig?.enableDebugMode = data.enableDebugMode
                cachedConfig?.locationMinUpdateDistanceMeters = data.locationMinUpdateDistanceMeters
                cachedConfig?.recordUseragentFlg = data.recordUseragentFlg

                // All columns of the cached object are written again, not only the fields changed
                // above.
                val ss = arrayOf(cachedConfig!!.id.toString())
                val values: ContentValues = SdkConfigMapper.toContentValues(cachedConfig!!)

                val count = db.update(
                    "SdkConfig",  // table
                    values,  // values
                    "_id = ?", // whereClause
                    ss // whereArgs
                )
                DebugLog.debug("SdkConfigDao", "Update count:$count")
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                // transaction内でエラーが発生した場合、rollbackが行われる
                db?.endTransaction()
            }
            // The database is closed once the transaction ends, whether it committed or rolled
            // back.
            db?.close()
        }
    }

    companion object {

        /**
         * Null until the first getInstance call; the private constructor makes that call the only
         * way to get a DAO.
         */
        private var instance: SdkConfigDao? = null

        /**
         * インスタンスを取得
         */
        fun getInstance(): SdkConfigDao {
            // The unlocked check avoids synchronizing once the instance exists; the second check
            // inside the lock stops two racing first calls from each building a DAO.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = SdkConfigDao()
                    }
                }
            }
            return instance!!
        }

    }
}
