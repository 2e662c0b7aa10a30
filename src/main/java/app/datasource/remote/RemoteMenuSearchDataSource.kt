/*
 * Implements MenuSearchDataSource over HTTP. Each suspend method hands RetrofitClientWithCache two
 * builders for the same request: one on a new MenuApiImpl, one on the MenuApi kept in
 * RetrofitProvider.instanceCache. It then maps the returned entity into a domain model wrapped in
 * Resource. The companion's builders only create a retrofit2 Call from plain arguments, and the
 * nested function types wrap those builders so a request can be stored and run later.
 * RetrofitHolder.retrofitProvider and the service map are shared by every path here, and each is
 * created lazily under its own lock.
 */
package app.datasource.remote

import app.api.MenuApi
import app.api.impl.MenuApiImpl
import app.api3.HttpApiException
import app.api3.MenuSearchDataSource
import app.api3.Resource
import app.food.MenuSummary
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
import app.network.cache.RetrofitClientWithCache
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import app.nutrition3.FoodPackageNutritionOCR
import app.search.SearchQuery
import app.search.TrackingMode
import app.workout.ExerciseEntry
import app.workout.WorkHistory
import app.workout.WorkMyExercise
import app.workout.WorkSearch
import com.evrerix.teltaria.domain.models.api.entity.menu.MenuHistoryEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.FoodExtraResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.FoodPackageOcrResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.JanCodeSearchResponseV2
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MaterialDetailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MaterialMenuResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MaterialWordResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MenuRequestQuantityUnitsResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MenuSearchResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MyItemResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MyRecipeResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MySetFoodResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.NutrientPercentageResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.PlanExtraResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.SearchBrandNameResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.WebRecipeResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.WorkExerciseSetResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.WorkHistoriesResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.WorkMyExerciseResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.WorkSearchResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.toBrandNameList
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.translate
import food.JanCode
import food.JanCodeMenu
import food2.BrandName
import food2.QuantityUnit
import menu.mapping.toFoodPackage
import menu.mapping.toMenuHistory
import menu.mapping.toQuantityUnits
import menu.mapping.toSearchResults
import menusearch.toJanCodeMenus
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import response.CommonResponse
import retrofit2.Call

/**
 * Every method follows one pattern. It builds a RetrofitClientWithCache from two lambdas that create the
 * same Retrofit Call, one on MenuApiImpl and one on the cached MenuApi, runs it with connect, and maps the response into a Resource. The boolean given to
 * connect differs per method and is not always the caller's force flag.
 *
 * Each nested Cached type gets MenuApi through cachedService, so all of them share one
 * Retrofit-created instance per provider. Each Impl type builds a new MenuApiImpl every time it is
 * invoked.
 *
 * Each nested class wraps one request as a () -> retrofit2.Call<...> so it can be stored and run later.
 * "Cached" variants go through cachedMenuApi(); the others create a MenuApiImpl.
 */
class RemoteMenuSearchDataSource : MenuSearchDataSource {


