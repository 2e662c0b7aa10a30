/*
 * Maps a ranking response to FullNutritionRanking; null item lists become empty lists.
 */
@file:JvmName("NutritionalRankingResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice

import advice.FullNutritionRanking
import advice.NutritionRankingMenuItem

/**
 * Only a flag of exactly 1 enables the full ranking; 0, 2 or -1 all give false.
 */
fun NutritionalRankingResponse.translate() : FullNutritionRanking {
    return FullNutritionRanking(
        enableFullNutritionRanking = enable_full_nut_ranking == 1,
        actual = this.actual?.map {
            // quantity and menu_unit become the intake fields, while value and nut_unit become the
            // goal fields; each breakdown entry keeps only its authcode and drops its name,
            // amounts and units.
            NutritionRankingMenuItem(
                name = it.name,
                intakeAmount = it.quantity,
                intakeUnit = it.menu_unit,
                goalAmount = it.value,
                goalUnit = it.nut_unit,
                each = it.each.map { authCode ->
                    NutritionRankingMenuItem.AuthCode(
                        authcode = authCode.authcode
                    )
                }
            )
        }  ?: mutableListOf(),
        actualAndPlan = this.actual_and_plan?.map {
            // Same mapping as for actual, applied to actual_and_plan.
            NutritionRankingMenuItem(
                name = it.name,
                intakeAmount = it.quantity,
                intakeUnit = it.menu_unit,
                goalAmount = it.value,
                goalUnit = it.nut_unit,
                each = it.each.map { authCode ->
                    NutritionRankingMenuItem.AuthCode(
                        authcode = authCode.authcode
                    )
                }
            )
        }  ?: mutableListOf(),
    )
}
