/*
 * Holds stateless helpers for beacon and location handling in a named companion object, so every
 * function is called on LibraryUtil without an instance. Scan-record bytes are decoded into UUID,
 * major and minor. An RSSI and txPower pair becomes a distance that classifyProximity buckets and
 * matchesProximity compares with a requested level. Other helpers read device state such as
 * locale, Bluetooth, notification channels, battery, advertising id and web user agent, and read
 * JSON fields with defaults. Local entities become coordination info objects whose dangling ids
 * are then pruned, and log entities are serialized into JSONArray payloads.
 */
package app.http

import android.bluetooth.BluetoothAdapter
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.webkit.WebView
import androidx.core.app.NotificationManagerCompat
import app.local.TargetBeacon
import app.local.BeaconGroup
import app.local.BeaconLog
import app.local.Contents
import app.local.ContentSendSetting
import app.local.ContentsLog
import app.local.GeofenceInfo
import app.local.LocationLog
import app.local.UserAgentLog
import app.local.UserGroup
import app.types.BeaconTargetFilter
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import jp.valnerio.entities.coordination.ContentInfo
import jp.valnerio.entities.coordination.ContentSendSettingInfo
import jp.valnerio.entities.coordination.GroupInfo
import jp.valnerio.entities.coordination.UserGroupInfo
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import org.json.JSONArray
import org.json.JSONObject
import sdk.config.SdkConfig

class LibraryUtil {

    /**
     * The only state held here is the log tag; everything else works on its arguments or on system
     * services.
     */
    companion object Helpers {

        private val tag = LibraryUtil::class.java.simpleName

        /**
         * This label is used only in the debug log line. Its thresholds must match
         * classifyProximity so the logged label agrees with the returned level. For example, a
         * distance below config.sampleRate is labelled Immediate.
         */
        private fun proximityName(distance: Double): String {
            val config = SdkConfig
            return when {
                distance < config.sampleRate -> "Immediate"
                distance < config.multiplier -> "Near"
                else -> "Far"
            }
        }

        /**
         * Estimates distance with calculateDistance, logs it and then buckets it. Below
         * config.sampleRate gives config.levelDebug, below config.multiplier gives
         * config.levelInfo, and anything else gives config.levelWarn. The order matters because
         * the two thresholds are tested as an ascending ladder.
         */
        private fun classifyProximity(rssi: Int, txPower: Int): Int {
            val distance = calculateDistance(rssi, txPower)
            DebugLog.debug(tag, String.format(
                    "rssi:%d  txPower:%d  distance:%f  [%s]", rssi, txPower, distance, proximityName(distance)))
            val config = SdkConfig
            return when {
                distance < config.sampleRate -> config.levelDebug
                distance < config.multiplier -> config.levelInfo
                else -> config.levelWarn
            }
        }

        /**
         * Tells whether a beacon reading satisfies the requested proximity. config.defaultMode
         * accepts every reading; any other requested level accepts its own bucket and all closer
         * ones. For example, requesting levelInfo gives true for a levelDebug reading and false
         * for a levelWarn one. Any unrecognised requested value gives false.
         */
        fun matchesProximity(proximity: Int, rssi: Int, power: Int): Boolean {
            // Logs the measured distance before any check
            classifyProximity(rssi, power)
            val config = SdkConfig
            if (proximity == config.defaultMode) {
                return true
            }
            val level = classifyProximity(rssi, power)
            return when {
                proximity == config.levelDebug && level == config.levelDebug -> true
                proximity == config.levelInfo ->
                        level == config.levelDebug || level == config.levelInfo
                proximity == config.levelWarn ->
                        level == config.levelDebug || level == config.levelInfo || level == config.levelWarn
                else -> false
            }
        }

        /**
         * Converts degrees to radians, so 180.0 becomes PI.
         */
        fun toRadians(deg: Double): Double = deg * PI / 180.0

        /**
         * Haversine great-circle distance between two latitude/longitude points given in degrees,
         * on a sphere of radius 6378137 meters. The dLat/dLon names hold the converted coordinates
         * themselves, not differences; the differences are taken inside the formula. Identical
         * points give 0.0.
         */
        fun distanceMeters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val radius = 6378137.0
            val dLat = toRadians(lat1)
            val dLon = toRadians(lng1)
            val dLati = toRadians(lat2)
            val dLong = toRadians(lng2)
            return 2 * radius * asin(sqrt(sin((dLat - dLati) / 2).pow(2.0) +
                    cos(dLat) * cos(dLati) * sin((dLon - dLong) / 2).pow(2.0)))
        }

