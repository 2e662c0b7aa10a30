/*
 * Registers the stored geofences with the Play Services geofencing client and also decides enter
 * and exit itself from reported location fixes, then records each transition. startScan replaces
 * any earlier registration with one request built from every GeoDao row, aimed at
 * GeofencingBroadcastReceiver through a shared PendingIntent, and stopScan removes it.
 * updateRegionStatus uses the firstEnterTime and firstExitTime columns as per-region timers and
 * calls onEnter or onExit only after a fix stays inside or outside past a configured delay.
 * onEnter and onExit update geofence state, queue notification work through BeaconManager when
 * consent allows, and write a log row.
 */
package geofence

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.beacon.BbSettingsDao
import app.beacon.LogDatabase
import app.beacon.GeoDao
import app.beacon.SdkConfigDao
import app.beacon.UserStatusDao
import app.coordination.BbManager
import app.http.DebugLog
import app.http.LibraryUtil
import app.http.PermissionUtil
import app.local.ApiKeyInfo
import app.local.GeofenceInfo
import app.local.SdkConfig
import app.local.UserGroup
import app.local.LocationSnapshot
import app.types.BeaconEvent
import app.types.BeaconTargetFilter
import app.types.LocationPermission
import app.types.ResultCode
import beacon.BeaconManager
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import jp.valnerio.entities.coordination.ContentInfo
import jp.valnerio.manager.notification.BbNotificationManager
import jp.valnerio.receiver.GeofencingBroadcastReceiver
import sdk.config.SdkConstants

/**
 * Held as a process-wide singleton by getOrCreate, so the context passed on the first call is the
 * one kept for every later use.
 */
class GeofenceManager private constructor(private val context: Context) {

    private val bbManager: BbManager = BbManager.getInstance(context)
   
    private val notificationManager: BbNotificationManager = BbNotificationManager.getInstance(context)
    private val geofencingClient: GeofencingClient = createGeofencingClient()

    /**
     * Set true by startScan once the permission and monitoring checks pass, even when no regions
     * exist, and set false by stopScan.
     */
    private var scanning: Boolean = false


