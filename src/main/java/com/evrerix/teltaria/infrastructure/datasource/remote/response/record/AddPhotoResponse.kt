/*
 * Server reply after a photo is added; every field may be null.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.record

class AddPhotoResponse(
    val url: String?,
    val photoId: String?,
    val enable_imgana: String?
)
