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
        protein = OneDecimalValue.factory.parseOrNull(this.protein),
        lipid = OneDecimalValue.factory.parseOrNull(this.lipid),
        carbohydrate = OneDecimalValue.factory.parseOrNull(this.carbohydrate),
        salt = TwoDecimalValue.factory.parseOrNull(this.salt),
        sodium = this.sodium?.toIntOrNull(),
        calcium = this.calcium?.toIntOrNull(),
        iron = OneDecimalValue.factory.parseOrNull(this.iron),
        vitamin_a = this.vitamin_a?.toIntOrNull(),
        vitamin_b1 = TwoDecimalValue.factory.parseOrNull(this.vitamin_b1),
        vitamin_b2 = TwoDecimalValue.factory.parseOrNull(this.vitamin_b2),
        vitamin_c = this.vitamin_c?.toIntOrNull(),
        vitamin_e = OneDecimalValue.factory.parseOrNull(this.vitamin_e),
        dietary_fiber = OneDecimalValue.factory.parseOrNull(this.dietary_fiber),
        cholesterol = this.cholesterol?.toIntOrNull(),
        toushitsu = OneDecimalValue.factory.parseOrNull(this.toushitsu),
        potassium = this.potassium?.toIntOrNull(),
        magnesium = this.magnesium?.toIntOrNull(),
        zinc = OneDecimalValue.factory.parseOrNull(this.zinc),
        vitamin_d = OneDecimalValue.factory.parseOrNull(this.vitamin_d),
        niacin = OneDecimalValue.factory.parseOrNull(this.niacin),
        vitamin_b6 = TwoDecimalValue.factory.parseOrNull(this.vitamin_b6),
        vitamin_b12 = OneDecimalValue.factory.parseOrNull(this.vitamin_b12),
        folate = this.folate?.toIntOrNull(),
        saturated = TwoDecimalValue.factory.parseOrNull(this.saturated),
    )
