package com.evrerix.teltaria.domain.models.api.entity

/**
 * An SNS share banner as the remote config JSON gives it. Gson leaves an absent field null.
 */
data class SnsShareBannerEntity(
    val banner_image_url: String?,
    val click_action: String?,
    val action_data: ActionData,
) {
    data class ActionData(
        val url: String?,
        val message: String?,
    )
}
