/*
 * Holds one set of nutrient intake totals, sixteen nutrients each paired with a unit name, and
 * builds it from a list of NutritionGraphProperty entries. The factory starts from an all-default
 * instance and walks the list once. For each property whose key names a nutrient, it replaces that
 * nutrient's amount and unit, so the result depends on which keys appear and, for repeated keys,
 * on their order. The custom toString prints every pair under a fixed label.
 */
package cooperate.health

import app.nutrition.graph.NutritionGraphProperty

/**
 * Every amount defaults to 0.0 and every unit to an empty string, so an amount of 0.0 alone does
 * not show whether the nutrient was supplied. Amounts and units are stored side by side, and
 * nothing here converts between units or checks that a unit fits its amount.
 */
data class NutritionValue(
    val energy: Double = 0.0,
    val energyUnit: String = "",
    val protein: Double = 0.0,
    val proteinUnit: String = "",
    val lipid: Double = 0.0,
    val lipidUnit: String = "",
    val carbohydrate: Double = 0.0,
    val carbohydrateUnit: String = "",
    val calcium: Double = 0.0,
    val calciumUnit: String = "",
    val iron: Double = 0.0,
    val ironUnit: String = "",
    val vitamin_a: Double = 0.0,
    val vitamin_aUnit: String = "",
    val vitamin_e: Double = 0.0,
    val vitamin_eUnit: String = "",
    val vitamin_b1: Double = 0.0,
    val vitamin_b1Unit: String = "",
    val vitamin_b2: Double = 0.0,
    val vitamin_b2Unit: String = "",
    val vitamin_b6: Double = 0.0,
    val vitamin_b6Unit: String = "",
    val vitamin_b12: Double = 0.0,
    val vitamin_b12Unit: String = "",
    val vitamin_c: Double = 0.0,
    val vitamin_cUnit: String = "",
    val fiber: Double = 0.0,
    val fiberUnit: String = "",
    val saturated: Double = 0.0,
    val saturatedUnit: String = "",
    val salt: Double = 0.0,
    val saltUnit: String = "",
) {

    /**
     * Replaces the generated data-class string, so the output begins with the label
     * HealthConnectNutritionValue rather than the class name; fields appear in declaration order,
     * each amount followed by its unit.
     */
    override fun toString(): String {
        return "HealthConnectNutritionValue(" +
                "energy=$energy, energyUnit=$energyUnit, " +
                "protein=$protein, proteinUnit=$proteinUnit, " +
                "lipid=$lipid, lipidUnit=$lipidUnit, " +
                "carbohydrate=$carbohydrate, carbohydrateUnit=$carbohydrateUnit, " +
                "calcium=$calcium, calciumUnit=$calciumUnit, " +
                "iron=$iron, ironUnit=$ironUnit, " +
                "vitamin_a=$vitamin_a, vitamin_aUnit=$vitamin_aUnit, " +
                "vitamin_e=$vitamin_e, vitamin_eUnit=$vitamin_eUnit, " +
                "vitamin_b1=$vitamin_b1, vitamin_b1Unit=$vitamin_b1Unit, " +
                "vitamin_b2=$vitamin_b2, vitamin_b2Unit=$vitamin_b2Unit, " +
                "vitamin_b6=$vitamin_b6, vitamin_b6Unit=$vitamin_b6Unit, " +
                "vitamin_b12=$vitamin_b12, vitamin_b12Unit=$vitamin_b12Unit, " +
                "vitamin_c=$vitamin_c, vitamin_cUnit=$vitamin_cUnit, " +
                "fiber=$fiber, fiberUnit=$fiberUnit, " +
                "saturated=$saturated, saturatedUnit=$saturatedUnit, " +
                "salt=$salt, saltUnit=$saltUnit" +
                ")"
    }

    /**
     * A named companion, so callers can write NutritionValue.fromGraphProperties or
     * NutritionValue.Factory.fromGraphProperties.
     */
    companion object Factory {
        /**
         * An empty list returns NutritionValue() with every default. Example: keys protein (12, g)
         * then protein (20, g) leave protein = 20.0 and proteinUnit = g, because the later copy
         * overwrites the earlier one; amounts are never summed.
         */
        fun fromGraphProperties(nutritionGraphPropertyList: List<NutritionGraphProperty>): NutritionValue {
            // The variable is reassigned instead of mutated because the data class has only
            // read-only properties; each copy changes two fields and keeps every value set
            // earlier.
            var result = NutritionValue()
            for (property in nutritionGraphPropertyList) {
                // Keys must match exactly, including case and underscores; any other key, such as
                // Energy or sodium, falls through without error and leaves that nutrient at its
                // default.
                when (property.key) {
                    "energy" -> result = result.copy(
                        energy = property.intakeTotal.toDouble(),
                        energyUnit = property.unitName
                    )
                    "protein" -> result = result.copy(
                        protein = property.intakeTotal.toDouble(),
                        proteinUnit = property.unitName
                    )
                    "lipid" -> result = result.copy(
                        lipid = property.intakeTotal.toDouble(),
                        lipidUnit = property.unitName
                    )
                    "carbohydrate" -> result = result.copy(
                        carbohydrate = property.intakeTotal.toDouble(),
                        carbohydrateUnit = property.unitName
                    )
                    "calcium" -> result = result.copy(
                        calcium = property.intakeTotal.toDouble(),
                        calciumUnit = property.unitName
                    )
                    "iron" -> result = result.copy(
                        iron = property.intakeTotal.toDouble(),
                        ironUnit = property.unitName
                    )
                    "vitamin_a" -> result = result.copy(
                        vitamin_a = property.intakeTotal.toDouble(),
                        vitamin_aUnit = property.unitName
                    )
                    "vitamin_e" -> result = result.copy(
                        vitamin_e = property.intakeTotal.toDouble(),
                        vitamin_eUnit = property.unitName
                    )
                    "vitamin_b1" -> result = result.copy(
                        vitamin_b1 = property.intakeTotal.toDouble(),
                        vitamin_b1Unit = property.unitName
                    )
                    "vitamin_b2" -> result = result.copy(
                        vitamin_b2 = property.intakeTotal.toDouble(),
                        vitamin_b2Unit = property.unitName
                    )
                    "vitamin_b6" -> result = result.copy(
                        vitamin_b6 = property.intakeTotal.toDouble(),
                        vitamin_b6Unit = property.unitName
                    )
                    "vitamin_b12" -> result = result.copy(
                        vitamin_b12 = property.intakeTotal.toDouble(),
                        vitamin_b12Unit = property.unitName
                    )
                    "vitamin_c" -> result = result.copy(
                        vitamin_c = property.intakeTotal.toDouble(),
                        vitamin_cUnit = property.unitName
                    )
                    "fiber" -> result = result.copy(
                        fiber = property.intakeTotal.toDouble(),
                        fiberUnit = property.unitName
                    )
                    "saturated" -> result = result.copy(
                        saturated = property.intakeTotal.toDouble(),
                        saturatedUnit = property.unitName
                    )
                    "salt" -> result = result.copy(
                        salt = property.intakeTotal.toDouble(),
                        saltUnit = property.unitName
                    )
                }
            }
            // Returns the last copy built, which carries the final value seen for each recognised
            // key.
            return result
        }
    }
}
