package app.nutrient.mapper

import app.food2.FoodNutrient
import app.number.OneDecimalValue
import app.number.TwoDecimalValue
import com.evrerix.teltaria.infrastructure.datasource.remote.response.NutrientResponse

/**
 * Each field is parsed leniently, so bad text gives null instead of throwing. toIntOrNull turns
 * "12.5" or "" into null, so decimal text in an integer field is dropped. Precision is fixed per
 * nutrient, with one or two decimal places depending on the field.
 */
fun NutrientResponse.map(): FoodNutrient =
    FoodNutrient(
        energy = this.energy?.toIntOrNull(),
        protein = OneDecimalValue.parseOrNull(this.protein),
        lipid = OneDecimalValue.parseOrNull(this.lipid),
        carbohydrate = OneDecimalValue.parseOrNull(this.carbohydrate),
        salt = TwoDecimalValue.parseOrNull(this.salt),
        sodium = this.sodium?.toIntOrNull(),
        calcium = this.calcium?.toIntOrNull(),
        iron = OneDecimalValue.parseOrNull(this.iron),
        vitamin_a = this.vitamin_a?.toIntOrNull(),
        vitamin_b1 = TwoDecimalValue.parseOrNull(this.vitamin_b1),
        vitamin_b2 = TwoDecimalValue.parseOrNull(this.vitamin_b2),
        vitamin_c = this.vitamin_c?.toIntOrNull(),
        vitamin_e = OneDecimalValue.parseOrNull(this.vitamin_e),
        dietary_fiber = OneDecimalValue.parseOrNull(this.dietary_fiber),
        cholesterol = this.cholesterol?.toIntOrNull(),
        toushitsu = OneDecimalValue.parseOrNull(this.toushitsu),
        potassium = this.potassium?.toIntOrNull(),
        magnesium = this.magnesium?.toIntOrNull(),
        zinc = OneDecimalValue.parseOrNull(this.zinc),
        vitamin_d = OneDecimalValue.parseOrNull(this.vitamin_d),
        niacin = OneDecimalValue.parseOrNull(this.niacin),
        vitamin_b6 = TwoDecimalValue.parseOrNull(this.vitamin_b6),
        vitamin_b12 = OneDecimalValue.parseOrNull(this.vitamin_b12),
        folate = this.folate?.toIntOrNull(),
        saturated = TwoDecimalValue.parseOrNull(this.saturated),
    )
