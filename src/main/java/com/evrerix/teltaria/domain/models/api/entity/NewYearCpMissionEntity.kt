package com.evrerix.teltaria.domain.models.api.entity

/**
 * The new-year mission as the remote config JSON gives it. Gson leaves an absent field null.
 */
data class NewYearCpMissionEntity(
    val fcm_data_key: String?,
    val info_web_url: String?,
    val day_start_hhmmss: String?,
    val day_end_hhmmss: String?,
    val joined_event_name: String?,
    val joined_event_param_key: String?,
    val target_day_list: List<TargetDay>?,
) {
    data class TargetDay(
        val yyyymmdd: String?,
        val banner_image_url: String?,
        val joined_event_param_value: String?,
    )
}
