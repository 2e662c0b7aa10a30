/*
 * Parses a JSON response into download groups, user groups, contents and an expiry value. Each of
 * the three arrays is read on its own, and a missing or null key leaves its list empty. Elements
 * whose own fromJson returns null are dropped instead of failing the whole parse. Any exception
 * while parsing is printed and turns the result into null.
 */
package jp.valnerio.worker.api.downloadgroups

import jp.valnerio.worker.api.Content
import jp.valnerio.worker.api.Usergroup
import org.json.JSONObject
import app.http.LibraryUtil

data class ResponseData(val groups: List<DownloadGroup>, val usergroups: List<Usergroup>, val contents: List<Content>, val expires: Long) {
    companion object {
        fun fromJson(json: JSONObject?): ResponseData? {
            if (json == null) return null
            try {
                val contents = ArrayList<Content>()
                if (!json.isNull("contents")) {
                    // getJSONObject throws for an element that is not an object, and that aborts
                    // the whole parse into the catch below, not just this list.
                    json.getJSONArray("contents").let { array -> (0 until array.length()).map { array.getJSONObject(it) } }.forEach { item ->
                        Content.fromJson(item)?.also { content ->
                            contents.add(content)
                        }
                    }
                }
                val usergroups = ArrayList<Usergroup>()
                if (!json.isNull("usergroups")) {
                    json.getJSONArray("usergroups").let { array -> (0 until array.length()).map { array.getJSONObject(it) } }.forEach { item ->
                        Usergroup.fromJson(item)?.also { usergroup ->
                            usergroups.add(usergroup)
                        }
                    }
                }
                val groups = ArrayList<DownloadGroup>()
                if (!json.isNull("groups")) {
                    json.getJSONArray("groups").let { array -> (0 until array.length()).map { array.getJSONObject(it) } }.forEach { item ->
                        DownloadGroup.fromJson(item)?.also { group ->
                            groups.add(group)
                        }
                    }
                }
                // The value used for expires when the key is absent is decided by
                // LibraryUtil.optLong.
                return ResponseData(
                        groups,
                        usergroups,
                        contents,
                        LibraryUtil.optLong(json, "expires"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached only after an exception, because the success path returns from inside the
            // try.
            return null
        }
    }
}