        /**
         * Builds the beacon UUID string from bytes 2 to 17 of the scan record.
         */
        fun getUuid(scanRecord: ByteArray): String {
            // Reading starts at index 2, and the 16 bytes are grouped 4-2-2-2-6 into the
            // 8-4-4-4-12 text form. The record must therefore hold at least 18 bytes, or an
            // ArrayIndexOutOfBoundsException is thrown.
            var pos = 2
            val sb = StringBuilder()
            // Each byte becomes two uppercase hex digits, so 0xAB gives AB.
            sb.append(toHexByte(scanRecord[pos++].toInt() and 0xFF))
            sb.append(toHexByte(scanRecord[pos++].toInt() and 0xFF))
            sb.append(toHexByte(scanRecord[pos++].toInt() and 0xFF))
            sb.append(toHexByte(scanRecord[pos++].toInt() and 0xFF))
            sb.append("-")
            sb.append(toHexByte(scanRecord[pos++].toInt() and 0xFF))
            sb.append(toHexByte(scanRecord[pos++].toInt() and 0xFF))
            sb.append("-")
            sb.append(toHexByte(scanRecord[pos++].toInt() and 0xFF))
            sb.append(toHexByte(scanRecord[pos++].toInt() and 0xFF))
            sb.append("-")
            sb.append(toHexByte(scanRecord[pos++].toInt() and 0xFF))
            sb.append(toHexByte(scanRecord[pos++].toInt() and 0xFF))
            sb.append("-")
            sb.append(toHexByte(scanRecord[pos++].toInt() and 0xFF))
            sb.append(toHexByte(scanRecord[pos++].toInt() and 0xFF))
            sb.append(toHexByte(scanRecord[pos++].toInt() and 0xFF))
            sb.append(toHexByte(scanRecord[pos++].toInt() and 0xFF))
            sb.append(toHexByte(scanRecord[pos++].toInt() and 0xFF))
            sb.append(toHexByte(scanRecord[pos++].toInt() and 0xFF))
            return sb.toString()
        }

        /**
         * Big-endian 16-bit value from bytes 18 and 19, so 0x01 and 0x2C give 300. Masking keeps a
         * byte such as 0x80 from sign-extending into a negative result.
         */
        fun getMajor(scanRecord: ByteArray): Int = ((scanRecord[18].toInt() and 0xFF) shl 8) or
                (scanRecord[19].toInt() and 0xFF)

        /**
         * Uses the same layout as getMajor but reads bytes 20 and 21, so the record must be at
         * least 22 bytes long.
         */
        fun getMinor(scanRecord: ByteArray): Int = ((scanRecord[20].toInt() and 0xFF) shl 8) or
                (scanRecord[21].toInt() and 0xFF)

        /**
         * Only the low 8 bits of num matter: the high and low nibbles each become one hex digit,
         * so 10 gives 0A and 255 gives FF.
         */
        fun toHexByte(num: Int): String {
            val digits = charArrayOf(((num shr 4) and 0xf).digitToChar(0x10).uppercaseChar(), (num and 0xf).digitToChar(0x10).uppercaseChar())
            return String(digits).uppercase()
        }

        /**
         * Uppercases the id and, only when it is exactly 32 characters, inserts dashes into
         * 8-4-4-4-12 form. Each insert index already counts the dashes added before it. Other
         * lengths, such as an already dashed 36-character id, come back only uppercased.
         */
        fun formatUuid(uuid: String): String {
            var ret = uuid.uppercase(Locale.getDefault())
            if (ret.length == 32) {
                val sb = StringBuilder(ret)
                sb.insert(8, "-")
                sb.insert(13, "-")
                sb.insert(18, "-")
                sb.insert(23, "-")
                ret = sb.toString()
            }
            return ret
        }

        /**
         * Returns the first entry of the configuration's locale list, which is the user's primary
         * locale.
         */
        fun getLocale(context: Context): Locale =
                context.resources.configuration.locales.get(0)

        /**
         * Language code of that locale, such as en.
         */
        fun getLanguage2(context: Context): String =
                getLocale(context).language

        /**
         * Country code of that locale; it can be empty when the locale has no region.
         */
        fun getCountry2(context: Context): String =
                getLocale(context).country

        /**
         * Unix time in whole seconds, truncated from milliseconds.
         */
        fun getCurrentTimestamp(): Long =
                System.currentTimeMillis() / 1000

        /**
         * Returns the string for [key], or [default] when the value is missing or null.
         */
        fun optString(jsonObject: JSONObject, key: String, default: String = ""): String =
                if (!jsonObject.isNull(key)) jsonObject.getString(key) else default

