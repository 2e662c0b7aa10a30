package com.evrerix.teltaria.domain.models.api.entity.pfc.setting

import com.evrerix.teltaria.domain.models.api.entity.MessageEntity
import com.google.gson.annotations.SerializedName
import domain.Mode

/**
 * Answer of the PFC ratio setting: the stored P/F/C goal, the preset ("easy") settings and the
 * custom settings with their allowed range.
 */
class MelroTecEntity(
    val pfc: Pfc,
    val easy_settings: List<Easy> = emptyList(),
    val custom_settings: List<Custom> = emptyList()
) : MessageEntity() {

    /** The preset that pfc.easy_id names, or null in custom mode. */
    val selectedEasySetting: Easy?
        get() = easy_settings.firstOrNull { it.id == pfc.easy_id }

    class Pfc(
        val mode: String? = null,
        val easy_id: String? = null,
        @SerializedName("calory_to_take") val caloryToTakeValue: String? = null,
        val protein: Property,
        val fat: Property,
        val carbo: Property
    ) {
        /** mode "1" is Easy and "2" Custom; anything else is null. */
        val pfcMode: Mode?
            get() = Mode.values().firstOrNull { it.value == mode }

        class Property(
            @SerializedName("goal_amount") val goalAmount: Float = 0f,
            val unit: String = "",
            val ratio: Int = 0
        )
    }

    class Easy(val id: String = "", val name: String = "")

    class Custom(
        val code: String = "",
        val name: String = "",
        @SerializedName("min") private val minRatio: Int = 0,
        @SerializedName("max") private val maxRatio: Int = 0,
        val unit: String = ""
    ) {
        fun min() = minRatio
        fun max() = maxRatio
    }
}
