package com.evrerix.teltaria.domain.models.record

/**
 * A meal or diary photo: the server's photo id (or the diary photo's file name), its URL, and the
 * raw image-analysis flag when the server sends one.
 */
data class PhotoItemData @JvmOverloads constructor(
    @JvmField val photoId: String?,
    @JvmField val photoUrl: String?,
    @JvmField val enableImgana: String? = null,
)
