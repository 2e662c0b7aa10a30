/*
 * Holds topping extras and soup values as integers and converts them to the string-based
 * MenuDataTopping model.
 */
package app.meal2

import com.evrerix.teltaria.domain.models.meal.food.topping.MenuDataTopping
import com.evrerix.teltaria.domain.models.meal.food.topping.MenuDataToppingExtra

data class ToppingExtraList(val extra: List<ToppingExtraItem>,
                        val soup: Int,
                        val soupStatus: Int) {

    /**
     * Numeric fields become decimal strings, e.g. code 5 becomes "5"; soupStatus is passed as
     * soupStatus.
     */
    fun toMenuDataTopping(): MenuDataTopping {
        // Each ToppingExtraItem maps to one MenuDataToppingExtra in the same order; an empty extra
        // list gives an empty list.
        return MenuDataTopping(extra.map {
                                    MenuDataToppingExtra(
                                        name  = it.name,
                                        code  = "${it.code}",
                                        status = "${it.status}")
                               },
                               soup      = "$soup",
                               soupStatus = "$soupStatus")
    }

    /**
     * Name with integer code and status, both written out as decimal strings.
     */
    class ToppingExtraItem(val name: String,
                           val code: Int,
                           val status: Int)
}
