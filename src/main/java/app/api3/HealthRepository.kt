/*
 * Gathers meal, recipe, food-record, food-plan, search, material and workout calls in one class,
 * built around a MenuSearchDataSource. Each suspend method makes a single call into that source.
 * Where forceRefresh appears, it defaults to false. Some writes, such as addFoodPlans,
 * convertFoodPlans and deleteFood, also take it. The class holds nothing but the source reference,
 * so it adds no ordering rules of its own between calls.
 */
package app.api3

import food.JanCode
import food.JanCodeMenu
import app.food.MenuSummary
import food2.BrandName
import food2.QuantityUnit
import app.meal.editing.EditingMenuItem
import app.meal2.MaterialDetail
import app.meal2.MaterialMenu
import app.meal2.MaterialWord
import app.meal2.NutrientPercentage
import app.meal2.RecordAddFoods
import app.meal2.RecordAddFoodsPhotoAnalyze
import app.meal2.ToppingExtraList
import app.meal2.WebRecipe
import app.menu.MenuHistories
import app.nutrition3.FoodPackageNutritionOCR
import app.search.SearchQuery
import app.search.TrackingMode
import app.workout.ExerciseEntry
import app.workout.WorkHistory
import app.workout.WorkMyExercise
import app.workout.WorkSearch
import java.util.ArrayList

/**
 * Thin facade over MenuSearchDataSource. Every method forwards its arguments unchanged and
 * returns the source's Resource as is, with no caching, retry or error mapping here. How
 * forceRefresh, empty input and failures are handled is left entirely to the source.
 */
