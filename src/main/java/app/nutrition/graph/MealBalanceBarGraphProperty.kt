package app.nutrition.graph

/**
 * Provides the Data Model for Metabolism Meal Balance Graph Screen.
 * Holds a BarElementUiModel for each category (Normal Food, Alcohol, Sweets and Supplement).
 * Holds GoalZoneLower and Upper Limit (applicable allowable range level)
 */
interface MealBalanceBarGraphProperty {

    /**
     * Each category is nullable; the mappers fill only the categories they use and leave the rest
     * null.
     */
    val normalFood: BarElementUiModel?

    val alcohol: BarElementUiModel?

    val sweets: BarElementUiModel?

    val supplement: BarElementUiModel?

    val goalZoneLowerLimitRatioPercent: Float
    val goalZoneUpperLimitRatioPercent: Float
}
