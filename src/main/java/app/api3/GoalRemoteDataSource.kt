/*
 * Declares suspend calls that read and change goals, the pregnancy plan, metabolism, activity
 * level and advice courses, each returning a Resource. simulateGoal and editGoal may succeed with
 * a null payload, so callers must check the data itself as well as success.
 */
package app.api3

import app.activity.ActivityLevel
import advice.CourseAdvice
import advice.CourseSection
import advice.CourseSettingType
import advice.CourseType
import app.diet.Intensity
import app.diet.MealStyle
import app.measure.DecimalAmount
import app.pregnancy2.PlanWrapper
import app.pregnancy2.PregnancyPlan
import app.units.FloatDimension
import com.evrerix.teltaria.domain.models.api.entity.SimulatedGoalEntity

interface GoalRemoteDataSource {
    /**
     * editMetabolism and editPhysicalLevel share a shape: a needWebSummary flag and an Int in, and
     * only success or failure returned.
     */
    suspend fun editMetabolism(
        needWebSummary: Boolean,
        flags: Int
    ): Resource<Unit>


    suspend fun editPhysicalLevel(
        needWebSummary: Boolean,
        zoom: Int
    ): Resource<Unit>

    suspend fun getGoalRegistered(
        needWebSummary: Boolean
    ): Resource<PregnancyPlan>


    //Advice
    suspend fun loadAdviceCourses(
        forceRefresh: Boolean,
        settingType: CourseSettingType,
        courseType: CourseType
    ): Resource<CourseSection>

    /**
     * Takes the same DecimalAmount, ActivityLevel and FloatDimension types that
     * editGoal takes as unit, areas and result.
     */
    suspend fun simulateGoal(
        height: DecimalAmount?,
        weight: ActivityLevel?,
        index: FloatDimension?,
        needWebSummary: Boolean
    ): Resource<SimulatedGoalEntity?>


    /**
     * Takes only the CourseAdvice and yields a PlanWrapper, unlike editGoal, which yields a
     * PregnancyPlan.
     */
    suspend fun editCourseOnlyApi(
        ingredients: CourseAdvice?
    ): Resource<PlanWrapper>

    /**
     * ingredients is the same CourseAdvice type that editCourseOnlyApi takes.
     */
    suspend fun editGoal(
        ingredients: CourseAdvice?,
        unit: DecimalAmount?,
        areas: ActivityLevel?,
        result: FloatDimension?,
        needWebSummary: Intensity?,
        forceRefresh: MealStyle?,
        notificationTypes: PregnancyPlan.Item?
    ): Resource<PregnancyPlan?>
}