class HealthRepository (
    private val remoteDataSource: MenuSearchDataSource
) {
    companion object {
    }
    
    /**
     * The three meal loaders differ only in which source method they reach, and each yields a list
     * of MenuSummary.
     */
    suspend fun loadMealMyItem(forceRefresh: Boolean = false): Resource<List<MenuSummary>> {
        return remoteDataSource.loadMealMyItem(forceRefresh)
    }
    
    suspend fun loadMealMyRecipe(forceRefresh: Boolean = false): Resource<List<MenuSummary>> {
        return remoteDataSource.loadMealMyRecipe(forceRefresh)
    }
    
    suspend fun loadMealMySet(forceRefresh: Boolean = false): Resource<List<MenuSummary>> {
        return remoteDataSource.loadMealMySet(forceRefresh)
    }
    
    /**
     * date and type are both Strings, forwarded in that order.
     */
    suspend fun loadWebRecipe(forceRefresh: Boolean = false, date: String, type: String): Resource<WebRecipe> {
        return remoteDataSource.loadWebRecipe(forceRefresh, date, type)
    }
    
    /**
     * The payload is the source's raw String with no parsing here, unlike loadWebRecipe above,
     * which yields a typed WebRecipe.
     */
    suspend fun loadWebRecipeHtml(forceRefresh: Boolean = false, userId: String): Resource<String> {
        return remoteDataSource.loadWebRecipeHtml(forceRefresh, userId)
    }
    
    suspend fun loadWorkCategory(forceRefresh: Boolean = false): Resource<List<WorkSearch>> {
        return remoteDataSource.loadWorkCategory(forceRefresh)
    }
    
    /**
     * Like loadWorkCategory above and the two loaders below, this workout loader takes only
     * forceRefresh.
     */
    suspend fun loadWorkExerciseSet(forceRefresh: Boolean = false): Resource<List<ExerciseEntry>> {
        return remoteDataSource.loadWorkExerciseSet(forceRefresh)
    }
    
    suspend fun loadWorkHistories(forceRefresh: Boolean = false): Resource<List<WorkHistory>> {
        return remoteDataSource.loadWorkHistories(forceRefresh)
    }
    
    suspend fun loadWorkMyExercise(forceRefresh: Boolean = false): Resource<List<WorkMyExercise>> {
        return remoteDataSource.loadWorkMyExercise(forceRefresh)
    }
    
    /**
     * Takes an ArrayList rather than a List because the source signature does, so callers holding
     * a List must convert it. loadMaterialWord below accepts any List.
     */
    suspend fun loadWorkSearch(forceRefresh: Boolean = false, names: ArrayList<String>): Resource<List<WorkSearch>> {
        return remoteDataSource.loadWorkSearch(forceRefresh, names)
    }
    
    suspend fun menuFoodHistories(): Resource<MenuHistories> {
        return remoteDataSource.menuFoodHistories()
    }
    
    /**
     * Batch form of singleFreeWordSearchV2: a list of words goes in, and an ArrayList of
     * SearchQuery comes out. One TrackingMode is passed for the whole call.
     */
    suspend fun multiFreeWordSearchV2(words: ArrayList<String>, mode: TrackingMode): Resource<ArrayList<SearchQuery>> {
        return remoteDataSource.multiFreeWordSearchV2(words, mode)
    }
    
    /**
     * Five positional Strings go through in the order date, time, type, code, value. A swap still
     * compiles, so callers must keep this order.
     */
    suspend fun provideImageAdd(date: String, time: String, type: String, code: String, value: String): Resource<Unit> {
        return remoteDataSource.provideImageAdd(date, time, type, code, value)
    }
    
    suspend fun recordAddFood(meal: EditingMenuItem): Resource<Unit> {
        return remoteDataSource.recordAddFood(meal)
    }
    
    /**
     * Takes a RecordAddFoods, whereas recordAddFood above takes a single EditingMenuItem.
     * addFoodPlans below takes the same RecordAddFoods type plus forceRefresh.
     */
    suspend fun recordAddFoods(diet: RecordAddFoods): Resource<Unit> {
        return remoteDataSource.recordAddFoods(diet)
    }
    
    suspend fun addFoodPlans(forceRefresh: Boolean = false, item: RecordAddFoods): Resource<Unit> {
        return remoteDataSource.addFoodPlans(forceRefresh, item)
    }
    
    suspend fun recordAddFoodsPhotoAnalyze(profile: RecordAddFoodsPhotoAnalyze): Resource<Unit> {
        return remoteDataSource.recordAddFoodsPhotoAnalyze(profile)
    }
    
    /**
     * searchBrandName and foodPackageNutritionOCR each take one String, date, and no forceRefresh.
     */
    suspend fun searchBrandName(date: String): Resource<List<BrandName>> {
        return remoteDataSource.searchBrandName(date)
    }
    
    /**
     * id, date and value are all Strings passed by position, so their order must match the source.
     */
    suspend fun convertFoodPlans(forceRefresh: Boolean = false, id: String, date: String, value: String): Resource<Unit> {
        return remoteDataSource.convertFoodPlans(forceRefresh, id, date, value)
    }
    
    /**
     * Looks up one SearchQuery by id under the given TrackingMode.
     */
    suspend fun singleFreeWordSearchV2(id: String, mode: TrackingMode): Resource<SearchQuery> {
        return remoteDataSource.singleFreeWordSearchV2(id, mode)
    }
    
    /**
     * Takes a JanCode object rather than a String and can return several JanCodeMenu entries.
     */
    suspend fun singleJanCodeSearch(code: JanCode): Resource<List<JanCodeMenu>> {
        return remoteDataSource.singleJanCodeSearch(code)
    }
    
    /**
     * deleteFood and deleteFoodPlan share the shape (forceRefresh, dateStamp, itemId) and differ
     * only in the source method they reach.
     */
    suspend fun deleteFood(forceRefresh: Boolean = false, dateStamp: String, itemId: String): Resource<Unit> {
        return remoteDataSource.deleteFood(forceRefresh, dateStamp, itemId)
    }
    
    /**
     * Unlike deleteFood, this takes id, date and type and has no forceRefresh flag.
     */
    suspend fun deleteFoodHistory(id: String, date: String, type: String): Resource<Unit> {
        return remoteDataSource.deleteFoodHistory(id, date, type)
    }
    
    suspend fun deleteFoodPlan(forceRefresh: Boolean = false, dateStamp: String, itemId: String): Resource<Unit> {
        return remoteDataSource.deleteFoodPlan(forceRefresh, dateStamp, itemId)
    }
    
    /**
     * Same seven String parameters as editFood below; the two differ only in which source
     * method they reach. The order must match the source exactly, since a swap still compiles.
     */
    suspend fun editFoodPlan(forceRefresh: Boolean = false, dateStamp: String, itemId: String, unitCode: String, amount: String, extras: String, soup: String): Resource<Unit> {
        return remoteDataSource.editFoodPlan(forceRefresh, dateStamp, itemId, unitCode, amount, extras, soup)
    }
    
    suspend fun editFood(forceRefresh: Boolean = false, dateStamp: String, itemId: String, unitCode: String, amount: String, extras: String, soup: String): Resource<Unit> {
        return remoteDataSource.editFood(forceRefresh, dateStamp, itemId, unitCode, amount, extras, soup)
    }
    
    suspend fun foodPackageNutritionOCR(date: String): Resource<FoodPackageNutritionOCR> {
        return remoteDataSource.foodPackageNutritionOCR(date)
    }
    
    /**
     * getFoodExtra and getFoodPlanExtra take the same four values and both yield a
     * ToppingExtraList; only the source method differs.
     */
    suspend fun getFoodExtra(forceRefresh: Boolean = false, dateStamp: String, itemId: String, mealTime: String): Resource<ToppingExtraList> {
        return remoteDataSource.getFoodExtra(forceRefresh, dateStamp, itemId, mealTime)
    }
    
    suspend fun getFoodPlanExtra(forceRefresh: Boolean = false, dateStamp: String, itemId: String, mealTime: String): Resource<ToppingExtraList> {
        return remoteDataSource.getFoodPlanExtra(forceRefresh, dateStamp, itemId, mealTime)
    }
    
    /**
     * Takes no arguments and no forceRefresh, so each call goes straight to the source.
     */
    suspend fun getMenuRequestQuantityUnits(): Resource<List<QuantityUnit>> {
        return remoteDataSource.getMenuRequestQuantityUnits()
    }
    
    /**
     * This getter and the two material getters below each take one id String plus forceRefresh.
     */
    suspend fun getNutrientPercentage(forceRefresh: Boolean = false, id: String): Resource<NutrientPercentage> {
        return remoteDataSource.getNutrientPercentage(forceRefresh, id)
    }
    
    suspend fun loadMaterialDetail(forceRefresh: Boolean = false, id: String): Resource<MaterialDetail> {
        return remoteDataSource.loadMaterialDetail(forceRefresh, id)
    }
    
    suspend fun loadMaterialMenu(forceRefresh: Boolean = false, id: String): Resource<MaterialMenu> {
        return remoteDataSource.loadMaterialMenu(forceRefresh, id)
    }
    
    /**
     * ids is handed on as the same List object, and an empty list reaches the source unchanged.
     */
    suspend fun loadMaterialWord(forceRefresh: Boolean = false, ids: List<String>): Resource<List<MaterialWord>> {
        return remoteDataSource.loadMaterialWord(forceRefresh, ids)
    }
}
