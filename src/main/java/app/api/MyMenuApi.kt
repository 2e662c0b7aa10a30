/*
 * Declares Retrofit endpoints for the user's own food items, exercises, work sets, food sets and
 * recipes, and for menu requests. Adding and editing use form-encoded POSTs, while deleting and
 * loading details use GETs with the item code in the path. Every method sends the X-TELTARIA-TOKEN
 * header and the user_token and from-app queries, filled by default from the ApiPresenter
 * singleton and AppConfig when the call is built. Each method only builds a Call, and the request
 * runs when the caller executes or enqueues it.
 */
package app.api

import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.ExerciseSetDetailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.MenuRequestAddResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.MyExerciseDetailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.MyItemAddResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.MyRecipeDetailResponse
import app.config.AppConfig
import app.network3.ApiPresenter
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Most write and delete methods return Call<Unit>, so callers keep only the HTTP outcome and no
 * success body. All form values, nutrient amounts included, are typed String, so callers must
 * format numbers before passing them, and Retrofit sends that text as given. The menu request
 * method also sends X-CONNECT-TIMEOUT, X-READ-TIMEOUT and X-WRITE-TIMEOUT headers, whose string
 * defaults a caller can override per request.
 */
interface MyMenuApi {
    /**
     * FormUrlEncoded is what lets Retrofit accept the Field parameters. Each one is written as
     * name=value into an application/x-www-form-urlencoded body with its value percent-encoded, so
     * a menus string containing commas or ampersands arrives intact. Because name and menus come
     * after parameters that have defaults, Kotlin callers must pass them as named arguments, or
     * else supply every earlier argument, to keep the token defaults. The same holds for all the
     * add and edit methods in this interface.
     */
    @FormUrlEncoded
    @POST("myset_work/add")
    fun addWorkMySet(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion(),
        @Field("name") name: String,
        @Field("menus") menus: String
    ): Call<Unit>?

    @FormUrlEncoded
    @POST("menu_request/add/{use_case}")
    fun menuRequestAdd(
        @Path("use_case") useCase: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Header("X-CONNECT-TIMEOUT") connectTimeout: String = "1000",
        @Header("X-READ-TIMEOUT") readTimeout: String = "60000",
        @Header("X-WRITE-TIMEOUT") writeTimeout: String = "60000",
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion(),
        @Field("manuf_name") manuf_name: String,
        @Field("menu_name") menu_name: String,
        @Field("food_unit") food_unit: String,
        @Field("food_unit_quantity") food_unit_quantity: String,
        @Field("quantity") quantity: String,
        @Field("image1")  image1: String,
        @Field("jan_code") jan_code: String,
        @Field("energy") energy: String,
        @Field("protein") protein: String,
        @Field("lipid") lipid: String,
        @Field("carbohydrate") carbohydrate: String,
        @Field("salt") salt: String,
        @Field("sodium") sodium: String,
        @Field("calcium") calcium: String,
        @Field("iron") iron: String,
        @Field("vitamin_a") vitamin_a: String,
        @Field("vitamin_b1") vitamin_b1: String,
        @Field("vitamin_b2") vitamin_b2: String,
        @Field("vitamin_c") vitamin_c: String,
        @Field("vitamin_e") vitamin_e: String,
        @Field("dietary_fiber") dietary_fiber: String,
        @Field("cholesterol") cholesterol: String,
        @Field("toushitsu") toushitsu: String,
        @Field("potassium") potassium: String,
        @Field("magnesium") magnesium: String,
        @Field("zinc") zinc: String,
        @Field("vitamin_d") vitamin_d: String,
        @Field("niacin") niacin: String,
        @Field("vitamin_b6") vitamin_b6: String,
        @Field("vitamin_b12") vitamin_b12: String,
        @Field("folate") folate: String,
        @Field("saturated") saturated: String,
        @Field("package_image1") package_image1: String,
        @Field("package_image2") package_image2: String
    ): Call<MenuRequestAddResponse>?

