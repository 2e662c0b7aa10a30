/*
 * Declares the nutrition and advice contract, where every method is a suspend call with a
 * forceRefresh flag that returns a Resource wrapper, and dates arrive either as DateStamp or as
 * plain String.
 */
package domain.repository

import advice.AdviceContainer
import advice.CourseAdviceContents
import advice.FullNutritionRanking
import advice.PoseMessage
import app.api3.Resource
import app.date.DateStamp
import app.meal2.MealTime
import app.sponsor.RecommendList
import app.sponsor.TopTab
import domain.Period

interface NutritionRepository {
    suspend fun loadAdviceWelcome(
        forceRefresh: Boolean = false,
    ): Resource<PoseMessage>

    /**
     * forceRefresh comes first and has a default, so callers must name the later arguments to rely
     * on that default.
     */
    suspend fun getNutritionRanking(
        forceRefresh: Boolean = false,
        targetDate: String,
        rankingType: String,
    ): Resource<FullNutritionRanking>

    suspend fun getNutritionGraph(
        date: DateStamp,
        mealTime: MealTime,
        forceRefresh: Boolean,
    ): Resource<AdviceContainer>

    suspend fun getFoodNutrition(
        date: DateStamp,
        period: Period,
        forceRefresh: Boolean,
    ): Resource<CourseAdviceContents>

    suspend fun getMealNutrition(
        category: TopTab,
        date: DateStamp,
        forceRefresh: Boolean,
    ): Resource<RecommendList>

    /**
     * Unlike getNutritionGraph, this takes the date as a String and allows a null mealTime.
     */
    suspend fun getMenuNutritionGraph(
        forceRefresh: Boolean = false,
        date: String,
        mealTime: MealTime?,
        menuNames: List<String>,
        isMenu: Boolean,
    ): Resource<AdviceContainer>

}
