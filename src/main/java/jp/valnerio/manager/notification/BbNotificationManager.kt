/*
 * Decides which beacon and geofence contents to notify, posts them as Android notifications and
 * opens them when tapped. Callers pass beacon or geofence data to the extract methods. These
 * filter each group's and user group's contents by event, publication period, weekly send
 * settings, popup interval and battery level. The resulting ContentInfo items are posted through
 * registerBeaconContentNotification, which also logs the push and stamps the popup time that later
 * interval checks read. Remote pushes arrive as JSON and are posted on a background task that can
 * attach a downloaded image. A tap reopens the launcher activity with extras that showLocalContent
 * reads to open a browser, a web view or a popup.
 */
package jp.valnerio.manager.notification

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.edit
import androidx.preference.PreferenceManager

import app.types.BeaconEvent
import app.types.DisplayStyle
import app.types.ExtraKey
import app.types.TrackingCategory

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation

import app.prefs.PrefStringDelegate

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import jp.valnerio.activity.BbPopupActivity
import jp.valnerio.activity.BbRichPushActivity
import app.local.TargetBeacon
import app.local.BeaconGroup
import app.local.Contents
import app.local.GeofenceInfo
import jp.valnerio.entities.coordination.ContentInfo
import jp.valnerio.entities.coordination.NotificationCreatorInfo

import app.http.DebugLog
import app.http.LibraryUtil

import app.beacon.BbSettingsDao
import app.beacon.HolidayDao
import app.beacon.LogDatabase
import app.beacon.GeoDao
import app.beacon.UserStatusDao

import sdk.config.SdkConfig

import kotlin.math.roundToInt

/**
 * Single shared instance, obtained through getInstance, that holds the channel id, icon, color and
 * group key applied to every notification it posts.
 */
@Instrumented
internal class BbNotificationManager private constructor(private val context: Context) {

    /**
     * Shared by channel setup, posting and the old-channel cleanup that runs in init, so it must
     * be initialized before the init block runs; declaration order guarantees this.
     */
    internal val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Default preferences hold both the chosen channel id and one popup timestamp per content,
     * under keys built from POPUP_LOG_FORMAT.
     */
    private val pref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Read and written through PrefStringDelegate over the default preferences, with
     * SdkConfig.notificationsChannelId passed as its default. Both notification builders read it,
     * and createNotificationChannel and setNotificationChannel assign it.
     */
    var channelId by PrefStringDelegate(pref, PREF_KEY_NOTIFICATION_CHANNEL_ID, SdkConfig.notificationsChannelId)
    /**
     * Zero means no custom icon, and the posting methods then fall back to the application's own
     * icon.
     */
    var smallIconResId:Int = 0
    var notificationColor:Int = 0
    /**
     * Empty means notifications are posted without a group.
     */
    var notificationGroupKey:String = ""

    /**
     * A threshold of zero or less disables the check. Otherwise the content passes only when the
     * level is known (not negative) and at or below the threshold, e.g. threshold 20: level 15
     * passes, level 30 fails.
     */
    private fun checkBatteryThreshold(batteryThreshold: Float): Boolean {
        val level = LibraryUtil.getBatteryLevel(context)
        DebugLog.debug(TAG, "checkBatteryThreshold batteryThreshold:$batteryThreshold level:$level")
        if (batteryThreshold > 0) {
            if (level < 0) return false
            if (level > batteryThreshold) return false
        }
        return true
    }

