package com.evrerix.teltaria.domain.models.api.entity.pfc.setting

import com.google.gson.annotations.SerializedName
import domain.Mode

/**
 * Answer of the PFC setting API: the current P/F/C goals, the easy presets and the custom items.
 */
data class MelroTecEntity(
    val pfc: Pfc,
    val easy_settings: List<Easy>? = null,
    val custom_settings: List<Custom> = emptyList(),
) {
    /** The easy preset in use, or null in custom mode. */
    val selectedEasySetting: Easy?
        get() = if (pfc.pfcMode == Mode.Easy) easy_settings?.firstOrNull { it.id == pfc.easy_id } else null

    data class Pfc(
        @SerializedName("pfc_mode") val mode: String? = null,
        val easy_id: String? = null,
        @SerializedName("calory_to_take") val caloryToTakeValue: String? = null,
        val protein: Property,
        val fat: Property,
        val carbo: Property,
    ) {
        /** "2" is the custom mode; anything else is the easy mode. */
        val pfcMode: Mode get() = if (mode == Mode.Custom.value) Mode.Custom else Mode.Easy

        data class Property(
            val ratio: Int = 0,
            @SerializedName("goal_amount") val goalAmount: Float = 0f,
            val unit: String = "",
        )
    }

    data class Easy(val id: String, val name: String)

    data class Custom(
        val code: String,
        val name: String,
        val unit: String,
        private val min: Float = 0f,
        private val max: Float = 0f,
    ) {
        fun min(): Float = min
        fun max(): Float = max
    }
}
