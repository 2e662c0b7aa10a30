/*
 * Declares suspend calls for meal, food, record, workout and account data, each wrapping its
 * outcome in a Resource that callers unpack with hasData and requireData. Reads carry a typed
 * payload. Writes return Resource<Unit>, so they report only success or failure. Many calls take a
 * forceRefresh flag, and several writes take their body as an already serialized String.
 */
package app.api3

import app.food.MenuSummary
import app.foodsearch.FoodMatch
import app.foodsearch.FoodQuery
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
import app.record.RecordEntry
import app.record.RecordGroup
import app.search.SearchQuery
import app.search.TrackingMode
import app.workout.ExerciseEntry
import app.workout.WorkHistory
import app.workout.WorkMyExercise
import app.workout.WorkSearch

interface ApiService {

    /**
     * cache, body and option are plain Strings, so the caller must serialize the payload before
     * calling; postMealRecord and updateMealSettings take the same first three parameters without
     * option.
     */
    suspend fun sendMealRecord(
            forceRefresh: Boolean,
            cache: String,
            body: String,
            option: String
    ): Resource<Unit>

    suspend fun fetchMenuHistories(): Resource<MenuHistories>

    suspend fun searchFoods(query: FoodQuery): Resource<List<FoodMatch>>

    suspend fun fetchRecordEntries(id: String): Resource<List<RecordEntry>>

    /**
     * fetchRecentMenuSummaries, fetchMenuSummaries and fetchAllMenuSummaries share one signature
     * and result type, so only the chosen method decides which summaries come back.
     */
    suspend fun fetchRecentMenuSummaries(forceRefresh: Boolean): Resource<List<MenuSummary>>

    suspend fun fetchWorkSearches(forceRefresh: Boolean): Resource<List<WorkSearch>>

    suspend fun fetchFoodPackageNutritionOcr(sessionId: String): Resource<FoodPackageNutritionOCR>

    /**
     * Takes an ArrayList rather than a List, so a caller holding a read-only list must copy it
     * first; fetchSuggestions has the same requirement.
     */
    suspend fun searchWorkItems(
            forceRefresh: Boolean,
            inputs: ArrayList<String>): Resource<List<WorkSearch>>

    /**
     * Takes an id where postMealRecord takes a forceRefresh flag; both send cache and body as
     * Strings.
     */
    suspend fun postRecord(id: String, cache: String, body: String): Resource<Unit>

    suspend fun fetchMaterialWords(
            forceRefresh: Boolean,
            parentIds: List<String>
    ): Resource<List<MaterialWord>>

    suspend fun fetchMealDetail(
            forceRefresh: Boolean,
            mealMenuId: String,
            portion: String
    ): Resource<WebRecipe>

    suspend fun fetchMaterialDetail(
            forceRefresh: Boolean,
            id: String
    ): Resource<MaterialDetail>

    suspend fun postMealRecord(forceRefresh: Boolean, cache: String, body: String): Resource<Unit>

    /**
     * sendEditingMenuItem, sendRecordAddFoods and sendPhotoAnalyze take typed model objects rather
     * than a serialized String body.
     */
    suspend fun sendEditingMenuItem(body: EditingMenuItem): Resource<Unit>

    suspend fun fetchRecordGroups(): Resource<List<RecordGroup>>

    suspend fun sendRecordAddFoods(body: RecordAddFoods): Resource<Unit>

    suspend fun fetchMenuSummaries(forceRefresh: Boolean): Resource<List<MenuSummary>>

    /**
     * Returns an ArrayList of SearchQuery for a list of inputs, whereas fetchSearchQuery returns
     * one SearchQuery for a single input string.
     */
    suspend fun fetchSuggestions(
            inputs: ArrayList<String>,
            trackingMode: TrackingMode
    ): Resource<ArrayList<SearchQuery>>

    suspend fun fetchAllMenuSummaries(forceRefresh: Boolean): Resource<List<MenuSummary>>

    suspend fun sendPhotoAnalyze(body: RecordAddFoodsPhotoAnalyze): Resource<Unit>

    suspend fun updateSettingsAccount(
        forceRefresh: Boolean,
        id: String,
        name: String,
        cache: String,
        body: String,
        option: String,
        note: String
    ): Resource<Unit>

    suspend fun fetchFoodInfo(
            forceRefresh: Boolean,
            janCode: String
    ): Resource<MaterialMenu>

    suspend fun fetchNutrientPercentage(
            forceRefresh: Boolean,
            code: String
    ): Resource<NutrientPercentage>

    suspend fun fetchMyExercises(forceRefresh: Boolean): Resource<List<WorkMyExercise>>

    suspend fun fetchSearchQuery(
            input: String,
            trackingMode: TrackingMode
    ): Resource<SearchQuery>

    suspend fun fetchExerciseEntries(forceRefresh: Boolean): Resource<List<ExerciseEntry>>

    suspend fun updateMenuSettings(
            id: String,
            name: String,
            cache: String,
            body: String,
            option: String
    ): Resource<Unit>

    suspend fun updateMealSettings(forceRefresh: Boolean, cache: String, body: String): Resource<Unit>

    suspend fun fetchWorkHistories(forceRefresh: Boolean): Resource<List<WorkHistory>>

    /**
     * Takes the same RecordAddFoods body as sendRecordAddFoods and adds only the forceRefresh
     * flag.
     */
    suspend fun quickInputFoods(
            forceRefresh: Boolean,
            body: RecordAddFoods): Resource<Unit>

    /**
     * Differs from fetchToppingExtrasByCode only in its last argument, a trackingRecordId here and
     * a janCode there; both return a ToppingExtraList.
     */
    suspend fun fetchToppingExtras(
            forceRefresh: Boolean,
            mealMenuId: String,
            portion: String,
            trackingRecordId: String
    ): Resource<ToppingExtraList>

    suspend fun fetchToppingExtrasByCode(
            forceRefresh: Boolean,
            mealMenuId: String,
            portion: String,
            janCode: String
    ): Resource<ToppingExtraList>

    suspend fun fetchRawText(forceRefresh: Boolean, mediaId: String): Resource<String>

    /**
     * Has exactly the same parameters and result as updateSettingsAccount, so only the method name
     * decides which update is made.
     */
    suspend fun updateAccount(
        forceRefresh: Boolean,
        id: String,
        name: String,
        cache: String,
        body: String,
        option: String,
        note: String
    ): Resource<Unit>
}