    /**
     * Decides from the stored last-popup time whether a content may pop up again. Interval 0
     * allows it only if no popup was ever saved (stored value 0). Interval 1 allows it once per
     * calendar day. Interval 2 always allows it. Any other value, or interval 0 with a saved time,
     * is refused.
     */
    private fun checkPopupInterval(contentId: Long, popupInterval: Int): Boolean {
        val lastPopupTimestamp = pref.getInt(String.format(POPUP_LOG_FORMAT, contentId), 0)
        when (popupInterval) {
            0 -> if (lastPopupTimestamp == 0) return true
            1 -> {
                val lastPopupCal: Calendar = Calendar.getInstance().also {
                    // savePopupLog stores seconds as an Int, so the value is scaled to
                    // milliseconds here; a missing entry (0) becomes the epoch and never matches
                    // today.
                    it.timeInMillis = lastPopupTimestamp * 1000L
                }
                val nowCal = Calendar.getInstance()
                // Day, month and year are all compared in the device's default time zone, so the
                // same day in another month or year counts as a different day.
                val sameDay = (lastPopupCal.get(Calendar.DATE) == nowCal.get(Calendar.DATE)
                        && lastPopupCal.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH)
                        && lastPopupCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR))
                return !sameDay
            }
            2 -> return true
        }
        return false
    }

    /**
     * Current milliseconds reduced modulo Int.MAX_VALUE so the value fits an Int notification id.
     * Each call reads the clock again, so two calls need not return the same number.
     */
    private fun createUniqueId(): Int {
        val now = System.currentTimeMillis()
        val timestamp: Long = now % Int.MAX_VALUE.toLong()
        return timestamp.toInt()
    }

    /**
     * Returns the full downloaded bitmap and a square thumbnail cut from it, or two nulls when the
     * URL is empty, no network is connected, decoding fails or an IOException occurs. It performs
     * blocking network I/O, so it must run off the main thread.
     */
    private fun downloadImage(imageUrl: String?, rect: String?): Pair<Bitmap?, Bitmap?> {
        DebugLog.debug(TAG, "downloadImage() start")
        if (imageUrl.isNullOrEmpty()) {
            DebugLog.debug(TAG, "downloadImage() end")
            return Pair(null, null)
        }
        if (!isNetworkConnected()) {
            DebugLog.debug(TAG, "downloadImage() network is disabled.")
            DebugLog.debug(TAG, "downloadImage() end")
            return Pair(null, null)
        }
        try {
            // The wrapped connection is disconnected in the finally block whether or not decoding
            // succeeds.
            val connection = URLConnectionInstrumentation.openConnection(URL(imageUrl).openConnection()) as HttpURLConnection
            connection.doInput = true
            val bitmap = try {
                connection.connect()
                connection.inputStream.use { BitmapFactoryInstrumentation.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
            if (bitmap == null) {
                DebugLog.debug(TAG, "downloadImage() end")
                return Pair(null, null)
            }

            // rect is "x;y;width;height" as fractions of the image size. Anything other than four
            // numeric parts uses the default, which takes the middle half of the width at full height.
            val trimmedRatio = rect?.takeIf { it.isNotEmpty() }?.split(";") ?: listOf()
            // Any part that is not a number drops out here, so the size check below falls back to
            // the default crop even when there are four parts.
            val parsedRatio = trimmedRatio.mapNotNull { it.toDoubleOrNull() }
            val (x, y, width, height) = if (trimmedRatio.size == 4 && parsedRatio.size == 4) {
                parsedRatio
            } else {
                listOf(0.25, 0.0, 0.5, 1.0)
            }

            // Ratios become pixel values, e.g. a 1000x800 image with the default rect gives x=250,
            // y=0, width=500, height=800.
            var trimmedX = bitmap.width * x
            var trimmedY = bitmap.height * y
            var trimmedWidth = bitmap.width * width
            var trimmedHeight = bitmap.height * height

            // Crop the longer side so that the thumbnail becomes square
            if (trimmedWidth < trimmedHeight) {
                // Continuing the example, width 500 is smaller than height 800, so y moves down by
                // 150 and height becomes 500, giving a centred 500x500 square at (250,150).
                trimmedY += (trimmedHeight - trimmedWidth) / 2
                trimmedHeight = trimmedWidth
            } else if (trimmedHeight < trimmedWidth) {
                trimmedX += (trimmedWidth - trimmedHeight) / 2
                trimmedWidth = trimmedHeight
            }
            // Width and height are taken as rounded end minus rounded start, so the crop covers
            // exactly the rounded span and does not differ by one pixel from rounding each size on
            // its own.
            val trimmedBitmap = Bitmap.createBitmap(
                bitmap,
                trimmedX.roundToInt(),
                trimmedY.roundToInt(),
                (trimmedX + trimmedWidth).roundToInt() - trimmedX.roundToInt(),
                (trimmedY + trimmedHeight).roundToInt() - trimmedY.roundToInt()
            )
            // Target is 64 dp in pixels, e.g. 192 px at density 3. Thumbnails smaller than this
            // are scaled up to it, and larger ones are kept at their cropped size.
            val iconSize = (context.getResources().getDisplayMetrics().density * 64).roundToInt()
            val resizedBitmap = if (iconSize > trimmedBitmap.width) {
                Bitmap.createScaledBitmap(trimmedBitmap, iconSize, iconSize, false)
            } else {
                trimmedBitmap
            }
            return Pair(bitmap, resizedBitmap)
        } catch (e: IOException) {
            Log.w(TAG, "failed to download image.")
            Log.w(TAG, e)
        }
        DebugLog.debug(TAG, "downloadImage end")
        return Pair(null, null)
    }

    /**
     * Collects the conditional contents of each group and then of each of its user groups, in list
     * order. Group-level contents are tagged with user group id 0.
     */
    private fun extractConditionalContentInfosToNotify(
        groups: List<BeaconGroup>, event: BeaconEvent
    ): List<ContentInfo> {
        val infos = ArrayList<ContentInfo>()
        // Whether today is a holiday is looked up once and reused for every content's send
        // settings.
        val holdout = HolidayDao.getOrCreateInstance().isHoliday(LibraryUtil.getTodayDate())

        for (group in groups) {
            extractContentInfosToNotifyFromContents(infos, group.conditionalContents, event, holdout, group.id, 0)

            for (usrGrp in group.userGroups) {
                extractContentInfosToNotifyFromContents(infos, usrGrp.conditionalContents, event, holdout, group.id, usrGrp.id)
            }
        }
        return infos
    }

    /**
     * Same walk as the conditional variant but over each group's and user group's regular
     * contents. Group-level items again carry user group id 0.
     */
    private fun extractContentInfosToNotify(
        groups: List<BeaconGroup>, event: BeaconEvent
    ): List<ContentInfo> {
        val infos = ArrayList<ContentInfo>()
        val holdout = HolidayDao.getOrCreateInstance().isHoliday(LibraryUtil.getTodayDate())

        for (group in groups) {
            extractContentInfosToNotifyFromContents(infos, group.contents, event, holdout, group.id, 0)

            for (usrGrp in group.userGroups) {
                extractContentInfosToNotifyFromContents(infos, usrGrp.contents, event, holdout, group.id, usrGrp.id)
            }
        }
        return infos
    }

    /**
     * Appends to the caller's list instead of returning one, so one list gathers the matches from
     * every group and user group in order.
     */
    private fun extractContentInfosToNotifyFromContents(
        infos: ArrayList<ContentInfo>,
        contents: List<Contents>,
        event: BeaconEvent,
        holdout: Boolean,
        beaconId: Long,
        userGroupId: Long
    ) {
        // The checks short-circuit from cheapest to dearest: event code, then period and send
        // settings, then the popup interval stored in preferences, then the battery reading. A
        // null popup interval is treated as 0 (once only).
        val filtered = contents.filter {
            it.contentPopupEvent == event.code
                    && isValidContent(it, holdout)
                    && checkPopupInterval(it.id, it.contentPopupInterval ?: 0)
                    && checkBatteryThreshold(it.contentBatteryThreshold)
        }
        filtered.forEach { content: Contents ->
            infos.add(LibraryUtil.toContentInfo(content, beaconId, userGroupId))
        }
    }

    /**
     * Exact match of the hyphenated date against a semicolon-separated list. An empty list string
     * yields one empty entry and so matches no date.
     */
    private fun isMatchNopopDate(date: String, nopopDateStr: String): Boolean {
        val dates = nopopDateStr.split(";")
        return dates.contains(date)
    }

    /**
     * The day-of-week number is turned into a name by LibraryUtil.getWeekdayName and matched
     * exactly against the semicolon-separated entries.
     */
    private fun isMatchPopupDay(dow: Int, popupDayStr: String): Boolean {
        val week = popupDayStr.split(";")
        return week.contains(LibraryUtil.getWeekdayName(dow))
    }

    @SuppressLint("SimpleDateFormat")
    private fun isMatchPubFromTo(pubFromStr: String, pubToStr: String): Boolean {
        val now = Date()
        val nowTime = now.time
        DebugLog.debug(TAG, "isMatchPubFromTo  from:$pubFromStr  to:$pubToStr")

        with(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")) {
            // Bounds are written with a literal Z, so they are read as UTC.
            timeZone = TimeZone.getTimeZone("UTC")
            try {
                val pubFromTime = if (pubFromStr.isNotEmpty()) parse(pubFromStr)?.time ?: 0L else 0L
                val pubToTime = if (pubToStr.isNotEmpty()) parse(pubToStr)?.time ?: 0L else 0L
                if (nowTime < pubFromTime) {
                    return false
                }
                if (pubToTime != 0L) {
                    if (nowTime > pubToTime) return false
                }
            } catch (e: Exception) {
                DebugLog.debug(TAG, "  parse error $e")
                return false
            }
        }

        return true
    }

    /**
     * Used only by downloadImage to skip the download when offline.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        // 接続が切れた瞬間などはnullが返ることがあるのでnull判定が必要
        return info?.isConnected ?: false
    }

    /**
     * NEW_TASK is required because the context may not be an activity.
     */
    private fun launchBrowser(url: String) {
        DebugLog.debug(TAG, "launchBrowser() start url:$url")

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)

        DebugLog.debug(TAG, "launchBrowser() end")
    }

    /**
     * Opens BbPopupActivity showing the content's title and message in popup style; used when a
     * content has neither url nor richUrl.
     */
    private fun launchPopup(title: String, message: String) {
        DebugLog.debug(TAG, "launchPopup() start")

        val intent = Intent(context, BbPopupActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(BbPopupActivity.Companion.IntentKey.DIALOG_TITLE.key, title)
        intent.putExtra(BbPopupActivity.Companion.IntentKey.DIALOG_MESSAGE.key, message)
        intent.putExtra(BbPopupActivity.Companion.IntentKey.DIALOG_STYLE.key, DisplayStyle.POPUP)
        context.startActivity(intent)

        DebugLog.debug(TAG, "launchPopup() end")
    }

    /**
     * Opens BbRichPushActivity with the rich URL after its template has been replaced.
     */
    private fun launchWebView(url: String) {
        DebugLog.debug(TAG, "launchWebView() start")

        val intent = Intent(context, BbRichPushActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(BbRichPushActivity.Companion.IntentKey.CONTENT_RICH_URL.key, url)
        context.startActivity(intent)

        DebugLog.debug(TAG, "launchWebView() end")
    }

    /**
     * Saves a PUSH or VIEW record with the user's last stored location, accuracy and battery
     * level. coolingTime is the time since the stored location time, divided by 1000.
     */
    private fun registerContentLog(
        triggerType: TrackingCategory,
        contentId: Long,
        beaconId: Long,
        groupId: Long,
        userGroupId: Long
    ) {
        DebugLog.debug(TAG, "registerContentLog() start")
        val usrSts = UserStatusDao.instance.getUserStatus()
        val coolingTime = ((System.currentTimeMillis() - usrSts.locationTime) / 1000)
        val battery = LibraryUtil.getBatteryLevel(context)
        LogDatabase.getInstance().saveContentsLogIfAbsent(
            triggerType,
            contentId,
            beaconId,
            groupId,
            userGroupId,
            LibraryUtil.getCurrentTimestamp(),
            usrSts.lastLat,
            usrSts.lastLon,
            usrSts.lastAlt,
            usrSts.lastAccuracy,
            usrSts.lastVerticalAccuracy,
            coolingTime,
            battery
        )
        DebugLog.debug(TAG, "registerContentLog() end")
    }

    /**
     * Posts a notification that also tries to attach the downloaded image. Because of that
     * download it is called from RegisterRemotePushContentNotificationTask and not from the main
     * thread.
     */
    fun registerContentNotification(beaconId: Long, contentInfo: ContentInfo) {
        DebugLog.debug(TAG, "registerContentNotification() start")
        // The tap target is the app's own launcher activity. Without one, or without a class name,
        // nothing is posted.
        val lunchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (lunchIntent == null){
            Log.d(TAG, "lunchIntent is null.")
            DebugLog.debug(TAG, "registerContentNotification() end")
            return
        }
        val className = lunchIntent.component?.className
        if(className == null){
            Log.d(TAG, "className is null.")
            DebugLog.debug(TAG, "registerContentNotification() end")
            return
        }
        // CLEAR_TOP reuses an existing launcher activity. The creator info lets showLocalContent
        // reject extras that did not come from this package.
        val intent = Intent().setClassName(context.packageName,className).apply {
            flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra(ExtraKey.BEACON_ID.key, beaconId)
            putExtra(ExtraKey.CONTENT.key, contentInfo)
            putExtra(ExtraKey.NOTIFICATION_CREATOR.key, NotificationCreatorInfo.create(context))
        }

        val uniqueId = createUniqueId()
        val icon = if(smallIconResId == 0) context.applicationInfo.icon else smallIconResId
        // The PendingIntent request code comes from a second clock read. FLAG_IMMUTABLE keeps the
        // receiver from altering the extras.
        val builder = NotificationCompat.Builder(context, channelId)
            .setContentIntent(PendingIntent.getActivity(context, createUniqueId(), intent, PendingIntent.FLAG_IMMUTABLE))
            .setTicker(contentInfo.title)
            .setSmallIcon(icon)
            .setColor(notificationColor)
            .setContentTitle(contentInfo.title)
            .setContentText(contentInfo.message)
            .setWhen(System.currentTimeMillis())
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
            .setAutoCancel(true)

        if(notificationGroupKey.isNotEmpty()){
            builder.setGroup(notificationGroupKey)
        }

        // The image URL goes through the same decode and user-id substitution as content links
        // before the download.
        val imageUrl = replaceUrlTemplate(contentInfo.imageUrl)
        val (bigImage, smallImage) = downloadImage(imageUrl, contentInfo.thumbnailRect)
        bigImage?.let {
            // Passing the builder to the style's constructor attaches the big-picture layout to
            // that builder, so the expanded view shows the full image with the title and message
            // as summary.
            val style = NotificationCompat.BigPictureStyle(builder)
                .bigPicture(it)
                .setBigContentTitle(contentInfo.title)
                .setSummaryText(contentInfo.message)
        }
        smallImage?.let { builder.setLargeIcon(it) }
        val notification = builder.build()
        notificationManager.notify(uniqueId, notification)
        DebugLog.debug(TAG, "registerContentNotification() end")
    }

    /**
     * Same notification as registerContentNotification but without an image, so no network access
     * happens; called from registerBeaconContentNotification.
     */
    private fun registerLocalContentNotification(beaconId: Long, contentInfo: ContentInfo) {
        DebugLog.debug(TAG, "registerLocalContentNotification() start")
        val lunchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (lunchIntent == null){
            Log.d(TAG, "lunchIntent is null.")
            DebugLog.debug(TAG, "registerContentNotification() end")
            return
        }
        val className = lunchIntent.component?.className
        if(className == null){
            Log.d(TAG, "className is null.")
            DebugLog.debug(TAG, "registerContentNotification() end")
            return
        }
        val intent = Intent().setClassName(context.packageName,className).apply {
            flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra(ExtraKey.BEACON_ID.key, beaconId)
            putExtra(ExtraKey.CONTENT.key, contentInfo)
            putExtra(ExtraKey.NOTIFICATION_CREATOR.key, NotificationCreatorInfo.create(context))
        }

        val uniqueId = createUniqueId()
        val icon = if(smallIconResId == 0) context.applicationInfo.icon else smallIconResId
        val builder = NotificationCompat.Builder(context, channelId)
            .setContentIntent(PendingIntent.getActivity(context, createUniqueId(), intent, PendingIntent.FLAG_IMMUTABLE))
            .setTicker(contentInfo.title)
            .setSmallIcon(icon)
            .setColor(notificationColor)
            .setContentTitle(contentInfo.title)
            .setContentText(contentInfo.message)
            .setWhen(System.currentTimeMillis())
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
            .setAutoCancel(true)

        if(notificationGroupKey.isNotEmpty()){
            builder.setGroup(notificationGroupKey)
        }
        val notification = builder.build()
        notificationManager.notify(uniqueId, notification)
        DebugLog.debug(TAG, "registerLocalContentNotification() end")
    }

    /**
     * Called from init, so the channel under SdkConfig.systemsChannelId is deleted whenever the
     * instance is first created.
     */
    private fun removeOldChannel() {
        DebugLog.debug(TAG, "removeOldChannel() start")
        with(notificationManager) {
            if (getNotificationChannel(SdkConfig.systemsChannelId) != null) {
                DebugLog.debug(TAG, "removeOldChannel(): delete channel")
                deleteNotificationChannel(SdkConfig.systemsChannelId)
            }
        }
        DebugLog.debug(TAG, "removeOldChannel() end")
    }

    /**
     * URL-decodes the template as UTF-8, then puts the stored user id in place of
     * SdkConfig.userIdPlaceholder. If anything throws, the original undecoded string is returned.
     */
    private fun replaceUrlTemplate(url:String):String{
        try {
            val result = URLDecoder.decode(url, "UTF-8")
            Log.d(TAG, "decodedUrl:${result}")
            val bbSts = BbSettingsDao.instance.getBbSettings()
            return result.replace(SdkConfig.userIdPlaceholder, bbSts.userId.toString())
        }catch (t: Throwable){
            t.printStackTrace()
            return url
        }
    }

    /**
     * Creates the channel under SdkConfig.notificationsChannelId with high importance and the
     * given name or the default name, then makes it the posting channel. This reverses a previous
     * setNotificationChannel with another id.
     */
    internal fun createNotificationChannel(channelName:String? = null) {
        DebugLog.debug(TAG, "createNotificationChannel() start")
        val name = channelName ?: DEFAULT_CHANNEL_NAME
        val channel = NotificationChannel(
            SdkConfig.notificationsChannelId, name, NotificationManager.IMPORTANCE_HIGH
        )
        notificationManager.createNotificationChannel(channel)
        channelId = SdkConfig.notificationsChannelId
        DebugLog.debug(TAG, "createNotificationChannel() end")
    }

    /**
     * A content passes when it is inside its publication period and either has no send settings or
     * at least one setting whose weekday, time window, holiday and excluded-date checks all pass.
     */
    internal fun isValidContent(content: Contents, isHoliday: Boolean): Boolean {
        if (!isMatchPubFromTo(content.contentPubFrom, content.contentPubTo))
            return false

        val contentSendSettings = content.sendSettings

        if(contentSendSettings.size == 0) {
            DebugLog.debug(TAG, "checkContentSendSetting: no sendSettings")
            return true // 対象期間のみで判定
        }

        DebugLog.debug(TAG, "checkContentSendSetting count:${contentSendSettings.size}")
        // Weekday, date and time of day are all taken in the Asia/Tokyo zone, whatever the device
        // zone is.
        val dateTimeJST = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
        val dow = dateTimeJST.get(Calendar.DAY_OF_WEEK)
        val nd = String.format("%04d%02d%02d",dateTimeJST.get(Calendar.YEAR),dateTimeJST.get(Calendar.MONTH)+1,dateTimeJST.get(Calendar.DAY_OF_MONTH))
        val nd2 = String.format("%04d-%02d-%02d",dateTimeJST.get(Calendar.YEAR),dateTimeJST.get(Calendar.MONTH)+1,dateTimeJST.get(Calendar.DAY_OF_MONTH))
        // Minutes since midnight, e.g. 13:05 gives 785, compared against the parsed start and end
        // minutes.
        val nt = dateTimeJST.get(Calendar.HOUR_OF_DAY)*60 + dateTimeJST.get(Calendar.MINUTE)

        DebugLog.debug(TAG, "dow:$dow now_date:$nd now_date_hyphen:$nd2 now_min:$nt")


        for(i in contentSendSettings){

            DebugLog.debug(TAG, "popupDay: [${i.popupDay}]")
            DebugLog.debug(TAG, "popupStartTime: [${i.popupStartTime}]")
            DebugLog.debug(TAG, "popupEndTime: [${i.popupEndTime}]")
            DebugLog.debug(TAG, "isNopopNatlholiday: [${i.isNopopNatlholiday}]")
            DebugLog.debug(TAG, "nopopDate: [${i.nopopDate}]")

            //曜日チェック
            if (!isMatchPopupDay(dow, i.popupDay)) {
                DebugLog.debug(TAG, "isMatchPopupDay -> false")
                continue
            }

            //指定時刻チェック
            val nopopStartTimeMin = LibraryUtil.parseHhmmToMinutes(i.popupStartTime)
            val nopopEndTimeMin = LibraryUtil.parseHhmmToMinutes(i.popupEndTime)
            // Both window ends are inclusive, e.g. a start of 600 and an end of 1080 accept every
            // value from 600 to 1080.
            if (nt < nopopStartTimeMin || nt > nopopEndTimeMin) {
                DebugLog.debug(TAG, "starttime/endtime -> false")
                continue
            }

            //休日非表示チェック
            if (i.isNopopNatlholiday == 1 && isHoliday) {
                DebugLog.debug(TAG, "isHoliday -> true")
                continue
            }

            //特定日非表示チェック
            if (isMatchNopopDate(nd2, i.nopopDate)) {
                DebugLog.debug(TAG, "isMatchNopopDate -> true")
                continue
            }

            //全条件クリアで、表示
            return true
        }

        return false
    }

    /**
     * Posts first, then logs the push, then saves the popup time. Saving the time makes later
     * checkPopupInterval calls for this content see this popup.
     */
    internal fun registerBeaconContentNotification(beaconId: Long, info: ContentInfo){
        DebugLog.debug(TAG, "registerBeaconContentNotification() start")
        registerLocalContentNotification(beaconId, info)
        registerContentLog(TrackingCategory.PUSH, info.id, beaconId, info.groupId, info.userGroupId)
        savePopupLog(info.id)
        DebugLog.debug(TAG, "registerBeaconContentNotification() end")
    }

    /**
     * Invalid JSON is logged and dropped. Otherwise posting moves to a background task, because
     * the image download in registerContentNotification must not block the caller's thread.
     */
    internal fun registerRemotePushContentNotification(jsonString:String){
        val contentInfo = ContentInfo.fromJson(jsonString)
        if(contentInfo == null){
            DebugLog.debug(TAG, "parse faild. jsonString=$jsonString")
            return
        }
        AsyncTaskInstrumentation.execute(RegisterRemotePushContentNotificationTask(this, contentInfo))
    }

    /**
     * Stores the current timestamp truncated to Int under a per-content key. checkPopupInterval
     * reads it back as seconds.
     */
    internal fun savePopupLog(contentId: Long) {
        pref.edit {
            putInt(String.format(POPUP_LOG_FORMAT, contentId),
                LibraryUtil.getCurrentTimestamp().toInt())
        }
    }

    /**
     * Registers the app's channel with the NotificationManager and records its id.
     * Choosing another id deletes the default channel, and createNotificationChannel recreates it
     * and switches back.
     */
    internal fun setNotificationChannel(channel: NotificationChannel) {

        DebugLog.debug(TAG, "setNotificationChannel() start")
        notificationManager.createNotificationChannel(channel)
        channelId = channel.id
        if (channelId != SdkConfig.notificationsChannelId) {
            if (notificationManager.getNotificationChannel(SdkConfig.notificationsChannelId) != null) {
                DebugLog.debug(TAG, "setNotificationChannel(): remove defualt channel")
                notificationManager.deleteNotificationChannel(SdkConfig.notificationsChannelId)
            }
        }
        DebugLog.debug(TAG, "setNotificationChannel() end")
    }

    /**
     * Handles the extras that a tapped notification delivers to the launcher activity. It does
     * nothing unless the creator info names this package and a ContentInfo is present.
     */
    internal fun showLocalContent(extras: Bundle) {
        DebugLog.debug(TAG, "showLocalContent() start")
        val creatorInfo = extras.getParcelable<Parcelable>(ExtraKey.NOTIFICATION_CREATOR.key) as? NotificationCreatorInfo
        if(creatorInfo == null) {
            DebugLog.debug(TAG, "creatorInfo is null")
            return
        }
        if (creatorInfo.getCreatorPackage() != context.packageName) {
            DebugLog.debug(TAG, "notification creator is different application. cratorInfo.packageName=${creatorInfo.getCreatorPackage()} context.packageName=${context.packageName}")
            return
        }
        // A missing beacon id reads as 0, the value that remote pushes also use.
        val beaconId = extras.getLong(ExtraKey.BEACON_ID.key)
        val info = extras.getParcelable<Parcelable>(ExtraKey.CONTENT.key) as? ContentInfo
        if (info == null) {
            DebugLog.debug(TAG, "content is null")
            return
        }

        // A plain url takes priority over richUrl, and a popup is shown only when both are empty;
        // each chosen URL has its template replaced first.
        if (info.url.isNotEmpty()) {
            launchBrowser(replaceUrlTemplate(info.url))
        } else if (info.richUrl.isNotEmpty()) {
            launchWebView(replaceUrlTemplate(info.richUrl))
        } else {
            launchPopup(info.title, info.message)
        }

        // Logs a VIEW whichever display path was taken.
        registerContentLog(TrackingCategory.VIEW, info.id, beaconId, info.groupId, info.userGroupId)
        DebugLog.debug(TAG, "showLocalContent() end")
    }

    internal fun extractConditionalContentInfosToNotify(
        targetBeaconInfo: TargetBeacon, event: BeaconEvent
    ): List<ContentInfo> {
        // Any non-zero popupNg on the beacon suppresses all its conditional contents.
        if (targetBeaconInfo.popupNg != 0) {
            DebugLog.debug(TAG, "targetBeaconInfo.popupNg")
            return mutableListOf()
        }
        return extractConditionalContentInfosToNotify(targetBeaconInfo.groups, event)
    }

    internal fun extractConditionalContentInfosToNotify(
        geofenceInfo: GeofenceInfo, event: BeaconEvent
    ): List<ContentInfo> {
        // Geofence data has no popupNg check, so all its groups are searched.
        return extractConditionalContentInfosToNotify(geofenceInfo.groups, event)
    }

    /**
     * Searches only the default geofence group from GeoDao, treated as an ENTER event. It returns
     * an empty list when that group does not exist.
     */
    internal fun extractConditionalContentInfosToNotifyOnWholeGeofenceGroup(): List<ContentInfo> {
        val infos = listOf<ContentInfo>()
        val group = GeoDao.getInstance().getDefaultBeaconGroup()
        return if (group == null) {
            infos
        } else {
            extractConditionalContentInfosToNotify(listOf(group), BeaconEvent.ENTER)
        }
    }

    internal fun extractContentInfosToNotify(
        targetBeaconInfo: TargetBeacon, event: BeaconEvent
    ): List<ContentInfo> {
        // Any non-zero popupNg on the beacon suppresses all its contents.
        if (targetBeaconInfo.popupNg != 0) {
            DebugLog.debug(TAG, "targetBeaconInfo.popupNg")
            return mutableListOf()
        }
        return extractContentInfosToNotify(targetBeaconInfo.groups, event)
    }

    internal fun extractContentInfosToNotify(
        geofenceInfo: GeofenceInfo, event: BeaconEvent
    ): List<ContentInfo> {
        // Geofence data has no popupNg check, so all its groups are searched.
        return extractContentInfosToNotify(geofenceInfo.groups, event)
    }

    companion object { // Singleton
        private const val TAG = "BbNotificationManager"
        private const val DEFAULT_CHANNEL_NAME = "BeaconBankシステム"

        private const val PREF_KEY_NOTIFICATION_CHANNEL_ID = "jp.valnerio.logic.channel.notification.channel.id"
        /**
         * Key pattern for one popup timestamp per content id, e.g. content 42 uses "popup_42".
         */
        private val POPUP_LOG_FORMAT = "popup_%d"

        private var instance: BbNotificationManager? = null
        /**
         * Checks once without a lock and again inside it, so only one instance is created. The
         * context from the first call is kept, and the contexts of later calls are ignored.
         */
        fun getInstance(context: Context): BbNotificationManager {
            return instance ?: synchronized(this) {
                instance ?: BbNotificationManager(context).also { instance = it }
            }
        }
    }

    /**
     * Runs after the property initializers above, so notificationManager is ready when the old
     * channel is removed.
     */
    init {
        DebugLog.debug(TAG, "constructor start")
        removeOldChannel()
        DebugLog.debug(TAG, "constructor end")
    }

}

/**
 * Posts a remote push content off the main thread, because registerContentNotification downloads
 * the content's image. A push has no beacon, so the beacon id is 0.
 */
@Suppress("DEPRECATION")
private class RegisterRemotePushContentNotificationTask(
    private val manager: BbNotificationManager,
    private val contentInfo: ContentInfo
) : android.os.AsyncTask<Unit, Unit, Unit>() {
    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Unit) {
        // Blocking call; it includes the image download and then posts the notification.
        manager.registerContentNotification(0, contentInfo)
    }
}
