/*
 * Stores and reads back beacon, geofence, content and location logs in a local SQLite database
 * reached through the shared SQLiteManager, and also holds a single in-memory user agent value.
 * Each save method builds a BeaconLog, ContentsLog or LocationLog, converts it with the matching
 * mapper to ContentValues and inserts it. Each load method reads rows newest first through the
 * private cursor readers, returns up to a limit and deletes the rest. The delete methods then
 * remove rows by _id, so a caller can load a batch, handle it and delete exactly those rows. One
 * instance is shared through getInstance.
 */
package app.beacon

import android.database.Cursor
import android.util.Log
import app.db.SQLiteManager
import app.local.BeaconLog
import app.local.ContentsLog
import app.local.LocationLog
import app.local.UserAgentLog
import app.types.BeaconEvent
import app.types.BeaconTargetFilter
import app.types.TrackingCategory
import mapper.BeaconLogMapper
import mapper.ContentsLogMapper
import mapper.LocationLogMapper
import java.util.Calendar

/** ログDBクラス */
class LogDatabase private constructor() {   // シングルトンでnewさせない
    /**
     * All reads and writes go through this one manager, which is fetched once when the singleton
     * is built.
     */
    private val databaseHolder: SQLiteManager = SQLiteManager.getInstance()
    /**
     * This value is held only in memory and never written to the database. A later setUserAgent
     * overwrites a value that has not been read yet, and an empty string means nothing is pending.
     */
    private var userAgent: String = ""

