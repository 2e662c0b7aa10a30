/*
 * Collects a user's contribution for a packaged food: names, quantity unit, package and total
 * quantities, JAN code, OCR auth code and nutrient values. It starts from empty defaults and is
 * filled in step by step, and withOcrResult merges OCR output over the current values field by
 * field through two private fallback helpers. Each has-check tests a single field, and isComplete
 * combines six of them to decide whether all required parts are present. As a data class, every
 * update returns a new copy instead of changing this instance.
 */
package food2

import app.food2.FoodNutrient
import app.nutrition3.FoodPackageNutritionOCR
import app.number.DecimalPlaceValue
import app.number.TwoDecimalValue
import food.JanCode

/**
 * Every default is empty or zero, so a freshly built instance reports isComplete as false,
 * starting with hasBrandName.
 */
data class UserContributedMenu(
        val brandName: BrandName = BrandName(""),
        val foodName: FoodName = FoodName(""),
        val foodQuantityUnit: String = "",
        val nutritionPackageQuantity: TwoDecimalValue = TwoDecimalValue.parseOrZero("0"),
        val foodTotalQuantity: TwoDecimalValue = TwoDecimalValue.parseOrZero("0"),
        val janCode: JanCode = JanCode.empty(),
        val isRegisteredJanCode: Boolean = false,
        val ocrPhotoAuthCode: String = "",
        // nutrient
        val nutrient: FoodNutrient = FoodNutrient(),
        val nutrientRangeMax: FoodNutrient = FoodNutrient()
) {
    // Takes the values recognized by OCR, keeping the current ones where OCR found none
    fun withOcrResult(foodPackageNutritionOCR: FoodPackageNutritionOCR): UserContributedMenu {
        // Unit and package quantity are overwritten only when OCR supplies a non-empty or non-zero
        // value, but ocrPhotoAuthCode is taken from OCR unconditionally, even when empty. Names,
        // total quantity, JAN code, the registration flag and nutrientRangeMax carry over
        // unchanged.
        return this.copy(
                foodQuantityUnit = if (foodPackageNutritionOCR.foodQuantityUnit.isNotEmpty()) foodPackageNutritionOCR.foodQuantityUnit else foodQuantityUnit,
                nutritionPackageQuantity = if (foodPackageNutritionOCR.nutritionPackageQuantity.isNonZero) foodPackageNutritionOCR.nutritionPackageQuantity else nutritionPackageQuantity,
                ocrPhotoAuthCode = foodPackageNutritionOCR.ocrPhotoAuthCode,
                nutrient = nutrient.copy(
                        calorie = firstPositive(foodPackageNutritionOCR.nutrient.calorie, nutrient.calorie),
                        protein = firstValid(foodPackageNutritionOCR.nutrient.protein, nutrient.protein),
                        fat = firstValid(foodPackageNutritionOCR.nutrient.fat, nutrient.fat),
                        carbohydrate = firstValid(foodPackageNutritionOCR.nutrient.carbohydrate, nutrient.carbohydrate),
                        salt = firstValid(foodPackageNutritionOCR.nutrient.salt, nutrient.salt),
                        sodium = firstPositive(foodPackageNutritionOCR.nutrient.sodium, nutrient.sodium),
                        calcium = firstPositive(foodPackageNutritionOCR.nutrient.calcium, nutrient.calcium),
                        iron = firstValid(foodPackageNutritionOCR.nutrient.iron, nutrient.iron),
                        vitaminA = firstPositive(foodPackageNutritionOCR.nutrient.vitaminA, nutrient.vitaminA),
                        vitaminB1 = firstValid(foodPackageNutritionOCR.nutrient.vitaminB1, nutrient.vitaminB1),
                        vitaminB2 = firstValid(foodPackageNutritionOCR.nutrient.vitaminB2, nutrient.vitaminB2),
                        vitaminC = firstPositive(foodPackageNutritionOCR.nutrient.vitaminC, nutrient.vitaminC),
                        vitaminE = firstValid(foodPackageNutritionOCR.nutrient.vitaminE, nutrient.vitaminE),
                        dietaryFiber = firstValid(foodPackageNutritionOCR.nutrient.dietaryFiber, nutrient.dietaryFiber),
                        cholesterol = firstPositive(foodPackageNutritionOCR.nutrient.cholesterol, nutrient.cholesterol),
                        sugar = firstValid(foodPackageNutritionOCR.nutrient.sugar, nutrient.sugar),
                        potassium = firstPositive(foodPackageNutritionOCR.nutrient.potassium, nutrient.potassium),
                        magnesium = firstPositive(foodPackageNutritionOCR.nutrient.magnesium, nutrient.magnesium),
                        zinc = firstValid(foodPackageNutritionOCR.nutrient.zinc, nutrient.zinc),
                        vitaminD = firstValid(foodPackageNutritionOCR.nutrient.vitaminD, nutrient.vitaminD),
                        niacin = firstValid(foodPackageNutritionOCR.nutrient.niacin, nutrient.niacin),
                        vitaminB6 = firstValid(foodPackageNutritionOCR.nutrient.vitaminB6, nutrient.vitaminB6),
                        vitaminB12 = firstValid(foodPackageNutritionOCR.nutrient.vitaminB12, nutrient.vitaminB12),
                        folate = firstPositive(foodPackageNutritionOCR.nutrient.folate, nutrient.folate),
                        saturatedFattyAcid = firstValid(foodPackageNutritionOCR.nutrient.saturatedFattyAcid, nutrient.saturatedFattyAcid)
                )
        )
    }

    /**
     * Prefers value when it is non-null and non-zero, else returns fallback as is, which may
     * itself be null or zero; a zero or missing OCR reading therefore never clears an existing
     * value.
     */
    private fun <T : DecimalPlaceValue> firstValid(value: T?, fallback: T?): T? {
        return if (value != null && value.isNonZero) {
            value
        } else fallback
    }

    /**
     * Integer counterpart of firstValid where zero, negative or null values fall back, e.g. (-5,
     * 120) gives 120 and (null, null) gives null.
     */
    private fun firstPositive(value: Int?, fallback: Int?): Int? {
        return if (value != null && value > 0) {
            value
        } else fallback
    }

    /**
     * Delegates to FoodNutrient.average, combining the current nutrient with nutrientRangeMax; the
     * result is returned and not stored back.
     */
    fun resolveNutrientRangeMax(): FoodNutrient {
        return nutrient.average(nutrientRangeMax)
    }

    fun hasBrandName(): Boolean {
        return brandName.name.isNotEmpty()
    }

    fun hasFoodName(): Boolean {
        return foodName.name.isNotEmpty()
    }

    /**
     * Only calorie is checked, so a menu whose other nutrients are set but whose calorie is null
     * counts as lacking nutrients.
     */
    fun hasNutrient(): Boolean {
        return nutrient.calorie != null
    }

    fun hasNutritionPackageQuantity(): Boolean {
        return !nutritionPackageQuantity.isZero
    }

    fun hasFoodQuantityUnit(): Boolean {
        return foodQuantityUnit.isNotEmpty()
    }

    fun hasFoodTotalQuantity(): Boolean {
        return !foodTotalQuantity.isZero
    }

    /**
     * Recomputed on each access; janCode, isRegisteredJanCode, ocrPhotoAuthCode and
     * nutrientRangeMax play no part in completeness.
     */
    val isComplete: Boolean
        get() {
            return hasBrandName() &&
                    hasFoodName() &&
                    hasFoodQuantityUnit() &&
                    hasNutritionPackageQuantity() &&
                    hasFoodTotalQuantity() &&
                    hasNutrient()
        }
}
