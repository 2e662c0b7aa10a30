/*
 * Fetches nutrition advice, recommendations, course advice, rankings and a welcome message, and
 * turns each reply into a Resource. Every public method follows the same path: it hands
 * RetrofitClientWithCache two factories for the same request, one built on a fresh AdviceApiImpl
 * and one on the shared cached AdviceApi service, then connects with forceRefresh. A successful
 * reply is translated into a domain model. A failed reply, or a translation that returns null,
 * becomes Resource.error. The request-building helpers and the service cache live in the private
 * companion object, so all calls share one AdviceApi instance per Retrofit provider.
 */
package app.repository

import advice.AdviceContainer
import advice.CourseAdviceContents
import advice.FullNutritionRanking
import advice.PoseMessage
import advice.mapping.toCourseAdvice
import app.api.AdviceApi
import app.api.impl.AdviceApiImpl
import app.api3.HttpApiException
import app.api3.Resource
import retrofit2.Call
import app.date.DateStamp
import app.meal2.MealTime
import app.network.cache.RetrofitClientWithCache
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import app.sponsor.RecommendList
import app.sponsor.TopTab
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.AdviceWelcomeResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.CourseAdviceResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.MenuNutritionalValueResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.NutritionalRankingResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.RecommendResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.translate
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.each.CourseAdviceEachResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.each.translate
import domain.Period
import domain.repository.NutritionRepository
import org.json.JSONArray
import org.json.JSONObject

/**
 * Has no fields of its own, so all shared state is held on RetrofitHolder and RetrofitProvider
 * through cachedAdviceApi.
 */
class AdviceRepositoryImpl : NutritionRepository {

