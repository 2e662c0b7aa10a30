package com.evrerix.teltaria.domain.models.api.entity

/**
 * The edit-food banner for each meal time, as the remote config JSON gives it. Gson leaves an
 * absent meal or field null.
 */
data class EditFoodBannerAdsEntity(
    val breakfast: BannerData?,
    val lunch: BannerData?,
    val dinner: BannerData?,
    val snack: BannerData?,
) {
    data class BannerData(
        val image_url: String?,
        val link_url: String?,
        val show_premium_user_flag: Boolean?,
    )
}
