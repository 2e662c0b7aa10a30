/*
 * Bundles advice data: course, featured nutrients, calorie goals, stage and pregnancy and
 * lactation dates. Nutrients are joined into one text block, and calorie figures pass through
 * UnitStripper.stripKcal.
 */
package app.pregnancy

import app.api2.UnitStripper

class PregnancyAdvice(
    val adviceCourse: Course,
    private val featuredNutrients: List<Nutrient>,
    val caloryToGoal: CaloryGoal,
    val stage: Stage,
    private val initWeight: String,
    val pregnancy: PregnancyDates,
    private val lactation: BabyBirth,
) {
    /**
     * Each nutrient becomes desc directly followed by name; lines join with newlines, so an empty
     * list gives "".
     */
    fun getFeaturedNutrientText(): String {
        return featuredNutrients.joinToString("\n") { n ->
            "${n.desc}${n.name}"
        }
    }

    class Course(
        private val id: String,
        val name: String,
    )

    class CaloryGoal(
        private val caloryToTake: String,
        private val breakfast: String,
        private val lunch: String,
        private val dinner: String,
    ) {
        /**
         * Stripping runs on every call; stored strings stay unchanged.
         */
        fun getCaloryToTake() = UnitStripper.instance.stripKcal(caloryToTake)

        fun getBreakfast() = UnitStripper.instance.stripKcal(breakfast)

        fun getLunch() = UnitStripper.instance.stripKcal(lunch)

        fun getDinner() = UnitStripper.instance.stripKcal(dinner)


    }

    class Nutrient(
        private val code: String,
        val name: String,
        val desc: String
    )
}
