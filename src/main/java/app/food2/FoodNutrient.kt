/*
 * Holds one food's nutrient values and combines two sets field by field. Each value is nullable,
 * so a missing figure stays distinct from zero. Adding uses one null-tolerant helper per value
 * type: a figure missing on one side takes the other side's figure, and only a figure missing on
 * both stays null. Averaging first adds both sets, then halves each sum only where both inputs had
 * that figure. Whole-number fields round the half to a whole number, half away from zero, while
 * decimal fields leave rounding to their own value types.
 */
package app.food2

import app.number.OneDecimalValue
import app.number.TwoDecimalValue
import java.math.BigDecimal

/**
 * Each field is a whole number, a one-decimal figure or a two-decimal figure by its declared type,
 * and plus and average keep every field in its own type.
 */
data class FoodNutrient(
    /**
     * エネルギー量
     */
    val calorie: Int? = null,

    /**
     * タンパク質
     */
    val protein: OneDecimalValue? = null,

    /**
     * 脂質
     */
    val fat: OneDecimalValue? = null,

    /**
     * 炭水化物
     */
    val carbohydrate: OneDecimalValue? = null,

    /**
     * 食塩相当量
     */
    val salt: TwoDecimalValue? = null,

    /**
     * ナトリウム
     */
    val sodium: Int? = null,

    /**
     * カルシウム
     */
    val calcium: Int? = null,

    /**
     * 鉄
     */
    val iron: OneDecimalValue? = null,

    /**
     * ビタミンA
     */
    val vitaminA: Int? = null,

    /**
     * ビタミンB1
     */
    val vitaminB1: TwoDecimalValue? = null,

    /**
     * ビタミンB2
     */
    val vitaminB2: TwoDecimalValue? = null,

    /**
     * ビタミンC
     */
    val vitaminC: Int? = null,

    /**
     * ビタミンE
     */
    val vitaminE: OneDecimalValue? = null,

    /**
     * 食物繊維
     */
    val dietaryFiber: OneDecimalValue? = null,

    /**
     * コレステロール
     */
    val cholesterol: Int? = null,

    /**
     * 糖類
     */
    val sugar: OneDecimalValue? = null,

    /**
     * カリウム
     */
    val potassium: Int? = null,

    /**
     * マグネシウム
     */
    val magnesium: Int? = null,

    /**
     * 亜鉛
     */
    val zinc: OneDecimalValue? = null,

    /**
     * ビタミンD
     */
    val vitaminD: OneDecimalValue? = null,

    /**
     * ナイアシン
     */
    val niacin: OneDecimalValue? = null,

    /**
     * ビタミンB6
     */
    val vitaminB6: TwoDecimalValue? = null,

    /**
     * ビタミンB12
     */
    val vitaminB12: OneDecimalValue? = null,

    /**
     * 葉酸
     */
    val folate: Int? = null,

    /**
     * 飽和脂肪酸
     */
    val saturatedFattyAcid: TwoDecimalValue? = null,
) {

    /**
     * Sums each field with the helper for its type and returns a new instance with every field
     * replaced. For example, calorie 120 plus 80 gives 200, while null plus 80 gives 80 rather
     * than null.
     */
    operator fun plus(other: FoodNutrient?): FoodNutrient {
        // A null other adds nothing, so the receiver itself comes back rather than a copy.
        if (other == null) {
            return this
        }
        // Every field must be listed here; a field missing from this copy would keep only the
        // receiver's value.
        return copy(
            calorie = addInt(calorie, other.calorie),
            protein = addAmount(protein, other.protein),
            fat = addAmount(fat, other.fat),
            carbohydrate = addAmount(carbohydrate, other.carbohydrate),
            salt = addRatio(salt, other.salt),
            sodium = addInt(sodium, other.sodium),
            calcium = addInt(calcium, other.calcium),
            iron = addAmount(iron, other.iron),
            vitaminA = addInt(vitaminA, other.vitaminA),
            vitaminB1 = addRatio(vitaminB1, other.vitaminB1),
            vitaminB2 = addRatio(vitaminB2, other.vitaminB2),
            vitaminC = addInt(vitaminC, other.vitaminC),
            vitaminE = addAmount(vitaminE, other.vitaminE),
            dietaryFiber = addAmount(dietaryFiber, other.dietaryFiber),
            cholesterol = addInt(cholesterol, other.cholesterol),
            sugar = addAmount(sugar, other.sugar),
            potassium = addInt(potassium, other.potassium),
            magnesium = addInt(magnesium, other.magnesium),
            zinc = addAmount(zinc, other.zinc),
            vitaminD = addAmount(vitaminD, other.vitaminD),
            niacin = addAmount(niacin, other.niacin),
            vitaminB6 = addRatio(vitaminB6, other.vitaminB6),
            vitaminB12 = addAmount(vitaminB12, other.vitaminB12),
            folate = addInt(folate, other.folate),
            saturatedFattyAcid = addRatio(saturatedFattyAcid, other.saturatedFattyAcid),
        )
    }

    /**
     * Combines the values field by field from the sum and both sides' values, so a null other
     * returns this unchanged.
     */
    fun average(other: FoodNutrient?): FoodNutrient {
        if (other == null) {
            return this
        }
        // When a field of either side is null, its sum equals the other side's value, which the
        // halving helpers then keep unhalved.
        val sum = this + other
        // Halving reads both the sum and the two original values, because the sum alone cannot
        // show whether it came from one figure or two. For example, calorie 100 and 55 sum to 155
        // and average to 78. Chained calls are not an even mean: averaging this result with a
        // third set gives the third set half the weight.
        return copy(
            calorie = halveInt(sum.calorie, calorie, other.calorie),
            protein = halveAmount(sum.protein, protein, other.protein),
            fat = halveAmount(sum.fat, fat, other.fat),
            carbohydrate = halveAmount(sum.carbohydrate, carbohydrate, other.carbohydrate),
            salt = halveRatio(sum.salt, salt, other.salt),
            sodium = halveInt(sum.sodium, sodium, other.sodium),
            calcium = halveInt(sum.calcium, calcium, other.calcium),
            iron = halveAmount(sum.iron, iron, other.iron),
            vitaminA = halveInt(sum.vitaminA, vitaminA, other.vitaminA),
            vitaminB1 = halveRatio(sum.vitaminB1, vitaminB1, other.vitaminB1),
            vitaminB2 = halveRatio(sum.vitaminB2, vitaminB2, other.vitaminB2),
            vitaminC = halveInt(sum.vitaminC, vitaminC, other.vitaminC),
            vitaminE = halveAmount(sum.vitaminE, vitaminE, other.vitaminE),
            dietaryFiber = halveAmount(sum.dietaryFiber, dietaryFiber, other.dietaryFiber),
            cholesterol = halveInt(sum.cholesterol, cholesterol, other.cholesterol),
            sugar = halveAmount(sum.sugar, sugar, other.sugar),
            potassium = halveInt(sum.potassium, potassium, other.potassium),
            magnesium = halveInt(sum.magnesium, magnesium, other.magnesium),
            zinc = halveAmount(sum.zinc, zinc, other.zinc),
            vitaminD = halveAmount(sum.vitaminD, vitaminD, other.vitaminD),
            niacin = halveAmount(sum.niacin, niacin, other.niacin),
            vitaminB6 = halveRatio(sum.vitaminB6, vitaminB6, other.vitaminB6),
            vitaminB12 = halveAmount(sum.vitaminB12, vitaminB12, other.vitaminB12),
            folate = halveInt(sum.folate, folate, other.folate),
            saturatedFattyAcid = halveRatio(sum.saturatedFattyAcid, saturatedFattyAcid, other.saturatedFattyAcid),
        )
    }

    /**
     * Shared rule of the three add helpers: null only when both inputs are null, the present input
     * when exactly one is, otherwise the type's own addition.
     */
    private fun addAmount(a: OneDecimalValue?, b: OneDecimalValue?): OneDecimalValue? {
        if (a == null && b == null) {
            return null
        }
        if (a == null) {
            return b
        }
        if (b == null) {
            return a
        }
        return a + b
    }

    /**
     * Same rules as addAmount, for the two-decimal fields such as salt and vitamin B1.
     */
    private fun addRatio(a: TwoDecimalValue?, b: TwoDecimalValue?): TwoDecimalValue? {
        if (a == null && b == null) {
            return null
        }
        if (a == null) {
            return b
        }
        if (b == null) {
            return a
        }
        return a + b
    }

    /**
     * Same rules for the whole-number fields, using plain Int addition.
     */
    private fun addInt(a: Int?, b: Int?): Int? {
        if (a == null && b == null) {
            return null
        }
        if (a == null) {
            return b
        }
        if (b == null) {
            return a
        }
        return a + b
    }

    /**
     * A sum is halved when both sides' values are present, zero included. Otherwise the sum is
     * returned unchanged. For example, 10.0 on either side with the other missing stays 10.0.
     */
    private fun halveAmount(a: OneDecimalValue?, b: OneDecimalValue?, c: OneDecimalValue?): OneDecimalValue? {
        // Rounding of the halved value is left to OneDecimalValue.dividedBy.
        return if (a != null && b != null && c != null) {
            a.dividedBy(2)
        } else {
            a
        }
    }

    /**
     * Same presence rule as halveAmount, for two-decimal fields, with any rounding left to
     * TwoDecimalValue.dividedBy.
     */
    private fun halveRatio(a: TwoDecimalValue?, b: TwoDecimalValue?, c: TwoDecimalValue?): TwoDecimalValue? {
        return if (a != null && b != null && c != null) {
            a.dividedBy(2)
        } else {
            a
        }
    }

    /**
     * Halves whole-number sums under the same presence rule as halveAmount.
     */
    private fun halveInt(a: Int?, b: Int?, c: Int?): Int? {
        // The quotient keeps the zero scale of the integer sum, so an odd sum rounds to a whole
        // number, half away from zero: 155 gives 78 and -7 gives -4. intValueExact cannot fail
        // here, since half of an Int always fits in an Int.
        return if (a != null && b != null && c != null) {
            // 4 = ROUND_HALF_UP
            BigDecimal(a).divide(BigDecimal(2), 4).intValueExact()
        } else {
            // Here a is the sum: the one present value, or null when both are absent.
            a
        }
    }

}
