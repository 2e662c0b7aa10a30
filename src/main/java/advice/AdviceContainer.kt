/*
 * Holds one advice entry: an optional id, a course reference that builds its course when asked,
 * and nutrition values given directly or through a holder.
 */
package advice

import app.nutrition.graph.NutritionGraphProperty

class AdviceContainer(
    private val id: String?,
    private var adviceCourse: AdviceCourseRef,
    private var nutritionalValue: ValueLists?,
    private var nutritionalHolder: NutritionalHolder?
) {
    class AdviceCourseRef(private val id: String, private val name: String) {
        fun toCourse(): CourseAdvice {
            return createCourse(id, name)
        }
    }

    class NutritionalHolder(private val nutritionalValue: ValueLists) {
        fun getNutritionalValue() = nutritionalValue
    }

    class ValueLists(
        private val values: List<NutritionGraphProperty>,
        private val valuesEach: List<NutritionGraphProperty>
    ) {
        fun getValues() = values
        fun getValuesEach() = valuesEach
    }

    fun getAdviceCourse() = adviceCourse
    fun getId() = id
    /**
     * The directly set value wins, and the holder is read only when it is null; if both are null
     * the result is null.
     */
    fun getNutritionalValue() =
        if (nutritionalValue != null) nutritionalValue else nutritionalHolder?.getNutritionalValue()
}
