/*
 * Copies the photo reply into PhotoItemData, passing photoId ahead of url.
 */
@file:JvmName("AddPhotoResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.record

import com.evrerix.teltaria.domain.models.record.PhotoItemData

fun AddPhotoResponse.translate(): PhotoItemData {
    return PhotoItemData(
        photoId,
        url,
        enable_imgana
    )
}
