/*
 * Immutable log entry that ties content, beacon and group ids to a detected time, time zone,
 * position, accuracy and battery level.
 */
package app.local

import java.util.TimeZone

data class ContentsLog(
    val id: Long = 0L,
    val logCategory: Int = 0,
    val contentsId: Long = 0L,
    val beaconId: Long = 0L,
    val groupId: Long = 0L,
    val userGroupId: Long = 0L,
    val detectedTime: Long = 0L,
    val timezone: String = TimeZone.getDefault().id,
    val latitude: Double? = 0.toDouble(),
    val longitude: Double? = 0.toDouble(),
    val altitude: Double? = 0.toDouble(),
    val accuracyHorizontal: Float? = 0.toFloat(),
    val accuracyVertical: Float? = 0.toFloat(),
    val timeLag: Long = 0L,
    val batteryLevel: Float = 0f
) {
    override fun toString(): String {
        return "LocalContentsLog(id=$id, logCategory=$logCategory, contentsId=$contentsId, beaconId=$beaconId, groupId=$groupId, " +
                "userGroupId=$userGroupId, detectedTime=$detectedTime, timezone=$timezone, latitude=$latitude, longitude=$longitude, " +
                "altitude=$altitude, accuracyHorizontal=$accuracyHorizontal, accuracyVertical=$accuracyVertical, timeLag=$timeLag, batteryLevel=$batteryLevel)"
    }
}
