package app.datasource.remote

import app.api.MenuApi
import retrofit2.Call as ApiCall
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.FoodExtraResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.JanCodeSearchResponseV2
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MenuRequestQuantityUnitsResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MenuSearchResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MySetFoodResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.NutrientPercentageResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.PlanExtraResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.WebRecipeResponse
import app.network4.NetworkComponent
import food.JanCode
import app.api.impl.MenuApiImpl
import app.meal2.RecordAddFoods
import app.network3.RetrofitProvider
import network.sharedProvider
import okhttp3.f0_2
import response.CommonResponse
import app.search.TrackingMode

/**
 * Each nested Cached type gets MenuApi through cachedService, so all of them share one
 * Retrofit-created instance per provider. Each Impl type builds a new MenuApiImpl every time it is
 * invoked.
 */
object RemoteMenuSearchDataSource {

    // Returns the service of type T, created once per provider and kept in the shared service map
    private inline fun <reified T : Any> cachedService(): T {
        // The provider is created lazily on first use and then reused for every later lookup.
        if (sharedProvider == null) {
            sharedProvider = NetworkComponent().apiClientBuilder.get()
        }
        val provider = sharedProvider!!
        // The lookup and the insert happen under the provider's lock, so two callers holding the
        // same provider cannot both create and store a service for one interface.
        return synchronized(provider) {
            // The map is created on first use and written back, so entries stay for the life of
            // RetrofitProvider.instanceCache. Entries are keyed by interface class, so there is one per
            // API type.
            val services = RetrofitProvider.instanceCache ?: HashMap()
            RetrofitProvider.instanceCache = services
            var service = services[T::class.java] as T?
            if (service == null) {
                // The result is stored as Any because the map holds services of different types.
                // The cast back to T holds because the key is T's own class.
                val created = provider.retrofit.create(T::class.java) as Any
                services[T::class.java] = created
                service = created as T
            }
            service
        }
    }

    /**
     * The lambda given to `by` runs on every invoke(). Each call therefore builds a new ApiCall,
     * while the service itself comes from the cache.
     */
    object MySetFoodCached : Function0<ApiCall<MySetFoodResponse>> by {
        RemoteMenuSearchDataSource.getMySetFood(
            RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }

    object MySetFoodImpl : Function0<ApiCall<MySetFoodResponse>> by {
        RemoteMenuSearchDataSource.getMySetFood(
            MenuApiImpl()
        )
    }

    private fun getMySetFood(api: MenuApi): ApiCall<MySetFoodResponse> = api.getMySetFood()

