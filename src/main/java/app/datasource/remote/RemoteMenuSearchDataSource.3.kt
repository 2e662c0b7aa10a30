package app.datasource.remote

import app.api.MenuApi
import app.api3.HttpApiException
import app.api3.MenuSearchDataSource
import app.api3.Resource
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
import app.network.ApiRequest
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
import retrofit2.Call

/**
 * Every method follows one pattern. It builds an ApiRequest from two lambdas that create the same
 * Retrofit Call, runs it with execute, and maps the response into a Resource. The boolean given to
 * execute differs per method and is not always the caller's force flag.
 */
class RemoteMenuSearchDataSource : MenuSearchDataSource {

    override suspend fun convertFoodPlans(
        force: Boolean,
        date: String,
        ateTime: String,
        json: String
    ): Resource<Unit> {
        // execute always receives true here. force does not reach the request.
        val response = ApiRequest(
            { convertFoodPlansCall(date, ateTime, json, it) },
            { convertFoodPlansCall(date, ateTime, json, it) },
        ).execute(true)
        // For Unit endpoints, success wraps the response entity directly, with no mapping step
        // that could turn null.
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun menuFoodHistories(): Resource<MenuHistories> {
        val response = ApiRequest(
            { menuFoodHistoriesCall(it) },
            { menuFoodHistoriesCall(it) },
        ).execute(false)
        return if (response.isSuccess) {
            val histories = response.requireEntity().toMenuHistory()
            // A successful HTTP response whose mapping gives null is still reported as an error.
            // It uses the same bare HttpApiException as the no-exception fallback, so the two
            // cases share one exception type.
            if (histories != null) Resource.success(histories) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * This is a one-element call to multiJanCodeSearch. A successful lookup can still return an
     * empty list. When the failed resource carries no error, a bare HttpApiException is used.
     */
    override suspend fun singleJanCodeSearch(janCode: JanCode): Resource<List<JanCodeMenu>> {
        val searchResult = multiJanCodeSearch(listOf(janCode))
        return if (searchResult.hasData()) {
            Resource.success(searchResult.requireData())
        } else {
            Resource.error(searchResult.getError() ?: HttpApiException())
        }
    }

    override suspend fun searchBrandName(word: String): Resource<List<BrandName>> {
        // execute is called with no argument here, unlike the fetches that pass force or a fixed
        // flag.
        val response = ApiRequest(
            { searchBrandNameCall(word, it) },
            { searchBrandNameCall(word, it) },
        ).execute()
        return if (response.isSuccess) {
            val brandNames = response.requireEntity().toBrandNameList()
            if (brandNames != null) Resource.success(brandNames) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun loadMealMySet(force: Boolean): Resource<List<MenuSummary>> {
        val response = ApiRequest(
            { loadMealMySetCall(it) },
            { loadMealMySetCall(it) },
        ).execute(force)
        return if (response.isSuccess) {
            val menus = response.requireEntity().translate()
            if (menus != null) Resource.success(menus) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun loadWorkCategory(force: Boolean): Resource<List<WorkSearch>> {
        val response = ApiRequest(
            { loadWorkCategoryCall(it) },
            { loadWorkCategoryCall(it) },
        ).execute(force)
        return if (response.isSuccess) {
            val works = response.requireEntity().translate()
            if (works != null) Resource.success(works) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun foodPackageNutritionOCR(image: String): Resource<FoodPackageNutritionOCR> {
        // The OCR request always runs with true; this method has no force parameter.
        val response = ApiRequest(
            { foodPackageNutritionOCRCall(image, it) },
            { foodPackageNutritionOCRCall(image, it) },
        ).execute(true)
        return if (response.isSuccess) {
            val foodPackage = response.requireEntity().toFoodPackage()
            if (foodPackage != null) Resource.success(foodPackage) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun loadWorkSearch(force: Boolean, words: ArrayList<String>): Resource<List<WorkSearch>> {
        val response = ApiRequest(
            { loadWorkSearchCall(words, it) },
            { loadWorkSearchCall(words, it) },
        ).execute(force)
        return if (response.isSuccess) {
            val works = response.requireEntity().translate()
            if (works != null) Resource.success(works) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * This method is public but not part of MenuSearchDataSource; singleJanCodeSearch builds on
     * it. execute is fixed at false.
     */
    suspend fun multiJanCodeSearch(janCodes: List<JanCode>): Resource<List<JanCodeMenu>> {
        val response = ApiRequest(
            { multiJanCodeSearchCall(janCodes, it) },
            { multiJanCodeSearchCall(janCodes, it) },
        ).execute(false)
        return if (response.isSuccess) {
            val menus = response.requireEntity().toJanCodeMenus()
            if (menus != null) Resource.success(menus) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun deleteFoodHistory(key: String, type: String, code: String): Resource<Unit> {
        // Deletion always runs with true. A failed deletion falls back to HttpApiException when
        // the response carries no exception.
        val response = ApiRequest(
            { deleteFoodHistoryCall(key, type, code, it) },
            { deleteFoodHistoryCall(key, type, code, it) },
        ).execute(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun loadMaterialWord(force: Boolean, words: List<String>): Resource<List<MaterialWord>> {
        val response = ApiRequest(
            { loadMaterialWordCall(words, it) },
            { loadMaterialWordCall(words, it) },
        ).execute(force)
        return if (response.isSuccess) {
            val materialWords = response.requireEntity().translate()
            if (materialWords != null) Resource.success(materialWords) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun loadWebRecipe(force: Boolean, url: String, title: String): Resource<WebRecipe> {
        val response = ApiRequest(
            { loadWebRecipeCall(url, title, it) },
            { loadWebRecipeCall(url, title, it) },
        ).execute(force)
        return if (response.isSuccess) {
            val recipe = response.requireEntity().translate()
            if (recipe != null) Resource.success(recipe) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun loadMaterialMenu(force: Boolean, materialId: String): Resource<MaterialMenu> {
        val response = ApiRequest(
            { loadMaterialMenuCall(materialId, it) },
            { loadMaterialMenuCall(materialId, it) },
        ).execute(force)
        return if (response.isSuccess) {
            val materialMenu = response.requireEntity().translate()
            if (materialMenu != null) Resource.success(materialMenu) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun deleteFoodPlan(force: Boolean, date: String, foodId: String): Resource<Unit> {
        // execute always receives true here, so the force parameter is unused. deleteFood, by
        // contrast, passes force through.
        val response = ApiRequest(
            { deleteFoodPlanCall(date, foodId, it) },
            { deleteFoodPlanCall(date, foodId, it) },
        ).execute(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun recordAddFood(item: EditingMenuItem): Resource<Unit> {
        val response = ApiRequest(
            { recordAddFoodCall(item, it) },
            { recordAddFoodCall(item, it) },
        ).execute(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun getMenuRequestQuantityUnits(): Resource<List<QuantityUnit>> {
        val response = ApiRequest(
            { getMenuRequestQuantityUnitsCall(it) },
            { getMenuRequestQuantityUnitsCall(it) },
        ).execute(false)
        return if (response.isSuccess) {
            val units = response.requireEntity().toQuantityUnits()
            if (units != null) Resource.success(units) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun recordAddFoods(foods: RecordAddFoods): Resource<Unit> {
        val response = ApiRequest(
            { recordAddFoodsCall(foods, it) },
            { recordAddFoodsCall(foods, it) },
        ).execute(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun loadMealMyItem(force: Boolean): Resource<List<MenuSummary>> {
        val response = ApiRequest(
            { loadMealMyItemCall(it) },
            { loadMealMyItemCall(it) },
        ).execute(force)
        return if (response.isSuccess) {
            val menus = response.requireEntity().translate()
            if (menus != null) Resource.success(menus) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun multiFreeWordSearchV2(
        words: ArrayList<String>,
        mode: TrackingMode
    ): Resource<ArrayList<SearchQuery>> {
        // The search always runs with false. singleFreeWordSearchV2 also goes through this path.
        val response = ApiRequest(
            { multiFreeWordSearchV2Call(words, mode, it) },
            { multiFreeWordSearchV2Call(words, mode, it) },
        ).execute(false)
        return if (response.isSuccess) {
            val searchResults = response.requireEntity().toSearchResults()
            if (searchResults != null) Resource.success(searchResults) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun loadMealMyRecipe(force: Boolean): Resource<List<MenuSummary>> {
        val response = ApiRequest(
            { loadMealMyRecipeCall(it) },
            { loadMealMyRecipeCall(it) },
        ).execute(force)
        return if (response.isSuccess) {
            val menus = response.requireEntity().translate()
            if (menus != null) Resource.success(menus) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun recordAddFoodsPhotoAnalyze(foods: RecordAddFoodsPhotoAnalyze): Resource<Unit> {
        val response = ApiRequest(
            { recordAddFoodsPhotoAnalyzeCall(foods, it) },
            { recordAddFoodsPhotoAnalyzeCall(foods, it) },
        ).execute(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun editFoodPlan(
        force: Boolean,
        date: String,
        ateTime: String,
        foodId: String,
        amount: String,
        unitId: String,
        toppings: String
    ): Resource<Unit> {
        // execute always receives true here, while editFood passes its force through. Both build
        // the same argument list.
        val response = ApiRequest(
            { editFoodPlanCall(date, ateTime, foodId, amount, unitId, toppings, it) },
            { editFoodPlanCall(date, ateTime, foodId, amount, unitId, toppings, it) },
        ).execute(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun getNutrientPercentage(force: Boolean, date: String): Resource<NutrientPercentage> {
        // execute always receives true here, so force does not affect this request.
        val response = ApiRequest(
            { getNutrientPercentageCall(date, it) },
            { getNutrientPercentageCall(date, it) },
        ).execute(true)
        return if (response.isSuccess) {
            val percentage = response.requireEntity().translate()
            if (percentage != null) Resource.success(percentage) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun loadMaterialDetail(force: Boolean, materialId: String): Resource<MaterialDetail> {
        val response = ApiRequest(
            { loadMaterialDetailCall(materialId, it) },
            { loadMaterialDetailCall(materialId, it) },
        ).execute(force)
        return if (response.isSuccess) {
            val detail = response.requireEntity().translate()
            if (detail != null) Resource.success(detail) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun loadWorkExerciseSet(force: Boolean): Resource<List<ExerciseEntry>> {
        val response = ApiRequest(
            { loadWorkExerciseSetCall(it) },
            { loadWorkExerciseSetCall(it) },
        ).execute(force)
        return if (response.isSuccess) {
            val exercises = response.requireEntity().translate()
            if (exercises != null) Resource.success(exercises) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun singleFreeWordSearchV2(word: String, mode: TrackingMode): Resource<SearchQuery> {
        val searchResult = multiFreeWordSearchV2(arrayListOf(word), mode)
        return if (searchResult.hasData()) {
            // An empty result list makes [0] throw IndexOutOfBoundsException instead of returning
            // an error, because a successful search with no entries still counts as having data.
            Resource.success(searchResult.requireData()[0])
        } else {
            // Unlike singleJanCodeSearch, there is no HttpApiException fallback here, so the error
            // comes from requireError() alone.
            Resource.error(searchResult.requireError())
        }
    }

    override suspend fun loadWorkHistories(force: Boolean): Resource<List<WorkHistory>> {
        val response = ApiRequest(
            { loadWorkHistoriesCall(it) },
            { loadWorkHistoriesCall(it) },
        ).execute(force)
        return if (response.isSuccess) {
            val histories = response.requireEntity().translate()
            if (histories != null) Resource.success(histories) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun provideImageAdd(
        code: String,
        name: String,
        maker: String,
        image: String,
        imageType: String,
    ): Resource<Unit> {
        // execute is called with no argument, as in searchBrandName.
        val response = ApiRequest(
            { provideImageAddCall(code, name, maker, image, imageType, it) },
            { provideImageAddCall(code, name, maker, image, imageType, it) },
        ).execute()
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun deleteFood(force: Boolean, date: String, foodId: String): Resource<Unit> {
        // force is passed straight to execute here, unlike deleteFoodPlan, which fixes it at true.
        val response = ApiRequest(
            { deleteFoodCall(date, foodId, it) },
            { deleteFoodCall(date, foodId, it) },
        ).execute(force)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun loadWorkMyExercise(force: Boolean): Resource<List<WorkMyExercise>> {
        val response = ApiRequest(
            { loadWorkMyExerciseCall(it) },
            { loadWorkMyExerciseCall(it) },
        ).execute(force)
        return if (response.isSuccess) {
            val exercises = response.requireEntity().translate()
            if (exercises != null) Resource.success(exercises) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun addFoodPlans(force: Boolean, foods: RecordAddFoods): Resource<Unit> {
        // execute always receives true here, so force has no effect on adding plans.
        val response = ApiRequest(
            { addFoodPlansCall(foods, it) },
            { addFoodPlansCall(foods, it) },
        ).execute(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun getFoodPlanExtra(
        force: Boolean,
        date: String,
        ateTime: String,
        foodId: String
    ): Resource<ToppingExtraList> {
        val response = ApiRequest(
            { getFoodPlanExtraCall(date, ateTime, foodId, it) },
            { getFoodPlanExtraCall(date, ateTime, foodId, it) },
        ).execute(true)
        return if (response.isSuccess) {
            val extras = response.requireEntity().translate()
            if (extras != null) Resource.success(extras) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun getFoodExtra(
        force: Boolean,
        date: String,
        ateTime: String,
        foodId: String
    ): Resource<ToppingExtraList> {
        val response = ApiRequest(
            { getFoodExtraCall(date, ateTime, foodId, it) },
            { getFoodExtraCall(date, ateTime, foodId, it) },
        ).execute(force)
        return if (response.isSuccess) {
            val extras = response.requireEntity().translate()
            if (extras != null) Resource.success(extras) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun loadWebRecipeHtml(force: Boolean, url: String): Resource<String> {
        val response = ApiRequest(
            { loadWebRecipeHtmlCall(url, it) },
            { loadWebRecipeHtmlCall(url, it) },
        ).execute(force)
        return if (response.isSuccess) {
            // string() reads the whole body into memory and consumes it, so the body cannot be
            // read a second time. Large pages are held in full.
            val html = response.requireEntity().string()
            if (html != null) Resource.success(html) else Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun editFood(
        force: Boolean,
        date: String,
        ateTime: String,
        foodId: String,
        amount: String,
        unitId: String,
        toppings: String
    ): Resource<Unit> {
        // force is passed through to execute, unlike editFoodPlan, which always uses true.
        val response = ApiRequest(
            { editFoodCall(date, ateTime, foodId, amount, unitId, toppings, it) },
            { editFoodCall(date, ateTime, foodId, amount, unitId, toppings, it) },
        ).execute(force)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * The Call builders take the MenuApi last, so each lambda can pass its receiver as it. They
     * only create the Call; nothing is sent until ApiRequest executes it.
     */
    companion object {
        private fun getNutrientPercentageCall(date: String, api: MenuApi): Call<NutrientPercentageResponse> =
            api.getNutrientPercentage(date)

        private fun loadMaterialDetailCall(materialId: String, api: MenuApi): Call<MaterialDetailResponse> =
            api.getMaterialDetail(materialId)

        private fun loadMaterialMenuCall(materialId: String, api: MenuApi): Call<MaterialMenuResponse> =
            api.getMaterialMenu(materialId)

        /**
         * Words are sent as one comma-joined parameter, e.g. ["rice", "egg"] becomes "rice,egg". A
         * comma inside a word is not escaped, so it cannot be told apart from a separator. An
         * empty list sends "".
         */
        private fun loadMaterialWordCall(words: List<String>, api: MenuApi): Call<MaterialWordResponse> =
            api.getMaterialWord(words = words.joinToString(","))

        private fun loadMealMyItemCall(api: MenuApi): Call<MyItemResponse> = api.getMyItems()

        private fun loadMealMyRecipeCall(api: MenuApi): Call<MyRecipeResponse> = api.getMyRecipes()

        private fun loadMealMySetCall(api: MenuApi): Call<MySetFoodResponse> = api.getMySetFoods()

        private fun loadWebRecipeCall(url: String, title: String, api: MenuApi): Call<WebRecipeResponse> =
            api.getWebRecipe(url = url, title = title)

        /**
         * The request targets the given url through getByUrl, and the raw ResponseBody is returned
         * without any typed parsing.
         */
        private fun loadWebRecipeHtmlCall(url: String, api: MenuApi): Call<ResponseBody> = api.getByUrl(url)

        private fun loadWorkCategoryCall(api: MenuApi): Call<WorkSearchResponse> = api.getWorkCategory()

        private fun loadWorkExerciseSetCall(api: MenuApi): Call<WorkExerciseSetResponse> = api.getWorkExerciseSet()

        private fun loadWorkHistoriesCall(api: MenuApi): Call<WorkHistoriesResponse> = api.getWorkHistories()

        private fun loadWorkMyExerciseCall(api: MenuApi): Call<WorkMyExerciseResponse> = api.getWorkMyExercise()

        /**
         * Same comma-joining as loadMaterialWordCall: ["run", "swim"] becomes "run,swim".
         */
        private fun loadWorkSearchCall(words: ArrayList<String>, api: MenuApi): Call<WorkSearchResponse> =
            api.searchWork(words = words.joinToString(","))

        private fun menuFoodHistoriesCall(api: MenuApi): Call<MenuHistoryEntity> = api.getMenuFoodHistories()

        /**
         * words are comma-joined, and the tracking mode is sent as mode.mode rather than as the
         * enum itself.
         */
        private fun multiFreeWordSearchV2Call(
            words: ArrayList<String>,
            mode: TrackingMode,
            api: MenuApi
        ): Call<MenuSearchResponse> =
            api.multiFreeWordSearchV2(words = words.joinToString(","), mode = mode.mode)

        /**
         * Only each code's digits are sent, comma-joined. For example, codes with digits "123" and
         * "456" become "123,456".
         */
        private fun multiJanCodeSearchCall(janCodes: List<JanCode>, api: MenuApi): Call<JanCodeSearchResponseV2> =
            api.searchJanCodeV2(janCodes = janCodes.joinToString(",") { it.digits })

        private fun provideImageAddCall(
            code: String,
            name: String,
            maker: String,
            image: String,
            imageType: String,
            api: MenuApi
        ): Call<Unit> =
            api.provideImageAdd(code = code, name = name, maker = maker, image = image, imageType = imageType)

        /**
         * Missing values for date, mealType, searchType and amount are sent as "" through
         * orEmpty(). foodCode, photoId, dishId and classId are passed through as null. For
         * example, amount 1.5 is sent as "1.5" and a null amount as "". mealType is the
         * eating-time code rendered as a string.
         */
        private fun recordAddFoodCall(item: EditingMenuItem, api: MenuApi): Call<Unit> = api.recordAddFood(
            date = item.dateStamp?.value.orEmpty(),
            mealType = item.eatingTime?.code?.toString().orEmpty(),
            searchType = item.typeCode?.searchType.orEmpty(),
            foodCode = item.typeCode?.foodCode,
            amount = item.amount?.toString().orEmpty(),
            photoId = item.photoId,
            dishId = item.dishId,
            classId = item.classId,
            // the search code is only sent for completed items
            searchCode = if (item.isComplete) item.searchCode?.code else null,
        )

        private fun recordAddFoodsCall(foods: RecordAddFoods, api: MenuApi): Call<Unit> {
            // dateStamp and ateTime are non-null here; ateTime's value is sent in its toString()
            // form.
            val date = foods.dateStamp.value
            val ateTime = foods.ateTime.value.toString()
            // The !! throws NullPointerException when json is null. It runs inside the lambda
            // handed to ApiRequest, so it fails while the request is being executed, not when the
            // ApiRequest is built.
            val json = foods.json!!
            return api.recordAddFoods(date, ateTime, json = json)
        }

        /**
         * This goes through the same api.recordAddFoods endpoint as recordAddFoodsCall. Only the
         * input type differs; date, ateTime and json are pulled out the same way.
         */
        private fun recordAddFoodsPhotoAnalyzeCall(foods: RecordAddFoodsPhotoAnalyze, api: MenuApi): Call<Unit> {
            val date = foods.dateStamp.value
            val ateTime = foods.ateTime.value.toString()
            // Same rule as recordAddFoodsCall: a null json throws here rather than sending an
            // empty body.
            val json = foods.json!!
            return api.recordAddFoods(date, ateTime, json = json)
        }

        private fun searchBrandNameCall(word: String, api: MenuApi): Call<SearchBrandNameResponse> =
            api.searchBrandName(word = word)

        private fun addFoodPlansCall(foods: RecordAddFoods, api: MenuApi): Call<Unit> {
            // Same extraction as recordAddFoodsCall, but the data is sent to addFoodPlans.
            val date = foods.dateStamp.value
            val ateTime = foods.ateTime.value.toString()
            // A null json throws NullPointerException here too, so callers must fill foods.json
            // before calling addFoodPlans.
            val json = foods.json!!
            return api.addFoodPlans(date, ateTime, json = json)
        }

        /**
         * date, ateTime and json arrive already as strings and are passed through unchanged.
         */
        private fun convertFoodPlansCall(date: String, ateTime: String, json: String, api: MenuApi): Call<Unit> =
            api.convertFoodPlans(date, ateTime, json = json)

        private fun deleteFoodCall(date: String, foodId: String, api: MenuApi): Call<Unit> =
            api.deleteFood(date = date, foodId = foodId)

        // Sends {key: [{"type": type, "code": code}]} as the request body
        private fun deleteFoodHistoryCall(key: String, type: String, code: String, api: MenuApi): Call<Unit> {
            // The array always holds exactly one entry. For key "k", type "t" and code "c", the
            // body is {"k":[{"type":"t","code":"c"}]}. To delete several entries in one request,
            // this builder has to change.
            val array = JSONArray()
            val item = JSONObject()
            item.put("type", type)
            item.put("code", code)
            array.put(item)
            val json = JSONObject().put(key, array).toString()
            return api.deleteFoodHistory(json = json)
        }

        private fun deleteFoodPlanCall(date: String, foodId: String, api: MenuApi): Call<Unit> =
            api.deleteFoodPlan(date = date, foodId = foodId)

        private fun editFoodCall(
            date: String,
            ateTime: String,
            foodId: String,
            amount: String,
            unitId: String,
            toppings: String,
            api: MenuApi
        ): Call<Unit> = api.editFood(
            date = date,
            ateTime = ateTime,
            foodId = foodId,
            amount = amount,
            unitId = unitId,
            toppings = toppings
        )

        private fun editFoodPlanCall(
            date: String,
            ateTime: String,
            foodId: String,
            amount: String,
            unitId: String,
            toppings: String,
            api: MenuApi
        ): Call<Unit> = api.editFoodPlan(
            date = date,
            ateTime = ateTime,
            foodId = foodId,
            amount = amount,
            unitId = unitId,
            toppings = toppings
        )

        private fun foodPackageNutritionOCRCall(image: String, api: MenuApi): Call<FoodPackageOcrResponse> =
            api.foodPackageNutritionOCR(image = image)

        private fun getFoodExtraCall(
            date: String,
            ateTime: String,
            foodId: String,
            api: MenuApi
        ): Call<FoodExtraResponse> = api.getFoodExtra(date = date, ateTime = ateTime, foodId = foodId)

        private fun getFoodPlanExtraCall(
            date: String,
            ateTime: String,
            foodId: String,
            api: MenuApi
        ): Call<PlanExtraResponse> = api.getFoodPlanExtra(date = date, ateTime = ateTime, foodId = foodId)

        private fun getMenuRequestQuantityUnitsCall(api: MenuApi): Call<MenuRequestQuantityUnitsResponse> =
            api.getMenuRequestQuantityUnits()
    }
}
