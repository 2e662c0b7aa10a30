/*
 * Stores and reads the beacon, geofence, group, user-group and content rows of an SQLite database
 * filled from server responses, and answers lookups for detected beacons. Each public method takes
 * the shared lock of the SQLiteManager, opens a database, runs its queries and closes it. Writers
 * wrap their work in one transaction that is marked successful only when every step passes, so any
 * exception rolls the whole call back and is only logged. Private read helpers turn a cursor row
 * into a model and follow comma-separated id lists to nested rows: geofences and beacons to beacon
 * groups, beacon groups to contents and user groups, and contents to send settings. Save methods
 * read an existing row first and overwrite only server-given fields before a replace, and the bulk
 * deletes finish by sweeping groups, user groups and contents that nothing references any more.
 */
package app.beacon

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Log
import app.db.SQLiteManager
import app.http.DebugLog
import app.http.LibraryUtil
import app.local.BeaconGroup
import app.local.ContentSendSetting
import app.local.Contents
import app.local.ExceededLimitContent
import app.local.GeofenceInfo
import app.local.TargetBeacon
import app.local.UserGroup
import app.mapper.BeaconGroupMapper
import app.mapper.ContentMapper
import app.mapper.ContentSendSettingMapper
import app.mapper.ExceededLimitMapper
import app.mapper.GeofenceMapper
import app.mapper.TargetBeaconMapper
import app.mapper.UserGroupMapper
import app.types.BeaconEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.Calendar
import java.util.Date
import jp.valnerio.worker.api.Content
import jp.valnerio.worker.api.ContentSetting
import jp.valnerio.worker.api.Group
import jp.valnerio.worker.api.Usergroup
import jp.valnerio.worker.api.beacon.Beacon
import jp.valnerio.worker.api.beacon.Geofence
import jp.valnerio.worker.api.downloadgroups.DownloadGroup
import jp.valnerio.worker.api.wildcardbeacon.ResponseData
import sdk.config.SdkConfig

/**
 * Single shared instance reached through getInstance. All state lives in the database; the only
 * field is the manager handle, so callers on different threads see the same rows once a write's
 * transaction has ended.
 */
@Instrumented
class GeoDao private constructor() {
    /**
     * Shared manager whose lock object every public method synchronizes on, and whose helper hands
     * out readable or writable databases. Because the lock is held across open, query and close,
     * two calls through this class never use the database at the same time.
     */
    private val dbHolder: SQLiteManager = SQLiteManager.getInstance()

    companion object {
        private var instance: GeoDao? = null
        // The first call builds the instance inside a lock on the companion; later calls return
        // the stored one without locking.
        fun getInstance(): GeoDao {
            return instance ?: synchronized(this) {
                instance ?: GeoDao().also {
                    instance = it
                }
            }
        }
    }

    /**
     * Returns the Contents row with this _id together with its send settings, or null when the id
     * is empty or no row matches. Empty ids come from splitting an empty list column:
     * "".split(",") gives [""], which is skipped here instead of queried.
     */
    private fun findContentRow(db: SQLiteDatabase, contentId: String): Contents? {
        var content: Contents? = null
        if (contentId.isNotEmpty()) {
            val args = arrayOf(contentId)
            val c = db.rawQuery("SELECT * from Contents WHERE _id = ?", args)
            if (c.count > 0) {
                c.moveToFirst()
                content = readContent(db, c)
            }
            c.close()
        }
        return content
    }

    /**
     * Builds a BeaconGroup from the current cursor row and resolves its three comma-separated id
     * columns into rows. User groups are matched through the id argument, not the row's _id, so a
     * user group only appears when its group_id equals that id. Ids that match no row are dropped
     * from the object lists but kept in the raw id lists, so saving the group back keeps them.
     * Example: content_id_list "4,9" with only content 4 stored gives contents [4] and
     * contentIdList ["4","9"].
     */
    private fun readBeaconGroup(db: SQLiteDatabase, cursor: Cursor, id: Long): BeaconGroup {
        val contentIdList = cursor.getString(cursor.getColumnIndexOrThrow("content_id_list")).split(",")
        val conditionalContentIdList = cursor.getString(cursor.getColumnIndexOrThrow("conditional_content_id_list")).split(",")
        val usergroupId = cursor.getString(cursor.getColumnIndexOrThrow("usergroup_id_list"))
        val usergroupIdList = usergroupId.split(",")
        val contentList = contentIdList.mapNotNull { findContentRow(db, it) }.toMutableList()
        val conditionalContentList = conditionalContentIdList.mapNotNull { findContentRow(db, it) }.toMutableList()
        val userGroupList = usergroupIdList.mapNotNull { findUserGroupRow(db, it, id) }
        return BeaconGroup(
            id = cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
            name = cursor.getString(cursor.getColumnIndexOrThrow("name")),
            type = cursor.getString(cursor.getColumnIndexOrThrow("type")),
            extraInfo = cursor.getString(cursor.getColumnIndexOrThrow("extra_info")),
            contents = contentList,
            conditionalContents = conditionalContentList,
            userGroups = userGroupList,
            contentIdList = contentIdList,
            conditionalContentIdList = conditionalContentIdList,
            usergroupIdList = usergroupIdList
        )
    }

    /**
     * Copies one ContentSendSetting row field by field; the db argument is not used.
     */
    private fun readContentSendSetting(db: SQLiteDatabase, cursor: Cursor): ContentSendSetting {
        return ContentSendSetting(
            id = cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
            contentsId = cursor.getLong(cursor.getColumnIndexOrThrow("contents_id")),
            popupDay = cursor.getString(cursor.getColumnIndexOrThrow("popup_day")),
            popupStartTime = cursor.getString(cursor.getColumnIndexOrThrow("popup_start_time")),
            popupEndTime = cursor.getString(cursor.getColumnIndexOrThrow("popup_end_time")),
            isNopopNatlholiday = cursor.getInt(cursor.getColumnIndexOrThrow("is_nopop_natlholiday")),
            nopopDate = cursor.getString(cursor.getColumnIndexOrThrow("nopop_date"))
        )
    }

    /**
     * Reads the content row at the cursor, then runs a second query for every ContentSendSetting
     * whose contents_id equals its _id, so each loaded content costs one extra query. A content
     * with no settings gets an empty list.
     */
    private fun readContent(db: SQLiteDatabase, cursor: Cursor): Contents {
        val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
        val args = arrayOf(id.toString())
        val c = db.rawQuery("SELECT * from ContentSendSetting WHERE contents_id = ?", args)
        val contentSendSettingList = mutableListOf<ContentSendSetting>()
        while (c.moveToNext()) {
            contentSendSettingList.add(readContentSendSetting(db, c))
        }
        c.close()
        return Contents(
            id = cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
            contentUrl = cursor.getString(cursor.getColumnIndexOrThrow("content_url")),
            contentRichUrl = cursor.getString(cursor.getColumnIndexOrThrow("content_rich_url")),
            contentImageUrl = cursor.getString(cursor.getColumnIndexOrThrow("content_image_url")),
            contentTitle = cursor.getString(cursor.getColumnIndexOrThrow("content_title")),
            contentMessage = cursor.getString(cursor.getColumnIndexOrThrow("content_message")),
            contentThumbnailRect = cursor.getString(cursor.getColumnIndexOrThrow("content_thumbnail_rect")),
            contentPopupInterval = cursor.getInt(cursor.getColumnIndexOrThrow("content_popup_interval")),
            contentPopupEvent = cursor.getInt(cursor.getColumnIndexOrThrow("content_popup_event")),
            contentBatteryThreshold = cursor.getFloat(cursor.getColumnIndexOrThrow("battery_threshold")),
            contentPubFrom = cursor.getString(cursor.getColumnIndexOrThrow("content_pub_from")),
            contentPubTo = cursor.getString(cursor.getColumnIndexOrThrow("content_pub_to")),
            conditionalContentExpires = cursor.getLong(cursor.getColumnIndexOrThrow("conditional_content_expires")),
            sendSettings = contentSendSettingList
        )
    }

