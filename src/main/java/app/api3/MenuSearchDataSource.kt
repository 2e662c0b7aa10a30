/*
 * Declares suspend operations for menu and food searches, exercise lookups, and the adding,
 * editing and deleting of food records and food plans. Each answers with a Resource of its result
 * type, and writes answer Resource<Unit>, so callers learn only whether they succeeded. Many
 * methods take a force flag as their first argument, and its meaning is left to implementations.
 */
package app.api3

import app.food.MenuSummary
import app.menu.MenuHistories
import app.meal.editing.EditingMenuItem
import app.meal2.MaterialDetail
import app.meal2.MaterialMenu
import app.meal2.MaterialWord
import app.meal2.NutrientPercentage
import app.meal2.RecordAddFoods
import app.meal2.RecordAddFoodsPhotoAnalyze
import app.meal2.ToppingExtraList
import app.meal2.WebRecipe
import app.nutrition3.FoodPackageNutritionOCR
import app.search.SearchQuery
import app.search.TrackingMode
import app.workout.ExerciseEntry
import app.workout.WorkHistory
import app.workout.WorkMyExercise
import app.workout.WorkSearch
import food.JanCode
import food.JanCodeMenu
import food2.BrandName
import food2.QuantityUnit

/**
 * The menu search and food record calls that HealthRepository forwards to; RemoteMenuSearchDataSource
 * implements them against MenuApi.
 */
interface MenuSearchDataSource {
    /**
     * The food plans arrive as one JSON string, together with the date and the eating time they
     * belong to.
     */
    suspend fun convertFoodPlans(force: Boolean, date: String, ateTime: String, json: String ): Resource<Unit>

    suspend fun menuFoodHistories(): Resource<MenuHistories>

    /**
     * One JAN code can match several menus, so the result is a list.
     */
    suspend fun singleJanCodeSearch(janCode: JanCode): Resource<List<JanCodeMenu>>

    suspend fun searchBrandName(word: String): Resource<List<BrandName>>

    /**
     * loadMealMySet, loadMealMyItem and loadMealMyRecipe share one shape: a force flag in and a
     * list of menu summaries out.
     */
    suspend fun loadMealMySet(force: Boolean): Resource<List<MenuSummary>>

    suspend fun loadWorkCategory(force: Boolean): Resource<List<WorkSearch>>

    /**
     * The package image is passed as a String, not as bytes.
     */
    suspend fun foodPackageNutritionOCR(image: String): Resource<FoodPackageNutritionOCR>

    /**
     * words is a mutable ArrayList here, while loadMaterialWord takes a read-only List.
     */
    suspend fun loadWorkSearch(force: Boolean, words: ArrayList<String>): Resource<List<WorkSearch>>

    /**
     * Unlike the other deletes, this one takes no force flag and names the entry by key, type and
     * code.
     */
    suspend fun deleteFoodHistory(key: String, type: String, code: String): Resource<Unit>

    suspend fun loadMaterialWord(force: Boolean, words: List<String>): Resource<List<MaterialWord>>

    suspend fun loadWebRecipe(force: Boolean, url: String, title: String): Resource<WebRecipe>

    suspend fun loadMaterialMenu(force: Boolean, materialId: String): Resource<MaterialMenu>

    suspend fun deleteFoodPlan(force: Boolean, date: String, itemId: String): Resource<Unit>

    /**
     * Records one edited item; recordAddFoods takes a batch object instead.
     */
    suspend fun recordAddFood(item: EditingMenuItem): Resource<Unit>

    /**
     * Takes no arguments and lists the units a menu quantity can be given in.
     */
    suspend fun getMenuRequestQuantityUnits(): Resource<List<QuantityUnit>>

    suspend fun recordAddFoods(foods: RecordAddFoods): Resource<Unit>

    suspend fun loadMealMyItem(force: Boolean): Resource<List<MenuSummary>>

    /**
     * Takes several words and answers a list of queries, while singleFreeWordSearchV2 takes one
     * word and answers one query.
     */
    suspend fun multiFreeWordSearchV2(words: ArrayList<String>, mode: TrackingMode ): Resource<ArrayList<SearchQuery>>

    suspend fun loadMealMyRecipe(force: Boolean): Resource<List<MenuSummary>>

    suspend fun recordAddFoodsPhotoAnalyze(foods: RecordAddFoodsPhotoAnalyze): Resource<Unit>

    /**
     * Has the same parameters as editFood, so the two differ only in whether a plan or a record is
     * changed.
     */
    suspend fun editFoodPlan(force: Boolean, date: String, itemId: String, amountType: String, amount: String, extra: String, soup: String ): Resource<Unit>

    suspend fun getNutrientPercentage(force: Boolean, date: String): Resource<NutrientPercentage>

    suspend fun loadMaterialDetail(force: Boolean, materialId: String): Resource<MaterialDetail>

    suspend fun loadWorkExerciseSet(force: Boolean): Resource<List<ExerciseEntry>>

    suspend fun singleFreeWordSearchV2(word: String, mode: TrackingMode): Resource<SearchQuery>

    suspend fun loadWorkHistories(force: Boolean): Resource<List<WorkHistory>>

    suspend fun provideImageAdd(code: String, name: String, maker: String, image: String, imageType: String): Resource<Unit>

    /**
     * Mirrors deleteFoodPlan: force flag, date and item id.
     */
    suspend fun deleteFood(force: Boolean, date: String, itemId: String): Resource<Unit>

    suspend fun loadWorkMyExercise(force: Boolean): Resource<List<WorkMyExercise>>

    suspend fun addFoodPlans(force: Boolean, foods: RecordAddFoods): Resource<Unit>

    /**
     * Shares its signature with getFoodExtra; one reads toppings for a plan, the other for a
     * record.
     */
    suspend fun getFoodPlanExtra(force: Boolean, date: String, itemId: String, mealTime: String ): Resource<ToppingExtraList>

    suspend fun getFoodExtra(force: Boolean, date: String, itemId: String, mealTime: String ): Resource<ToppingExtraList>

    /**
     * Returns the page as a raw String, while loadWebRecipe also takes a title and returns a
     * parsed WebRecipe.
     */
    suspend fun loadWebRecipeHtml(force: Boolean, url: String): Resource<String>

    suspend fun editFood(force: Boolean, date: String, itemId: String, amountType: String, amount: String, extra: String, soup: String ): Resource<Unit>
}