    /**
     * The json text is forwarded unchanged as itemIds, so its format is not checked in this class.
     * date and ateTime are also sent as given.
     */
    override suspend fun convertFoodPlans(
        force: Boolean,
        date: String,
        ateTime: String,
        json: String
    ): Resource<Unit> {
        // connect always receives true here. force does not reach the request.
        val response = RetrofitClientWithCache(
            { convertFoodPlansCall(date, ateTime, json, MenuApiImpl()) },
            { convertFoodPlansCall(date, ateTime, json, cachedMenuApi()) },
        ).connect(true)
        // The branch is chosen on isSuccess alone, so requireEntity is reached only for a
        // successful response. For Unit requests the entity is passed straight into
        // Resource.success.
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            // A failed response without an apiException still yields an error: a newly built
            // HttpApiException is used, so Resource.error never receives null.
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Takes no force argument and passes false to connect. The wire type is MenuHistoryEntity, and
     * toMenuHistory turns it into MenuHistories.
     */
    override suspend fun menuFoodHistories(): Resource<MenuHistories> {
        val response = RetrofitClientWithCache(
            { menuFoodHistoriesCall(MenuApiImpl()) },
            { menuFoodHistoriesCall(cachedMenuApi()) },
        ).connect(false)
        return if (response.isSuccess) {
            val histories = response.requireEntity().toMenuHistory()
            // A successful HTTP call whose body toMenuHistory cannot map is reported as an error
            // with a bare HttpApiException, the same shape as a failure without an apiException.
            if (histories != null) Resource.success(histories) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Delegates to multiJanCodeSearch with a one-element list. For a single code 111 the request
     * carries jancodes "111", because joining one element adds no separator.
     */
    override suspend fun singleJanCodeSearch(janCode: JanCode): Resource<List<JanCodeMenu>> {
        val searchResult = multiJanCodeSearch(listOf(janCode))
        // The list's size is not checked here, unlike singleFreeWordSearchV2, which turns an empty
        // result into an error.
        return if (searchResult.hasData()) {
            Resource.success(searchResult.requireData())
        } else {
            Resource.error(searchResult.error ?: HttpApiException())
        }
    }

    /**
     * The word is sent unchanged as the word parameter of getMenuFoodManufactureSearch. It is not
     * split or joined.
     */
    override suspend fun searchBrandName(word: String): Resource<List<BrandName>> {
        // connect is called with no argument here, unlike the fetches that pass force or a fixed
        // flag.
        val response = RetrofitClientWithCache(
            { searchBrandNameCall(word, MenuApiImpl()) },
            { searchBrandNameCall(word, cachedMenuApi()) },
        ).connect()
        return if (response.isSuccess) {
            // toBrandNameList converts SearchBrandNameResponse into List<BrandName>. A null result
            // becomes an error even though the request succeeded.
            val brandNames = response.requireEntity().toBrandNameList()
            if (brandNames != null) Resource.success(brandNames) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Loads the saved sets through getMenuMySetFood, the same service method MySetFoodCached and
     * MySetFoodImpl call, with force handed to connect.
     */
    override suspend fun loadMealMySet(force: Boolean): Resource<List<MenuSummary>> {
        val response = RetrofitClientWithCache(
            { loadMealMySetCall(MenuApiImpl()) },
            { loadMealMySetCall(cachedMenuApi()) },
        ).connect(force)
        return if (response.isSuccess) {
            // translate is an extension overloaded per response type, and the single import brings
            // in every overload of that name. Here the MySetFoodResponse overload yields
            // List<MenuSummary>.
            val menus = response.requireEntity().translate()
            if (menus != null) Resource.success(menus) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Uses loadWorkCategoryCall, the same builder WorkSearchCall and WorkSearchCachedCall wrap, so
     * those stored functions issue this exact request.
     */
    override suspend fun loadWorkCategory(force: Boolean): Resource<List<WorkSearch>> {
        val response = RetrofitClientWithCache(
            { loadWorkCategoryCall(MenuApiImpl()) },
            { loadWorkCategoryCall(cachedMenuApi()) },
        ).connect(force)
        return if (response.isSuccess) {
            val works = response.requireEntity().translate()
            if (works != null) Resource.success(works) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * The image string is sent as the photo field of foodPackageNutritionOCR, and connect receives
     * true. The builder returns a nullable Call.
     */
    override suspend fun foodPackageNutritionOCR(image: String): Resource<FoodPackageNutritionOCR> {
        val response = RetrofitClientWithCache(
            { foodPackageNutritionOCRCall(image, MenuApiImpl()) },
            { foodPackageNutritionOCRCall(image, cachedMenuApi()) },
        ).connect(true)
        return if (response.isSuccess) {
            // toFoodPackage maps FoodPackageOcrResponse into FoodPackageNutritionOCR. A null
            // mapping becomes a bare HttpApiException.
            val foodPackage = response.requireEntity().toFoodPackage()
            if (foodPackage != null) Resource.success(foodPackage) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * loadWorkSearchCall joins words with commas. ["run", "swim"] is sent as "run,swim", and an
     * empty list sends an empty string.
     */
    override suspend fun loadWorkSearch(force: Boolean, words: ArrayList<String>): Resource<List<WorkSearch>> {
        val response = RetrofitClientWithCache(
            { loadWorkSearchCall(words, MenuApiImpl()) },
            { loadWorkSearchCall(words, cachedMenuApi()) },
        ).connect(force)
        return if (response.isSuccess) {
            val works = response.requireEntity().translate()
            if (works != null) Resource.success(works) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * This method is public but not part of MenuSearchDataSource; singleJanCodeSearch builds on
     * it. connect is fixed at false.
     */
    suspend fun multiJanCodeSearch(janCodes: List<JanCode>): Resource<List<JanCodeMenu>> {
        // connect gets false. multiJanCodeSearchCall joins each JanCode's code with ",", so codes
        // 111 and 222 are sent as "111,222".
        val response = RetrofitClientWithCache(
            { multiJanCodeSearchCall(janCodes, MenuApiImpl()) },
            { multiJanCodeSearchCall(janCodes, cachedMenuApi()) },
        ).connect(false)
        return if (response.isSuccess) {
            // toJanCodeMenus maps the V2 response. A null result is reported as an error, and
            // singleJanCodeSearch passes that error on.
            val menus = response.requireEntity().toJanCodeMenus()
            if (menus != null) Resource.success(menus) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * key, type and code are not sent as separate fields: deleteFoodHistoryCall nests type and
     * code in a JSON array under key and posts the text.
     */
    override suspend fun deleteFoodHistory(key: String, type: String, code: String): Resource<Unit> {
        val response = RetrofitClientWithCache(
            { deleteFoodHistoryCall(key, type, code, MenuApiImpl()) },
            { deleteFoodHistoryCall(key, type, code, cachedMenuApi()) },
        ).connect(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * loadMaterialWordCall joins the words with commas. ["rice", "egg"] becomes the single word
     * value "rice,egg".
     */
    override suspend fun loadMaterialWord(force: Boolean, words: List<String>): Resource<List<MaterialWord>> {
        val response = RetrofitClientWithCache(
            { loadMaterialWordCall(words, MenuApiImpl()) },
            { loadMaterialWordCall(words, cachedMenuApi()) },
        ).connect(force)
        return if (response.isSuccess) {
            val materialWords = response.requireEntity().translate()
            if (materialWords != null) Resource.success(materialWords) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * url and title go to getWebRecipe as its url and html parameters, so title travels in the
     * field named html.
     */
    override suspend fun loadWebRecipe(force: Boolean, url: String, title: String): Resource<WebRecipe> {
        val response = RetrofitClientWithCache(
            { loadWebRecipeCall(url, title, MenuApiImpl()) },
            { loadWebRecipeCall(url, title, cachedMenuApi()) },
        ).connect(force)
        return if (response.isSuccess) {
            val recipe = response.requireEntity().translate()
            if (recipe != null) Resource.success(recipe) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * materialId is the only request argument. force reaches connect, and translate maps the
     * response into MaterialMenu.
     */
    override suspend fun loadMaterialMenu(force: Boolean, materialId: String): Resource<MaterialMenu> {
        val response = RetrofitClientWithCache(
            { loadMaterialMenuCall(materialId, MenuApiImpl()) },
            { loadMaterialMenuCall(materialId, cachedMenuApi()) },
        ).connect(force)
        return if (response.isSuccess) {
            val materialMenu = response.requireEntity().translate()
            if (materialMenu != null) Resource.success(materialMenu) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun deleteFoodPlan(force: Boolean, date: String, itemId: String): Resource<Unit> {
        // connect always receives true here, so the force parameter is unused. deleteFood, by
        // contrast, passes force through.
        val response = RetrofitClientWithCache(
            { deleteFoodPlanCall(date, itemId, MenuApiImpl()) },
            { deleteFoodPlanCall(date, itemId, cachedMenuApi()) },
        ).connect(true)
        // As in the other Unit requests, success carries the entity and failure the apiException
        // or a new HttpApiException.
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * The item's getters are read inside recordAddFoodCall, which runs when connect invokes a
     * builder, not when this method is entered.
     */
    override suspend fun recordAddFood(item: EditingMenuItem): Resource<Unit> {
        val response = RetrofitClientWithCache(
            { recordAddFoodCall(item, MenuApiImpl()) },
            { recordAddFoodCall(item, cachedMenuApi()) },
        ).connect(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Calls the no-argument getMenuRequestQuantityUnits. MenuRequestQuantityUnitsCall uses a
     * two-argument overload with token and userToken instead.
     */
    override suspend fun getMenuRequestQuantityUnits(): Resource<List<QuantityUnit>> {
        val response = RetrofitClientWithCache(
            { getMenuRequestQuantityUnitsCall(MenuApiImpl()) },
            { getMenuRequestQuantityUnitsCall(cachedMenuApi()) },
        ).connect(false)
        return if (response.isSuccess) {
            // toQuantityUnits maps the response to List<QuantityUnit>. null becomes an error.
            val units = response.requireEntity().toQuantityUnits()
            if (units != null) Resource.success(units) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * recordAddFoodsCall requires foods.json to be non-null. With null, the builder throws inside
     * connect.
     */
    override suspend fun recordAddFoods(foods: RecordAddFoods): Resource<Unit> {
        val response = RetrofitClientWithCache(
            { recordAddFoodsCall(foods, MenuApiImpl()) },
            { recordAddFoodsCall(foods, cachedMenuApi()) },
        ).connect(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Loads saved single items with force passed to connect. translate on MyItemResponse also
     * yields List<MenuSummary>, like the set and recipe loads.
     */
    override suspend fun loadMealMyItem(force: Boolean): Resource<List<MenuSummary>> {
        val response = RetrofitClientWithCache(
            { loadMealMyItemCall(MenuApiImpl()) },
            { loadMealMyItemCall(cachedMenuApi()) },
        ).connect(force)
        return if (response.isSuccess) {
            val menus = response.requireEntity().translate()
            if (menus != null) Resource.success(menus) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Words are joined with commas and mode.mode is sent as mode. ["rice", "egg"] produces word
     * "rice,egg". connect is fixed at false.
     */
    override suspend fun multiFreeWordSearchV2(
        words: ArrayList<String>,
        mode: TrackingMode
    ): Resource<ArrayList<SearchQuery>> {
        val response = RetrofitClientWithCache(
            { multiFreeWordSearchV2Call(words, mode, MenuApiImpl()) },
            { multiFreeWordSearchV2Call(words, mode, cachedMenuApi()) },
        ).connect(false)
        return if (response.isSuccess) {
            // toSearchResults produces the ArrayList<SearchQuery> that singleFreeWordSearchV2
            // indexes into.
            val searchResults = response.requireEntity().toSearchResults()
            if (searchResults != null) Resource.success(searchResults) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Same pattern as loadMealMyItem, but on getMenuMyRecipe. MyRecipeResponse is translated into
     * List<MenuSummary>.
     */
    override suspend fun loadMealMyRecipe(force: Boolean): Resource<List<MenuSummary>> {
        val response = RetrofitClientWithCache(
            { loadMealMyRecipeCall(MenuApiImpl()) },
            { loadMealMyRecipeCall(cachedMenuApi()) },
        ).connect(force)
        return if (response.isSuccess) {
            val menus = response.requireEntity().translate()
            if (menus != null) Resource.success(menus) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Posts to the same recordAddFoods service method as recordAddFoods. Only the input type
     * differs, and both read dateStamp, ateTime and json.
     */
    override suspend fun recordAddFoodsPhotoAnalyze(foods: RecordAddFoodsPhotoAnalyze): Resource<Unit> {
        val response = RetrofitClientWithCache(
            { recordAddFoodsPhotoAnalyzeCall(foods, MenuApiImpl()) },
            { recordAddFoodsPhotoAnalyzeCall(foods, cachedMenuApi()) },
        ).connect(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun editFoodPlan(
        force: Boolean,
        date: String,
        itemId: String,
        amountType: String,
        amount: String,
        extra: String,
        soup: String
    ): Resource<Unit> {
        // connect always receives true here, while editFood passes its force through. Both build
        // the same argument list.
        val response = RetrofitClientWithCache(
            { editFoodPlanCall(date, itemId, amountType, amount, extra, soup, MenuApiImpl()) },
            { editFoodPlanCall(date, itemId, amountType, amount, extra, soup, cachedMenuApi()) },
        ).connect(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun getNutrientPercentage(force: Boolean, date: String): Resource<NutrientPercentage> {
        // connect always receives true here, so force does not affect this request.
        val response = RetrofitClientWithCache(
            { getNutrientPercentageCall(date, MenuApiImpl()) },
            { getNutrientPercentageCall(date, cachedMenuApi()) },
        ).connect(true)
        return if (response.isSuccess) {
            // translate maps NutrientPercentageResponse into NutrientPercentage. The date argument
            // is the only request parameter.
            val percentage = response.requireEntity().translate()
            if (percentage != null) Resource.success(percentage) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * materialId is sent to getMaterialDetail. The MaterialDetailCall types wrap the same builder.
     */
    override suspend fun loadMaterialDetail(force: Boolean, materialId: String): Resource<MaterialDetail> {
        val response = RetrofitClientWithCache(
            { loadMaterialDetailCall(materialId, MenuApiImpl()) },
            { loadMaterialDetailCall(materialId, cachedMenuApi()) },
        ).connect(force)
        return if (response.isSuccess) {
            val detail = response.requireEntity().translate()
            if (detail != null) Resource.success(detail) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * force goes to connect. The WorkExerciseSetCall types wrap the same builder for deferred use.
     */
    override suspend fun loadWorkExerciseSet(force: Boolean): Resource<List<ExerciseEntry>> {
        val response = RetrofitClientWithCache(
            { loadWorkExerciseSetCall(MenuApiImpl()) },
            { loadWorkExerciseSetCall(cachedMenuApi()) },
        ).connect(force)
        return if (response.isSuccess) {
            val exercises = response.requireEntity().translate()
            if (exercises != null) Resource.success(exercises) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Wraps word in a one-element list, so "egg" is sent as "egg" with no comma. Only the first
     * SearchQuery is returned, and any further entries are dropped.
     */
    override suspend fun singleFreeWordSearchV2(word: String, mode: TrackingMode): Resource<SearchQuery> {
        val searchResult = multiFreeWordSearchV2(arrayListOf(word), mode)
        // The isNotEmpty check guards the [0] index below. Without it, a successful empty list
        // would throw IndexOutOfBoundsException.
        return if (searchResult.hasData() && searchResult.requireData().isNotEmpty()) {
            // A successful search with no entries is reported as an error instead of being indexed.
            Resource.success(searchResult.requireData()[0])
        } else {
            // As in singleJanCodeSearch, a bare HttpApiException is used when no error is carried.
            Resource.error(searchResult.error ?: HttpApiException())
        }
    }

    /**
     * Loads the exercise history with force passed to connect, and translates it into
     * List<WorkHistory>.
     */
    override suspend fun loadWorkHistories(force: Boolean): Resource<List<WorkHistory>> {
        val response = RetrofitClientWithCache(
            { loadWorkHistoriesCall(MenuApiImpl()) },
            { loadWorkHistoriesCall(cachedMenuApi()) },
        ).connect(force)
        return if (response.isSuccess) {
            val histories = response.requireEntity().translate()
            if (histories != null) Resource.success(histories) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Arguments are renamed on the way to the service: code becomes janCode, maker becomes
     * manufacturerName, image becomes packageImage and imageType becomes menuId.
     */
    override suspend fun provideImageAdd(
        code: String,
        name: String,
        maker: String,
        image: String,
        imageType: String,
    ): Resource<Unit> {
        // connect is called with no argument, as in searchBrandName.
        val response = RetrofitClientWithCache(
            { provideImageAddCall(code, name, maker, image, imageType, MenuApiImpl()) },
            { provideImageAddCall(code, name, maker, image, imageType, cachedMenuApi()) },
        ).connect()
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun deleteFood(force: Boolean, date: String, itemId: String): Resource<Unit> {
        // force is passed straight to connect here, unlike deleteFoodPlan, which fixes it at true.
        val response = RetrofitClientWithCache(
            { deleteFoodCall(date, itemId, MenuApiImpl()) },
            { deleteFoodCall(date, itemId, cachedMenuApi()) },
        ).connect(force)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Same shape as loadWorkHistories, using getMenuMyExercise and translating into
     * List<WorkMyExercise>.
     */
    override suspend fun loadWorkMyExercise(force: Boolean): Resource<List<WorkMyExercise>> {
        val response = RetrofitClientWithCache(
            { loadWorkMyExerciseCall(MenuApiImpl()) },
            { loadWorkMyExerciseCall(cachedMenuApi()) },
        ).connect(force)
        return if (response.isSuccess) {
            val exercises = response.requireEntity().translate()
            if (exercises != null) Resource.success(exercises) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun addFoodPlans(force: Boolean, foods: RecordAddFoods): Resource<Unit> {
        // connect always receives true here, so force has no effect on adding plans.
        val response = RetrofitClientWithCache(
            { addFoodPlansCall(foods, MenuApiImpl()) },
            { addFoodPlansCall(foods, cachedMenuApi()) },
        ).connect(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * connect receives true. date, itemId and mealTime map to yyyymmdd, itemId and time on
     * getFoodPlanExtra, and PlanExtraResponse translates into ToppingExtraList.
     */
    override suspend fun getFoodPlanExtra(
        force: Boolean,
        date: String,
        itemId: String,
        mealTime: String
    ): Resource<ToppingExtraList> {
        val response = RetrofitClientWithCache(
            { getFoodPlanExtraCall(date, itemId, mealTime, MenuApiImpl()) },
            { getFoodPlanExtraCall(date, itemId, mealTime, cachedMenuApi()) },
        ).connect(true)
        return if (response.isSuccess) {
            val extras = response.requireEntity().translate()
            if (extras != null) Resource.success(extras) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Same arguments and result type as getFoodPlanExtra, but on the getFoodExtra service method,
     * with force handed to connect.
     */
    override suspend fun getFoodExtra(
        force: Boolean,
        date: String,
        itemId: String,
        mealTime: String
    ): Resource<ToppingExtraList> {
        val response = RetrofitClientWithCache(
            { getFoodExtraCall(date, itemId, mealTime, MenuApiImpl()) },
            { getFoodExtraCall(date, itemId, mealTime, cachedMenuApi()) },
        ).connect(force)
        return if (response.isSuccess) {
            val extras = response.requireEntity().translate()
            if (extras != null) Resource.success(extras) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Fetches the given url through getByUrl and returns the raw body as text. No parsing is done
     * here.
     */
    override suspend fun loadWebRecipeHtml(force: Boolean, url: String): Resource<String> {
        val response = RetrofitClientWithCache(
            { loadWebRecipeHtmlCall(url, MenuApiImpl()) },
            { loadWebRecipeHtmlCall(url, cachedMenuApi()) },
        ).connect(force)
        return if (response.isSuccess) {
            // ResponseBody.string() reads the whole body into memory and consumes it, so the
            // entity cannot be read a second time.
            val html = response.requireEntity().string()
            if (html != null) Resource.success(html) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun editFood(
        force: Boolean,
        date: String,
        itemId: String,
        amountType: String,
        amount: String,
        extra: String,
        soup: String
    ): Resource<Unit> {
        // force is passed through to connect, unlike editFoodPlan, which always uses true.
        val response = RetrofitClientWithCache(
            { editFoodCall(date, itemId, amountType, amount, extra, soup, MenuApiImpl()) },
            { editFoodCall(date, itemId, amountType, amount, extra, soup, cachedMenuApi()) },
        ).connect(force)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * The lambda given to `by` runs on every invoke(). Each call therefore builds a new Call,
     * while the service itself comes from the cache.
     */
    object MySetFoodCached : Function0<Call<MySetFoodResponse>> by {
        /**
         * A Retrofit Call can be executed only once, so producing a new Call on each invoke lets
         * the holder run the request repeatedly.
         */
        RemoteMenuSearchDataSource.getMySetFood(
            RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }

    /**
     * This delegate lambda builds a new MenuApiImpl on every invoke, while the cached object
     * reuses the service stored in the map.
     */
    object MySetFoodImpl : Function0<Call<MySetFoodResponse>> by {
        RemoteMenuSearchDataSource.getMySetFood(
            MenuApiImpl()
        )
    }

    /**
     * keywords and mode are captured by reference in the delegate lambda. Changes to the same
     * ArrayList before an invoke are therefore sent with that invoke.
     */
    class SearchMenuCached(
        private val keywords: ArrayList<String>,
        private val mode: TrackingMode
    ) : Function0<Call<MenuSearchResponse>> by {
        /**
         * searchMenu joins the keywords with "," and sends mode.mode, the same request
         * multiFreeWordSearchV2Call builds.
         */
        RemoteMenuSearchDataSource.searchMenu(
            keywords = keywords,
            mode = mode,
            api = RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }

    class SearchMenuImpl(
        private val keywords: ArrayList<String>,
        private val mode: TrackingMode
    ) : Function0<Call<MenuSearchResponse>> by {
        RemoteMenuSearchDataSource.searchMenu(
            keywords = keywords,
            mode = mode,
            api = MenuApiImpl()
        )
    }

    /**
     * searchJanCode uses joinToString's default separator ", ". Codes 111 and 222 become "111,
     * 222" here, while multiJanCodeSearchCall sends "111,222".
     */
    class JanCodeSearchCached(
        private val codes: List<JanCode>
    ) : Function0<Call<JanCodeSearchResponseV2>> by {
        RemoteMenuSearchDataSource.searchJanCode(
            codes = codes,
            api = RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }

    class JanCodeSearchImpl(
        private val codes: List<JanCode>
    ) : Function0<Call<JanCodeSearchResponseV2>> by {
        RemoteMenuSearchDataSource.searchJanCode(
            codes = codes,
            api = MenuApiImpl()
        )
    }

    /**
     * getWebRecipe sends siteId as url and recipeId as html. The properties are public vals, so
     * holders can read them back.
     */
    class WebRecipeCached(
        val siteId: String,
        val recipeId: String,
    ) : Function0<Call<WebRecipeResponse>> by {
        RemoteMenuSearchDataSource.getWebRecipe(
            siteId = siteId,
            recipeId = recipeId,
            api = RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }

    class WebRecipeImpl(
        val siteId: String,
        val recipeId: String,
    ) : Function0<Call<WebRecipeResponse>> by {
        RemoteMenuSearchDataSource.getWebRecipe(
            siteId = siteId,
            recipeId = recipeId,
            api = MenuApiImpl()
        )
    }

    /**
     * updateFoodInfo applies !! to the service's Call, so a null Call throws NullPointerException
     * when invoke runs, not when this object is built.
     */
    class UpdateFoodInfoCached(
        val siteId: String,
        val recipeId: String,
        val userReportedFoodId: String
    ) : Function0<Call<CommonResponse>> by {
        RemoteMenuSearchDataSource.updateFoodInfo(
            siteId = siteId,
            recipeId = recipeId,
            userReportedFoodId = userReportedFoodId,
            api = RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }


    class UpdateFoodInfoImpl(
        val siteId: String,
        val recipeId: String,
        val userReportedFoodId: String
    ) : Function0<Call<CommonResponse>> by {
        RemoteMenuSearchDataSource.updateFoodInfo(
            siteId = siteId,
            recipeId = recipeId,
            userReportedFoodId = userReportedFoodId,
            api = MenuApiImpl()
        )
    }

    /**
     * This request goes to the service's addRecordFoods and returns CommonResponse.
     * recordAddFoodsCall uses recordAddFoods and returns Unit.
     */
    class AddRecordFoodsCached(
        val record: RecordAddFoods
    ) : Function0<Call<CommonResponse>> by {
        RemoteMenuSearchDataSource.addRecordFoods(
            record = record,
            api = RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }

    class AddRecordFoodsImpl(val record: RecordAddFoods) : Function0<Call<CommonResponse>> by {
        addRecordFoods(record = record, api = MenuApiImpl())
    }

    /**
     * code and sid pass to setMenuStatus unchanged. As with updateFoodInfo, !! there makes a null
     * Call fail at invoke time.
     */
    class UpdateMenuStatusRawCached(
        val code: String,
        val sid: String
    ) : Function0<Call<CommonResponse>> by {
        RemoteMenuSearchDataSource.setMenuStatus(
            code = code,
            sid = sid,
            api = RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }

    class UpdateMenuStatusRawImpl(val code: String, val sid: String) : Function0<Call<CommonResponse>> by {
        setMenuStatus(code = code, sid = sid, api = MenuApiImpl())
    }

    /**
     * getResponseBody calls getMenuPlan with code and leaves the raw ResponseBody to the caller,
     * which must read and close it as OkHttp requires.
     */
    class ResponseBodyCached(
        private val code: String
    ) : Function0<Call<ResponseBody>> by {
        RemoteMenuSearchDataSource.getResponseBody(
            code,
            RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }

    class ResponseBodyImpl(
        private val code: String
    ) : Function0<Call<ResponseBody>> by {
        RemoteMenuSearchDataSource.getResponseBody(
            code,
            MenuApiImpl()
        )
    }

    /**
     * Positional arguments reach getFoodPlanExtra as follows: selectedDate as yyyymmdd,
     * tagsListString as itemId and codes as time.
     */
    class PlanExtraCached(
        private val selectedDate: String,
        private val tagsListString: String,
        private val codes: String
    ) : Function0<Call<PlanExtraResponse>> by {
        RemoteMenuSearchDataSource.getPlanExtra(
            selectedDate,
            tagsListString,
            codes,
            RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }

    class PlanExtraImpl(
        private val selectedDate: String,
        private val tagsListString: String,
        private val codes: String
    ) : Function0<Call<PlanExtraResponse>> by {
        RemoteMenuSearchDataSource.getPlanExtra(
            selectedDate,
            tagsListString,
            codes,
            MenuApiImpl()
        )
    }

    /**
     * date, pickupHour and code go to getFoodExtra as yyyymmdd, itemId and time, through the
     * cached service.
     */
    class FoodExtraCached(
        private val date: String,
        private val pickupHour: String,
        private val code: String
    ) : Function0<Call<FoodExtraResponse>> by {
        RemoteMenuSearchDataSource.getFoodExtra(
            date,
            pickupHour,
            code,
            RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }


    /**
     * A singleton whose invoke issues the no-argument quantity-unit request through the cached
     * service.
     */
    object RequestQuantityUnitsCached : Function0<Call<MenuRequestQuantityUnitsResponse>> by {
        RemoteMenuSearchDataSource.getRequestQuantityUnits(RemoteMenuSearchDataSource.cachedService<MenuApi>())
    }

    object RequestQuantityUnitsImpl : Function0<Call<MenuRequestQuantityUnitsResponse>> by {
        RemoteMenuSearchDataSource.getRequestQuantityUnits(MenuApiImpl())
    }

    /**
     * The five strings go to postMenuItem in the same order. The !! there turns a null Call into a
     * NullPointerException on invoke.
     */
    class PostMenuItemImpl(
        private val sessionId: String,
        private val code: String,
        private val foodWeight: String,
        private val pickupHour: String,
        private val date: String
    ) : Function0<Call<CommonResponse>> by {
        RemoteMenuSearchDataSource.postMenuItem(
            sessionId,
            code,
            foodWeight,
            pickupHour,
            date,
            MenuApiImpl()
        )
    }

    /**
     * code is the single argument of getNutrientPercentage. NutrientPercentageCall reaches the
     * same service method through cachedMenuApi.
     */
    class NutrientPercentageImpl(
        private val code: String
    ) : Function0<Call<NutrientPercentageResponse>> by {
        RemoteMenuSearchDataSource.getNutrientPercentage(
            code,
            MenuApiImpl()
        )
    }


    //カロリー検索ワード
    internal class MaterialWordCall(private val words: List<String>) : () -> retrofit2.Call<MaterialWordResponse> {
        override fun invoke(): retrofit2.Call<MaterialWordResponse> {
            // A fresh MenuApiImpl per invoke, with the words joined by commas in
            // loadMaterialWordCall.
            return loadMaterialWordCall(words, MenuApiImpl())
        }
    }

    //カロリー検索結果
    internal class MaterialMenuCall(private val code: String) : () -> retrofit2.Call<MaterialMenuResponse> {
        override fun invoke(): retrofit2.Call<MaterialMenuResponse> {
            // Uncached form of the material-menu request. MaterialMenuCachedCall below differs
            // only in the service instance.
            return loadMaterialMenuCall(code, MenuApiImpl())
        }
    }

    internal class MaterialMenuCachedCall(private val code: String) : () -> retrofit2.Call<MaterialMenuResponse> {
        override fun invoke(): retrofit2.Call<MaterialMenuResponse> {
            // cachedMenuApi returns the MenuApi stored in RetrofitProvider.instanceCache, so
            // repeated invokes share one service.
            return loadMaterialMenuCall(code, cachedMenuApi())
        }
    }

    //品目情報
    internal class MaterialDetailCall(private val code: String) : () -> retrofit2.Call<MaterialDetailResponse> {
        override fun invoke(): retrofit2.Call<MaterialDetailResponse> {
            // Same request as loadMaterialDetail, built on a new MenuApiImpl each time.
            return loadMaterialDetailCall(code, MenuApiImpl())
        }
    }

    internal class MaterialDetailCachedCall(private val code: String) : () -> retrofit2.Call<MaterialDetailResponse> {
        override fun invoke(): retrofit2.Call<MaterialDetailResponse> {
            // Cached counterpart of MaterialDetailCall, sharing the service from the map.
            return loadMaterialDetailCall(code, cachedMenuApi())
        }
    }

    //栄養比率情報
    internal class NutrientPercentageCall(private val query: String) : () -> retrofit2.Call<NutrientPercentageResponse> {
        override fun invoke(): retrofit2.Call<NutrientPercentageResponse> {
            // Goes through cachedMenuApi, so repeated invokes share the service stored in
            // RetrofitProvider.instanceCache.
            return getNutrientPercentageCall(query, cachedMenuApi())
        }
    }

    //Webメニューページ
    internal class WebRecipeCall(private val token: String, private val userToken: String, private val version: String,
        private val url: String, private val html: String) : () -> retrofit2.Call<WebRecipeResponse> {
        override fun invoke(): retrofit2.Call<WebRecipeResponse> {
            // Passes token, userToken, version, url and html positionally to loadWebRecipe, which
            // forwards them in that order to the five-argument getWebRecipe.
            return loadWebRecipe(token, userToken, version, url, html, cachedMenuApi())
        }
    }

    //編集データ送信実行
    internal class EditMenuItemCall(private val item: EditingMenuItem) : () -> retrofit2.Call<Unit>? {
        override fun invoke(): retrofit2.Call<Unit>? {
            // The nullable Call from recordAddFoodCall is returned as is. The cached variant below
            // asserts non-null instead.
            return recordAddFoodCall(item, MenuApiImpl())
        }
    }

    internal class EditMenuItemCachedCall(private val item: EditingMenuItem) : () -> retrofit2.Call<Unit> {
        override fun invoke(): retrofit2.Call<Unit> {
            // !! makes a null Call from the service a NullPointerException at invoke time, so this
            // type can declare a non-null Call.
            return recordAddFoodCall(item, cachedMenuApi())!!
        }
    }

    internal class RecordAddFoodsCall(private val recordAddFoods: RecordAddFoods) : () -> retrofit2.Call<Unit>? {
        override fun invoke(): retrofit2.Call<Unit>? {
            // Returns the possibly null Call unchanged. foods.json is still asserted non-null
            // inside recordAddFoodsCall.
            return recordAddFoodsCall(recordAddFoods, MenuApiImpl())
        }
    }

    internal class RecordAddFoodsCachedCall(private val recordAddFoods: RecordAddFoods) : () -> retrofit2.Call<Unit> {
        override fun invoke(): retrofit2.Call<Unit> {
            // Same !! pattern as EditMenuItemCachedCall, over recordAddFoodsCall.
            return recordAddFoodsCall(recordAddFoods, cachedMenuApi())!!
        }
    }

    //写真の解析結果データ
    internal class RecordAddFoodsPhotoAnalyzeCall(private val photoAnalyze: RecordAddFoodsPhotoAnalyze) : () -> retrofit2.Call<Unit>? {
        override fun invoke(): retrofit2.Call<Unit>? {
            // Goes through recordAddFoodsPhotoAnalyzeCall, which posts to the same recordAddFoods
            // service method as RecordAddFoodsCall.
            return recordAddFoodsPhotoAnalyzeCall(photoAnalyze, MenuApiImpl())
        }
    }

    //運動検索ワード
    internal class WorkSearchCall : () -> retrofit2.Call<WorkSearchResponse> {
        override fun invoke(): retrofit2.Call<WorkSearchResponse> {
            // The class holds no state, so the single instance in its companion can be shared.
            // Each invoke still creates a new MenuApiImpl and Call.
            return loadWorkCategoryCall(MenuApiImpl())
        }
        companion object {
            /**
             * Created once, when the companion of WorkSearchCall is first initialized.
             */
            val instance = WorkSearchCall()
        }
    }

    internal class WorkSearchCachedCall : () -> retrofit2.Call<WorkSearchResponse> {
        override fun invoke(): retrofit2.Call<WorkSearchResponse> {
            // Same request as WorkSearchCall, but on the cached service.
            return loadWorkCategoryCall(cachedMenuApi())
        }
        companion object {
            val instance = WorkSearchCachedCall()
        }
    }

    //運動登録履歴情報
    internal class WorkHistoriesCall : () -> retrofit2.Call<WorkHistoriesResponse> {
        override fun invoke(): retrofit2.Call<WorkHistoriesResponse> {
            // Uncached history request. The shared instance below works because the class has no
            // fields.
            return loadWorkHistoriesCall(MenuApiImpl())
        }
        companion object {
            val instance = WorkHistoriesCall()
        }
    }

    internal class WorkHistoriesCachedCall : () -> retrofit2.Call<WorkHistoriesResponse> {
        override fun invoke(): retrofit2.Call<WorkHistoriesResponse> {
            // Cached history request through the same map entry all cachedMenuApi callers use.
            return loadWorkHistoriesCall(cachedMenuApi())
        }
        companion object {
            val instance = WorkHistoriesCachedCall()
        }
    }

    //運動種別リスト
    internal class WorkExerciseSetCall : () -> retrofit2.Call<WorkExerciseSetResponse> {
        override fun invoke(): retrofit2.Call<WorkExerciseSetResponse> {
            // Uncached exercise-set request, built anew on each invoke.
            return loadWorkExerciseSetCall(MenuApiImpl())
        }
        companion object {
            val instance = WorkExerciseSetCall()
        }
    }

    internal class WorkExerciseSetCachedCall : () -> retrofit2.Call<WorkExerciseSetResponse> {
        override fun invoke(): retrofit2.Call<WorkExerciseSetResponse> {
            // Cached exercise-set request. Its companion instance is shared like the other
            // stateless Call types.
            return loadWorkExerciseSetCall(cachedMenuApi())
        }
        companion object {
            val instance = WorkExerciseSetCachedCall()
        }
    }

    //リクエストの単位リスト
    internal class MenuRequestQuantityUnitsCall(private val token: String, private val userToken: String) : () -> retrofit2.Call<MenuRequestQuantityUnitsResponse> {
        override fun invoke(): retrofit2.Call<MenuRequestQuantityUnitsResponse> {
            // Uses the overload of getMenuRequestQuantityUnits that takes token and userToken,
            // unlike the no-argument form the data source methods call.
            return getMenuRequestQuantityUnits(token, userToken, MenuApiImpl())
        }
    }

    internal class MenuRequestQuantityUnitsCachedCall(private val token: String, private val userToken: String) : () -> retrofit2.Call<MenuRequestQuantityUnitsResponse> {
        override fun invoke(): retrofit2.Call<MenuRequestQuantityUnitsResponse> {
            return getMenuRequestQuantityUnits(token, userToken, cachedMenuApi())
        }
    }

    //運動登録編集データ送信
    internal class UpdateWorkHistoryCall(private val token: String, private val userToken: String, private val version: String,
        private val yyyymmdd: String, private val itemId: String, private val amount: String) : () -> retrofit2.Call<Unit> {
        override fun invoke(): retrofit2.Call<Unit> {
            // All six strings are forwarded in order, with yyyymmdd as the date. !! turns a null
            // Call from updateWorkHistory into a NullPointerException.
            return updateWorkHistory(token, userToken, version, yyyymmdd, itemId, amount, MenuApiImpl())!!
        }
    }

    internal class UpdateWorkHistoryCachedCall(private val token: String, private val userToken: String, private val version: String,
        private val yyyymmdd: String, private val itemId: String, private val amount: String) : () -> retrofit2.Call<Unit> {
        override fun invoke(): retrofit2.Call<Unit> {
            return updateWorkHistory(token, userToken, version, yyyymmdd, itemId, amount, cachedMenuApi())!!
        }
    }

    internal class DeleteWorkHistoryCall(private val yyyymmdd: String, private val type: String, private val itemId: String) : () -> retrofit2.Call<Unit> {
        override fun invoke(): retrofit2.Call<Unit> {
            // yyyymmdd, type and itemId go to deleteWorkHistory in that order. A null Call fails
            // at invoke through !!.
            return deleteWorkHistory(yyyymmdd, type, itemId, MenuApiImpl())!!
        }
    }

    internal class DeleteWorkHistoryCachedCall(private val yyyymmdd: String, private val type: String, private val itemId: String) : () -> retrofit2.Call<Unit> {
        override fun invoke(): retrofit2.Call<Unit> {
            return deleteWorkHistory(yyyymmdd, type, itemId, cachedMenuApi())!!
        }
    }

    /**
     * The Call builders take the MenuApi last, so each lambda can pass its receiver as it. They
     * only create the Call; nothing is sent until RetrofitClientWithCache executes it.
     */
    companion object {
        // Returns the service of type T, created once per provider and kept in the shared service map
        private inline fun <reified T : Any> cachedService(): T {
            // Locking on the RetrofitHolder class keeps two threads from both seeing null and
            // building two providers, so apiClientBuilder.get() runs once while the field stays
            // set.
            val provider = synchronized(RetrofitHolder::class.java) {
                if (RetrofitHolder.retrofitProvider == null) {
                    RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                }
                RetrofitHolder.retrofitProvider!!
            }
            // The map is guarded by the provider object, the same lock cachedMenuApi takes. Both
            // paths therefore read and write one map without racing.
            return synchronized(provider) {
                // The map is created on first use and written back, so entries stay for the life of
                // RetrofitProvider.instanceCache. Entries are keyed by interface class, so there is one per
                // API type.
                val services = RetrofitProvider.instanceCache ?: HashMap()
                RetrofitProvider.instanceCache = services
                // The cast to T is unchecked for a generic type. Entries are stored here only
                // under their own class, so a lookup by T::class.java yields an instance of T.
                var service = services[T::class.java] as T?
                if (service == null) {
                    // Retrofit's create builds a proxy implementing the interface. Storing it
                    // means the next lookup for the same class returns this instance instead of a
                    // new proxy.
                    val created = provider.retrofit.create(T::class.java) as Any
                    services[T::class.java] = created
                    service = created as T
                }
                service
            }
        }

        /**
         * Same service call as loadMealMySetCall. This one backs the MySetFood function objects.
         */
        private fun getMySetFood(api: MenuApi): Call<MySetFoodResponse> = api.getMenuMySetFood()

        private fun searchMenu(
            keywords: ArrayList<String>,
            mode: TrackingMode,
            api: MenuApi
        ): Call<MenuSearchResponse> = api.getMenuSearchV2(word = keywords.joinToString(","), mode = mode.mode)

        /**
         * Public, unlike most builders here. The default separator of joinToString is ", ", so a
         * space follows each comma.
         */
        fun searchJanCode(codes: List<JanCode>, api: MenuApi): Call<JanCodeSearchResponseV2> =
            api.searchJanCodeMenuV2(jancodes = codes.joinToString { it.code })


        /**
         * siteId is passed as url and recipeId as html to the two-argument getWebRecipe.
         */
        private fun getWebRecipe(
            siteId: String,
            recipeId: String,
            api: MenuApi
        ): Call<WebRecipeResponse> =
            api.getWebRecipe(url = siteId, html = recipeId)


        // The positional strings of the Call classes above: token, user token, app version, then the
        // request's own fields.
        private fun loadWebRecipe(
            token: String, userToken: String, version: String, url: String, html: String, api: MenuApi
        ): Call<WebRecipeResponse> = api.getWebRecipe(token, userToken, version, url, html)

        /**
         * Two-argument overload used only by the MenuRequestQuantityUnits Call classes.
         */
        private fun getMenuRequestQuantityUnits(token: String, userToken: String, api: MenuApi): Call<MenuRequestQuantityUnitsResponse> =
            api.getMenuRequestQuantityUnits(token, userToken)

        /**
         * Returns a nullable Call. The Call classes that wrap it assert non-null.
         */
        private fun updateWorkHistory(
            token: String, userToken: String, version: String, yyyymmdd: String, itemId: String, amount: String,
            api: MenuApi
        ): Call<Unit>? = api.updateWorkHistory(token, userToken, version, yyyymmdd, itemId, amount)

        /**
         * Nullable like updateWorkHistory. DeleteWorkHistoryCall and its cached twin apply !!.
         */
        private fun deleteWorkHistory(yyyymmdd: String, type: String, itemId: String, api: MenuApi): Call<Unit>? =
            api.deleteWorkHistory(yyyymmdd, type, itemId)

        /**
         * The !! here makes a null Call from the service throw as soon as this builder runs.
         */
        private fun updateFoodInfo(
            siteId: String,
            recipeId: String,
            userReportedFoodId: String,
            api: MenuApi
        ): Call<CommonResponse> = api.updateFoodInfo(siteId, recipeId, userReportedFoodId)!!


        /**
         * The !! turns a null Call from addRecordFoods into a NullPointerException when the
         * builder runs.
         */
        private fun addRecordFoods(record: RecordAddFoods, api: MenuApi): Call<CommonResponse> =
            api.addRecordFoods(record)!!

        /**
         * Same non-null assertion on the setMenuStatus Call.
         */
        private fun setMenuStatus(code: String, sid: String, api: MenuApi): Call<CommonResponse> =
            api.setMenuStatus(code, sid)!!

        /**
         * Public builder for the raw getMenuPlan body. The !! rejects a null Call.
         */
        fun getResponseBody(
            code: String,
            api: MenuApi
        ): Call<ResponseBody> =
            api.getMenuPlan(code)!!


        /**
         * Positional mapping to getFoodPlanExtra: selectedDate to yyyymmdd, tagsListString to
         * itemId, codes to time.
         */
        private fun getPlanExtra(
            selectedDate: String,
            tagsListString: String,
            codes: String,
            api: MenuApi
        ): Call<PlanExtraResponse> =
            api.getFoodPlanExtra(yyyymmdd = selectedDate, itemId = tagsListString, time = codes)


        /**
         * Positional mapping to getFoodExtra: date to yyyymmdd, pickupHour to itemId, code to
         * time.
         */
        private fun getFoodExtra(
            date: String,
            pickupHour: String,
            code: String,
            api: MenuApi
        ): Call<FoodExtraResponse> =
            api.getFoodExtra(yyyymmdd = date, itemId = pickupHour, time = code)


        /**
         * No-argument form, also used by getMenuRequestQuantityUnitsCall.
         */
        private fun getRequestQuantityUnits(
            api: MenuApi
        ):Call<MenuRequestQuantityUnitsResponse> =
            api.getMenuRequestQuantityUnits()


        /**
         * Forwards the five strings in declaration order and asserts the Call is non-null.
         */
        private fun postMenuItem(
            sessionId: String,
            code: String,
            foodWeight: String,
            pickupHour: String,
            date: String,
            api: MenuApi
        ): Call<CommonResponse> =
            api.postMenuItem(sessionId, code, foodWeight, pickupHour, date)!!


        /**
         * Public and equivalent to getNutrientPercentageCall. Both call getNutrientPercentage with
         * one string.
         */
        fun getNutrientPercentage(
            code : String,
            api: MenuApi
        ): Call<NutrientPercentageResponse> =
            api.getNutrientPercentage(code)

    // Creates the MenuApi service from the shared Retrofit holder, caching it per service class.
    private fun cachedMenuApi(): MenuApi {
        // Same lazy provider creation as cachedService, under the same class lock. Both paths
        // therefore reach a single RetrofitHolder.retrofitProvider.
        val holder = synchronized(RetrofitHolder::class.java) {
            if (RetrofitHolder.retrofitProvider == null) {
                RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
            }
            RetrofitHolder.retrofitProvider!!
        }
        // Locking on the holder serializes this lookup with cachedService. The MenuApi key stores
        // one service for both paths.
        val service = synchronized(holder) {
            var services = RetrofitProvider.instanceCache
            if (services == null) {
                services = HashMap()
            }
            RetrofitProvider.instanceCache = services
            // A lookup under MenuApi::class.java returns the instance cachedService may already
            // have stored for the same key.
            var cached: Any? = services[MenuApi::class.java] as MenuApi?
            if (cached == null) {
                // Created only when no entry exists, then stored so later calls reuse it.
                cached = holder.retrofit.create(MenuApi::class.java) as Any
                services[MenuApi::class.java] = cached
            }
            cached
        }
        // The map entry was written as a MenuApi, so this cast matches what was stored.
        return service as MenuApi
    }

        /**
         * date is the only argument sent to getNutrientPercentage.
         */
        internal fun getNutrientPercentageCall(date: String, api: MenuApi): Call<NutrientPercentageResponse> =
            api.getNutrientPercentage(date)

        /**
         * materialId is sent unchanged.
         */
        internal fun loadMaterialDetailCall(materialId: String, api: MenuApi): Call<MaterialDetailResponse> =
            api.getMaterialDetail(materialId)

        internal fun loadMaterialMenuCall(materialId: String, api: MenuApi): Call<MaterialMenuResponse> =
            api.getMaterialMenu(materialId)

        /**
         * Joins with ","; a single word is sent without a comma, and an empty list sends "".
         */
        internal fun loadMaterialWordCall(words: List<String>, api: MenuApi): Call<MaterialWordResponse> =
            api.getMaterialWord(word = words.joinToString(","))

        /**
         * No request arguments. The response is MyItemResponse.
         */
        internal fun loadMealMyItemCall(api: MenuApi): Call<MyItemResponse> = api.getMenuMyItem()

        internal fun loadMealMyRecipeCall(api: MenuApi): Call<MyRecipeResponse> = api.getMenuMyRecipe()

        /**
         * Identical service call to getMySetFood, used by loadMealMySet.
         */
        private fun loadMealMySetCall(api: MenuApi): Call<MySetFoodResponse> = api.getMenuMySetFood()

        /**
         * title is sent in the html parameter of getWebRecipe.
         */
        private fun loadWebRecipeCall(url: String, title: String, api: MenuApi): Call<WebRecipeResponse> =
            api.getWebRecipe(url = url, html = title)

        /**
         * getByUrl may return null. The builder passes that on as a nullable Call.
         */
        private fun loadWebRecipeHtmlCall(url: String, api: MenuApi): Call<ResponseBody>? = api.getByUrl(url)

        /**
         * Shared by loadWorkCategory and the WorkSearchCall types.
         */
        internal fun loadWorkCategoryCall(api: MenuApi): Call<WorkSearchResponse> = api.getMenuWork()

        internal fun loadWorkExerciseSetCall(api: MenuApi): Call<WorkExerciseSetResponse> = api.getMenuExerciseSet()

        internal fun loadWorkHistoriesCall(api: MenuApi): Call<WorkHistoriesResponse> = api.getMenuWorkHistories()

        internal fun loadWorkMyExerciseCall(api: MenuApi): Call<WorkMyExerciseResponse> = api.getMenuMyExercise()

        /**
         * Comma-joins the words. ["run", "swim"] becomes "run,swim".
         */
        internal fun loadWorkSearchCall(words: ArrayList<String>, api: MenuApi): Call<WorkSearchResponse> =
            api.getMenuWorkSearch(word = words.joinToString(","))

        /**
         * Returns MenuHistoryEntity, which menuFoodHistories maps with toMenuHistory.
         */
        internal fun menuFoodHistoriesCall(api: MenuApi): Call<MenuHistoryEntity> = api.getMenuFoodHistories()

        private fun multiFreeWordSearchV2Call(
            words: ArrayList<String>,
            mode: TrackingMode,
            api: MenuApi
        ): Call<MenuSearchResponse> =
            api.getMenuSearchV2(word = words.joinToString(","), mode = mode.mode)

        /**
         * Joins codes with "," and no space, unlike searchJanCode.
         */
        private fun multiJanCodeSearchCall(janCodes: List<JanCode>, api: MenuApi): Call<JanCodeSearchResponseV2> =
            api.searchJanCodeMenuV2(jancodes = janCodes.joinToString(",") { it.code })

        /**
         * Maps code to janCode, name to name, maker to manufacturerName, image to packageImage and
         * imageType to menuId.
         */
        private fun provideImageAddCall(
            code: String,
            name: String,
            maker: String,
            image: String,
            imageType: String,
            api: MenuApi
        ): Call<Unit>? =
            api.provideImageAdd(packageImage = image, janCode = code, manufacturerName = maker, name = name, menuId = imageType)

        /**
         * Missing date, time, type or amount become empty strings through orEmpty. code, photoId,
         * dishId and classId are forwarded even when null.
         */
        internal fun recordAddFoodCall(item: EditingMenuItem, api: MenuApi): Call<Unit>? = api.recordAddFood(
            yyyymmdd = item.getDateStamp()?.value.orEmpty(),
            time = item.getEatingTime()?.timeCode?.toString().orEmpty(),
            type = item.getTypeCode()?.searchType.orEmpty(),
            code = item.getTypeCode()?.foodCode,
            amount = item.getAmount()?.toString().orEmpty(),
            photoId = item.getPhotoId(),
            dishId = item.getDishId(),
            classId = item.getClassId(),
            // the search code is only sent for completed items
            searchCode = if (item.isComplete()) item.getSearchCode()?.code else null,
        )

        /**
         * Reads dateStamp, ateTime and json, then posts them as date, time and menus.
         */
        internal fun recordAddFoodsCall(foods: RecordAddFoods, api: MenuApi): Call<Unit>? {
            val date = foods.dateStamp.value
            // timeCode is converted with toString, so the server receives it as text.
            val ateTime = foods.ateTime.timeCode.toString()
            // The !! throws NullPointerException when json is null. It runs inside the lambda
            // handed to RetrofitClientWithCache, so it fails while the request is being executed, not when the
            // client is built.
            val json = foods.json!!
            return api.recordAddFoods(date, ateTime, menus = json)
        }

        /**
         * Same field reads and the same recordAddFoods service method as recordAddFoodsCall, for
         * the photo-analysis input type.
         */
        internal fun recordAddFoodsPhotoAnalyzeCall(foods: RecordAddFoodsPhotoAnalyze, api: MenuApi): Call<Unit>? {
            val date = foods.dateStamp.value
            val ateTime = foods.ateTime.timeCode.toString()
            // As in recordAddFoodsCall, a null json throws NullPointerException inside connect.
            val json = foods.json!!
            return api.recordAddFoods(date, ateTime, menus = json)
        }

        /**
         * word is sent unchanged to getMenuFoodManufactureSearch.
         */
        internal fun searchBrandNameCall(word: String, api: MenuApi): Call<SearchBrandNameResponse> =
            api.getMenuFoodManufactureSearch(word = word)

        /**
         * Same shape as recordAddFoodsCall, but on addFoodPlans. A null json throws
         * NullPointerException here too.
         */
        private fun addFoodPlansCall(foods: RecordAddFoods, api: MenuApi): Call<Unit>? {
            val date = foods.dateStamp.value
            val ateTime = foods.ateTime.timeCode.toString()
            val json = foods.json!!
            return api.addFoodPlans(date, ateTime, menus = json)
        }

        /**
         * The json string is forwarded as itemIds without parsing.
         */
        private fun convertFoodPlansCall(date: String, ateTime: String, json: String, api: MenuApi): Call<Unit>? =
            api.convertFoodPlans(date, ateTime, itemIds = json)

        /**
         * date and itemId map to yyyymmdd and itemId.
         */
        private fun deleteFoodCall(date: String, itemId: String, api: MenuApi): Call<Unit>? =
            api.deleteFood(yyyymmdd = date, itemId = itemId)

        // Sends {key: [{"type": type, "code": code}]} as the request body
        private fun deleteFoodHistoryCall(key: String, type: String, code: String, api: MenuApi): Call<Unit>? {
            // A one-element array. Each call deletes exactly one type and code pair under key.
            val array = JSONArray()
            val item = JSONObject()
            item.put("type", type)
            item.put("code", code)
            array.put(item)
            // JSONObject.put returns the object, so toString applies to the outer object. With key
            // "k", type "t" and code "c" the text is {"k":[{"type":"t","code":"c"}]}, though
            // org.json does not promise the order of inner keys.
            val json = JSONObject().put(key, array).toString()
            return api.deleteFoodHistories(deleteHistories = json)
        }

        /**
         * date and itemId map to yyyymmdd and itemId on deleteFoodPlan.
         */
        private fun deleteFoodPlanCall(date: String, itemId: String, api: MenuApi): Call<Unit>? =
            api.deleteFoodPlan(yyyymmdd = date, itemId = itemId)

        /**
         * Named arguments pass each string to the field of the same name, with date as yyyymmdd.
         */
        internal fun editFoodCall(
            date: String,
            itemId: String,
            amountType: String,
            amount: String,
            extra: String,
            soup: String,
            api: MenuApi
        ): Call<Unit>? = api.editFood(
            yyyymmdd = date,
            itemId = itemId,
            amountType = amountType,
            amount = amount,
            extra = extra,
            soup = soup
        )

        /**
         * Same argument list as editFoodCall, sent to editFoodPlan instead.
         */
        private fun editFoodPlanCall(
            date: String,
            itemId: String,
            amountType: String,
            amount: String,
            extra: String,
            soup: String,
            api: MenuApi
        ): Call<Unit>? = api.editFoodPlan(
            yyyymmdd = date,
            itemId = itemId,
            amountType = amountType,
            amount = amount,
            extra = extra,
            soup = soup
        )

        /**
         * image is sent as photo. The Call may be null.
         */
        internal fun foodPackageNutritionOCRCall(image: String, api: MenuApi): Call<FoodPackageOcrResponse>? =
            api.foodPackageNutritionOCR(photo = image)

        /**
         * date, itemId and mealTime go to yyyymmdd, itemId and time.
         */
        internal fun getFoodExtraCall(
            date: String,
            itemId: String,
            mealTime: String,
            api: MenuApi
        ): Call<FoodExtraResponse> = api.getFoodExtra(yyyymmdd = date, itemId = itemId, time = mealTime)

        /**
         * Same mapping as getFoodExtraCall, on getFoodPlanExtra.
         */
        private fun getFoodPlanExtraCall(
            date: String,
            itemId: String,
            mealTime: String,
            api: MenuApi
        ): Call<PlanExtraResponse> = api.getFoodPlanExtra(yyyymmdd = date, itemId = itemId, time = mealTime)

        /**
         * Backs getMenuRequestQuantityUnits with the no-argument service call.
         */
        private fun getMenuRequestQuantityUnitsCall(api: MenuApi): Call<MenuRequestQuantityUnitsResponse> =
            api.getMenuRequestQuantityUnits()
    }
}
