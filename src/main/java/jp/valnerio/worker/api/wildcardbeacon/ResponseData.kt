/*
 * Parses a beacon data object into its scalar fields plus lists of groups, user groups and
 * contents. Each list is filled only when its key is present and not JSON null, and entries whose
 * fromJson returns null are dropped. Scalar fields are read through the LibraryUtil opt helpers.
 * Any exception during parsing makes the whole result null.
 */
package jp.valnerio.worker.api.wildcardbeacon

import jp.valnerio.worker.api.Content
import jp.valnerio.worker.api.Group
import jp.valnerio.worker.api.Usergroup
import app.http.LibraryUtil
import org.json.JSONObject

data class ResponseData(val beaconId: Long,
						val name: String,
						val latitude: Double,
						val longitude: Double,
						val altitude: Double,
						val proximity: Int,
						val groupIds: String,
						val groups: List<Group>,
						val usergroups: List<Usergroup>,
						val contents: List<Content>,
						val attributesJson: String) {

	companion object {

		/**
		 * A null input yields null; the three lists are created first but are only filled inside
		 * the null check.
		 */
		fun fromJson(json: JSONObject?): ResponseData? {

			var contentList: MutableList<Content> = mutableListOf()
			var usergroups: MutableList<Usergroup> = mutableListOf()
			var groups: MutableList<Group> = mutableListOf()

			return json?.let {
				try {
					// A missing or null key leaves the list empty, while a non-array value or a
					// non-object element throws, so the whole record becomes null.
					if (!json.isNull("contents")) {
						val array = json.getJSONArray("contents")
						(0 until array.length()).map { array.getJSONObject(it) }.forEach {
							var content = Content.fromJson(it)
							content?.apply {
								contentList.add(this)
							}
						}
					}

					if (!json.isNull("usergroups")) {
						val array = json.getJSONArray("usergroups")
						(0 until array.length()).map { array.getJSONObject(it) }.forEach {
							var userGroup = Usergroup.fromJson(it)
							userGroup?.apply {
								usergroups.add(this)
							}
						}
					}

					if (!json.isNull("groups")) {
						val array = json.getJSONArray("groups")
						(0 until array.length()).map { array.getJSONObject(it) }.forEach {
							var group = Group.fromJson(it)
							group?.apply {
								groups.add(this)
							}
						}
					}

					ResponseData(
						LibraryUtil.optLong(json, "id"),
						LibraryUtil.optString(json, "name"),
						LibraryUtil.optDouble(json, "latitude"),
						LibraryUtil.optDouble(json, "longitude"),
						LibraryUtil.optDouble(json, "altitude"),
						LibraryUtil.optInt(json, "proximity"),
						LibraryUtil.optString(json, "group_ids"),
						groups,
						usergroups,
						contentList,
						LibraryUtil.optString(json, "attributes"))
				} catch (e: Exception) {
					e.printStackTrace()
					null
				}
			}
		}
	}
}
