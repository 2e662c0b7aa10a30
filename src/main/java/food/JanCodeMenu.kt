/*
 * Pairs a JanCode with an optional FoodItem, where readyMade is true exactly when a food item is
 * present. Equality covers both fields, and a null food adds 0 to the hash.
 */
package food

import app.food2.FoodItem

class JanCodeMenu(val janCode: JanCode, val readyMadeFood: FoodItem?) {
    val readyMade: Boolean = readyMadeFood != null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JanCodeMenu) return false
        if (janCode != other.janCode) return false
        if (readyMadeFood != other.readyMadeFood) return false

        return true
    }

    override fun hashCode(): Int {
        var result = janCode.hashCode()
        result = 31 * result + (readyMadeFood?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "JanCodeMenu(janCode=$janCode, readyMadeFood=$readyMadeFood)"
    }
}
