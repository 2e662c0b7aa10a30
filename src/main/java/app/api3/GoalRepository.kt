/*
 * Wraps GoalRemoteDataSource with one call per method, passing arguments through and returning its
 * Resource unchanged, with no caching or state of its own.
 */
package app.api3

import app.activity.ActivityLevel
import advice.CourseAdvice
import advice.CourseSettingType
import advice.CourseType
import app.diet.Intensity
import app.diet.MealStyle
import app.measure.DecimalAmount
import app.pregnancy2.PregnancyPlan
import app.units.FloatDimension

class GoalRepository(private val remoteDataSource: GoalRemoteDataSource) {

    suspend fun editCourseOnlyApi(
        ingredients: CourseAdvice?
    ) = remoteDataSource.editCourseOnlyApi(ingredients)

    /**
     * lastWeek goes into the notificationTypes position of the data source's editGoal; the other
     * arguments keep their order.
     */
    suspend fun editGoal(
        ingredients: CourseAdvice?,
        unit: DecimalAmount?,
        areas: ActivityLevel?,
        result: FloatDimension?,
        needWebSummary: Intensity?,
        forceRefresh: MealStyle?,
        lastWeek: PregnancyPlan.Item?
    ) = remoteDataSource.editGoal(ingredients, unit, areas, result, needWebSummary,forceRefresh,lastWeek)

    suspend fun editMetabolism(
        needWebSummary: Boolean,
        flags: Int
    ) = remoteDataSource.editMetabolism(needWebSummary,flags)

    suspend fun editPhysicalLevel(
        needWebSummary: Boolean,
        zoom: Int
    ) = remoteDataSource.editPhysicalLevel(needWebSummary,zoom)

    suspend fun getGoalRegistered(
        needWebSummary: Boolean
    ) = remoteDataSource.getGoalRegistered(needWebSummary)

    suspend fun loadAdviceCourses(
        forceRefresh: Boolean,
        settingType: CourseSettingType,
        courseType: CourseType
    ) = remoteDataSource.loadAdviceCourses(forceRefresh, settingType, courseType)


    /**
     * The data source accepts nulls, but all three values are non-null here, so callers must
     * resolve them first.
     */
    suspend fun simulateGoal(
        height: DecimalAmount,
        weight: ActivityLevel,
        index: FloatDimension,
        needWebSummary: Boolean
    ) = remoteDataSource.simulateGoal(height,weight,index,needWebSummary)
}
