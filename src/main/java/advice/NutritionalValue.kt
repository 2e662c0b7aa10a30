/*
 * Groups a message, recommended foods and their keywords, and two lists of graph properties, and
 * exposes them as plain JVM fields through @JvmField. Because it is Serializable, it can be
 * written out only if the list implementations and their elements can also be serialized.
 */
package advice

import app.nutrition.graph.NutritionGraphProperty
import java.io.Serializable

class NutritionalValue(
  @JvmField val message: String?,
  @JvmField val recommendFood: List<String>,
  @JvmField val recommendFoodKw: List<String>,
  @JvmField val values: List<NutritionGraphProperty>,
  @JvmField val valuesEach: List<NutritionGraphProperty>
): Serializable {

  /**
   * Only message may be null. The list fields compare element by element in order, so whether
   * values and valuesEach match depends on NutritionGraphProperty's own equals.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NutritionalValue) return false
    if (message != other.message) return false
    if (recommendFood != other.recommendFood) return false
    if (recommendFoodKw != other.recommendFoodKw) return false
    if (values != other.values) return false
    return valuesEach == other.valuesEach
  }

  override fun hashCode(): Int {
    var result = message?.hashCode() ?: 0
    result = 31 * result + recommendFood.hashCode()
    result = 31 * result + recommendFoodKw.hashCode()
    result = 31 * result + values.hashCode()
    result = 31 * result + valuesEach.hashCode()
    return result
  }

  override fun toString(): String {
    return "NutritionalValue(message=$message, recommendFood=$recommendFood, recommendFoodKw=$recommendFoodKw, values=$values, valuesEach=$valuesEach)"
  }


}
