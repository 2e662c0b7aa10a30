/*
 * Holds one intake item's amount, unit and reference amount as text. It turns the intake into a
 * percentage of the reference and decides whether the item is available for the given course
 * advice.
 */
package app.meal

import advice.CourseAdvice
import domain.StockLevel

data class MealIntakeEvaluateItem(
    val intakeAmount: String?,
    val unit: String?,
    val referenceAmount: String?,
    val inadequate: StockLevel,
    val isAvailableJson: Boolean
) {
    /**
     * Returns zero when the reference is missing, non-numeric or zero. A missing intake counts as
     * zero, and an intake of 150 against a reference of 300 gives 50.
     */
    fun calculateRate(): Float {
        val reference = referenceAmount?.toFloatOrNull()
            ?: return 0F

        return if (reference == 0F) {
            0F
        } else {
            val intake = intakeAmount?.toFloatOrNull() ?: 0F
            val rate = intake / reference
            rate * 100
        }
    }

    fun isAvailableFor(course: CourseAdvice): Boolean {
        return when (course) {
            // For the simple course the JSON flag is ignored, and both amount and unit must be
            // non-null and non-empty.
            CourseAdvice.SimpleCourse -> intakeAmount?.isNotEmpty() == true && unit?.isNotEmpty() == true
            else -> isAvailableJson
        }
    }
}
