/*
 * Turns one group object from the server's JSON into a DownloadGroup. Scalar fields are read
 * through the LibraryUtil opt helpers, and the beacons array is copied into a mutable list.
 * fromJson returns null for null input, and also when any read throws, since the exception is only
 * printed.
 */
package jp.valnerio.worker.api.downloadgroups

import org.json.JSONObject
import app.http.LibraryUtil

data class DownloadGroup(
    val groupId: Long,
    val name: String,
    val groupType: Int,
    val extraInfo: String,
    val contentIds: String,
    val conditionalContentIds: String,
    val usergroupIds: String,
    val beacons: MutableList<String>
){
    companion object {
        fun fromJson(json: JSONObject?): DownloadGroup? {
            if (json == null) {
                return null
            }

            try {
                // beaconsの配列をリストに変換
                val beacons = mutableListOf<String>()
                // A missing or null "beacons" key leaves the list empty. A value that is not an
                // array makes getJSONArray throw, so the whole group becomes null.
                if (!json.isNull("beacons")) {
                    val jsonArray = json.getJSONArray("beacons")
                    for (j in 0 until jsonArray.length()) {
                        val jsonString: String = jsonArray.getString(j)
                        beacons.add(jsonString)
                    }
                }

                return DownloadGroup(
                    groupId = LibraryUtil.optLong(json, "group_id"),
                    name = LibraryUtil.optString(json, "name"),
                    groupType = LibraryUtil.optInt(json, "group_type"),
                    extraInfo = LibraryUtil.optString(json, "extra_info"),
                    contentIds = LibraryUtil.optString(json, "content_ids"),
                    conditionalContentIds = LibraryUtil.optString(json, "conditional_content_ids"),
                    usergroupIds = LibraryUtil.optString(json, "usergroup_ids"),
                    beacons = beacons
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
    }
}
