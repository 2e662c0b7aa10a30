package app.local

import java.util.Date

/** One row of the TargetBeaconInfo table: a beacon the SDK watches for, with its groups read in. */
data class TargetBeacon(
    var id: Long = 0L,
    var wildcardId: Long = 0L,
    var name: String = "",
    var uuid: String = "",
    var major: Int = 0,
    var minor: Int = 0,
    var longitude: Double = 0.0,
    var latitude: Double = 0.0,
    var altitude: Double = 0.0,
    var address: String = "",
    var proximity: Int = 0,
    var lastDetected: Date? = null,
    var priority: Int = 0,
    var targetBeacon: Int = 0,
    var popupNg: Int = 0,
    var groupIds: String = "",
    var groups: List<BeaconGroup> = emptyList(),
    var attributesJson: String = "",
    var wildcardDetected: Boolean = false,
    var downloadgroupBeacon: Boolean = false
)