    @GET("myitem/delete/{code}")
    fun deleteMyItem(
        @Path("code") code: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<Unit>?

    @FormUrlEncoded
    @POST("myitem/add")
    fun myItemAdd(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion(),
        @Field("name") name: String,
        @Field("menu_type") menu_type: String,
        @Field("gram") gram: String,
        @Field("quantity_unit_id") quantity_unit_id: String,
        @Field("energy") energy: String,
        @Field("protein") protein: String,
        @Field("lipid") lipid: String,
        @Field("carbohydrate") carbohydrate: String,
        @Field("salt") salt: String,
        @Field("sodium") sodium: String,
        @Field("calcium") calcium: String,
        @Field("iron") iron: String,
        @Field("vitamin_a") vitamin_a: String,
        @Field("vitamin_b1") vitamin_b1: String,
        @Field("vitamin_b2") vitamin_b2: String,
        @Field("vitamin_c") vitamin_c: String,
        @Field("vitamin_e") vitamin_e: String,
        @Field("dietary_fiber") dietary_fiber: String,
        @Field("cholesterol") cholesterol: String,
        @Field("toushitsu") toushitsu: String,
        @Field("potassium") potassium: String,
        @Field("magnesium") magnesium: String,
        @Field("zinc") zinc: String,
        @Field("vitamin_d") vitamin_d: String,
        @Field("niacin") niacin: String,
        @Field("vitamin_b6") vitamin_b6: String,
        @Field("vitamin_b12") vitamin_b12: String,
        @Field("folate") folate: String,
        @Field("saturated") saturated: String
    ): Call<MyItemAddResponse>?

    @FormUrlEncoded
    @POST("myexercise/add")
    fun addMyExercise(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion(),
        @Field("name") name: String,
        @Field("time") time: String,
        @Field("energy") energy: String,
        @Field("num_counts") num_counts: String,
        @Field("num_sets") num_sets: String,
        @Field("weight") weight: String
    ): Call<Unit>?

    @GET("myexercise/delete/{code}")
    fun deleteMyExercise(
        @Path("code") code: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<Unit>?

    @FormUrlEncoded
    @POST("myset_work/edit/{code}")
    fun editWorkMySet(
        @Path("code") code: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion(),
        @Field("name") name: String,
        @Field("menus") menus: String
    ): Call<Unit>?

    @FormUrlEncoded
    @POST("myexercise/edit/{code}")
    fun editMyExercise(
        @Path("code") code: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion(),
        @Field("name") name: String,
        @Field("time") time: String,
        @Field("energy") energy: String,
        @Field("num_counts") num_counts: String,
        @Field("num_sets") num_sets: String,
        @Field("weight") weight: String
    ): Call<Unit>?

    @GET("myset_food/delete/{code}")
    fun deleteMySetFood(
        @Path("code") code: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<Unit>?

    @GET("myset_work/delete/{code}")
    fun deleteWorkMySet(
        @Path("code") code: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<Unit>?

    @GET("myrecipe/delete/{code}")
    fun deleteMyRecipe(
        @Path("code") code: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<Unit>?

    @GET("myrecipe/detail/{code}")
    fun getMyRecipeDetail(
        @Path("code") code: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<MyRecipeDetailResponse>

    /**
     * Detail lookups such as this one return a non-null Call, unlike the nullable results of the
     * add, edit and delete methods, so callers can execute them without a safe call. The code
     * becomes one percent-encoded path segment: for example, code "abc 1" yields
     * myexercise/detail/abc%201, resolved against the base URL set on the Retrofit instance.
     */
    @GET("myexercise/detail/{code}")
    fun getMyExerciseDetail(
        @Path("code") code: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<MyExerciseDetailResponse>

    /**
     * The response is parsed into ExerciseSetDetailResponse by whatever converter the Retrofit
     * instance uses, so the JSON field names on both sides must stay in step. An HTTP error status
     * does not throw; the Call completes with a Response whose body is null. Callers must
     * therefore check isSuccessful before reading the body, while network failures surface as an
     * IOException from execute or through onFailure.
     */
    @GET("myset_work/detail/{code}")
    fun getWorkMySetDetail(
        @Path("code") code: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<ExerciseSetDetailResponse>
}
