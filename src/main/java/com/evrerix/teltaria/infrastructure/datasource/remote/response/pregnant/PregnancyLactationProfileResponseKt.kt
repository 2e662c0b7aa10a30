/*
 * Converts a profile response into a PregnancyProfile, resolving mode and stage through their
 * lookups and copying weight and dates unchanged.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.pregnant

import app.pregnancy.BabyBirth
import app.pregnancy.PregnancyDates
import app.pregnancy.PregnancyProfile
import app.pregnancy.Stage
import app.pregnancy2.PregnancyMode

fun PregnancyLactationProfileResponse.translate(): PregnancyProfile {
    // Reads the top-level init_weight, not pregnancy.init_weight, and non-integer stage text
    // throws NumberFormatException from toInt.
    return PregnancyProfile(
        PregnancyMode.fromValue(mode),
        Stage.fromCode(stage.toInt()),
        init_weight,
        PregnancyDates(
            pregnancy.last_menstruation,
            pregnancy.expected_birthday,
            pregnancy.planned_birthday,
            pregnancy.expected_birthday_for_left_days,
            pregnancy.expected_birthday_for_stage,
            pregnancy.left_days
        ),
        BabyBirth(lactation.baby_birthday)
    )
}