    /**
     * Builds a GeofenceInfo and resolves group_ids into stored beacon groups, each fully loaded
     * with its contents and user groups. Ids that are empty or have no row are left out of groups
     * but stay in the raw groupIds string.
     */
    private fun readGeofence(db: SQLiteDatabase, cursor: Cursor): GeofenceInfo {
        val groups = cursor.getString(cursor.getColumnIndexOrThrow("group_ids"))
        val groupList = mutableListOf<BeaconGroup>()
        for (s in groups.split(",")) {
            val beaconGroup = findBeaconGroupRow(db, s)
            if (beaconGroup != null) {
                groupList.add(beaconGroup)
            }
        }
        // Radius, notification flags and first enter/exit times are kept in these columns
        return GeofenceInfo(
            id = cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
            name = cursor.getString(cursor.getColumnIndexOrThrow("name")),
            latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
            longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")),
            altitude = cursor.getDouble(cursor.getColumnIndexOrThrow("altitude")),
            radius = cursor.getDouble(cursor.getColumnIndexOrThrow("address")),
            notifiedEnter = cursor.getInt(cursor.getColumnIndexOrThrow("proximity")) == 1,
            notifiedExit = cursor.getInt(cursor.getColumnIndexOrThrow("last_detected")) == 1,
            firstEnterTime = cursor.getLong(cursor.getColumnIndexOrThrow("priority")),
            firstExitTime = cursor.getLong(cursor.getColumnIndexOrThrow("target_beacon")),
            groupIds = groups,
            groups = groupList
        )
    }

    /**
     * Builds a TargetBeacon whose groups are the beacon groups named in group_ids that exist, each
     * fully loaded with contents and user groups; missing ids are left out of the list but stay in
     * groupIds.
     */
    private fun readTargetBeacon(db: SQLiteDatabase, cursor: Cursor): TargetBeacon {
        val list = mutableListOf<BeaconGroup>()
        val groups = cursor.getString(cursor.getColumnIndexOrThrow("group_ids"))
        for (s in groups.split(",")) {
            val beaconGroup = findBeaconGroupRow(db, s)
            if (beaconGroup != null) {
                list.add(beaconGroup)
            }
        }
        // last_detected holds seconds; zero or a negative value reads back as null. Example: a
        // stored 5 becomes Date(5000), that is 5000 ms.
        val lastDetected = cursor.getLong(cursor.getColumnIndexOrThrow("last_detected"))
        return TargetBeacon(
            id = cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
            wildcardId = cursor.getLong(cursor.getColumnIndexOrThrow("wildcard_id")),
            name = cursor.getString(cursor.getColumnIndexOrThrow("name")),
            uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid")),
            major = cursor.getInt(cursor.getColumnIndexOrThrow("major")),
            minor = cursor.getInt(cursor.getColumnIndexOrThrow("minor")),
            longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")),
            latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
            altitude = cursor.getDouble(cursor.getColumnIndexOrThrow("altitude")),
            address = cursor.getString(cursor.getColumnIndexOrThrow("address")),
            proximity = cursor.getInt(cursor.getColumnIndexOrThrow("proximity")),
            lastDetected = if (lastDetected > 0) Date(lastDetected * 1000) else null,
            priority = cursor.getInt(cursor.getColumnIndexOrThrow("priority")),
            targetBeacon = cursor.getInt(cursor.getColumnIndexOrThrow("target_beacon")),
            popupNg = cursor.getInt(cursor.getColumnIndexOrThrow("content_popup_ng")),
            groupIds = cursor.getString(cursor.getColumnIndexOrThrow("group_ids")),
            groups = list,
            attributesJson = cursor.getString(cursor.getColumnIndexOrThrow("attributes_json")),
            wildcardDetected = cursor.getInt(cursor.getColumnIndexOrThrow("wildcard_detected")) == 1,
            downloadgroupBeacon = cursor.getInt(cursor.getColumnIndexOrThrow("downloadgroup_beacon")) == 1
        )
    }

    /**
     * Builds a UserGroup and resolves both content id lists into rows the same way readBeaconGroup
     * does; ids with no row stay only in the raw lists.
     */
    private fun readUserGroup(db: SQLiteDatabase, cursor: Cursor): UserGroup {
        val contentIdList = cursor.getString(cursor.getColumnIndexOrThrow("content_id_list")).split(",")
        val conditionalContentIdList = cursor.getString(cursor.getColumnIndexOrThrow("conditional_content_id_list")).split(",")
        val contentList = contentIdList.mapNotNull { findContentRow(db, it) }.toMutableList()
        val conditionalContentList = conditionalContentIdList.mapNotNull { findContentRow(db, it) }.toMutableList()
        return UserGroup(
            id = cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
            name = cursor.getString(cursor.getColumnIndexOrThrow("name")),
            extraInfo = cursor.getString(cursor.getColumnIndexOrThrow("extra_info")),
            groupId = cursor.getLong(cursor.getColumnIndexOrThrow("group_id")),
            contents = contentList,
            conditionalContents = conditionalContentList,
            contentIdList = contentIdList,
            conditionalContentIdList = conditionalContentIdList
        )
    }

    /**
     * Adds groupId to a comma-separated id string unless it is already one of its tokens, so
     * repeated saves of the same download group do not grow the list. Examples: ("3,5", 7) gives
     * "3,5,7"; ("3,5", 5) stays "3,5"; ("", 7) gives "7", because no comma goes in front of an
     * empty string. The match is on whole tokens, so 5 is not found inside "15".
     */
    private fun appendGroupId(groupIds: String, groupId: Long): String {
        var result = groupIds
        val groupIdStr = groupId.toString()
        val groupIdArray = groupIds.split(",")
        val isGroupIdContained = groupIdArray.contains(groupIdStr)
        if (!isGroupIdContained) {
            if (groupIds.isNotEmpty()) {
                result += ","
            }
            result += groupIdStr
        }
        return result
    }

    /**
     * Merges the groups of all given beacons into one list holding each group id once, keeping
     * first-seen order and the first object seen for an id. Example: beacons with groups [1, 2]
     * and [2, 3] give [1, 2, 3]. Each candidate is checked against every kept group, so the cost
     * grows with the square of the group count.
     */
    private fun distinctBeacons(beaconGroup: List<TargetBeacon>): List<BeaconGroup> {
        val results = mutableListOf<BeaconGroup>()
        for (m in beaconGroup) {
            for (beaconGroupTemp in m.groups) {
                var isExist = false
                for (result in results) {
                    if (beaconGroupTemp.id == result.id) {
                        isExist = true
                    }
                }
                if (!isExist) {
                    results.add(beaconGroupTemp)
                }
            }
        }
        return results
    }

    /**
     * Looks up one user group by its _id together with the owning group_id. Both must match, so
     * the same user group id under another group is not returned. Empty ids give null without a
     * query.
     */
    private fun findUserGroupRow(db: SQLiteDatabase, id: String, groupId: Long): UserGroup? {
        var userGroup: UserGroup? = null
        if (id.isNotEmpty()) {
            val args = arrayOf(id, groupId.toString())
            val c = db.rawQuery("SELECT * from UserGroup WHERE _id = ? AND group_id = ?", args)
            if (c.count > 0) {
                c.moveToFirst()
                userGroup = readUserGroup(db, c)
            }
            c.close()
        }
        return userGroup
    }

