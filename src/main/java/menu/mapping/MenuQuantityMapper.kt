/*
 * Wraps each unit name from the quantity-units response in a QuantityUnit, keeping order.
 */
package menu.mapping

import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MenuRequestQuantityUnitsResponse
import food2.QuantityUnit

fun MenuRequestQuantityUnitsResponse.toQuantityUnits(): List<QuantityUnit> {
    return this.food_units.map {
        QuantityUnit(name = it)
    }
}
