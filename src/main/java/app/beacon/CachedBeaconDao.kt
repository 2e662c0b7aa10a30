/*
 * Keeps a local SQLite table of detected beacons, CachedBeacon, and reads and writes its rows as
 * BeaconCache objects. Every public method takes manager.lock, opens a database from
 * manager.dbHelper, and closes it before releasing the lock. Writes run inside a transaction that
 * is ended in finally and committed only if no exception was thrown. Errors are logged and
 * swallowed, so reads fall back to an empty list or null and failed writes are rolled back. The
 * update methods first find a row through the read methods, change the fetched object, and then
 * write all of its mapped columns back, keyed by _id.
 */
package app.beacon

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.newrelic.agent.android.instrumentation.Instrumented

import app.db.SQLiteManager
import app.http.DebugLog
import app.http.LibraryUtil
import app.local.BeaconCache
import mapper.BeaconMapper
import sdk.config.SdkConfig

/**
 * The private constructor means callers must go through getOrCreateInstance, so they all share one
 * instance and one manager reference.
 */
@Instrumented
class CachedBeaconDao private constructor() {
    private val manager = SQLiteManager.getInstance()

    companion object {
        private var instance: CachedBeaconDao? = null

        // Double-checked creation: the unsynchronized read skips the lock once an instance exists,
        // and the second check inside synchronized stops two threads that both saw null from each
        // creating an instance.
        fun getOrCreateInstance(): CachedBeaconDao {
            return instance ?: synchronized(this) {
                instance ?: CachedBeaconDao().also { instance = it }
            }
        }
    }

    /**
     * Maps the row the cursor currently points at, so the caller must already have moved the
     * cursor onto a row. getColumnIndexOrThrow throws if a column is missing. The calling methods
     * catch and log that exception, so a schema mismatch shows up as an empty or null result
     * rather than a crash.
     */
    private fun fromCursor(cursor: Cursor): BeaconCache {
        return BeaconCache(
            id = cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
            uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid")),
            major = cursor.getInt(cursor.getColumnIndexOrThrow("major")),
            minor = cursor.getInt(cursor.getColumnIndexOrThrow("minor")),
            address = cursor.getString(cursor.getColumnIndexOrThrow("address")),
            lastDetected = cursor.getLong(cursor.getColumnIndexOrThrow("last_detected")),
            rssi = cursor.getInt(cursor.getColumnIndexOrThrow("rssi")),
            latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
            longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")),
            altitude = cursor.getDouble(cursor.getColumnIndexOrThrow("altitude")),
            accuracy = cursor.getFloat(cursor.getColumnIndexOrThrow("accuracy")),
            verticalAccuracy = cursor.getFloat(cursor.getColumnIndexOrThrow("vertical_accuracy")),
            timelag = cursor.getLong(cursor.getColumnIndexOrThrow("timelag")),
            detectedDistance = cursor.getFloat(cursor.getColumnIndexOrThrow("detected_distance")),
            beaconId = cursor.getLong(cursor.getColumnIndexOrThrow("beacon_id"))
        )
    }

    /**
     * Removes every row whose beacon_id equals id, which may be several rows. Zero matches is not
     * an error and only logs a count of 0.
     */
    fun deleteByBeaconId(id: Long) {
        synchronized(manager.lock) {
            var database: SQLiteDatabase? = null
            try {
                val db = manager.dbHelper.writableDatabase
                database = db
                // If delete throws, setTransactionSuccessful is skipped, and endTransaction in
                // finally rolls the delete back.
                db?.beginTransaction()
                val whereClauses = "beacon_id = ?"
                val args = arrayOf(id.toString())
                val count = db.delete("CachedBeacon", whereClauses, args)
                DebugLog.debug("CachedBeaconDao", "Delete count:$count")
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                database?.endTransaction()
            }
            // Closing happens after the finally block, so the transaction is always ended before
            // the database is closed.
            database?.close()
        }
    }