    companion object {
        // シングルトンクラス
        @Volatile
        private var instance: LogDatabase? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance
                ?: LogDatabase().also {
                    instance = it
                }
        }
    }

    /**
     * Maps the cursor's current row to a BeaconLog by column name. The arguments are positional,
     * so their order must match the BeaconLog constructor, and getColumnIndexOrThrow throws
     * IllegalArgumentException if the query result lacks any listed column.
     */
    private fun readBeaconLog(cursor: Cursor): BeaconLog {
        return BeaconLog(
            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
            cursor.getInt(cursor.getColumnIndexOrThrow("log_kind")),
            cursor.getInt(cursor.getColumnIndexOrThrow("event_kind")),
            cursor.getLong(cursor.getColumnIndexOrThrow("date_time")),
            cursor.getLong(cursor.getColumnIndexOrThrow("beacon_id")),
            cursor.getInt(cursor.getColumnIndexOrThrow("noticed")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")),
            cursor.getFloat(cursor.getColumnIndexOrThrow("accuracy_horizontal")),
            cursor.getFloat(cursor.getColumnIndexOrThrow("accuracy_vertical")),
            cursor.getLong(cursor.getColumnIndexOrThrow("timelag")),
            cursor.getString(cursor.getColumnIndexOrThrow("uuid")),
            cursor.getInt(cursor.getColumnIndexOrThrow("major")),
            cursor.getInt(cursor.getColumnIndexOrThrow("minor")),
            cursor.getString(cursor.getColumnIndexOrThrow("address")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("altitude")),
            cursor.getString(cursor.getColumnIndexOrThrow("timezone")),
            cursor.getInt(cursor.getColumnIndexOrThrow("rssi")),
            cursor.getString(cursor.getColumnIndexOrThrow("group_ids")),
            cursor.getString(cursor.getColumnIndexOrThrow("debug")),
            cursor.getLong(cursor.getColumnIndexOrThrow("wildcard_beacon_id")),
            cursor.getFloat(cursor.getColumnIndexOrThrow("detected_distance"))
        )
    }

    /**
     * Follows the same pattern as readBeaconLog for ContentsLog rows, and the argument order must
     * follow the ContentsLog constructor.
     */
    private fun readContentsLog(cursor: Cursor): ContentsLog {
        return ContentsLog(
            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
            cursor.getInt(cursor.getColumnIndexOrThrow("log_category")),
            cursor.getLong(cursor.getColumnIndexOrThrow("contents_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("beacon_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("group_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("usergroup_id")),
            cursor.getLong(cursor.getColumnIndexOrThrow("detected_time")),
            cursor.getString(cursor.getColumnIndexOrThrow("timezone")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("altitude")),
            cursor.getFloat(cursor.getColumnIndexOrThrow("accuracy_horizontal")),
            cursor.getFloat(cursor.getColumnIndexOrThrow("accuracy_vertical")),
            cursor.getLong(cursor.getColumnIndexOrThrow("timelag")),
            cursor.getFloat(cursor.getColumnIndexOrThrow("battery_level"))
        )
    }

    /**
     * Follows the same pattern for LocationLog rows, reading the acch and acca columns that
     * saveLocationLog writes under those names.
     */
    private fun readLocationLog(cursor: Cursor): LocationLog {
        return LocationLog(
            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
            cursor.getInt(cursor.getColumnIndexOrThrow("event_kind")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("altitude")),
            cursor.getFloat(cursor.getColumnIndexOrThrow("acch")),
            cursor.getFloat(cursor.getColumnIndexOrThrow("acca")),
            cursor.getLong(cursor.getColumnIndexOrThrow("location_date")),
            cursor.getLong(cursor.getColumnIndexOrThrow("local_time")),
            cursor.getString(cursor.getColumnIndexOrThrow("timezone")),
            cursor.getString(cursor.getColumnIndexOrThrow("debug"))
        )
    }

    /**
     * Records one beacon event and stores beaconDbId in the beacon_id column. Fields not passed
     * here, such as uuid, major and minor, take whatever defaults BeaconLog declares, and
     * insertOrThrow throws on a failed insert instead of returning -1.
     */
    fun saveBeaconEvent(
        targetBeaconFlg: BeaconTargetFilter, beaconEvent: BeaconEvent,
        dateTime: Long, beaconDbId: Long, address: String, noticed: Int,
        latitude: Double?, longitude: Double?, altitude: Double?,
        accuracyHorizontal: Float?, accuracyVertical: Float?,
        timeLag: Long, rssi: Int?, groupIds: String,
        wildcardBeaconId: Long, detectedDistance: Float
    ) {
        databaseHolder.executeTransaction { db ->
            db.insertOrThrow(
                "BeaconLog",
                null,
                BeaconLogMapper.toContentValues(
                    BeaconLog(
                        logKind = targetBeaconFlg.code,
                        eventKind = beaconEvent.code,
                        dateTime = dateTime,
                        beaconId = beaconDbId,
                        address = address,
                        noticed = noticed,
                        latitude = latitude,
                        longitude = longitude,
                        altitude = altitude,
                        accuracyHorizontal = accuracyHorizontal,
                        accuracyVertical = accuracyVertical,
                        timelag = timeLag,
                        rssi = rssi,
                        groupIds = groupIds,
                        wildcardBeaconId = wildcardBeaconId,
                        detectedDistance = detectedDistance
                    )
                )
            )
        }
    }

    /**
     * Returns up to limit rows whose date_time is at or before the given value, newest first, and
     * deletes every further matching row in the same pass. For example, with limit 2 and five
     * matching rows, the two newest are returned and the three older ones are deleted. With limit
     * 0, all matching rows are deleted and an empty list is returned, while rows newer than before
     * are neither returned nor deleted.
     */
    fun loadBeaconLogs(before: Long, limit: Long): List<BeaconLog> {
        val blList = mutableListOf<BeaconLog>()
        databaseHolder.executeTransaction { db ->
            val cursor = db.rawQuery(
                "SELECT * FROM BeaconLog WHERE date_time <= ? ORDER BY date_time DESC",
                arrayOf(before.toString())
            )
            var count = 0
            while (cursor.moveToNext()) {
                val beaconLog = readBeaconLog(cursor)
                // Because count starts at 0, the rows at positions 0 through limit - 1 are kept
                // and every row after them is removed by its _id.
                if (count < limit) {
                    blList.add(beaconLog)
                } else {
                    db.delete("BeaconLog", "_id = ?", arrayOf(beaconLog.id.toString()))
                }
                count++
            }
            // The cursor is closed after the loop, before executeTransaction returns.
            cursor.close()
        }
        return blList
    }

    /**
     * Removes each given row by its _id only, so passing the list returned by loadBeaconLogs
     * deletes exactly those rows even if new ones were inserted in between. An empty list deletes
     * nothing.
     */
    fun deleteBeaconLogs(blList: List<BeaconLog>) {
        databaseHolder.executeTransaction { db ->
            for (beaconLog in blList) {
                db.delete("BeaconLog", "_id = ?", arrayOf(beaconLog.id.toString()))
            }
        }
    }

    /**
     * Applies the same keep-newest, delete-the-rest rule as loadBeaconLogs, with ordering and the
     * cut-off based on location_date.
     */
    fun loadLocationLogs(before: Long, limit: Long): List<LocationLog> {
        val llList = mutableListOf<LocationLog>()
        databaseHolder.executeTransaction { db ->
            val cursor = db.rawQuery(
                "SELECT * FROM LocationLog WHERE location_date <= ? ORDER BY location_date DESC",
                arrayOf(before.toString())
            )
            var count = 0
            while (cursor.moveToNext()) {
                val locationLog = readLocationLog(cursor)
                if (count < limit) {
                    llList.add(locationLog)
                } else {
                    db.delete("LocationLog", "_id = ?", arrayOf(locationLog.id.toString()))
                }
                count++
            }
            cursor.close()
        }
        return llList
    }

    /**
     * Deletes by _id only, in the same way as deleteBeaconLogs.
     */
    fun deleteLocationLogs(llList: List<LocationLog>) {
        databaseHolder.executeTransaction { db ->
            for (locationLog in llList) {
                db.delete("LocationLog", "_id = ?", arrayOf(locationLog.id.toString()))
            }
        }
    }

    /**
     * Applies the same rule as loadBeaconLogs, with ordering and the cut-off based on
     * detected_time.
     */
    fun loadContentsLogs(before: Long, limit: Long): List<ContentsLog> {
        val clList = mutableListOf<ContentsLog>()
        databaseHolder.executeTransaction { db ->
            val cursor = db.rawQuery(
                "SELECT * FROM ContentsLog WHERE detected_time <= ? ORDER BY detected_time DESC",
                arrayOf(before.toString())
            )
            var count = 0
            while (cursor.moveToNext()) {
                val contentsLog = readContentsLog(cursor)
                if (count < limit) {
                    clList.add(contentsLog)
                } else {
                    db.delete("ContentsLog", "_id = ?", arrayOf(contentsLog.id.toString()))
                }
                count++
            }
            cursor.close()
        }
        return clList
    }

    /**
     * Deletes by _id only, in the same way as deleteBeaconLogs.
     */
    fun deleteContentsLogs(clList: List<ContentsLog>) {
        databaseHolder.executeTransaction { db ->
            for (contentsLog in clList) {
                db.delete("ContentsLog", "_id = ?", arrayOf(contentsLog.id.toString()))
            }
        }
    }

    /**
     * Writes an iBeacon event to the same BeaconLog table as saveBeaconEvent, but identifies the
     * beacon by uuid, major and minor instead of beacon_id. The beaconId, noticed, groupIds and
     * wildcardBeaconId fields are left at BeaconLog's defaults.
     */
    fun saveIBeaconEvent(
        targetBeaconFlg: BeaconTargetFilter, beaconEvent: BeaconEvent,
        dateTime: Long, uuid: String, major: Int, minor: Int, address: String,
        latitude: Double?, longitude: Double?, altitude: Double?,
        accuracyHorizontal: Float?, accuracyVertical: Float?,
        timeLag: Long, rssi: Int?, detectedDistance: Float
    ) {
        databaseHolder.executeTransaction { db ->
            db.insertOrThrow(
                "BeaconLog",
                null,
                BeaconLogMapper.toContentValues(
                    BeaconLog(
                        logKind = targetBeaconFlg.code,
                        eventKind = beaconEvent.code,
                        dateTime = dateTime,
                        address = address,
                        latitude = latitude,
                        longitude = longitude,
                        altitude = altitude,
                        accuracyHorizontal = accuracyHorizontal,
                        accuracyVertical = accuracyVertical,
                        timelag = timeLag,
                        uuid = uuid,
                        major = major,
                        minor = minor,
                        rssi = rssi,
                        detectedDistance = detectedDistance
                    )
                )
            )
        }
    }

    /**
     * Geofence events share the BeaconLog table, with geofenceId stored in the beacon_id column.
     * Unlike the beacon savers, this method takes all location values as non-null, and it leaves
     * rssi, uuid, address and the distance fields at their defaults.
     */
    fun saveGeofenceEvent(
        targetBeaconFlag: BeaconTargetFilter, beaconEvent: BeaconEvent,
        dateTime: Long, geofenceId: Long, noticed: Int, latitude: Double,
        longitude: Double, altitude: Double, accuracyHorizontal: Float,
        accuracyVertical: Float, timeLag: Long, groupIds: String
    ) {
        databaseHolder.executeTransaction { db ->
            db.insertOrThrow(
                "BeaconLog",
                null,
                BeaconLogMapper.toContentValues(
                    BeaconLog(
                        logKind = targetBeaconFlag.code,
                        eventKind = beaconEvent.code,
                        dateTime = dateTime,
                        beaconId = geofenceId,
                        noticed = noticed,
                        latitude = latitude,
                        longitude = longitude,
                        altitude = altitude,
                        accuracyHorizontal = accuracyHorizontal,
                        accuracyVertical = accuracyVertical,
                        timelag = timeLag,
                        groupIds = groupIds
                    )
                )
            )
        }
    }

    /** 最終記録日時より設定秒間隔経過後にだけ保存する */
    fun saveContentsLogIfAbsent(
        logCategory: TrackingCategory, contentsId: Long, beaconId: Long,
        groupId: Long, userGroupId: Long, detectedTime: Long,
        latitude: Double?, longitude: Double?, altitude: Double?,
        accuracyHorizontal: Float?, accuracyVertical: Float?,
        timeLag: Long, batteryLevel: Float
    ) {
        // 設定秒間隔を60秒にする
        val calendar = Calendar.getInstance()
        // Subtracting one minute from the current time gives the start of the 60 second window.
        calendar.add(Calendar.MINUTE, -1) // 1分前
        // The window start is converted from milliseconds to seconds before it is compared with
        // detected_time. For example, a clock reading of 125,000 ms becomes 65,000 ms after the
        // subtraction, so past is 65.
        val past = calendar.timeInMillis / 1000

        var countLast = 0
        // A stored row counts as a match only when its contents, beacon, group and user group ids
        // and its category all equal the arguments and its detected_time is at or after past. This
        // check runs through databaseHolder.execute, which is a separate call from the
        // executeTransaction used for the insert below.
        databaseHolder.execute { db ->
            val cursor = db.query(
                "ContentsLog",
                null,
                "contents_id = ? AND beacon_id = ? AND group_id = ? AND usergroup_id = ? AND log_category = ? AND detected_time >= ?",
                arrayOf(
                    contentsId.toString(),
                    beaconId.toString(),
                    groupId.toString(),
                    userGroupId.toString(),
                    logCategory.code.toString(),
                    past.toString()
                ),
                null, null, null
            )
            // Only the number of matching rows is needed, and any match at all suppresses the
            // insert.
            countLast = cursor.count
            cursor.close()
        }

        // 設定秒間隔以内に記録済みならなにもしない
        if (countLast > 0) {
            return
        }

        // 保存
        databaseHolder.executeTransaction { db ->
            db.insertOrThrow(
                "ContentsLog",
                null,
                ContentsLogMapper.toContentValues(
                    ContentsLog(
                        logCategory = logCategory.code,
                        contentsId = contentsId,
                        beaconId = beaconId,
                        groupId = groupId,
                        userGroupId = userGroupId,
                        detectedTime = detectedTime,
                        latitude = latitude,
                        longitude = longitude,
                        altitude = altitude,
                        accuracyHorizontal = accuracyHorizontal,
                        accuracyVertical = accuracyVertical,
                        timeLag = timeLag,
                        batteryLevel = batteryLevel
                    )
                )
            )
        }
    }

    /**
     * Every row written here has eventKind 0. locationDate goes into the location_date column,
     * which loadLocationLogs uses for its ordering and cut-off.
     */
    fun saveLocationLog(
        latitude: Double, longitude: Double, altitude: Double,
        acch: Float, acca: Float, locationDate: Long,
        localTime: Long, debug: String
    ) {
        databaseHolder.executeTransaction { db ->
            db.insertOrThrow(
                "LocationLog",
                null,
                LocationLogMapper.toContentValues(
                    LocationLog(
                        eventKind = 0,
                        latitude = latitude,
                        longitude = longitude,
                        altitude = altitude,
                        acch = acch,
                        acca = acca,
                        locationDate = locationDate,
                        localTime = localTime,
                        debug = debug
                    )
                )
            )
        }
    }

    /** エラー内容をビーコンログに保存する */
    fun saveErrorBeaconLog(
        targetBeaconFlg: BeaconTargetFilter, beaconEvent: BeaconEvent,
        dateTime: Long, errorMessage: String
    ) {
        // Only the kind, the event, the time and the message in the debug column are set, and
        // every other BeaconLog field takes its default.
        databaseHolder.executeTransaction { db ->
            db.insertOrThrow(
                "BeaconLog",
                null,
                BeaconLogMapper.toContentValues(
                    BeaconLog(
                        logKind = targetBeaconFlg.code,
                        eventKind = beaconEvent.code,
                        dateTime = dateTime,
                        debug = errorMessage
                    )
                )
            )
        }
    }

    /**
     * Replaces any pending value, so the next drain returns only the latest value set.
     */
    fun setUserAgent(useragent: String) {
        userAgent = useragent
    }

    /**
     * Returns the pending user agent as a list with at most one entry and then clears it, so a
     * second call returns an empty list until setUserAgent is called again. Beyond the check that
     * it is positive, limit has no effect on the result.
     */
    fun drainUserAgents(limit: Long): List<UserAgentLog> {
        val list = mutableListOf<UserAgentLog>()
        // A limit of 0 or less returns an empty list and keeps the pending value for a later call.
        if (limit <= 0) return list
        if (userAgent != "") {
            list.add(UserAgentLog(userAgent))
            // The value is cleared after it is copied so the same value is not handed out twice.
            userAgent = ""
        }
        return list
    }
}
