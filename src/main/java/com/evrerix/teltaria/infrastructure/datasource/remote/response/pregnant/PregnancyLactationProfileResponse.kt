/*
 * Mirrors a pregnancy and lactation profile payload: mode, stage and initial weight as text, plus
 * nullable pregnancy and lactation dates.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.pregnant

class PregnancyLactationProfileResponse(
    val mode: String,
    val stage: String,
    val init_weight: String,
    val pregnancy: Pregnancy,
    val lactation: Lactation
) {
    /**
     * Carries its own init_weight beside the top-level one.
     */
    class Pregnancy(
        val init_weight: String,
        val last_menstruation: String?,
        val expected_birthday: String?,
        val planned_birthday: String?,
        val expected_birthday_for_left_days: String?,
        val expected_birthday_for_stage: String?,
        val left_days: String?
    )

    class Lactation(
        val baby_birthday: String?
    )
}