    /**
     * Constructor arguments are captured by the delegate lambda. Each invoke() issues a fresh
     * request with the same keywords and mode.
     */
    class SearchMenuCached(
        private val keywords: ArrayList<String>,
        private val mode: TrackingMode
    ) : Function0<ApiCall<MenuSearchResponse>> by {
        RemoteMenuSearchDataSource.searchMenu(
            keywords = keywords,
            mode = mode,
            api = RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }

    class SearchMenuImpl(
        private val keywords: ArrayList<String>,
        private val mode: TrackingMode
    ) : Function0<ApiCall<MenuSearchResponse>> by {
        RemoteMenuSearchDataSource.searchMenu(
            keywords = keywords,
            mode = mode,
            api = MenuApiImpl()
        )
    }

    private fun searchMenu(
        keywords: ArrayList<String>,
        mode: TrackingMode,
        api: MenuApi
    ): ApiCall<MenuSearchResponse> = api.searchMenu(keywords, mode)

    /**
     * joinToString uses its default ", " separator, so codes "111" and "222" are sent as the
     * single string "111, 222". Order follows the list, and duplicates are kept.
     */
    fun searchJanCode(codes: List<JanCode>, api: MenuApi): ApiCall<JanCodeSearchResponseV2> =
        api.searchJanCodeV2(codes.joinToString { it.code })


    class JanCodeSearchCached(
        private val codes: List<JanCode>
    ) : Function0<ApiCall<JanCodeSearchResponseV2>> by {
        RemoteMenuSearchDataSource.searchJanCode(
            codes = codes,
            api = RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }

    class JanCodeSearchImpl(
        private val codes: List<JanCode>
    ) : Function0<ApiCall<JanCodeSearchResponseV2>> by {
        RemoteMenuSearchDataSource.searchJanCode(
            codes = codes,
            api = MenuApiImpl()
        )
    }

    class WebRecipeCached(
        val siteId: String,
        val recipeId: String,
    ) : Function0<ApiCall<WebRecipeResponse>> by {
        RemoteMenuSearchDataSource.getWebRecipe(
            siteId = siteId,
            recipeId = recipeId,
            api = RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }

    class WebRecipeImpl(
        val siteId: String,
        val recipeId: String,
    ) : Function0<ApiCall<WebRecipeResponse>> by {
        RemoteMenuSearchDataSource.getWebRecipe(
            siteId = siteId,
            recipeId = recipeId,
            api = MenuApiImpl()
        )
    }

    private fun getWebRecipe(
        siteId: String,
        recipeId: String,
        api: MenuApi
    ): ApiCall<WebRecipeResponse> =
        api.getWebRecipe(siteId, recipeId)


    class UpdateFoodInfoCached(
        val siteId: String,
        val recipeId: String,
        val userReportedFoodId: String
    ) : Function0<ApiCall<CommonResponse>> by {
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
    ) : Function0<ApiCall<CommonResponse>> by {
        RemoteMenuSearchDataSource.updateFoodInfo(
            siteId = siteId,
            recipeId = recipeId,
            userReportedFoodId = userReportedFoodId,
            api = MenuApiImpl()
        )
    }

    private fun updateFoodInfo(
        siteId: String,
        recipeId: String,
        userReportedFoodId: String,
        api: MenuApi
    ): ApiCall<CommonResponse> = api.updateFoodInfo(siteId, recipeId, userReportedFoodId)


    class AddRecordFoodsCached(
        val record: RecordAddFoods
    ) : Function0<ApiCall<CommonResponse>> by {
        RemoteMenuSearchDataSource.addRecordFoods(
            record = record,
            api = RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }

    /**
     * The unqualified call resolves to the enclosing object's private addRecordFoods, the same
     * target as the qualified calls in the other types.
     */
    class AddRecordFoodsImpl(val record: RecordAddFoods) : Function0<ApiCall<CommonResponse>> by {
        addRecordFoods(record = record, api = MenuApiImpl())
    }

    private fun addRecordFoods(record: RecordAddFoods, api: MenuApi): ApiCall<CommonResponse> =
        api.addRecordFoods(record)

    class UpdateMenuStatusRawCached(
        val code: String,
        val sid: String
    ) : Function0<ApiCall<CommonResponse>> by {
        RemoteMenuSearchDataSource.setMenuStatus(
            code = code,
            sid = sid,
            api = RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }

    /**
     * This follows the same pattern as the Cached variant, but each invoke() builds a new
     * MenuApiImpl.
     */
    class UpdateMenuStatusRawImpl(val code: String, val sid: String) : Function0<ApiCall<CommonResponse>> by {
        setMenuStatus(code = code, sid = sid, api = MenuApiImpl())
    }

    private fun setMenuStatus(code: String, sid: String, api: MenuApi): ApiCall<CommonResponse> =
        api.setMenuStatus(code, sid)

    class ResponseBodyCached(
        private val code: String
    ) : Function0<ApiCall<f0_2>> by {
        RemoteMenuSearchDataSource.getResponseBody(
            code,
            RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }

    class ResponseBodyImpl(
        private val code: String
    ) : Function0<ApiCall<f0_2>> by {
        RemoteMenuSearchDataSource.getResponseBody(
            code,
            MenuApiImpl()
        )
    }

    /**
     * This helper is public, unlike most here, so a caller can pass its own MenuApi. It returns
     * whatever getMenuPlan yields for the code.
     */
    fun getResponseBody(
        code: String,
        api: MenuApi
    ): ApiCall<f0_2> =
        api.getMenuPlan(code)


    /**
     * The tags and codes are passed as strings already built by the caller. No joining or
     * validation happens here.
     */
    class PlanExtraCached(
        private val selectedDate: String,
        private val tagsListString: String,
        private val codes: String
    ) : Function0<ApiCall<PlanExtraResponse>> by {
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
    ) : Function0<ApiCall<PlanExtraResponse>> by {
        RemoteMenuSearchDataSource.getPlanExtra(
            selectedDate,
            tagsListString,
            codes,
            MenuApiImpl()
        )
    }

    private fun getPlanExtra(
        selectedDate: String,
        tagsListString: String,
        codes: String,
        api: MenuApi
    ): ApiCall<PlanExtraResponse> =
        api.getPlanExtra(selectedDate, tagsListString, codes)


    /**
     * The date and pickupHour strings go to getFoodExtra in this order. Swapping the constructor
     * arguments would still compile, because all three parameters are Strings.
     */
    class FoodExtraCached(
        private val date: String,
        private val pickupHour: String,
        private val code: String
    ) : Function0<ApiCall<FoodExtraResponse>> by {
        RemoteMenuSearchDataSource.getFoodExtra(
            date,
            pickupHour,
            code,
            RemoteMenuSearchDataSource.cachedService<MenuApi>()
        )
    }


    private fun getFoodExtra(
        date: String,
        pickupHour: String,
        code: String,
        api: MenuApi
    ): ApiCall<FoodExtraResponse> =
        api.getFoodExtra(date, pickupHour, code)


    object RequestQuantityUnitsCached : Function0<ApiCall<MenuRequestQuantityUnitsResponse>> by {
        RemoteMenuSearchDataSource.getRequestQuantityUnits(RemoteMenuSearchDataSource.cachedService<MenuApi>())
    }

    object RequestQuantityUnitsImpl : Function0<ApiCall<MenuRequestQuantityUnitsResponse>> by {
        RemoteMenuSearchDataSource.getRequestQuantityUnits(MenuApiImpl())
    }

    private fun getRequestQuantityUnits(
        api: MenuApi
    ):ApiCall<MenuRequestQuantityUnitsResponse> =
        api.getRequestQuantityUnits()


    /**
     * All five parameters are Strings and are forwarded positionally. Their order must match
     * MenuApi.postMenuItem exactly, because the compiler cannot catch a swap.
     */
    class PostMenuItemImpl(
        private val sessionId: String,
        private val code: String,
        private val foodWeight: String,
        private val pickupHour: String,
        private val date: String
    ) : Function0<ApiCall<CommonResponse>> by {
        RemoteMenuSearchDataSource.postMenuItem(
            sessionId,
            code,
            foodWeight,
            pickupHour,
            date,
            MenuApiImpl()
        )
    }

    private fun postMenuItem(
        sessionId: String,
        code: String,
        foodWeight: String,
        pickupHour: String,
        date: String,
        api: MenuApi
    ): ApiCall<CommonResponse> =
        api.postMenuItem(sessionId, code, foodWeight, pickupHour, date)


    class NutrientPercentageImpl(
        private val code: String
    ) : Function0<ApiCall<NutrientPercentageResponse>> by {
        RemoteMenuSearchDataSource.getNutrientPercentage(
            code,
            MenuApiImpl()
        )
    }

    fun getNutrientPercentage(
        code : String,
        api: MenuApi
    ): ApiCall<NutrientPercentageResponse> =
        api.getNutrientPercentage(code)


}