    /**
     * The request ID is the row id as text, which onEnter and onExit parse back with toLong; the
     * negative expiration keeps the geofence until it is removed, and all three transition types
     * are requested.
     */
    private fun buildGeofence(geofenceInfo: GeofenceInfo): Geofence {
        return Geofence.Builder().setRequestId(geofenceInfo.id.toString())
            .setCircularRegion(geofenceInfo.latitude, geofenceInfo.longitude, geofenceInfo.radius.toFloat())
            .setExpirationDuration(-1L)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT or Geofence.GEOFENCE_TRANSITION_DWELL)
            .setLoiteringDelay(5)
            .setNotificationResponsiveness(0)
            .build()
    }


    /**
     * INITIAL_TRIGGER_ENTER makes the client report an enter for regions the device is already
     * inside when they are added.
     */
    private fun createGeofencingRequest(geofenceList: List<Geofence>): GeofencingRequest {
        return GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .addGeofences(geofenceList)
            .build()
    }


    private fun loadRegions(): List<GeofenceInfo> {
        return GeoDao.getInstance().getAllGeofences()
    }


    /**
     * The fixed request code 0 and fixed action make every call yield an equivalent PendingIntent,
     * which is what lets a later removeGeofences call find geofences added by an earlier one;
     * FLAG_MUTABLE lets the system attach the geofencing event extras.
     */
    private fun createPendingIntent(): PendingIntent {
        val intent = Intent(context, GeofencingBroadcastReceiver::class.java).apply {
            action = "jp.valnerio.receiver.GeofencingBroadcastReceiver.action.PROCESS_UPDATES"
        }
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }

    /**
     * An empty table yields an empty list, which startScan treats as nothing to register.
     */
    private fun buildGeofenceList(): MutableList<Geofence> {
        val geofenceList: MutableList<Geofence> = ArrayList()

        val geofenceInfoList = GeoDao.getInstance().getAllGeofences()
        for (geofenceInfo in geofenceInfoList) {
            geofenceList.add(buildGeofence(geofenceInfo))
        }
        return geofenceList
    }


    private fun createGeofencingClient(): GeofencingClient {
        return LocationServices.getGeofencingClient(context)
    }


    /**
     * A distance equal to the radius counts as inside; distanceMeters must return the same unit
     * that radius is stored in.
     */
    private fun isInsideRegion(regionLat: Double, regionLng: Double, regionRadius: Double, userLat: Double, userLng: Double): Boolean {
        val distance = LibraryUtil.distanceMeters(regionLat, regionLng, userLat, userLng)
        return if (distance <= regionRadius) {
            true
        } else {
            false
        }
    }


    fun isScanning(): Boolean {
        return scanning
    }
    

    /**
     * requestId must be a numeric geofence id, as produced by buildGeofence; a non-numeric value
     * makes toLong throw NumberFormatException.
     */
    fun onEnter(requestId: String) {
        DebugLog.debug("BbGeofenceManager", "onEnter() start")

        val id = requestId.toLong()
        val userStatus: LocationSnapshot = UserStatusDao.instance.getUserStatus()
        val sdkConfig: SdkConfig = SdkConfigDao.getInstance().getSdkConfig()
        val bbSettings: ApiKeyInfo = BbSettingsDao.instance.getBbSettings()

        val sqLiteManager: GeoDao = GeoDao.getInstance()
        val event = BeaconEvent.ENTER

        // If checkGeofenceEvent returns true for this id and event, the whole body is skipped: no
        // state update, no notification and no log row.
        if (!sqLiteManager.checkGeofenceEvent(id, event)) {
            // Elapsed time since last location acquisition
            val location_elapsed = (System.currentTimeMillis() - userStatus.locationTime) / 1000L

            // Geofence Enter Stats Update
            sqLiteManager.updateGeofenceState(id, true, false, null, null)

            // Find geofence with request ID
            val geofenceInfo: GeofenceInfo = sqLiteManager.getGeofence(id) ?: run {
                DebugLog.debug("BbGeofenceManager", "onEnter() Not Found GeofenceId: $id")
                return
            }

            // Log times are in seconds, whereas updateRegionStatus compares times in milliseconds.
            val now = System.currentTimeMillis() / 1000

            // 通知対象というかコンテンツチェックをする条件
            var shouldNotify: Boolean = (geofenceInfo.groups.size > 0
                    && (bbSettings.agreementTimestamp > 0L || sdkConfig.agreementNotRequired))

            // Send notification
            if (shouldNotify) {
                // Reached only when the geofence has at least one group and there is either a
                // recorded agreement timestamp or a config that waives agreement; the user groups
                // of all its groups are flattened into one list, duplicates kept.
                val content: List<ContentInfo> = notificationManager.extractContentInfosToNotify(geofenceInfo, event)
                val changeGroups = geofenceInfo.groups

                val switchUserGroups: MutableList<UserGroup> = ArrayList()
                for (beaconGroup in changeGroups) {
                    switchUserGroups += beaconGroup.userGroups
                }

                BeaconManager.getOrCreate(context).enqueueContentSendLimitAndPushNotify2(
                    BeaconEvent.ENTER, content, geofenceInfo.id, 0, changeGroups,
                    switchUserGroups, emptyMap()
                )
            }

            // The notified flag is 1 only when notification work was queued and BbManager has a
            // listener; otherwise it is 0.
            LogDatabase.getInstance().saveGeofenceEvent(
                BeaconTargetFilter.TARGET_BEACON,
                BeaconEvent.ENTER,
                now,
                id,
                (if (shouldNotify && bbManager.listener != null)
                    1
                else
                    0),
                userStatus.lastLat,
                userStatus.lastLon,
                userStatus.lastAlt,
                userStatus.lastAccuracy,
                userStatus.lastVerticalAccuracy,
                location_elapsed,
                LibraryUtil.joinGroupIds(geofenceInfo)
            )

            // Conditional content is rechecked after every processed enter, whether or not
            // notification work was queued; onExit has no such step.
            BeaconManager.getOrCreate(context).enqueueCheckConditionalContent2()
        }

        DebugLog.debug("BbGeofenceManager", "onEnter() end")
    }
    

    /**
     * Follows the same steps as onEnter, but with disableLocationOnExitLog set the log row carries
     * zeros for position, accuracy and elapsed time instead of the last known fix.
     */
    fun onExit(requestId: String) {
        DebugLog.debug("BbGeofenceManager", "onExit() start")

        val id = requestId.toLong()
        val userStatus = UserStatusDao.instance.getUserStatus()
        val sdkConfig = SdkConfigDao.getInstance().getSdkConfig()
        val bbSettings = BbSettingsDao.instance.getBbSettings()

        val sqLiteManager = GeoDao.getInstance()
        val event = BeaconEvent.EXIT

        if (!sqLiteManager.checkGeofenceEvent(id, event)) {
            // Geofence Exit Stats Update
            sqLiteManager.updateGeofenceState(id, false, true, null, null)

            // Find geofence with request ID
            val geofenceInfo = sqLiteManager.getGeofence(id) ?: run {
                DebugLog.debug("BbGeofenceManager", "onExit() Not Found GeofenceId: $id")
                return
            }

            var now = System.currentTimeMillis() / 1000

            // 通知対象というかコンテンツチェックをする条件
            var shouldNotify = (geofenceInfo.groups.size > 0
                    && (bbSettings.agreementTimestamp > 0L || sdkConfig.agreementNotRequired))

            // Send notification
            if (shouldNotify) {
                val content = notificationManager.extractContentInfosToNotify(geofenceInfo, event)
                val changeGroups = geofenceInfo.groups

                val switchUserGroups = mutableListOf<UserGroup>()
                for (beaconGroup in changeGroups) {
                    switchUserGroups.addAll(beaconGroup.userGroups)
                }

                BeaconManager.getOrCreate(context).enqueueContentSendLimitAndPushNotify2(
                    BeaconEvent.EXIT, content, geofenceInfo.id, 0, changeGroups,
                    switchUserGroups, emptyMap()
                )
            }

            // The last location time is used only to derive elapsed seconds; for example, a fix
            // taken 90000 ms ago gives 90.
            val exitEventAt = if (!sdkConfig.disableLocationOnExitLog) userStatus.locationTime else 0L

            val location_elapsed = if (!sdkConfig.disableLocationOnExitLog) {
                (System.currentTimeMillis() - exitEventAt) / 1000L
            } else {
                0L
            }

            val longitude = if (sdkConfig.disableLocationOnExitLog) 0.0 else userStatus.lastLon
            val latitude = if (sdkConfig.disableLocationOnExitLog) 0.0 else userStatus.lastLat
            val altitude = if (sdkConfig.disableLocationOnExitLog) 0.0 else userStatus.lastAlt
            val accuracy = if (sdkConfig.disableLocationOnExitLog) 0.0f else userStatus.lastAccuracy
            // This value is lastVerticalAccuracy and fills the same argument slot that onEnter
            // uses for it.
            val speed = if (sdkConfig.disableLocationOnExitLog) 0.0f else userStatus.lastVerticalAccuracy

            LogDatabase.getInstance().saveGeofenceEvent(
                BeaconTargetFilter.TARGET_BEACON,
                BeaconEvent.EXIT,
                now,
                id,
                (if (shouldNotify && bbManager.listener != null)
                    1
                else
                    0),
                latitude,
                longitude,
                altitude,
                accuracy,
                speed,
                location_elapsed,
                LibraryUtil.joinGroupIds(geofenceInfo)
            )
        }

        DebugLog.debug("BbGeofenceManager", "onExit() end")
    }
    

    /**
     * Returns without registering when the location permission is NOT, reporting
     * BB_ERROR_PERMISSION_DENIED to BbManager, or when monitoring has not started; neither case
     * changes scanning.
     */
    fun startScan() {
        DebugLog.debug("BbGeofenceManager", "startScan() start")

        if (PermissionUtil.getLocationPermission(context) === LocationPermission.NOT) {
            DebugLog.debug("BbGeofenceManager", "パーミッションエラー (ACCESS_FINE_LOCATION)")
            bbManager.notify(
                ResultCode.BB_ERROR_PERMISSION_DENIED, "Permission denied (ACCESS_FINE_LOCATION)"
            )
            return
        }

        if (!bbManager.isMonitoringStarted()) {
            DebugLog.debug("BbGeofenceManager", "startScan() bbManager.isEnableScan is false.")
            return
        }

        scanning = true

        // Removing through the shared PendingIntent first makes the new request replace the
        // earlier set instead of adding to it.
        geofencingClient.removeGeofences(createPendingIntent())

        val geofenceList = buildGeofenceList()

        // When the list is empty, the add is skipped but the removal above still stands, so no
        // geofences stay registered while scanning remains true.
        if (geofenceList.size > 0) {
            val geofencingRequest = createGeofencingRequest(geofenceList)

            // The success and failure callbacks run asynchronously and only log; startScan returns
            // before either one runs.
            val geofenceTask = geofencingClient.addGeofences(geofencingRequest, createPendingIntent())
            geofenceTask
                .addOnSuccessListener(OnSuccessListener<Void?> { v: Void? ->
                    DebugLog.debug("BbGeofenceManager", "startScan() addGeofences success")
                    bbManager.sendDebugMessage("addGeofences success")
                })
                .addOnFailureListener(OnFailureListener { e: Exception ->
                    DebugLog.debug("BbGeofenceManager", "startScan() addGeofences failed $e")
                    bbManager.sendDebugMessage("addGeofences failed")
                })

            // Only the eighth argument is set, to the current time in milliseconds; it is written
            // as soon as addGeofences is called, not when it succeeds.
            UserStatusDao.instance
                .updateUserStatus(
                    null, null, null, null, null, null, null,
                    System.currentTimeMillis(), null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null
                )
        } else {
            DebugLog.debug("BbGeofenceManager", "startScan() Geofence List is empty.")
        }

        DebugLog.debug("BbGeofenceManager", "startScan() end")
    }
    

    /**
     * The removal result is not observed, and scanning becomes false right away.
     */
    fun stopScan() {
        DebugLog.debug("BbGeofenceManager", "stopScan() start")

        geofencingClient.removeGeofences(createPendingIntent())

        bbManager.sendDebugMessage("stopGeofence")

        scanning = false

        DebugLog.debug("BbGeofenceManager", "stopScan() end")
    }
    

    /**
     * Fixes whose accuracy exceeds SdkConstants.maxGeofenceAccuracy are dropped before any region
     * is read; the rows are read once, so state written inside the loop is not seen by the
     * geofenceInfo values checked afterwards.
     */
    fun updateRegionStatus(lat: Double, lng: Double, acc: Float) {
        DebugLog.debug("BbGeofenceManager", "updateGeofenceStatusIfNeed() start")

        if (acc > SdkConstants.maxGeofenceAccuracy) {
            return
        }

        // In milliseconds, so geofenceEnterDelay and geofenceExitDelay are compared as
        // milliseconds, and the debug duration is divided by 1000 to show seconds.
        var now = System.currentTimeMillis()

        val geofenceList = loadRegions()

        val sqLiteManager = GeoDao.getInstance()

        for (geofenceInfo in geofenceList) {
            if (isInsideRegion(geofenceInfo.latitude, geofenceInfo.longitude, geofenceInfo.radius, lat, lng)) {
                DebugLog.debug("BbGeofenceManager", geofenceInfo.id.toString() + " -> 領域内")
                bbManager.sendDebugMessage(geofenceInfo.id.toString() + " -> 領域内")

                // Regions already marked notifiedEnter skip the enter timer. For example, with a
                // delay of 30000, a first inside fix at t=1000 stores 1000; a fix at t=20000 only
                // sends d:19; a fix at t=32000 gives 31000 > 30000, so onEnter runs and the timer
                // is reset to 0.
                if (!geofenceInfo.notifiedEnter) {
                    if (geofenceInfo.firstEnterTime == 0L) {
                        // first enter
                        sqLiteManager.updateGeofenceState(geofenceInfo.id, null, null, now, null)
                        bbManager.sendDebugMessage(geofenceInfo.id.toString() + " firstEnter")
                    } else {
                        var duration = (now - geofenceInfo.firstEnterTime)

                        if (now - geofenceInfo.firstEnterTime > SdkConstants.geofenceEnterDelay) {
                            DebugLog.debug("BbGeofenceManager", "updateGeofenceStatusIfNeed Enter:" + geofenceInfo.name + " (" + geofenceInfo.id + ")")

                            // send onEnter
                            onEnter(geofenceInfo.id.toString())

                            // reset first enter time
                            sqLiteManager.updateGeofenceState(geofenceInfo.id, null, null, 0, null)
                        } else {
                            DebugLog.debug("BbGeofenceManager", "エリア内だが規定時間経過していないのでまだEnterしない")
                            bbManager.sendDebugMessage(geofenceInfo.id.toString() + " d:" + duration / 1000)
                        }
                    }
                }
                // Any inside fix cancels a pending exit timer, so a short trip outside has to
                // start its exit timing over.
                if (geofenceInfo.firstExitTime != 0L) {
                    sqLiteManager.updateGeofenceState(geofenceInfo.id, null, null, null, 0)
                }
            } else { // region external
                DebugLog.debug("BbGeofenceManager", geofenceInfo.id.toString() + " -> 領域外")
                bbManager.sendDebugMessage(geofenceInfo.id.toString() + " -> 領域外")

                // Exit timing starts only for regions marked as entered and not yet marked as
                // exited, and it uses the same two-step pattern as enter.
                if (!geofenceInfo.notifiedExit && geofenceInfo.notifiedEnter) { // only when already entered
                    if (geofenceInfo.firstExitTime == 0L) {
                        // first exit
                        sqLiteManager.updateGeofenceState(geofenceInfo.id, null, null, null, now)
                        bbManager.sendDebugMessage(geofenceInfo.id.toString() + " firstExit")
                    } else {
                        var duration = (now - geofenceInfo.firstExitTime)

                        if (duration > SdkConstants.geofenceExitDelay) {
                            DebugLog.debug("BbGeofenceManager", "updateGeofenceStatusIfNeed Exit:" + geofenceInfo.name + " (" + geofenceInfo.id + ")")

                            // send onExit
                            onExit(geofenceInfo.id.toString())

                            // reset first exit time
                            sqLiteManager.updateGeofenceState(geofenceInfo.id, null, null, null, 0)
                        } else {
                            DebugLog.debug("BbGeofenceManager", "エリア外だが規定時間経過していないのでまだExitしない")
                            bbManager.sendDebugMessage(geofenceInfo.id.toString() + " d:" + duration / 1000)
                        }
                    }
                }
                // In the same way, an outside fix cancels a pending enter timer.
                if (geofenceInfo.firstEnterTime != 0L) {
                    sqLiteManager.updateGeofenceState(geofenceInfo.id, null, null, 0, null)
                }
            }
        }

        // After every region has been checked, logs are queued for sending unless the config
        // disables realtime sending.
        if (!SdkConfigDao.getInstance().getSdkConfig().disableRealtimeSendLogs) {
            bbManager.enqueueSendLogs()
        }

        DebugLog.debug("BbGeofenceManager", "updateGeofenceStatusIfNeed() start")
    }

    companion object {
        private var instance: GeofenceManager? = null

        /**
         * Creates the instance once under the companion's lock; later calls return it and ignore
         * their context argument.
         */
        fun getOrCreate(context: Context): GeofenceManager {
            return instance ?: synchronized(this) {
                instance ?: GeofenceManager(context).also { instance = it }
            }
        }
    }
}