    /**
     * menuCodeList is serialized to JSON before sending, and fullNutritionRanking becomes a "1" or
     * "0" flag in buildMenuNutritionPage.
     */
    override suspend fun getMenuNutritionGraph(
        forceRefresh: Boolean,
        date: String,
        mealTime: MealTime?,
        menuCodeList: List<String>,
        fullNutritionRanking: Boolean
    ): Resource<AdviceContainer> {
        // Both factories build an identical request and differ only in which AdviceApi instance
        // creates the Call; connect receives forceRefresh and returns the response checked below.
        val response = RetrofitClientWithCache(
            { buildMenuNutritionPage(menuCodeList, date, mealTime, fullNutritionRanking, AdviceApiImpl()) },
            { buildMenuNutritionPage(menuCodeList, date, mealTime, fullNutritionRanking, cachedAdviceApi()) }
        ).connect(forceRefresh)

        return if (response.isSuccess) {
            // translate can yield null even on a successful response; that case is reported as a
            // bare HttpApiException so callers never see success with no data.
            val data = response.requireEntity().translate()
            if (data != null) {
                Resource.success(data)
            } else {
                Resource.error(HttpApiException())
            }
        } else {
            // A failed response that carries no apiException still produces an error, using a
            // fresh HttpApiException.
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * topTab.value is sent as the placement and dateStamp.value as the date, as set in
     * buildRecommendPage.
     */
    override suspend fun getMealNutrition(
        topTab: TopTab,
        dateStamp: DateStamp,
        forceRefresh: Boolean
    ): Resource<RecommendList> {
        val response = RetrofitClientWithCache(
            { buildRecommendPage(dateStamp, topTab, AdviceApiImpl()) },
            { buildRecommendPage(dateStamp, topTab, cachedAdviceApi()) }
        ).connect(forceRefresh)

        return if (response.isSuccess) {
            val data = response.requireEntity().translate()
            if (data != null) {
                Resource.success(data)
            } else {
                Resource.error(HttpApiException())
            }
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Unlike its siblings, the reply is mapped with toCourseAdvice, which also receives dateStamp
     * and period.
     */
    override suspend fun getFoodNutrition(
        dateStamp: DateStamp,
        period: Period,
        forceRefresh: Boolean
    ): Resource<CourseAdviceContents> {
        val response = RetrofitClientWithCache(
            { buildCourseAdvicePage(dateStamp, period, AdviceApiImpl()) },
            { buildCourseAdvicePage(dateStamp, period, cachedAdviceApi()) }
        ).connect(forceRefresh)

        return if (response.isSuccess) {
            // dateStamp and period are passed again here because the mapping takes them as
            // arguments in addition to the response.
            val data = response.requireEntity().toCourseAdvice(dateStamp, period)
            if (data != null) {
                Resource.success(data)
            } else {
                Resource.error(HttpApiException())
            }
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * The meal is sent as mealTime.code in text form, as set in buildCourseAdviceEachPage.
     */
    override suspend fun getNutritionGraph(
        dateStamp: DateStamp,
        mealTime: MealTime,
        forceRefresh: Boolean
    ): Resource<AdviceContainer> {
        val response = RetrofitClientWithCache(
            { buildCourseAdviceEachPage(dateStamp, mealTime, AdviceApiImpl()) },
            { buildCourseAdviceEachPage(dateStamp, mealTime, cachedAdviceApi()) }
        ).connect(forceRefresh)

        return if (response.isSuccess) {
            val data = response.requireEntity().translate()
            if (data != null) {
                Resource.success(data)
            } else {
                Resource.error(HttpApiException())
            }
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * date and the ranking type string are passed through unchanged as yyyymmdd and nutKey.
     */
    override suspend fun getNutritionRanking(
        forceRefresh: Boolean,
        date: String,
        menuNutritionalRankingType: String
    ): Resource<FullNutritionRanking> {
        val response = RetrofitClientWithCache(
            { buildNutritionRankingPage(date, menuNutritionalRankingType, AdviceApiImpl()) },
            { buildNutritionRankingPage(date, menuNutritionalRankingType, cachedAdviceApi()) }
        ).connect(forceRefresh)

        return if (response.isSuccess) {
            val data = response.requireEntity().translate()
            if (data != null) {
                Resource.success(data)
            } else {
                Resource.error(HttpApiException())
            }
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Takes no request parameters; only forceRefresh varies between calls.
     */
    override suspend fun loadAdviceWelcome(forceRefresh: Boolean): Resource<PoseMessage> {
        val response = RetrofitClientWithCache(
            { buildAdviceWelcomePage(AdviceApiImpl()) },
            { buildAdviceWelcomePage(cachedAdviceApi()) }
        ).connect(forceRefresh)

        return if (response.isSuccess) {
            val data = response.requireEntity().translate()
            if (data != null) {
                Resource.success(data)
            } else {
                Resource.error(HttpApiException())
            }
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    private companion object {
        // Returns the AdviceApi service cached on the shared Retrofit holder, creating it on first use
        private fun cachedAdviceApi(): AdviceApi {
            // The lock on the RetrofitHolder class keeps two threads from both building a provider
            // when none exists yet.
            synchronized(RetrofitHolder::class.java) {
                if (RetrofitHolder.retrofitProvider == null) {
                    // Runs only while retrofitProvider is still null, so the provider is built
                    // once and then reused by every later call.
                    RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                }
            }
            val holder = RetrofitHolder.retrofitProvider!!
            // This second lock is taken on the provider instance and guards the shared
            // instanceCache map while it is read and filled.
            return synchronized(holder) {
                // A missing map is created and stored back on RetrofitProvider, so later calls
                // find and fill the same map.
                val cache = RetrofitProvider.instanceCache ?: HashMap()
                RetrofitProvider.instanceCache = cache
                // The map is keyed by service interface class, so each interface has at most one
                // entry.
                var cached = cache[AdviceApi::class.java] as AdviceApi?
                if (cached == null) {
                    // Retrofit.create builds an implementation of the AdviceApi interface, and
                    // storing it lets every later call reuse that instance.
                    val created = holder.retrofit.create(AdviceApi::class.java) as Any
                    cache[AdviceApi::class.java] = created
                    cached = created as AdviceApi
                }
                cached
            }
        }

        private fun buildMenuNutritionPage(
            menuCodeList: List<String>,
            date: String,
            mealTime: MealTime?,
            fullNutritionRanking: Boolean,
            adviceApi: AdviceApi
        ): Call<MenuNutritionalValueResponse>? {
            // Wraps each code in its own object, for example ["A1", "B2"] becomes
            // [{"code":"A1"},{"code":"B2"}], and an empty list becomes [].
            val menuList = JSONArray().also { array ->
                menuCodeList.forEach { menuId ->
                    array.put(JSONObject().apply { put("code", menuId) })
                }
            }
            // A null mealTime, or a null code, falls back to orEmpty for the type, while
            // fullNutritionRanking true sends isIncludedPlan as "1" and false sends "0".
            return adviceApi.getMenuNutritionGraph(
                menus = menuList.toString(),
                yyyymmdd = date,
                type = mealTime?.code?.toString().orEmpty(),
                isIncludedPlan = if (fullNutritionRanking) "1" else "0"
            )
        }

        private fun buildNutritionRankingPage(
            date: String,
            menuNutritionalRankingType: String,
            adviceApi: AdviceApi
        ): Call<NutritionalRankingResponse> {
            // Both values go into the request unchanged.
            return adviceApi.getNutritionRanking(
                yyyymmdd = date,
                nutKey = menuNutritionalRankingType
            )
        }

        private fun buildRecommendPage(
            dateStamp: DateStamp,
            topTab: TopTab,
            adviceApi: AdviceApi
        ): Call<RecommendResponse> {
            // The date is taken from dateStamp.value, and the placement is taken from
            // topTab.value.
            return adviceApi.getRecommends(
                yyyymmdd = dateStamp.value,
                placement = topTab.value
            )
        }

        private fun buildAdviceWelcomePage(
            adviceApi: AdviceApi
        ): Call<AdviceWelcomeResponse> {
            // Builds the request with no arguments.
            return adviceApi.getAdviceWelcome()
        }

        private fun buildCourseAdvicePage(
            dateStamp: DateStamp,
            period: Period,
            adviceApi: AdviceApi
        ): Call<CourseAdviceResponse> {
            // The type comes from period.value, and the date from dateStamp.value.
            return adviceApi.getCourseAdviceAdvice(
                yyyymmdd = dateStamp.value,
                type = period.value
            )
        }

        private fun buildCourseAdviceEachPage(
            dateStamp: DateStamp,
            mealTime: MealTime,
            adviceApi: AdviceApi
        ): Call<CourseAdviceEachResponse> {
            // mealTime is non-null here, so its code is converted to text directly with no empty
            // fallback.
            return adviceApi.getCourseAdviceEach(
                yyyymmdd = dateStamp.value,
                type = mealTime.code.toString()
            )
        }
    }
}
