/*
 * Mutable geofence record with centre coordinates, radius, enter and exit notification flags with
 * their first times, and beacon groups held both as the groupIds string and as a list.
 */
package app.local

data class GeofenceInfo(
    var id: Long = 0L,
    var name: String = "",
    var longitude: Double = 0.toDouble(),
    var latitude: Double = 0.toDouble(),
    var altitude: Double = 0.toDouble(),
    var radius: Double = 0.toDouble(),
    var notifiedEnter: Boolean = false,
    var notifiedExit: Boolean = false,
    var firstEnterTime: Long = 0L,
    var firstExitTime: Long = 0L,
    var groupIds: String = "",
    val groups: List<BeaconGroup> = emptyList()
) {
    override fun toString(): String {
        // Printed as "LocalGeofenceInfo", with longitude before latitude, matching field order.
        return "LocalGeofenceInfo(id=$id, name=$name, longitude=$longitude, latitude=$latitude, altitude=$altitude, radius=$radius, " +
                "notifiedEnter=$notifiedEnter, notifiedExit=$notifiedExit, firstEnterTime=$firstEnterTime, firstExitTime=$firstExitTime, groupIds=$groupIds, groups=$groups)"
    }
}
