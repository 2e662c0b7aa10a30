/*
 * Converts a package-label OCR response into FoodPackageNutritionOCR, passing the auth code and
 * food unit through unchanged.
 */
package menu.mapping

import app.nutrient.mapper.map
import app.nutrition3.FoodPackageNutritionOCR
import app.number.TwoDecimalValue
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.FoodPackageOcrResponse

/**
 * FoodPackageOcrResponse -> FoodPackageNutritionOCR 変換
 */

fun FoodPackageOcrResponse.toFoodPackage(): FoodPackageNutritionOCR {
    // An unparsable package quantity becomes zero instead of failing; the nutrients come from the
    // imported map() extension.
    return FoodPackageNutritionOCR(
        ocrPhotoAuthCode = this.authcode,
        foodQuantityUnit = this.food_unit,
        nutritionPackageQuantity = TwoDecimalValue.parseOrZero(food_unit_quantity),
        nutrient = this.map()
    )
}
