/*
 * Holds one piece of content and its display settings as an immutable value built from a server
 * JSON payload or passed between Android components. fromJson fills only the id, URLs, texts,
 * thumbnail rectangle and user group id, and every other field keeps its default. writeToParcel
 * packs all fields into one Bundle under string keys, and CREATOR reads that Bundle back through
 * the private constructors. Both sides must therefore use the same key for each field.
 */
package jp.valnerio.entities.coordination

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import app.http.LibraryUtil

/**
 * Only id is required; every other field defaults to an empty string, zero or an empty list, which
 * is also what a null Bundle turns into.
 */
data class ContentInfo(
    val id: Long,
    val url: String = "",
    val richUrl: String = "",
    val imageUrl: String = "",
    val title: String = "",
    val message: String = "",
    val thumbnailRect: String = "",
    val popupInterval: Int = 0,
    val popupEvent: Int = 0,
    val batteryThreshold: Float = 0f,
    val pubFrom: String = "",
    val pubTo: String = "",
    val sendSettings: List<ContentSendSettingInfo> = listOf(),
    val groupId: Long = 0,
    val userGroupId: Long = 0,
) : Parcelable {
    /**
     * Passing this class's loader lets the Bundle rebuild the nested ContentSendSettingInfo items
     * in sendSettings when it is unparceled.
     */
    private constructor(inParcel: Parcel) : this(
        inParcel.readBundle(ContentInfo::class.java.classLoader)
    )
    /**
     * The elvis defaults cover only a null Bundle; an absent key already yields 0 from getLong,
     * getInt and getFloat, and null from getString, which then becomes an empty string.
     */
    private constructor(bundle: Bundle?) : this(
        id = bundle?.getLong("id") ?: 0,
        url = bundle?.getString("url") ?: "",
        richUrl = bundle?.getString("richUrl") ?: "",
        imageUrl = bundle?.getString("imageUrl") ?: "",
        title = bundle?.getString("title") ?: "",
        message = bundle?.getString("message") ?: "",
        thumbnailRect = bundle?.getString("thumbnailRect") ?: "",
        popupInterval = bundle?.getInt("popupInterval") ?: 0,
        popupEvent = bundle?.getInt("popupEvent") ?: 0,
        batteryThreshold = bundle?.getFloat("batteryThreshold") ?: 0f,
        pubFrom = bundle?.getString("pubFrom") ?: "",
        pubTo = bundle?.getString("pubTo") ?: "",
        sendSettings = bundle?.getParcelableArrayList("sendSettings") ?: listOf(),
        groupId = bundle?.getLong("groupId") ?: 0,
        userGroupId = bundle?.getLong("userGroupId") ?: 0,
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(outParcel: Parcel, flags: Int) {
        val bundle = Bundle()
        bundle.putLong("id", id)
        bundle.putString("url", url)
        bundle.putString("richUrl", richUrl)
        bundle.putString("imageUrl", imageUrl)
        bundle.putString("title", title)
        bundle.putString("message", message)
        bundle.putString("thumbnailRect", thumbnailRect)
        bundle.putInt("popupInterval", popupInterval)
        bundle.putInt("popupEvent", popupEvent)
        bundle.putFloat("batteryThreshold", batteryThreshold)
        bundle.putString("pubFrom", pubFrom)
        bundle.putString("pubTo", pubTo)
        // Copied into an ArrayList because putParcelableArrayList takes that type, not a List.
        bundle.putParcelableArrayList("sendSettings", ArrayList(sendSettings))
        bundle.putLong("groupId", groupId)
        bundle.putLong("userGroupId", userGroupId)
        outParcel.writeBundle(bundle)
    }

    companion object CREATOR : Parcelable.Creator<ContentInfo> {
        override fun createFromParcel(source: Parcel): ContentInfo {
            return ContentInfo(source)
        }

        override fun newArray(size: Int): Array<ContentInfo?> {
            return arrayOfNulls(size)
        }

        /**
         * Example: {"usergroup_id": 5, "content": {"content_id": 12, "content_title": "A"}} gives
         * id 12, title A, userGroupId 5, and the other fields as LibraryUtil returns them or as
         * their defaults. Invalid JSON or a missing content object throws inside the try, so the
         * caller gets null instead of an exception.
         */
        fun fromJson(jsonString: String): ContentInfo? {
            return try {
                val json = JSONObject(jsonString)
                LibraryUtil.optLong(json, "usergroup_id")
                val contentJson: JSONObject = json.getJSONObject("content")
                val id = LibraryUtil.optLong(contentJson, "content_id")
                val url = LibraryUtil.optString(contentJson, "content_url_android")
                val richUrl = LibraryUtil.optString(contentJson, "content_rich_url_android")
                val title = LibraryUtil.optString(contentJson, "content_title")
                val message = LibraryUtil.optString(contentJson, "content_msg")
                val imageUrl = LibraryUtil.optString(contentJson, "content_img_url_android")
                val thumbnailRect = LibraryUtil.optString(contentJson, "content_thumbnail_rect_android")
                // popupInterval, popupEvent, batteryThreshold, the publication dates, sendSettings
                // and groupId are not read from the JSON, so they keep their constructor defaults.
                ContentInfo(
                    id = id,
                    url = url,
                    richUrl = richUrl,
                    imageUrl = imageUrl,
                    title = title,
                    message = message,
                    thumbnailRect = thumbnailRect,
                    userGroupId = LibraryUtil.optLong(json, "usergroup_id"),
                )
            } catch (e: Exception) {
                null
            }
        }
    }
}
