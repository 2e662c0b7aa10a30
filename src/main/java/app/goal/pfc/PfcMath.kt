/*
 * Computes a nutrient's share from calories, its ratio and its goal amount, and formats a float as
 * a whole-number string; the public functions only delegate to private helpers.
 */
package app.goal.pfc

import com.evrerix.teltaria.domain.models.api.entity.pfc.setting.MelroTecEntity
import app.rounding.FloatRounding

private fun calculateShare(
    property: MelroTecEntity.Pfc.Property,
    calories: Int,
): Float = calories * property.ratio / property.goalAmount / 100f

fun calorieShare(
    property: MelroTecEntity.Pfc.Property,
    calories: Int,
): Float = calculateShare(property, calories)

private fun formatRounded(value: Float): String = FloatRounding.roundTo(value, 0).toInt().toString()

fun formatPercent(value: Float): String = formatRounded(value)
