/*
 * Declares the callbacks a coordination source reports through. One delivers the group, user-group
 * and content lists for a beacon id together with signal strength and attributes, and another
 * delivers a later update of those lists without them. The rest report location changes and a
 * result code with optional response text.
 */
package app.coordination

import android.location.Location
import app.types.ResultCode
import jp.valnerio.entities.coordination.ContentInfo
import jp.valnerio.entities.coordination.GroupInfo
import jp.valnerio.entities.coordination.UserGroupInfo

interface CoordinationListener {
    fun onGroupsAndContents(
        beaconId: Long,
        rssi: Int,
        groups: List<GroupInfo>,
        userGroups: List<UserGroupInfo>,
        contents: List<ContentInfo>,
        attributes: Map<String, String>
    )

    fun onGroupsUpdated(
        beaconId: Long,
        groups: List<GroupInfo>,
        userGroups: List<UserGroupInfo>,
        contents: List<ContentInfo>
    )

    fun onLocationUpdated(location: Location)

    fun onMessage(resultCode: ResultCode, responseText: String?)
}