    /**
     * Looks up one beacon group by _id with its contents and user groups resolved; an empty id
     * gives null without a query. The string id goes through toLong only after a row has been
     * found.
     */
    private fun findBeaconGroupRow(db: SQLiteDatabase, id: String): BeaconGroup? {
        var beaconGroup: BeaconGroup? = null
        if (id.isNotEmpty()) {
            val args = arrayOf(id)
            val c = db.rawQuery("SELECT * from BeaconGroup WHERE _id = ?", args)
            if (c.count > 0) {
                c.moveToFirst()
                beaconGroup = readBeaconGroup(db, c, id.toLong())
            }
            c.close()
        }
        return beaconGroup
    }

    /**
     * A content counts as referenced only through content_id_list or conditional_content_id_list
     * of BeaconGroup or UserGroup rows. A non-numeric token in a non-empty list makes toLong
     * throw, which aborts the calling
     * transaction.
     */
    private fun isContentOrphan(db: SQLiteDatabase, contentId: Long): Boolean {
        // Starts as orphan and is cleared by the first list that contains the id. The UserGroup
        // scan runs only when the BeaconGroup scan found nothing.
        var isOrphan = true
        run {
            val args = emptyArray<String>()
            val c = db.rawQuery("SELECT * from BeaconGroup", args)
            while (c.moveToNext()) {
                // Joining both columns after dropping empty ones keeps a row with one empty list
                // from producing an empty token: "" and "7,8" join to "7,8", which parses to [7,
                // 8].
                val contentIdString = listOf("content_id_list", "conditional_content_id_list").map { c.getString(c.getColumnIndexOrThrow(it)) }.filter { it.isNotEmpty() }.joinToString(",")
                if (contentIdString.isNotEmpty()) {
                    val contentIdList = contentIdString.split(",").map { it.toLong() }
                    if (contentIdList.contains(contentId)) {
                        isOrphan = false
                        // break leaves the loop early, but the cursor is still closed after the
                        // loop.
                        break
                    }
                }
            }
            c.close()
        }
        if (!isOrphan) {
            return false
        }

        run {
            val args = emptyArray<String>()
            val c = db.rawQuery("SELECT * from UserGroup", args)
            while (c.moveToNext()) {
                val contentIdString = listOf("content_id_list", "conditional_content_id_list").map { c.getString(c.getColumnIndexOrThrow(it)) }.filter { it.isNotEmpty() }.joinToString(",")
                if (contentIdString.isNotEmpty()) {
                    val contentIdList = contentIdString.split(",").map { it.toLong() }
                    if (contentIdList.contains(contentId)) {
                        isOrphan = false
                        break
                    }
                }
            }
            c.close()
        }
        return isOrphan
    }

    /**
     * A group counts as referenced only by group_ids of TargetBeaconInfo rows, including row _id
     * 0, or by group_ids of GeofenceInfo rows.
     */
    private fun isGroupOrphan(db: SQLiteDatabase, groupId: Long): Boolean {
        // Same two-pass scan as isContentOrphan, but over a single group_ids column; the
        // GeofenceInfo pass runs only when no beacon row holds the id. Empty group_ids strings are
        // skipped, but an empty token inside a non-empty one, such as "3,,5", makes toLong throw.
        var isOrphan = true
        run {
            val args = emptyArray<String>()
            val c = db.rawQuery("SELECT * from TargetBeaconInfo", args)
            while (c.moveToNext()) {
                val groupIdString = c.getString(c.getColumnIndexOrThrow("group_ids"))
                if (groupIdString.isNotEmpty()) {
                    val groupIdList = groupIdString.split(",").map { it.toLong() }
                    if (groupIdList.contains(groupId)) {
                        isOrphan = false
                        break
                    }
                }
            }
            c.close()
        }
        if (!isOrphan) {
            return false
        }

        run {
            val args = emptyArray<String>()
            val c = db.rawQuery("SELECT * from GeofenceInfo", args)
            while (c.moveToNext()) {
                val groupIdString = c.getString(c.getColumnIndexOrThrow("group_ids"))
                if (groupIdString.isNotEmpty()) {
                    val groupIdList = groupIdString.split(",").map { it.toLong() }
                    if (groupIdList.contains(groupId)) {
                        isOrphan = false
                        break
                    }
                }
            }
            c.close()
        }
        return isOrphan
    }

    /**
     * Only the usergroup_id_list of BeaconGroup rows is checked; the group_id stored on the user
     * group row is not compared with the referencing group. Empty lists are skipped, and a list
     * with an empty or non-numeric token throws.
     */
    private fun isUserGroupOrphan(db: SQLiteDatabase, userGroupId: Long): Boolean {
        var isOrphan = true
        run {
            val args = emptyArray<String>()
            val c = db.rawQuery("SELECT * from BeaconGroup", args)
            while (c.moveToNext()) {
                val userGroupIdString = c.getString(c.getColumnIndexOrThrow("usergroup_id_list"))
                if (userGroupIdString.isNotEmpty()) {
                    val userGroupIdList = userGroupIdString.split(",").map { it.toLong() }
                    if (userGroupIdList.contains(userGroupId)) {
                        isOrphan = false
                        break
                    }
                }
            }
            c.close()
        }
        return isOrphan
    }