    /**
     * Reads every row, in no defined order because the query has no ORDER BY. If an exception is
     * thrown partway through, the rows already added are still returned, so the list can be
     * partial rather than empty.
     */
    fun getAll(): List<BeaconCache> {
        val obtained = mutableListOf<BeaconCache>()
        synchronized(manager.lock) {
            var database: SQLiteDatabase? = null
            try {
                val db = manager.dbHelper.readableDatabase
                database = db
                val query = db.rawQuery("SELECT * from CachedBeacon", null)
                DebugLog.debug("CachedBeaconDao", "getAllCachedBeacon count=${query.count}")
                // The cursor starts before the first row, so the first moveToNext lands on row 0,
                // and the loop ends when it returns false. An empty table gives an empty list.
                while (query.moveToNext()) {
                    obtained.add(fromCursor(query))
                }
                query.close()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "execute exception: $e")
            }
            database?.close()
        }
        return obtained
    }

    /**
     * Returns the first row with this beacon_id, or null when none matches or the query fails. Any
     * further matching rows are ignored.
     */
    fun getByBeaconId(id: Long): BeaconCache? {
        var beaconCache: BeaconCache? = null
        synchronized(manager.lock) {
            var database: SQLiteDatabase? = null
            try {
                val db = manager.dbHelper.readableDatabase
                database = db
                val query = db.rawQuery(
                    "SELECT * from CachedBeacon WHERE beacon_id = ?",
                    arrayOf(id.toString())
                )
                if (query.count > 0) {
                    query.moveToFirst()
                    beaconCache = fromCursor(query)
                }
                query.close()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "execute exception: $e")
            }
            database?.close()
        }
        return beaconCache
    }

    /**
     * Looks a row up by all four identity fields, and address must match exactly. The same uuid,
     * major and minor seen under another address is therefore a different row. Only the first
     * match is returned.
     */
    fun getByIdentity(uuid: String, major: Int, minor: Int, address: String): BeaconCache? {
        var beaconCache: BeaconCache? = null
        synchronized(manager.lock) {
            var database: SQLiteDatabase? = null
            try {
                val db = manager.dbHelper.readableDatabase
                database = db
                val query = db.query(
                    "CachedBeacon", null, "uuid=? AND major=? AND minor=? AND address=?",
                    arrayOf(uuid, major.toString(), minor.toString(), address), null, null, null, null
                )
                if (query.count > 0) {
                    query.moveToFirst()
                    beaconCache = fromCursor(query)
                }
                query.close()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "execute exception: $e")
            }
            database?.close()
        }
        return beaconCache
    }

    /**
     * Ignores address and returns every row that shares uuid, major and minor. updateNearest
     * chooses among these rows.
     */
    fun getByUuidMajorMinor(uuid: String, major: Int, minor: Int): List<BeaconCache> {
        val obtained = mutableListOf<BeaconCache>()
        synchronized(manager.lock) {
            var database: SQLiteDatabase? = null
            try {
                val db = manager.dbHelper.readableDatabase
                database = db
                val query = db.query(
                    "CachedBeacon", null, "uuid=? AND major=? AND minor=?",
                    arrayOf(uuid, major.toString(), minor.toString()), null, null, null, null
                )
                while (query.moveToNext()) {
                    obtained.add(fromCursor(query))
                }
                query.close()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "execute exception: $e")
            }
            database?.close()
        }
        return obtained
    }

    /**
     * Upserts one sighting. A positive id is treated as a beacon_id key, and zero or a negative
     * value falls back to the identity lookup. For example, save(0, u, 1, 2, a, ...) with no row
     * for (u, 1, 2, a) inserts a new row whose beacon_id is 0.
     */
    fun save(
        id: Long,
        uuid: String,
        major: Int,
        minor: Int,
        address: String,
        rssi: Int,
        latitude: Double,
        longitude: Double,
        altitude: Double,
        accuracy: Float,
        verticalAccuracy: Float,
        timelag: Long,
        detectedDistance: Float
    ) {
        // This lookup holds the lock only while it runs, so the row is read under one hold of the
        // lock and written under the next.
        val beaconCache = when {
            id > 0 -> getByBeaconId(id)
            else -> getByIdentity(uuid, major, minor, address)
        }

        synchronized(manager.lock) {
            var database: SQLiteDatabase? = null
            try {
                val db = manager.dbHelper.writableDatabase
                database = db
                db?.beginTransaction()
                // The update path overwrites the sighting fields and lastDetected, but it keeps
                // the stored address and beaconId.
                if (beaconCache != null) {
                    beaconCache.uuid = uuid
                    beaconCache.major = major
                    beaconCache.minor = minor
                    beaconCache.rssi = rssi
                    beaconCache.lastDetected = System.currentTimeMillis()
                    beaconCache.latitude = latitude
                    beaconCache.longitude = longitude
                    beaconCache.altitude = altitude
                    beaconCache.accuracy = accuracy
                    beaconCache.verticalAccuracy = verticalAccuracy
                    beaconCache.timelag = timelag
                    beaconCache.detectedDistance = detectedDistance

                    val whereClauses = "_id = ?"
                    val args = arrayOf(beaconCache.id.toString())
                    // Writes the whole mapped object back, keyed on the primary key _id rather
                    // than on beacon_id, so only the fetched row is changed.
                    val count = db.update(
                        "CachedBeacon",
                        BeaconMapper.toContentValues(beaconCache),
                        whereClauses,
                        args
                    )
                    DebugLog.debug("CachedBeaconDao", "Update count:$count")
                } else {
                    // This shadows the outer beaconCache, which is null here. id is stored as
                    // beaconId exactly as given, including zero.
                    val beaconCache = BeaconCache().apply {
                        this.beaconId = id
                        this.uuid = uuid
                        this.major = major
                        this.minor = minor
                        this.address = address
                        this.rssi = rssi
                        this.lastDetected = System.currentTimeMillis()
                        this.latitude = latitude
                        this.longitude = longitude
                        this.altitude = altitude
                        this.accuracy = accuracy
                        this.verticalAccuracy = verticalAccuracy
                        this.timelag = timelag
                        this.detectedDistance = detectedDistance
                    }
                    // insertOrThrow raises on a failed insert instead of returning -1. The catch
                    // then skips setTransactionSuccessful, and the transaction is rolled back.
                    db.insertOrThrow(
                        "CachedBeacon",
                        null,
                        BeaconMapper.toContentValues(beaconCache)
                    )
                }
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                database?.endTransaction()
            }
            database?.close()
        }
    }

    /**
     * Attaches beaconId to an existing cached row and never inserts one. If no row is found,
     * nothing is written.
     */
    fun updateNearest(
        beaconId: Long,
        findUuid: String,
        findMajor: Int,
        findMinor: Int,
        findAddress: String,
        findLatitude: Double,
        findLongitude: Double
    ) {
        val beaconCache = when {
            // A known address, meaning any value other than SdkConfig.unknownValue, allows an
            // exact identity match.
            findAddress != SdkConfig.unknownValue -> getByIdentity(findUuid, findMajor, findMinor, findAddress)
            else -> {
                // Without a known address, take the cached beacon closest to the given position
                val candidates = getByUuidMajorMinor(findUuid, findMajor, findMinor)
                var nearest: BeaconCache? = null
                var distance = Double.MAX_VALUE
                for (candidate in candidates) {
                    // Rows without a stored position can't be ranked and are skipped. If every
                    // candidate is skipped, nearest stays null and no update happens.
                    if (candidate.latitude == null || candidate.longitude == null) continue
                    val candidateDistance = LibraryUtil.distanceMeters(
                        findLatitude,
                        findLongitude,
                        candidate.latitude,
                        candidate.longitude
                    )
                    // Strict less-than keeps the earlier candidate when two distances tie.
                    // Example: starting from Double.MAX_VALUE, candidates at 120 m and then 45 m
                    // leave distance at 120 after the first pass and at 45 after the second, so
                    // the second candidate is chosen.
                    if (candidateDistance < distance) {
                        distance = candidateDistance
                        nearest = candidate
                    }
                }
                nearest
            }
        }

        synchronized(manager.lock) {
            var database: SQLiteDatabase? = null
            try {
                val db = manager.dbHelper.writableDatabase
                database = db
                db?.beginTransaction()
                if (beaconCache != null) {
                    // Only beaconId changes here. lastDetected and the sighting fields are written
                    // back as they were read.
                    beaconCache.beaconId = beaconId
                    val whereClauses = "_id = ?"
                    val args = arrayOf(beaconCache.id.toString())
                    val count = db.update(
                        "CachedBeacon",
                        BeaconMapper.toContentValues(beaconCache),
                        whereClauses,
                        args
                    )
                    DebugLog.debug("CachedBeaconDao", "Update count:$count")
                }
                // This commits even when no row was found, which gives an empty transaction.
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                database?.endTransaction()
            }
            database?.close()
        }
    }

    /**
     * Sets lastDetected to the current time on the first row with this beacon_id. A missing row
     * makes the call a no-op.
     */
    fun updateLastDetected(id: Long) {
        val beaconCache = getByBeaconId(id)
        synchronized(manager.lock) {
            var database: SQLiteDatabase? = null
            try {
                val db = manager.dbHelper.writableDatabase
                database = db
                db?.beginTransaction()
                if (beaconCache != null) {
                    beaconCache.lastDetected = System.currentTimeMillis()
                    val whereClauses = "_id = ?"
                    val args = arrayOf(beaconCache.id.toString())
                    val count = db.update(
                        "CachedBeacon",
                        BeaconMapper.toContentValues(beaconCache),
                        whereClauses,
                        args
                    )
                    DebugLog.debug("CachedBeaconDao", "Update count:$count")
                }
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                database?.endTransaction()
            }
            database?.close()
        }
    }

    /**
     * Works like updateLastDetected, but finds the row by the exact four-field identity.
     */
    fun updateLastDetectedByIdentity(uuid: String, major: Int, minor: Int, address: String) {
        val beaconCache = getByIdentity(uuid, major, minor, address)
        synchronized(manager.lock) {
            var database: SQLiteDatabase? = null
            try {
                val db = manager.dbHelper.writableDatabase
                database = db
                db?.beginTransaction()
                if (beaconCache != null) {
                    beaconCache.lastDetected = System.currentTimeMillis()
                    val whereClauses = "_id = ?"
                    val args = arrayOf(beaconCache.id.toString())
                    val count = db.update(
                        "CachedBeacon",
                        BeaconMapper.toContentValues(beaconCache),
                        whereClauses,
                        args
                    )
                    DebugLog.debug("CachedBeaconDao", "Update count:$count")
                }
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                database?.endTransaction()
            }
            database?.close()
        }
    }
}
