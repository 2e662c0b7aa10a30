/*
 * Every field has a default, so a missing key gives null, an empty list or empty strings instead
 * of failing.
 */
package com.evrerix.teltaria.domain.models.api.entity

/**
 * Answer of record/add_body, read by RecordAddBodyMapper (toDomain).
 */
class RecordAddBodyEntity(
    val goal_type: String? = null,
    val chara_pose: String? = null,
    val weight_changed: String? = null,
    val yyyymmdd_pregnancy_lactation: PregnancyLactation? = null,
    val appeals: List<String> = emptyList()
) : MessageEntity() {
    class PregnancyLactation(val mode: String? = null, val pregnancy: Pregnancy? = null)
    /**
     * These fields default to empty strings rather than null.
     */
    class Pregnancy(val weeks: String = "", val goal_weight_min: String = "", val goal_weight_max: String = "")
}