    /**
     * Returns the content with its send settings, or null when no row matches or any step throws;
     * the exception is only logged.
     */
    fun getContent(contentId: Long): Contents? {
        var content: Contents? = null
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.readableDatabase
                val args = arrayOf(contentId.toString())
                val c = db!!.rawQuery("SELECT * from Contents WHERE _id = ?", args)
                if (c.count > 0) {
                    c.moveToFirst()
                    content = readContent(db, c)
                }
                c.close()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "execute exception: $e")
            }
            // close sits outside the try, so the database is closed after a failed query too. If
            // opening itself failed, db is still null and close is skipped.
            db?.close()
        }
        return content
    }

    /**
     * Returns one geofence with its groups resolved, or null when it is missing or on an
     * exception. updateGeofenceState also calls this while it already holds the lock, which works
     * because Java monitors are reentrant.
     */
    fun getGeofence(id: Long): GeofenceInfo? {
        var result: GeofenceInfo? = null
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.readableDatabase
                val args = arrayOf(id.toString())
                val c = db!!.rawQuery("SELECT * from GeofenceInfo WHERE _id = ?", args)
                if (c.count > 0) {
                    c.moveToFirst()
                    result = readGeofence(db, c)
                }
                c.close()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "execute exception: $e")
            }
            db?.close()
        }
        return result
    }

    /**
     * Loads the BeaconGroup with _id 0 and passes 0 as the group id, so only user groups with
     * group_id 0 are attached. Returns null when that row is absent, for example after
     * clearDefaultGroup.
     */
    fun getDefaultBeaconGroup(): BeaconGroup? {
        var result: BeaconGroup? = null
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.readableDatabase
                val args = arrayOf("0")
                val c = db!!.rawQuery("SELECT * from BeaconGroup WHERE _id = ?", args)
                if (c.count > 0) {
                    c.moveToFirst()
                    result = readBeaconGroup(db, c, 0)
                }
                c.close()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "execute exception: $e")
            }
            db?.close()
        }
        return result
    }

    /**
     * True when at least one ExceededLimitContent row carries this content id; false when none
     * does or the query throws.
     */
    fun isContentExceededLimit(contentId: Long): Boolean {
        var result = false
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.readableDatabase
                val args = arrayOf(contentId.toString())
                val c = db!!.rawQuery("SELECT * from ExceededLimitContent WHERE exceededLimitContentId = ?", args)
                if (c.count > 0) {
                    result = true
                }
                c.close()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "execute exception: $e")
            }
            db?.close()
        }
        return result
    }

    /**
     * Answers whether the geofence's enter or exit flag is set for the given event. Any other
     * event value, or a geofence that is missing or fails to load, gives false.
     */
    fun checkGeofenceEvent(geofenceId: Long, event: BeaconEvent): Boolean {
        val geofence = getGeofence(geofenceId)
        var result = false
        when (event) {
            BeaconEvent.ENTER -> result = if (geofence != null) geofence.notifiedEnter else false
            BeaconEvent.EXIT -> result = if (geofence != null) geofence.notifiedExit else false
            else -> {}
        }

        return result
    }

    /**
     * Sets lastDetected of a stored beacon to now and writes the whole row back; an unknown id
     * does nothing. getBeacon reads under its own hold of the lock and releases it before this
     * block takes it again, so the row written is the one read at that moment, with only
     * lastDetected changed.
     */
    fun touchBeacon(id: Long) {
        val beacon = getBeacon(id)
        if (beacon != null) {
            synchronized(dbHolder.lock) {
                var db: SQLiteDatabase? = null
                try {
                    db = dbHolder.dbHelper.writableDatabase
                    db?.beginTransaction()

                    beacon.lastDetected = Date()
                    val values = TargetBeaconMapper.toContentValues(beacon)
                    // replaceOrThrow rewrites the row with the same key. If it throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls the change
                    // back.
                    db!!.replaceOrThrow("TargetBeaconInfo", null, values)
                    db?.setTransactionSuccessful()
                } catch (e: Exception) {
                    Log.d("SQLiteManager", "executeTransaction exception: $e")
                } finally {
                    db?.endTransaction()
                }
                db?.close()
            }
        }
    }

    /**
     * Stores a new conditionalContentExpires on an existing content by reading the content,
     * changing that one field and replacing the row; a missing content is left alone. saveContents
     * keeps this value later because it starts from the stored row.
     */
    fun updateContentExpires(contentId: Long, expires: Long) {
        val content = getContent(contentId)
        if (content != null) {
            synchronized(dbHolder.lock) {
                var db: SQLiteDatabase? = null
                try {
                    db = dbHolder.dbHelper.writableDatabase
                    db?.beginTransaction()

                    content.conditionalContentExpires = expires
                    val values = ContentMapper.toContentValues(content)
                    db!!.replaceOrThrow("Contents", null, values)
                    db?.setTransactionSuccessful()
                } catch (e: Exception) {
                    Log.d("SQLiteManager", "executeTransaction exception: $e")
                } finally {
                    db?.endTransaction()
                }
                db?.close()
            }
        }
    }

    /**
     * Makes the table hold exactly the given ids: all rows are deleted, then one row is inserted
     * per id, all in one transaction. An empty list leaves the table empty. If an insert throws,
     * the delete is rolled back too and the old rows stay.
     */
    fun replaceExceededLimitContents(exceededLimitContentIds: MutableList<Long>) {
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.writableDatabase
                db?.beginTransaction()

                val args = emptyArray<String>()
                // An empty where clause makes SQLiteDatabase.delete remove every row.
                db!!.delete("ExceededLimitContent", "", args)

                for (contentId in exceededLimitContentIds) {
                    val item = ExceededLimitContent()
                    item.exceededLimitContentId = contentId
                    val values = ExceededLimitMapper.toContentValues(item)
                    db.insertOrThrow("ExceededLimitContent", null, values)
                }
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                db?.endTransaction()
            }
            db?.close()
        }
    }

    /**
     * Null arguments leave the stored value as it is. Example: updateGeofenceState(id,
     * notifiedEnter = true) flips only the enter flag and keeps the first enter/exit times.
     */
    fun updateGeofenceState(geofenceId: Long,
        isNotifiedEnter: Boolean? = null,
        isNotifiedExit: Boolean? = null,
        firstEnterTime: Long? = null,
        firstExitTime: Long? = null)
    {
        // The read and the write happen under one hold of the lock, so no other call through this
        // class can change the row between them. A missing geofence makes the call do nothing.
        synchronized(dbHolder.lock) {
            val geofence = getGeofence(geofenceId)
            if (geofence != null) {
                var db: SQLiteDatabase? = null
                try {
                    db = dbHolder.dbHelper.writableDatabase
                    db?.beginTransaction()

                    if (isNotifiedEnter != null) {
                        geofence.notifiedEnter = isNotifiedEnter
                    }
                    if (isNotifiedExit != null) {
                        geofence.notifiedExit = isNotifiedExit
                    }
                    if (firstEnterTime != null) {
                        geofence.firstEnterTime = firstEnterTime
                    }
                    if (firstExitTime != null) {
                        geofence.firstExitTime = firstExitTime
                    }
                    // Every field of the loaded geofence goes back through the mapper, so values
                    // this call does not touch are written back unchanged.
                    val values = GeofenceMapper.toContentValues(geofence)
                    db!!.replaceOrThrow("GeofenceInfo", null, values)
                    db?.setTransactionSuccessful()
                } catch (e: Exception) {
                    Log.d("SQLiteManager", "executeTransaction exception: $e")
                } finally {
                    db?.endTransaction()
                }
                db?.close()
            }
        }
    }

    /**
     * Upserts beacon groups from the server list and skips negative group ids. Each group is read
     * first, so fields this loop does not set keep their stored values, and is then replaced. The
     * id lists are stored split on commas; an empty server string becomes [""], which
     * findContentRow and findUserGroupRow skip as empty. One failing group rolls back every group
     * in the call.
     */
    fun saveBeaconGroups(groupList: List<Group>) {
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.writableDatabase
                db?.beginTransaction()

                for (group in groupList) {
                    if (group.groupId < 0) {
                        continue
                    }
                    run {
                        var beaconGroup = BeaconGroup()
                        var args = arrayOf(group.groupId.toString())
                        var c = db!!.rawQuery("SELECT * from BeaconGroup WHERE _id = ?", args)
                        if (c.count > 0) {
                            c.moveToFirst()
                            beaconGroup = readBeaconGroup(db, c, group.groupId)
                        }
                        c.close()

                        beaconGroup.id = group.groupId
                        beaconGroup.name = group.name
                        beaconGroup.extraInfo = group.extraInfo
                        beaconGroup.type = group.groupType.toString()
                        beaconGroup.contentIdList = group.contentIds.split(",")
                        beaconGroup.conditionalContentIdList = group.conditionalContentIds.split(",")
                        beaconGroup.usergroupIdList = group.usergroupIds.split(",")

                        val values = BeaconGroupMapper.toContentValues(beaconGroup)
                        db.replaceOrThrow("BeaconGroup", null, values)
                    }
                }
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                db?.endTransaction()
            }
            db?.close()
        }
    }

    /**
     * Registers server beacons that are not yet stored under the same uuid, major, minor and
     * address in any row other than _id 0. A match on those four values skips the beacon even when
     * its beaconId differs, so this method never updates a row found that way. A new beacon starts
     * with lastDetected null and the download-group flag cleared. If a row with its id already
     * exists, that row is read first so fields not set here carry over.
     */
    fun saveBeacons(beaconList: MutableList<Beacon>) {
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.writableDatabase
                db?.beginTransaction()

                for (beacon in beaconList) {
                    run {
                        // The same formatUuid form is used for the duplicate check and for the
                        // stored uuid.
                        var args = arrayOf(LibraryUtil.formatUuid(beacon.uuid), beacon.major.toString(), beacon.minor.toString(), beacon.address)
                        var c = db!!.rawQuery("SELECT * from TargetBeaconInfo WHERE _id != 0 AND uuid = ? AND major = ? AND minor = ? AND address = ?", args)
                        val beaconCount = c.count
                        c.close()
                        if (beaconCount == 0) {
                            val id = beacon.beaconId
                            DebugLog.debug("GeoDao", "register beacon: $id")
                            var targetBeacon = TargetBeacon()
                            args = arrayOf(id.toString())
                            c = db.rawQuery("SELECT * from TargetBeaconInfo WHERE _id = ?", args)
                            if (c.count > 0) {
                                c.moveToFirst()
                                targetBeacon = readTargetBeacon(db, c)
                            }
                            c.close()
                            targetBeacon.id = id
                            targetBeacon.name = beacon.name
                            targetBeacon.uuid = LibraryUtil.formatUuid(beacon.uuid)
                            targetBeacon.major = beacon.major
                            targetBeacon.minor = beacon.minor
                            targetBeacon.address = beacon.address
                            targetBeacon.wildcardId = beacon.wildcardId
                            targetBeacon.priority = beacon.priority
                            targetBeacon.targetBeacon = beacon.isTargetbeacon
                            targetBeacon.longitude = beacon.longitude
                            targetBeacon.latitude = beacon.latitude
                            targetBeacon.altitude = beacon.altitude
                            targetBeacon.proximity = beacon.proximity
                            targetBeacon.popupNg = beacon.isPopupNg
                            targetBeacon.attributesJson = beacon.attributesJson
                            targetBeacon.lastDetected = null
                            targetBeacon.groupIds = beacon.groups
                            targetBeacon.downloadgroupBeacon = false

                            val values = TargetBeaconMapper.toContentValues(targetBeacon)
                            db.replaceOrThrow("TargetBeaconInfo", null, values)
                        }
                    }
                }
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                db?.endTransaction()
            }
            db?.close()
        }
    }

    /**
     * Upserts server contents and, when present, their send settings, all in one transaction.
     * Starting from the stored row keeps fields the server does not send, notably
     * conditionalContentExpires set by updateContentExpires. The Android variants of the URLs and
     * thumbnail rect are the ones stored.
     */
    fun saveContents(contentList: List<Content>) {
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.writableDatabase
                db?.beginTransaction()

                for (content in contentList) {
                    DebugLog.debug("GeoDao", "createContents contentId:" + content.contentId)
                    var contentRow = Contents()
                    val args = arrayOf(content.contentId.toString())
                    val c = db!!.rawQuery("SELECT * from Contents WHERE _id = ?", args)
                    if (c.count > 0) {
                        c.moveToFirst()
                        contentRow = readContent(db, c)
                    }
                    c.close()
                    contentRow.id = content.contentId
                    contentRow.contentUrl = content.contentUrlAndroid
                    contentRow.contentRichUrl = content.contentRichUrlAndroid
                    contentRow.contentImageUrl = content.contentImgUrlAndroid
                    contentRow.contentTitle = content.contentTitle
                    contentRow.contentMessage = content.contentMsg
                    contentRow.contentThumbnailRect = content.contentThumbnailRectAndroid
                    contentRow.contentPopupInterval = content.contentPopupInterval
                    contentRow.contentPopupEvent = content.contentPopupEvent
                    contentRow.contentBatteryThreshold = content.contentBatteryThreshold
                    contentRow.contentPubFrom = content.contentPubFrom
                    contentRow.contentPubTo = content.contentPubTo
                    val values = ContentMapper.toContentValues(contentRow)
                    db.replaceOrThrow("Contents", null, values)

                    // Settings are only upserted: stored settings of this content that are missing
                    // from the new list are not deleted, and a null list leaves all of them in
                    // place.
                    val contentSettings = content.contentSettings
                    if (contentSettings != null) {
                        insertContentSettings(db, contentSettings, content.contentId)
                    }
                }
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                db?.endTransaction()
            }
            db?.close()
        }
    }

    /**
     * Saves download groups and the beacons listed in each, in one transaction. Each group is
     * upserted as in saveBeaconGroups. Each valid beacon entry then gets the group id appended to
     * its group_ids and targetBeacon set to 1. A beacon row that already exists keeps its own
     * uuid, major, minor and download-group flag, so a beacon first stored by saveBeacons stays
     * out of deleteDownloadGroupData's sweep. Only newly created rows are marked as download-group
     * beacons.
     */
    fun saveDownloadGroups(groupList: List<DownloadGroup>) {
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.writableDatabase
                db?.beginTransaction()

                DebugLog.debug("GeoDao", "createDownloadGroupAndBeacons groupList: " + groupList.size)
                for (group in groupList) {
                    if (group.groupId < 0) {
                        continue
                    }
                    run {
                        var beaconGroup = BeaconGroup()
                        var args = arrayOf(group.groupId.toString())
                        var c = db!!.rawQuery("SELECT * from BeaconGroup WHERE _id = ?", args)
                        if (c.count > 0) {
                            c.moveToFirst()
                            beaconGroup = readBeaconGroup(db, c, group.groupId)
                        }
                        c.close()
                        beaconGroup.id = group.groupId
                        beaconGroup.name = group.name
                        beaconGroup.extraInfo = group.extraInfo
                        beaconGroup.type = group.groupType.toString()
                        beaconGroup.contentIdList = group.contentIds.split(",")
                        beaconGroup.conditionalContentIdList = group.conditionalContentIds.split(",")
                        beaconGroup.usergroupIdList = group.usergroupIds.split(",")
                        val values = BeaconGroupMapper.toContentValues(beaconGroup)
                        db.replaceOrThrow("BeaconGroup", null, values)
                    }
                    DebugLog.debug("GeoDao", "group: " + group.groupId + " beacons: " + group.beacons.size)
                    // Each entry is "id/uuid/major/minor"
                    for (str in group.beacons) {
                        val values = str.split("/")
                        if (values.size != 4) {
                            continue
                        }
                        // Entries with other than four parts, or with an empty or non-digit id,
                        // major or minor, are skipped. A digit string beyond Long or Int range
                        // still throws, and the catch below rolls back the whole save.
                        if (values[0].isEmpty() || values[2].isEmpty() || values[3].isEmpty() ||
                            !TextUtils.isDigitsOnly(values[0]) || !TextUtils.isDigitsOnly(values[2]) || !TextUtils.isDigitsOnly(values[3])) {
                            continue
                        }
                        // Example: "12/U/100/7", where U is the uuid part, gives id 12, major 100
                        // and minor 7. U is used only when a new row is created, and is then
                        // passed through formatUuid.
                        val id = values[0].toLong()
                        val uuid = values[1]
                        val major = values[2].toInt()
                        val minor = values[3].toInt()
                        run {
                            var targetBeacon = TargetBeacon()
                            var args = arrayOf(id.toString())
                            var c = db!!.rawQuery("SELECT * from TargetBeaconInfo WHERE _id = ?", args)
                            if (c.count > 0) {
                                c.moveToFirst()
                                targetBeacon = readTargetBeacon(db, c)
                            } else {
                                targetBeacon.id = id
                                targetBeacon.uuid = LibraryUtil.formatUuid(uuid)
                                targetBeacon.major = major
                                targetBeacon.minor = minor
                                targetBeacon.downloadgroupBeacon = true
                            }
                            c.close()
                            targetBeacon.targetBeacon = 1
                            // group_ids collects every download group that lists this beacon;
                            // appendGroupId keeps a group from being added twice when the same
                            // save runs again.
                            targetBeacon.groupIds = appendGroupId(targetBeacon.groupIds, group.groupId)
                            val values = TargetBeaconMapper.toContentValues(targetBeacon)
                            db.replaceOrThrow("TargetBeaconInfo", null, values)
                        }
                    }
                }
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                db?.endTransaction()
            }
            db?.close()
        }
    }

    /**
     * First deletes every GeofenceInfo row whose proximity column is 0, the column readGeofence
     * reads as the enter-notified flag, then upserts each server geofence. Rows with a non-zero
     * value there survive even if the server no longer lists them. A geofence still present after
     * the sweep keeps its flags and first times, because it is read before being replaced.
     */
    fun saveGeofences(geofenceList: MutableList<Geofence>) {
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.writableDatabase
                db?.beginTransaction()

                run {
                    val args = emptyArray<String>()
                    val c = db!!.rawQuery("SELECT * from GeofenceInfo WHERE proximity = 0", args)
                    while (c.moveToNext()) {
                        val geofence = c.getLong(c.getColumnIndexOrThrow("_id"))
                        val args = arrayOf(geofence.toString())
                        db.delete("GeofenceInfo", "_id = ?", args)
                    }
                    c.close()
                }

                for (geofence in geofenceList) {
                    val id = geofence.geofenceId
                    run {
                        var geofenceInfo = GeofenceInfo()
                        var args = arrayOf(id.toString())
                        var c = db!!.rawQuery("SELECT * from GeofenceInfo WHERE _id = ?", args)
                        if (c.count > 0) {
                            c.moveToFirst()
                            geofenceInfo = readGeofence(db, c)
                        }
                        c.close()
                        geofenceInfo.id = id
                        geofenceInfo.name = geofence.name
                        geofenceInfo.latitude = geofence.latitude
                        geofenceInfo.longitude = geofence.longitude
                        geofenceInfo.altitude = geofence.altitude
                        geofenceInfo.radius = geofence.radius
                        geofenceInfo.groupIds = geofence.groups
                        val values = GeofenceMapper.toContentValues(geofenceInfo)
                        db.replaceOrThrow("GeofenceInfo", null, values)
                    }
                }
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                db?.endTransaction()
            }
            db?.close()
        }
    }

    /**
     * Upserts user groups keyed by the pair of usergroup id and group id, skipping entries where
     * either is negative. The stored row is read first so fields not set here carry over; the
     * content id lists are stored split on commas as in saveBeaconGroups.
     */
    fun saveUserGroups(userGroupList: List<Usergroup>) {
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.writableDatabase
                db?.beginTransaction()

                for (userGroup in userGroupList) {
                    if (userGroup.groupId < 0 || userGroup.usergroupId < 0) {
                        continue
                    }
                    run {
                        var userGroupRow = UserGroup()
                        var args = arrayOf(userGroup.usergroupId.toString(), userGroup.groupId.toString())
                        var c = db!!.rawQuery("SELECT * from UserGroup WHERE _id = ? AND group_id = ?", args)
                        if (c.count > 0) {
                            c.moveToFirst()
                            userGroupRow = readUserGroup(db, c)
                        }
                        c.close()
                        userGroupRow.id = userGroup.usergroupId
                        userGroupRow.name = userGroup.name
                        userGroupRow.extraInfo = userGroup.extraInfo
                        userGroupRow.groupId = userGroup.groupId
                        userGroupRow.contentIdList = userGroup.contentIds.split(",")
                        userGroupRow.conditionalContentIdList = userGroup.conditionalContentIds.split(",")

                        val values = UserGroupMapper.toContentValues(userGroupRow)
                        db.replaceOrThrow("UserGroup", null, values)
                    }
                }
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                db?.endTransaction()
            }
            db?.close()
        }
    }

    /**
     * Stores the beacon a wildcard lookup resolved, under the server's beaconId but with the uuid,
     * major, minor and address that were detected. It is marked wildcard-detected and detected
     * now. targetBeacon is 1 only when the server returned a non-empty group list, so a response
     * without groups stores a beacon that is not a target. Fields the response does not carry,
     * such as priority and popupNg, keep their stored values when the row exists.
     */
    fun saveWildcardBeacon(findUuid: String, findMajor: Int, findMinor: Int, findAddress: String, res: ResponseData) {
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.writableDatabase
                db?.beginTransaction()

                run {
                    val id = res.beaconId
                    var targetBeacon = TargetBeacon()
                    var args = arrayOf(id.toString())
                    var c = db!!.rawQuery("SELECT * from TargetBeaconInfo WHERE _id = ?", args)
                    if (c.count > 0) {
                        c.moveToFirst()
                        targetBeacon = readTargetBeacon(db, c)
                    }
                    c.close()
                    targetBeacon.id = id
                    targetBeacon.name = res.name
                    targetBeacon.uuid = LibraryUtil.formatUuid(findUuid)
                    targetBeacon.major = findMajor
                    targetBeacon.minor = findMinor
                    targetBeacon.address = findAddress
                    targetBeacon.lastDetected = Date()
                    targetBeacon.targetBeacon = if (res.groupIds.isNotEmpty()) 1 else 0
                    targetBeacon.latitude = res.latitude
                    targetBeacon.longitude = res.longitude
                    targetBeacon.altitude = res.altitude
                    targetBeacon.proximity = res.proximity
                    targetBeacon.attributesJson = res.attributesJson
                    targetBeacon.wildcardDetected = true
                    targetBeacon.groupIds = res.groupIds
                    targetBeacon.downloadgroupBeacon = false
                    val values = TargetBeaconMapper.toContentValues(targetBeacon)
                    db.replaceOrThrow("TargetBeaconInfo", null, values)
                }

                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                db?.endTransaction()
            }
            db?.close()
        }
    }

    /**
     * Deletes the TargetBeaconInfo row with this id and nothing else; groups and contents it
     * referenced stay until one of the sweeping deletes runs.
     */
    fun deleteBeacon(id: Long) {
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.writableDatabase
                db?.beginTransaction()

                val args = arrayOf(id.toString())
                db!!.delete("TargetBeaconInfo", "_id = ?", args)
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                db?.endTransaction()
            }
            db?.close()
        }
    }

    /**
     * Removes download-group beacons that have no CachedBeacon row, then sweeps orphans; beacons
     * with a cached entry are kept for a later run. Everything is one transaction, so an exception
     * in any sweep restores the deleted beacons.
     */
    fun deleteDownloadGroupData() {
        DebugLog.debug("GeoDao", "deleteDLGroupData")
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.writableDatabase
                db?.beginTransaction()

                val beaconIds = mutableListOf<Long>()
                run {
                    val args = emptyArray<String>()
                    val c = db!!.rawQuery("SELECT * from TargetBeaconInfo where downloadgroup_beacon = 1", args)
                    while (c.moveToNext()) {
                        beaconIds.add(c.getLong(c.getColumnIndexOrThrow("_id")))
                    }
                    c.close()
                }
                DebugLog.debug("GeoDao", "beaconIds: " + beaconIds.size)
                // A beacon with any CachedBeacon row under its id counts as entered and is not
                // deleted.
                for (beaconId in beaconIds) {
                    var isEntered = false
                    run {
                        val args = arrayOf(beaconId.toString())
                        val c = db!!.rawQuery("SELECT * from CachedBeacon where beacon_id = ?", args)
                        val count = c.count
                        if (count > 0) {
                            isEntered = true
                        }
                        c.close()
                    }
                    if (!isEntered) {
                        val args = arrayOf(beaconId.toString())
                        db!!.delete("TargetBeaconInfo", "_id = ?", args)
                    } else {
                        DebugLog.debug("GeoDao", "Enter中なので削除skip beaconId:$beaconId")
                    }
                }
                // The sweeps run in dependency order. Groups go first, since they lose references
                // when beacons go; user groups next, since they lose references when groups go;
                // contents last, since both groups and user groups list them. Another order would
                // leave a content that only a just-deleted group listed until the next run.
                deleteOrphanGroups(db!!)
                deleteOrphanUserGroups(db)
                deleteOrphanContents(db)
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                db?.endTransaction()
            }
            db?.close()
        }
    }

    /**
     * Deletes ordinary beacons last detected at or before one day ago, then runs the same orphan
     * sweeps as deleteDownloadGroupData. Download-group beacons are never removed here.
     */
    fun deleteNonDetectedBeacons() {
        DebugLog.debug("GeoDao", "deleteNonDetectedBeacon")
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.writableDatabase
                db?.beginTransaction()

                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DATE, -1)
                // The cutoff is in seconds to match last_detected. With now at N ms the argument
                // is (N minus one calendar day) / 1000, about N/1000 - 86400; a calendar day can
                // differ from 24 hours across a daylight-saving change.
                val args = arrayOf((calendar.time.time / 1000).toString())
                db!!.delete("TargetBeaconInfo", "last_detected <= ? and downloadgroup_beacon = 0", args)
                deleteOrphanGroups(db)
                deleteOrphanUserGroups(db)
                deleteOrphanContents(db)
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                db?.endTransaction()
            }
            db?.close()
        }
    }

    /**
     * Deletes the default group row with _id 0. User groups and contents it referenced are not
     * removed here.
     */
    fun clearDefaultGroup() {
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.writableDatabase
                db?.beginTransaction()

                val args = arrayOf("0")
                db!!.delete("BeaconGroup", "_id = ?", args)
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                db?.endTransaction()
            }
            db?.close()
        }
    }

    /**
     * Deletes each content that no beacon group or user group lists. Both tables are rescanned
     * once per content, so the cost grows with the number of contents times the number of groups.
     * This sweep must run after the group and user group sweeps so that it sees their deletions.
     */
    private fun deleteOrphanContents(db: SQLiteDatabase) {
        DebugLog.debug("GeoDao", "deleteOrphanContent")
        val args = emptyArray<String>()
        val c = db.rawQuery("SELECT * from Contents", args)
        while (c.moveToNext()) {
            val contentId = c.getLong(c.getColumnIndexOrThrow("_id"))
            if (isContentOrphan(db, contentId)) {
                DebugLog.debug("GeoDao", "deleteOrphanContent 削除 $contentId")
                val deleteArgs = arrayOf(contentId.toString())
                db.delete("Contents", "_id = ?", deleteArgs)
            }
        }
        c.close()
    }

    /**
     * Deletes each beacon group that no beacon or geofence lists in group_ids. This includes the
     * default group _id 0 when nothing names 0.
     */
    private fun deleteOrphanGroups(db: SQLiteDatabase) {
        DebugLog.debug("GeoDao", "deleteOrphanGroup")
        val args = emptyArray<String>()
        val c = db.rawQuery("SELECT * from BeaconGroup", args)
        while (c.moveToNext()) {
            val groupId = c.getLong(c.getColumnIndexOrThrow("_id"))
            if (isGroupOrphan(db, groupId)) {
                DebugLog.debug("GeoDao", "deleteOrphanGroup 削除 $groupId")
                val deleteArgs = arrayOf(groupId.toString())
                db.delete("BeaconGroup", "_id = ?", deleteArgs)
            }
        }
        c.close()
    }

    /**
     * Deletes each user group whose id no beacon group lists. The delete matches _id alone, so
     * every UserGroup row with that id goes, whatever its group_id.
     */
    private fun deleteOrphanUserGroups(db: SQLiteDatabase) {
        DebugLog.debug("GeoDao", "deleteOrphanUserGroup")
        val args = emptyArray<String>()
        val c = db.rawQuery("SELECT * from UserGroup", args)
        while (c.moveToNext()) {
            val userGroupId = c.getLong(c.getColumnIndexOrThrow("_id"))
            if (isUserGroupOrphan(db, userGroupId)) {
                DebugLog.debug("GeoDao", "deleteOrphanUserGroup 削除 $userGroupId")
                val deleteArgs = arrayOf(userGroupId.toString())
                db.delete("UserGroup", "_id = ?", deleteArgs)
            }
        }
        c.close()
    }

    /**
     * Resolves a detected beacon to a stored row through a cascade and never returns row _id 0.
     * With a known address it tries, in order: ordinary beacons with the same uuid and address,
     * ignoring major and minor; then ordinary beacons with the same uuid, major and minor and an
     * empty address; then download-group beacons with the same uuid, major and minor, merged into
     * one. Several candidates go to pickNearestBeacon; none gives null.
     */
    fun findBeacon(uuid: String, major: Int, minor: Int, address: String, latitude: Double, longitude: Double): TargetBeacon? {
        DebugLog.debug("GeoDao", "findBeacon $uuid $major $minor $address $latitude $longitude")
        var beacon: TargetBeacon? = null
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.readableDatabase
                val beacons = mutableListOf<TargetBeacon>()
                if (address != SdkConfig.unknownValue) {
                    run {
                        val args = arrayOf(uuid, address)
                        val c = db!!.rawQuery("SELECT * from TargetBeaconInfo WHERE downloadgroup_beacon = 0 AND _id != 0 AND uuid = ? AND address = ?", args)
                        while (c.moveToNext()) {
                            beacons.add(readTargetBeacon(db, c))
                        }
                        c.close()
                    }
                    // The second step runs only when the first found nothing, so a beacon stored
                    // with the detected address always wins over one stored without an address.
                    if (beacons.size == 0) {
                        val args = arrayOf(uuid, major.toString(), minor.toString(), "")
                        val c = db!!.rawQuery("SELECT * from TargetBeaconInfo WHERE downloadgroup_beacon = 0 AND _id != 0 AND uuid = ? AND major = ? AND minor = ? AND address = ?", args)
                        while (c.moveToNext()) {
                            beacons.add(readTargetBeacon(db, c))
                        }
                        c.close()
                    }
                    // Download-group rows are a last resort, used only when no ordinary row
                    // matched in either earlier step.
                    if (beacons.size == 0) {
                        val beaconList = mutableListOf<TargetBeacon>()
                        val args = arrayOf(uuid, major.toString(), minor.toString())
                        val c = db!!.rawQuery("SELECT * from TargetBeaconInfo WHERE downloadgroup_beacon = 1 AND _id != 0 AND uuid = ? AND major = ? AND minor = ?", args)
                        while (c.moveToNext()) {
                            val targetBeacon = readTargetBeacon(db, c)
                            beaconList.add(targetBeacon)
                        }
                        c.close()
                        if (beaconList.size > 0) {
                            val firstBeacon = beaconList[0]
                            // Download-group rows for the same uuid, major and minor collapse into
                            // the first one read, which gets the union of all their groups.
                            // Membership spread over several rows therefore counts once.
                            firstBeacon.groups = distinctBeacons(beaconList)
                            beacons.add(firstBeacon)
                        }
                    }
                } else {
                    // When address equals SdkConfig.unknownValue, ordinary and download-group rows
                    // are matched alike on uuid, major and minor and are not merged, so several
                    // rows may go to pickNearestBeacon.
                    val args = arrayOf(uuid, major.toString(), minor.toString())
                    val c = db!!.rawQuery("SELECT * from TargetBeaconInfo WHERE _id != 0 AND uuid = ? AND major = ? AND minor = ?", args)
                    while (c.moveToNext()) {
                        beacons.add(readTargetBeacon(db, c))
                    }
                    c.close()
                }
                if (beacons.size > 0) {
                    if (beacons.size > 1) {
                        beacon = pickNearestBeacon(beacons, latitude, longitude)
                    } else {
                        beacon = beacons[0]
                    }
                }
            } catch (e: Exception) {
                Log.d("SQLiteManager", "execute exception: $e")
            }
            db?.close()
        }
        return beacon
    }

    /**
     * Finds a wildcard beacon, one with wildcard_id not 0, for a uuid. When major is given it
     * tries uuid and major first, then falls back to uuid alone. With several matches the first
     * row SQLite returns is used, because the queries have no ORDER BY.
     */
    fun findWildcardBeacon(uuid: String, major: Int?): TargetBeacon? {
        var beacon: TargetBeacon? = null
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.readableDatabase
                if (major != null) {
                    val args = arrayOf(uuid, major.toString())
                    val c = db!!.rawQuery("SELECT * from TargetBeaconInfo WHERE wildcard_id != 0 AND uuid = ? AND major = ?", args)
                    if (c.count > 0) {
                        c.moveToFirst()
                        beacon = readTargetBeacon(db, c)
                    }
                    c.close()
                }
                if (beacon == null) {
                    val args = arrayOf(uuid)
                    val c = db!!.rawQuery("SELECT * from TargetBeaconInfo WHERE wildcard_id != 0 AND uuid = ?", args)
                    DebugLog.debug("GeoDao", "cursor.count: " + c.count)
                    if (c.count > 0) {
                        c.moveToFirst()
                        beacon = readTargetBeacon(db, c)
                    }
                    c.close()
                }
            } catch (e: Exception) {
                Log.d("SQLiteManager", "execute exception: $e")
            }
            db?.close()
        }
        return beacon
    }

    /**
     * Returns every beacon whose wildcard_detected column is 1. The list is filled row by row, so
     * an exception returns the rows read before it.
     */
    fun getWildcardDetectedBeacons(): MutableList<TargetBeacon> {
        val beacons = mutableListOf<TargetBeacon>()
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.readableDatabase
                val args = arrayOf("1")
                val c = db!!.rawQuery("SELECT * from TargetBeaconInfo WHERE wildcard_detected = ?", args)
                while (c.moveToNext()) {
                    beacons.add(readTargetBeacon(db, c))
                }
                c.close()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "execute exception: $e")
            }
            db?.close()
        }
        return beacons
    }

    /**
     * Loads all contents with their send settings; on an exception the rows read so far are
     * returned.
     */
    fun getAllContents(): MutableList<Contents> {
        val contents = mutableListOf<Contents>()
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.readableDatabase
                val args = emptyArray<String>()
                val c = db!!.rawQuery("SELECT * from Contents", args)
                while (c.moveToNext()) {
                    contents.add(readContent(db, c))
                }
                c.close()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "execute exception: $e")
            }
            db?.close()
        }
        return contents
    }

    /**
     * Loads all geofences with their groups resolved; as in getAllContents, an exception returns
     * the rows read so far.
     */
    fun getAllGeofences(): MutableList<GeofenceInfo> {
        val geofences = mutableListOf<GeofenceInfo>()
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.readableDatabase
                val args = emptyArray<String>()
                val c = db!!.rawQuery("SELECT * from GeofenceInfo", args)
                while (c.moveToNext()) {
                    geofences.add(readGeofence(db, c))
                }
                c.close()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "execute exception: $e")
            }
            db?.close()
        }
        return geofences
    }

    /**
     * Returns the beacon row with this id, _id 0 included, or null when it is missing or on an
     * exception.
     */
    fun getBeacon(id: Long): TargetBeacon? {
        var result: TargetBeacon? = null
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.readableDatabase
                val args = arrayOf(id.toString())
                val c = db!!.rawQuery("SELECT * from TargetBeaconInfo WHERE _id = ?", args)
                if (c.count > 0) {
                    c.moveToFirst()
                    result = readTargetBeacon(db, c)
                }
                c.close()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "execute exception: $e")
            }
            db?.close()
        }
        return result
    }

    /**
     * Counts every TargetBeaconInfo row, including _id 0 and download-group rows; an exception
     * gives 0.
     */
    fun countBeacons(): Int {
        var result = 0
        synchronized(dbHolder.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = dbHolder.dbHelper.readableDatabase
                val args = emptyArray<String>()
                val c = db!!.rawQuery("SELECT * from TargetBeaconInfo ", args)
                result = c.count
                c.close()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "execute exception: $e")
            }
            db?.close()
        }
        return result
    }

    /**
     * Chooses one beacon among several candidates. Beacons with at least one resolved group are
     * preferred; all candidates are used only when none has a group. With a location, the nearest
     * by distanceMeters wins, and because the comparison is strict, the earliest of equally near
     * beacons stays. Example: at distances 40, 15 and 15 the second candidate is returned.
     */
    private fun pickNearestBeacon(beacons: MutableList<TargetBeacon>, latitude: Double, longitude: Double): TargetBeacon? {
        var result: TargetBeacon? = null
        var list = beacons.filter { it.groups.size > 0 }
        if (list.size <= 0) {
            list = beacons.toList()
        }
        // Without a location, take a beacon that has no address
        if (latitude == -1.0 && longitude == -1.0) {
            // The loop does not stop at a match, so the last addressless candidate is the one
            // kept; if every candidate has an address, null is returned.
            for (beacon in list) {
                if (beacon.address.isEmpty()) {
                    result = beacon
                }
            }
        } else {
            // Starting from Double.MAX_VALUE means the first finite distance always replaces it.
            var distance = Double.MAX_VALUE
            for (beacon in list) {
                val beaconDistance = LibraryUtil.distanceMeters(latitude, longitude, beacon.latitude, beacon.longitude)
                if (beaconDistance < distance) {
                    result = beacon
                    distance = beaconDistance
                }
            }
        }
        return result
    }

    /**
     * Upserts each setting by its own _id and ties it to contentId, reading the stored row first
     * so fields not set here carry over. It runs inside saveContents' transaction on the same db
     * handle, so a failing setting also rolls back the contents.
     */
    private fun insertContentSettings(db: SQLiteDatabase, contentSettings: List<ContentSetting>, contentId: Long) {
        for (contentSetting in contentSettings) {
            var sendSetting = ContentSendSetting()
            var args = arrayOf(contentSetting.contentSendSettingId.toString())
            var c = db.rawQuery("SELECT * from ContentSendSetting WHERE _id = ?", args)
            if (c.count > 0) {
                c.moveToFirst()
                sendSetting = readContentSendSetting(db, c)
            }
            c.close()
            sendSetting.id = contentSetting.contentSendSettingId
            sendSetting.contentsId = contentId
            sendSetting.isNopopNatlholiday = contentSetting.isNopopNatlholiday
            sendSetting.nopopDate = contentSetting.nopopDate
            sendSetting.popupDay = contentSetting.popupDay
            sendSetting.popupStartTime = contentSetting.popupStartTime
            sendSetting.popupEndTime = contentSetting.popupEndTime
            val values = ContentSendSettingMapper.toContentValues(sendSetting)
            db.replaceOrThrow("ContentSendSetting", null, values)
        }
    }
}
