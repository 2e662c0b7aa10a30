/*
 * Implements MenuApi by sending each method down one of three paths. Reads build a Call through
 * createCall on a newly constructed ApiCache, passing the response class, an isVolatile flag and
 * an args list that always starts with token. Writes call clearExpired on a new ApiCache and
 * return null. getByUrl, provideImageAdd, foodPackageNutritionOCR and getMenuPlan return null
 * without touching ApiCache. deviceId, appVersion, userToken and version never enter any args
 * list, so two calls that differ only in those values pass identical arguments. Every read
 * declares a non-null Call type, while the null-returning methods declare nullable ones.
 */
package app.api.impl

import app.api.MenuApi
import app.apicache.ApiCache
import retrofit2.Call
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
import okhttp3.ResponseBody
import app.meal2.RecordAddFoods
import response.CommonResponse

class MenuApiImpl : MenuApi {
    override fun getMenuSearchV2(
        token: String,
        deviceId: String,
        appVersion: String,
        extra3: String,
        extra4: String
    ): Call<MenuSearchResponse> {
        // With isVolatile = false and no date in the list, two searches with the same token,
        // extra3 and extra4 hand createCall identical arguments.
        return ApiCache().createCall(
            MenuSearchResponse::class.java,
            isVolatile = false,
            args = arrayListOf( token, extra3, extra4),
        )
    }

    override fun deleteFood(
        token: String,
        deviceId: String,
        appVersion: String,
        yyyymmdd: String,
        itemId: String
    ): Call<Unit>? {
        // Writes in this class forward none of their arguments: the date and itemId are dropped,
        // and the caller gets null in place of a Call.
        ApiCache().clearExpired()
        return null
    }

