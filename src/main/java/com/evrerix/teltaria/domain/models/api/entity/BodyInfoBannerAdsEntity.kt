/*
 * Holds a banner's image URL and link URL, both nullable.
 */
package com.evrerix.teltaria.domain.models.api.entity

data class BodyInfoBannerAdsEntity(
    val image_url: String?,
    val link_url: String?,
)