        /**
         * Works like optString: a missing or JSON-null key gives the fallback. A present value
         * that cannot be coerced to an int makes getInt throw JSONException, and the long, double
         * and boolean variants behave the same way.
         */
        fun optInt(jsonObject: JSONObject, key: String, fallback: Int = 0): Int =
                if (!jsonObject.isNull(key)) jsonObject.getInt(key) else fallback

        fun optLong(jsonObject: JSONObject, key: String, fallback: Long = 0): Long =
                if (!jsonObject.isNull(key)) jsonObject.getLong(key) else fallback

        fun optDouble(jsonObject: JSONObject, key: String, fallback: Double = 0.0): Double =
                if (!jsonObject.isNull(key)) jsonObject.getDouble(key) else fallback

        fun optBoolean(jsonObject: JSONObject, key: String, fallback: Boolean = false): Boolean =
                if (!jsonObject.isNull(key)) jsonObject.getBoolean(key) else fallback

        /**
         * Gives today's date as yyyyMMdd in the Asia/Tokyo time zone, whatever the device zone is.
         * One is added to the month because Calendar months start at 0, so March comes out as 03.
         */
        fun getTodayDate(): String {
            val cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
            return String.format("%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE))
        }

        /**
         * Gives false both when the device has no adapter and getDefaultAdapter returns null, and
         * when Bluetooth is off.
         */
        fun isBluetoothEnabled(): Boolean =
                BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

        /**
         * Derives the boolean from getNotificationChannelStatus; with that method's codes, enabled
         * means status 1.
         */
        fun isNotificationChannelEnabled(context: Context, channelId: String): Boolean {
            val status = getNotificationChannelStatus(context, channelId)
            return status == 1 || status == 9
        }

        // 1 when notifications are allowed and the channel exists and is not blocked, otherwise 0
        fun getNotificationChannelStatus(context: Context, channelId: String): Int {
            // getNotificationChannel needs API 26 or higher. An unknown channel id yields null,
            // which the check below treats as disabled.
            val notificationChannel = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .getNotificationChannel(channelId)
            return if (NotificationManagerCompat.from(context).areNotificationsEnabled() &&
                    notificationChannel != null &&
                    notificationChannel.importance != NotificationManager.IMPORTANCE_NONE) {
                1
            } else {
                0
            }
        }

        /**
         * Reads the sticky battery broadcast by registering a null receiver, so no receiver stays
         * registered. The result is level divided by scale, so 45 of 100 gives 0.45; it is -1f
         * when no broadcast is available.
         */
        fun getBatteryLevel(context: Context): Float {
            val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            val batteryStatus: Intent? = context.registerReceiver(null, filter)
            return batteryStatus?.let { intent ->
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                level / scale.toFloat()
            } ?: -1f
        }

        /**
         * Returns the advertising id only when it is present and ad tracking is not limited;
         * otherwise it returns an empty string. The lookup blocks and must run off the main
         * thread. Any exception, including the one thrown when called on the main thread, is
         * printed and also yields an empty string.
         */
        fun getAdvertisingId(context: Context): String {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                if (adInfo.id != null && !adInfo.isLimitAdTrackingEnabled) {
                    DebugLog.debug(tag, "adid: ${adInfo.id}")
                    return adInfo.id!!
                } else {
                    DebugLog.debug(tag, "adidは許可されていないため取得できません")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Computes 10 raised to (txPower - rssi) / 20. A reading equal to txPower gives 1.0, one
         * 20 dB weaker gives 10.0, and one 40 dB weaker gives 100.0. The thresholds in
         * classifyProximity are compared against this value.
         */
        fun calculateDistance(rssi: Int, txPower: Int): Double =
                10.0.pow((txPower - rssi) / (10.0 * 2))

        /**
         * Converts H:MM text to minutes since midnight, so 09:30 gives 570. Text without exactly
         * one colon, or with non-numeric parts, gives -1. Values are not bounded, so 25:00 gives
         * 1500.
         */
        fun parseHhmmToMinutes(hhmm: String): Int {
            val parts = hhmm.split(":")
            return when {
                parts.size != 2 -> -1
                else -> try {
                    parts[0].toInt() * 60 + parts[1].toInt()
                } catch (e: Exception) {
                    -1
                }
            }
        }

        /**
         * Manufacturer and model separated by one space.
         */
        fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

        /**
         * Comma-separated group ids with no spaces, such as 3,7; an empty group list gives an
         * empty string.
         */
        fun joinGroupIds(geofence: GeofenceInfo): String =
                geofence.groups.map { it.id.toString() }.joinToString(",")

        /**
         * Same format as joinGroupIds, built from the beacon's groups.
         */
        fun joinBeaconGroupIds(beacon: TargetBeacon): String =
                beacon.groups.map { it.id.toString() }.joinToString(",")

        /**
         * Flattens the group's related contents and user groups into lists of their ids.
         */
        fun toGroupInfo(group: BeaconGroup) = GroupInfo(
            id = group.id,
            name = group.name,
            type = group.type,
            extraInfo = group.extraInfo,
            contentIds = group.contents.map { it.id },
            userGroupIds = group.userGroups.map { it.id }
        )

        fun toUserGroupInfo(userGroup: UserGroup) = UserGroupInfo(
            id = userGroup.id,
            name = userGroup.name,
            extraInfo = userGroup.extraInfo,
            groupId = userGroup.groupId,
            contentIds = userGroup.contents.map { it.id }
        )

        /**
         * groupId and userGroupId come from the caller, not from the content, so the same content
         * can map to different ContentInfo values per group. A null popup interval becomes 0, and
         * every send setting is copied field by field.
         */
        fun toContentInfo(content: Contents, groupId: Long, userGroupId: Long) = ContentInfo(
            id = content.id,
            url = content.contentUrl,
            richUrl = content.contentRichUrl,
            imageUrl = content.contentImageUrl,
            title = content.contentTitle,
            message = content.contentMessage,
            thumbnailRect = content.contentThumbnailRect,
            popupInterval = content.contentPopupInterval ?: 0,
            popupEvent = content.contentPopupEvent,
            batteryThreshold = content.contentBatteryThreshold,
            pubFrom = content.contentPubFrom,
            pubTo = content.contentPubTo,
            sendSettings = content.sendSettings.map {
                ContentSendSettingInfo(
                    popupDay = it.popupDay,
                    popupStartTime = it.popupStartTime,
                    popupEndTime = it.popupEndTime,
                    isNopopNatlholiday = it.isNopopNatlholiday,
                    nopopDate = it.nopopDate
                )
            },
            groupId = groupId,
            userGroupId = userGroupId
        )

        /**
         * Changes each GroupInfo in place and returns the same list. Only content and user-group
         * ids present in the given lists are kept, and groups left with no ids remain in the
         * result.
         */
        fun filterGroups(groups: List<GroupInfo>, userGroups: List<UserGroupInfo>,
                         contents: List<ContentInfo>): List<GroupInfo> {
            // Filter out non existing contents and user-groups.
            val existingContentIds = contents.map { it.id }
            val existingUserGroupIds = userGroups.map { it.id }
            groups.forEach {
                it.contentIds = it.contentIds.filter { existingContentIds.contains(it) }
                it.userGroupIds = it.userGroupIds.filter { existingUserGroupIds.contains(it) }
            }
            return groups
        }

        /**
         * Also changes the objects in place, but unlike filterGroups it drops user groups whose
         * content list ends up empty. For example, a user group that refers only to absent
         * contents disappears from the result.
         */
        fun filterUserGroups(userGroups: List<UserGroupInfo>, contents: List<ContentInfo>): List<UserGroupInfo> {
            // Filter out non existing contents.
            val existingContentIds = contents.map { it.id }
            userGroups.forEach {
                it.contentIds = it.contentIds.filter { existingContentIds.contains(it) }
            }
            return userGroups.filter { it.contentIds.isNotEmpty() }
        }

        /**
         * Builds a throwaway WebView only to read its default user agent; a WebView must be
         * created on the UI thread.
         */
        fun getUserAgent(context: Context): String =
                WebView(context).settings.userAgentString

        /**
         * Maps the Calendar day constants to three-letter English names; any other code, such as
         * 0, gives an empty string.
         */
        fun getWeekdayName(code: Int): String = when (code) {
            Calendar.SUNDAY -> "Sun"
            Calendar.MONDAY -> "Mon"
            Calendar.TUESDAY -> "Tue"
            Calendar.WEDNESDAY -> "Wed"
            Calendar.THURSDAY -> "Thu"
            Calendar.FRIDAY -> "Fri"
            Calendar.SATURDAY -> "Sat"
            else -> ""
        }

        /**
         * Builds one JSONObject per log in input order and then copies them into a JSONArray, so
         * an empty list gives an empty array. The debug field is always sent as an empty string.
         */
        fun toContextLogsJson(contextsLogs: List<ContentsLog>): JSONArray {
            val contextLogsJsonList = mutableListOf<JSONObject>()
            contextsLogs.forEach { contextLog ->
                // Exchange log data format
                JSONObject().apply {
                    put("log_category", contextLog.logCategory)
                    put("beacon_id", contextLog.beaconId)
                    put("timezone", contextLog.timezone)
                    put("debug", "")
                    put("date", contextLog.detectedTime)
                    put("content_id", contextLog.contentsId)
                    put("group_id", contextLog.groupId)
                    put("usergroup_id", contextLog.userGroupId)
                    put("lat", contextLog.latitude)
                    put("lng", contextLog.longitude)
                    put("alt", contextLog.altitude)
                    put("acch", contextLog.accuracyHorizontal)
                    put("acca", contextLog.accuracyVertical)
                    put("lag", contextLog.timeLag)
                    put("battery_level", contextLog.batteryLevel)
                }.let { jsonObject -> contextLogsJsonList.add(jsonObject) }
            }
            val jsonArray = JSONArray()
            for (jsonObject in contextLogsJsonList) {
                jsonArray.put(jsonObject)
            }
            return jsonArray
        }

        /**
         * Every entry gets the common fields; the identifying fields depend on logKind.
         */
        fun toBeaconLogsJson(beaconLogs: List<BeaconLog>): JSONArray {
            val beaconLogsJsonList = mutableListOf<JSONObject>()
            beaconLogs.forEach { beaconLog ->
                JSONObject().apply {
                    put("event", beaconLog.eventKind)
                    put("date", beaconLog.dateTime)
                    put("lat", beaconLog.latitude)
                    put("lng", beaconLog.longitude)
                    put("timezone", beaconLog.timezone)
                    put("acch", beaconLog.accuracyHorizontal)
                    put("acca", beaconLog.accuracyVertical)
                    put("alt", beaconLog.altitude)
                    put("lag", beaconLog.timelag)
                    put("debug", "")
                    put("rssi", beaconLog.rssi)
                    put("group_ids", beaconLog.groupIds)
                    put("wildcard_beacon_id", beaconLog.wildcardBeaconId)
                    put("detected_distance", beaconLog.detectedDistance)
                    put("address", beaconLog.address)
                    // Registered target beacons are sent by beacon id with the notified flag.
                    // Every other kind is identified by its raw uuid, major and minor instead.
                    if (beaconLog.logKind == BeaconTargetFilter.TARGET_BEACON.code) {
                        put("beacon_id", beaconLog.beaconId)
                        put("notified", beaconLog.noticed)
                    } else {
                        put("uuid", beaconLog.uuid)
                        put("major", beaconLog.major)
                        put("minor", beaconLog.minor)
                    }
                }.let { jsonObject -> beaconLogsJsonList.add(jsonObject) }
            }
            val jsonArray = JSONArray()
            for (jsonObject in beaconLogsJsonList) {
                jsonArray.put(jsonObject)
            }
            return jsonArray
        }

        /**
         * Follows the same pattern as the beacon logs, but here debug carries the entity's own
         * value.
         */
        fun toLocationLogsJson(locationLogs: List<LocationLog>): JSONArray {
            val locationLogsJsonList = mutableListOf<JSONObject>()
            locationLogs.forEach { locationLog ->
                JSONObject().apply {
                    put("event", locationLog.eventKind)
                    put("lat", locationLog.latitude)
                    put("lng", locationLog.longitude)
                    put("alt", locationLog.altitude)
                    put("acch", locationLog.acch)
                    put("acca", locationLog.acca)
                    put("date", locationLog.locationDate)
                    put("local_time", locationLog.localTime)
                    put("timezone", locationLog.timezone)
                    put("debug", locationLog.debug)
                }.let { jsonObject -> locationLogsJsonList.add(jsonObject) }
            }
            val jsonArray = JSONArray()
            for (jsonObject in locationLogsJsonList) {
                jsonArray.put(jsonObject)
            }
            return jsonArray
        }

        /**
         * Wraps each user agent string in an object with the single key useragent.
         */
        fun toUserAgentLogsJson(useragentLogs: List<UserAgentLog>): JSONArray {
            val userAgentLogsJsonList = mutableListOf<JSONObject>()
            useragentLogs.forEach { useragentLog ->
                JSONObject().apply {
                    put("useragent", useragentLog.userAgent)
                }.let { jsonObject -> userAgentLogsJsonList.add(jsonObject) }
            }
            val jsonArray = JSONArray()
            for (jsonObject in userAgentLogsJsonList) {
                jsonArray.put(jsonObject)
            }
            return jsonArray
        }

    }
}