    /**
     * item_id is the first parameter but goes second in args, after token.
     */
    override fun getMaterialDetail(
        item_id: String,
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<MaterialDetailResponse> {
        // Like the other lookups by word, code or id in this class, this passes isVolatile =
        // false.
        return ApiCache().createCall(
            MaterialDetailResponse::class.java,
            isVolatile = false,
            args = arrayListOf( token,item_id )
        )
    }

    override fun deleteFoodPlan(
        token: String,
        deviceId: String,
        appVersion: String,
        yyyymmdd: String,
        itemId: String
    ): Call<Unit>? {
        // Same clearExpired-then-null path as deleteFood, with the same parameter list.
        ApiCache().clearExpired()
        return null
    }

    override fun getMenuWork(
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<WorkSearchResponse> {
        // getMenuWork and getMenuWorkSearch both produce WorkSearchResponse. This unfiltered read
        // passes only [token], while the search adds word, so for the same token the two pass
        // lists of different length.
        return ApiCache().createCall(
            WorkSearchResponse::class.java,
            isVolatile = false,
            args = arrayListOf( token)
        )
    }

    override fun getByUrl(url: String): Call<ResponseBody>? {
       // Returns null without constructing an ApiCache, so url is never used and clearExpired is
       // not called on this path.
       return null
    }

    override fun getMenuWorkSearch(
        token: String,
        deviceId: String,
        appVersion: String,
        word: String
    ): Call<WorkSearchResponse> {
        return ApiCache().createCall(
            WorkSearchResponse::class.java,
            isVolatile = false,
            args = arrayListOf( token, word)
        )
    }

    override fun getMenuExerciseSet(
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<WorkExerciseSetResponse> {
        // The per-user lists (exercise sets, my items, histories, set foods, recipes) pass
        // isVolatile = true, while the searches pass false.
        return ApiCache().createCall(
            WorkExerciseSetResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token)
        )
    }

    override fun getWebRecipe(
        token: String,
        deviceId: String,
        appVersion: String,
        extra3: String,
        extra4: String
    ): Call<WebRecipeResponse> {
        // Same shape as getMenuSearchV2: isVolatile = false and [token, extra3, extra4], with
        // WebRecipeResponse as the class.
        return ApiCache().createCall(
            WebRecipeResponse::class.java,
            isVolatile = false,
            args = arrayListOf( token, extra3,extra4 )
        )
    }

    override fun provideImageAdd(
        token: String,
        deviceId: String,
        appVersion: String,
        image: String,
        janCode: String,
        manufacturerName: String,
        menuName: String,
        menuId: String
    ): Call<Unit>? {
       // Like getByUrl, this skips clearExpired and returns null, so image, janCode,
       // manufacturerName, menuName and menuId go nowhere.
       return null
    }

    override fun foodPackageNutritionOCR(
        token: String,
        deviceId: String,
        appVersion: String,
        extra3: String
    ): Call<FoodPackageOcrResponse>? {
       // Also returns null without touching ApiCache; callers must null-check the
       // Call<FoodPackageOcrResponse>? before using it.
       return null
    }

    override fun getMenuMyItem(
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<MyItemResponse> {
        return ApiCache().createCall(
            MyItemResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token)
        )
    }

    override fun getMenuWorkHistories(
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<WorkHistoriesResponse> {
        return ApiCache().createCall(
            WorkHistoriesResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token)
        )
    }

    override fun getMenuFoodHistories(
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<MenuHistoryEntity> {
        // Unlike its neighbours, this read passes MenuHistoryEntity, a class imported from the
        // domain entity package rather than the remote response package, as the class given to
        // createCall.
        return ApiCache().createCall(
            MenuHistoryEntity::class.java,
            isVolatile = true,
            args = arrayListOf( token)
        )
    }

    /**
     * This lookup by id passes isVolatile = true. id is the first parameter but follows token in
     * args, so id "7" with token "t" gives ["t", "7"].
     */
    override fun getNutrientPercentage(
        id: String,
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<NutrientPercentageResponse> {
        return ApiCache().createCall(
            NutrientPercentageResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token, id)
        )
    }

    override fun getMenuMyExercise(
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<WorkMyExerciseResponse> {
        return ApiCache().createCall(
            WorkMyExerciseResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token)
        )
    }

    override fun getMenuMySetFood(
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<MySetFoodResponse> {
        return ApiCache().createCall(
            MySetFoodResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token)
        )
    }

    override fun editFoodPlan(
        token: String,
        deviceId: String,
        appVersion: String,
        yyyymmdd: String,
        itemId: String,
        extra3: String,
        extra4: String,
        extra5: String,
        extra6: String
    ): Call<Unit>? {
        // The date, itemId and four extra strings are all accepted and discarded.
        ApiCache().clearExpired()
        return null
    }

    override fun getMenuFoodManufactureSearch(
        token: String,
        deviceId: String,
        appVersion: String,
        extra3: String
    ): Call<SearchBrandNameResponse> {
        // Search by extra3 with isVolatile = false; args are [token, extra3].
        return ApiCache().createCall(
            SearchBrandNameResponse::class.java,
            isVolatile = false,
            args = arrayListOf( token,  extra3)
        )
    }

    override fun getMaterialWord(
        token: String,
        deviceId: String,
        appVersion: String,
        word: String
    ): Call<MaterialWordResponse> {
        // Same two-element shape as the work search: [token, word], with isVolatile = false.
        return ApiCache().createCall(
            MaterialWordResponse::class.java,
            isVolatile = false,
            args = arrayListOf( token, word)
        )
    }

    override fun getMaterialMenu(
        code: String,
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<MaterialMenuResponse> {
        // code is the first parameter but goes after token in args, giving [token, code].
        return ApiCache().createCall(
            MaterialMenuResponse::class.java,
            isVolatile = false,
            args = arrayListOf( token, code)
        )
    }

    override fun getFoodPlanExtra(
        token: String,
        deviceId: String,
        appVersion: String,
        yyyymmdd: String,
        itemId: String,
        time: String
    ): Call<PlanExtraResponse> {
        // Four args, token, yyyymmdd, itemId and time, the longest list in this class and shared
        // only with getFoodExtra. They keep the parameter order once deviceId and appVersion are
        // dropped.
        return ApiCache().createCall(
            PlanExtraResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token, yyyymmdd, itemId, time)
        )
    }

    override fun deleteFoodHistories(
        token: String,
        deviceId: String,
        appVersion: String,
        delete_histories: String
    ): Call<Unit>? {
        // delete_histories is a single String and is ignored, like every other write argument
        // here.
        ApiCache().clearExpired()
        return null
    }

    override fun searchJanCodeMenuV2(
        token: String,
        deviceId: String,
        appVersion: String,
        extra3: String
    ): Call<JanCodeSearchResponseV2> {
        // Code lookup with isVolatile = false; args are [token, extra3].
        return ApiCache().createCall(
            JanCodeSearchResponseV2::class.java,
            isVolatile = false,
            args = arrayListOf( token, extra3)
        )
    }

    override fun getMenuMyRecipe(
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<MyRecipeResponse> {
        return ApiCache().createCall(
            MyRecipeResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token)
        )
    }

    override fun getMenuRequestQuantityUnits(
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<MenuRequestQuantityUnitsResponse> {
        // This is keyed by token only, yet passes isVolatile = false, unlike the other
        // token-only reads in this class.
        return ApiCache().createCall(
            MenuRequestQuantityUnitsResponse::class.java,
            isVolatile = false,
            args = arrayListOf( token)
        )
    }

    override fun convertFoodPlans(
        yyyymmdd: String,
        time: String,
        token: String,
        deviceId: String,
        appVersion: String,
        itemIds: String
    ): Call<Unit>? {
        // yyyymmdd and time come before token in this signature; the order has no effect on the
        // body, since nothing is forwarded.
        ApiCache().clearExpired()
        return null
    }

    override fun getFoodExtra(
        token: String,
        deviceId: String,
        appVersion: String,
        yyyymmdd: String,
        itemId: String,
        time: String
    ): Call<FoodExtraResponse> {
        // Same four-element args and isVolatile = true as getFoodPlanExtra; only the response
        // class differs.
        return ApiCache().createCall(
            FoodExtraResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token, yyyymmdd, itemId, time)
        )
    }

    override fun recordAddFood(
        token: String,
        deviceId: String,
        appVersion: String,
        yyyymmdd: String,
        time: String,
        type: String,
        extra3: String?,
        amount: String,
        extra4: String?,
        extra5: String?,
        extra6: String?,
        extra7: String?
    ): Call<Unit>? {
        // Of the twelve parameters, amount and the five nullable extras are all discarded along
        // with the rest.
        ApiCache().clearExpired()
        return null
    }

    override fun addFoodPlans(
        yyyymmdd: String,
        time: String,
        token: String,
        deviceId: String,
        appVersion: String,
        menus: String
    ): Call<Unit>? {
        // addFoodPlans and recordAddFoods take the same six parameters in the same order and have
        // the same body.
        ApiCache().clearExpired()
        return null
    }

    override fun editFood(
        token: String,
        deviceId: String,
        appVersion: String,
        yyyymmdd: String,
        itemId: String,
        extra3: String,
        extra4: String,
        extra5: String,
        extra6: String
    ): Call<Unit>? {
        // editFood has the same parameter list as editFoodPlan and the same body.
        ApiCache().clearExpired()
        return null
    }

    override fun recordAddFoods(
        yyyymmdd: String,
        time: String,
        token: String,
        deviceId: String,
        appVersion: String,
        menus: String
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }

    // The writes below follow the class's write pattern: clearExpired, then null.
    override fun updateFoodInfo(
        siteId: String, recipeId: String, userReportedFoodId: String,
        token: String, userToken: String, version: String
    ): Call<CommonResponse>? {
        ApiCache().clearExpired()
        return null
    }

    override fun addRecordFoods(
        record: RecordAddFoods, token: String, userToken: String, version: String
    ): Call<CommonResponse>? {
        // The RecordAddFoods object is accepted whole and not read.
        ApiCache().clearExpired()
        return null
    }

    override fun setMenuStatus(
        code: String, sid: String, token: String, userToken: String, version: String
    ): Call<CommonResponse>? {
        ApiCache().clearExpired()
        return null
    }

    /**
     * Expression body returning null; unlike the writes around it, it does not call clearExpired.
     */
    override fun getMenuPlan(
        code: String, token: String, userToken: String, version: String
    ): Call<ResponseBody>? = null

    override fun postMenuItem(
        sessionId: String, code: String, foodWeight: String, pickupHour: String, date: String,
        token: String, userToken: String, version: String
    ): Call<CommonResponse>? {
        ApiCache().clearExpired()
        return null
    }

    /**
     * updateWorkHistory and deleteWorkHistory take userToken and version in place of deviceId and
     * appVersion; neither value is used.
     */
    override fun updateWorkHistory(
        token: String, userToken: String, version: String, yyyymmdd: String, itemId: String, amount: String
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }

    override fun deleteWorkHistory(
        yyyymmdd: String, type: String, itemId: String, token: String, userToken: String, version: String
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }
}
