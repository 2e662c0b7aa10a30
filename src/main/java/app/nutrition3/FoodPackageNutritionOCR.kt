/*
 * Groups a nutrient with a two-decimal package quantity, unit string and OCR photo auth code.
 */
package app.nutrition3

import app.food2.FoodNutrient
import app.number.TwoDecimalValue

data class FoodPackageNutritionOCR(
    val ocrPhotoAuthCode: String,
    val nutritionPackageQuantity: TwoDecimalValue,
    val foodQuantityUnit: String,
    val nutrient: FoodNutrient
)
