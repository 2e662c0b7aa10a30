package menu.mapping

import app.nutrient.mapper.NutrientMapper
import app.nutrition3.FoodPackageNutritionOCR
import app.number.TwoDecimalValue
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.FoodPackageOcrResponse

/**
 * FoodPackageOcrResponse -> FoodPackageNutritionOCR 変換
 */

fun FoodPackageOcrResponse.toFoodPackage(): FoodPackageNutritionOCR {
    // Quantity goes through the two-decimal parser; nutrients are built from the whole response by
    // NutrientMapper.
    return FoodPackageNutritionOCR(
        authcode = this.authcode,
        unit = this.food_unit,
        quantity = TwoDecimalValue.factory.parse(food_unit_quantity),
        nutrient = NutrientMapper.map(this)
    )
}
