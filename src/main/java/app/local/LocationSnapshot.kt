package app.local

/** The single row of the UserStatus table: the last location and the SDK's timers and flags. */
data class LocationSnapshot(
    var id: Int = 0,
    var lastLon: Double = 0.0,
    var lastLat: Double = 0.0,
    var lastAlt: Double = 0.0,
    var lastAccuracy: Float = 0f,
    var locationTime: Long = 0L,
    var rangeId: Int = 0,
    var beaconUpdateLon: Double = 0.0,
    var beaconUpdateLat: Double = 0.0,
    var lastLocationRequestTime: Long = 0L,
    var lastScanStartTime: Long = 0L,
    var lastCheckExitTime: Long = 0L,
    var lastCheckUserStatusTime: Long = 0L,
    var lastBeaconListUpdateTime: Long = 0L,
    var userStatus: Int = 0,
    var apikeyAuthorized: Int = 0,
    var lastVerticalAccuracy: Float = 0f,
    var lastSendLogsTime: Long = 0L,
    var locationDistanceThreshold: Double = 0.0,
    var maskBeaconId: Int = 0,
    var maskRssi: Int = 0,
    var locationDigits: Int = 0,
    var attributeParams: String = "",
    var updatingBeaconlist: Boolean = false,
    var lastSdkVersion: String = "",
    var lastGeofenceStartTime: Long = 0L,
    var sendlogErrorCount: Int = 0,
    var appsetId: String = "",
    var changedExtra: Boolean = false,
    var downloadgroupsExpires: Long = 0L,
    var contentSendLimitExpires: Int = 0,
    /** Asks the next send-log run to send at once; held in memory only (no column). */
    var forceSend: Boolean = false
)
