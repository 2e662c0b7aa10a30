/*
 * Maps a remote nutrient response into FoodNutrient, field by field.
 */
package app.nutrient.mapper

import app.food2.FoodNutrient
import app.number.OneDecimalValue
import app.number.TwoDecimalValue
import com.evrerix.teltaria.infrastructure.datasource.remote.response.NutrientResponse

/**
 * Each nullable text field becomes either an Int through toIntOrNull or a one- or two-decimal
 * value through parseOrNull. toIntOrNull gives null for null or non-integer text, so an energy of
 * "12.5" leaves calorie null. Some names differ between the two types: lipid becomes fat,
 * toushitsu becomes sugar and saturated becomes saturatedFattyAcid.
 */
fun NutrientResponse.map(): FoodNutrient =
    FoodNutrient(
        calorie = this.energy?.toIntOrNull(),
        protein = OneDecimalValue.parseOrNull(this.protein),
        fat = OneDecimalValue.parseOrNull(this.lipid),
        carbohydrate = OneDecimalValue.parseOrNull(this.carbohydrate),
        salt = TwoDecimalValue.parseOrNull(this.salt),
        sodium = this.sodium?.toIntOrNull(),
        calcium = this.calcium?.toIntOrNull(),
        iron = OneDecimalValue.parseOrNull(this.iron),
        vitaminA = this.vitamin_a?.toIntOrNull(),
        vitaminB1 = TwoDecimalValue.parseOrNull(this.vitamin_b1),
        vitaminB2 = TwoDecimalValue.parseOrNull(this.vitamin_b2),
        vitaminC = this.vitamin_c?.toIntOrNull(),
        vitaminE = OneDecimalValue.parseOrNull(this.vitamin_e),
        dietaryFiber = OneDecimalValue.parseOrNull(this.dietary_fiber),
        cholesterol = this.cholesterol?.toIntOrNull(),
        sugar = OneDecimalValue.parseOrNull(this.toushitsu),
        potassium = this.potassium?.toIntOrNull(),
        magnesium = this.magnesium?.toIntOrNull(),
        zinc = OneDecimalValue.parseOrNull(this.zinc),
        vitaminD = OneDecimalValue.parseOrNull(this.vitamin_d),
        niacin = OneDecimalValue.parseOrNull(this.niacin),
        vitaminB6 = TwoDecimalValue.parseOrNull(this.vitamin_b6),
        vitaminB12 = OneDecimalValue.parseOrNull(this.vitamin_b12),
        folate = this.folate?.toIntOrNull(),
        saturatedFattyAcid = TwoDecimalValue.parseOrNull(this.saturated),
    )
