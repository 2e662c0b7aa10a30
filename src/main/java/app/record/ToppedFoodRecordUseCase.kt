/*
 * Edits a food record or plan by date and item id, normalising the amount by unit and turning the
 * selected extras and soup into strings before calling the repository.
 */
package app.record

import app.api3.HealthRepository
import app.api3.Resource
import app.dailyrecord.NutritionUnit
import com.evrerix.teltaria.domain.models.meal.food.topping.MenuDataTopping
import com.evrerix.teltaria.domain.models.meal.food.topping.MenuDataToppingExtra
import java.math.BigDecimal
import kotlin.math.roundToInt

class ToppedFoodRecordUseCase(
    private val menuSearchRepository: HealthRepository
) {

    suspend fun addToppedFoodRecord(isMealRecordPremium : Boolean, dateStamp : String, itemId : String, unit: NutritionUnit?, amountValue: String?, topping : MenuDataTopping?) : Resource<Unit> {

        val amount = when (unit) {
            // amount
            NutritionUnit.Amount -> {
                // An amount other than "0" is rounded to two places half up, so "12.345" becomes
                // "12.35"; "0" and null pass through unchanged.
                if (amountValue != null && "0" != amountValue)
                    BigDecimal(amountValue).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                else
                    amountValue
            }
            null -> {
                amountValue
            }
            else -> {
                // Other units round to a whole number, so "2.5" gives "3"; a non-numeric string
                // throws in either branch.
                amountValue?.toDouble()?.roundToInt()?.toString()
            }
        }

        val extras = topping?.extras?.let { it ->
            val selectedExtras = arrayListOf<MenuDataToppingExtra>()
            // Only extras with status "1" are kept; codes "A" and "B" give "A,B", none selected
            // gives an empty string, and a missing topping gives null.
            it.forEach { dataToppingExtra ->
                if (dataToppingExtra.status == "1")
                    selectedExtras.add(dataToppingExtra)
            }
            selectedExtras.joinToString(",") { extra -> extra.code }
        }
        val soup = if (topping?.soupStatus == "1") topping?.soup else null

        // isMealRecordPremium false creates and true updates, both with identical arguments.
        return when (isMealRecordPremium) {
            false -> {
                // Every null becomes an empty string, so the repository gets only non-null values.
                menuSearchRepository.editFood(dateStamp = dateStamp, itemId = itemId, unitCode = unit?.code?.toString().orEmpty(), amount = amount.orEmpty(), extras = extras.orEmpty(), soup = soup.orEmpty())
            }
            true -> {
                menuSearchRepository.editFoodPlan(dateStamp = dateStamp, itemId = itemId, unitCode = unit?.code?.toString().orEmpty(), amount = amount.orEmpty(), extras = extras.orEmpty(), soup = soup.orEmpty())
            }
        }
    }
}
