package app.api

import app.config.AppConfig
import app.network3.ApiPresenter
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

import retrofit2.Call
import retrofit2.http.Body
import app.meal2.RecordAddFoods
import response.CommonResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

import okhttp3.ResponseBody

/**
 * メニュー・記録関連のapiをまとめたもの
 */
interface MenuApi {
    /**
     * v2 メニューサーチapi
     */
    @GET("menu/search_v2")
    fun getMenuSearchV2(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Query("word") word: String,
        @Query("mode") mode: String
    ): Call<MenuSearchResponse>

    /**
     * 食事メニューを削除
     */
    @FormUrlEncoded
    @POST("record/delete_food")
    fun deleteFood(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Field("yyyymmdd") yyyymmdd: String,
        @Field("itemId") itemId: String
    ): Call<Unit>?

    /**
     * 材料の中に含まれる栄養素のまとめ
     */
    @GET("menu/material_detail/{item_id}")
    fun getMaterialDetail(
        @Path(value = "item_id") itemId: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<MaterialDetailResponse>

    /**
     * 食事予定メニューを削除
     */
    @FormUrlEncoded
    @POST("record/delete_food_plan")
    fun deleteFoodPlan(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Field("yyyymmdd") yyyymmdd: String,
        @Field("itemId") itemId: String
    ): Call<Unit>?

    /**
     * 運動を取得
     */
    @GET("menu/work")
    fun getMenuWork(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<WorkSearchResponse>

    /**
     * URL叩いて直接データ取ってくる
     */
    @GET
    fun getByUrl(@Url fullUrl: String): Call<ResponseBody>?

    /**
     *  運動を検索して取得
     */
    @GET("menu/work_search")
    fun getMenuWorkSearch(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Query("word") word: String
    ): Call<WorkSearchResponse>

    /**
     * 運動セットを取得
     */
    @GET("menu/myset_work")
    fun getMenuExerciseSet(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<WorkExerciseSetResponse>

    /**
     * web記録からレシピを取得
     */
    @FormUrlEncoded
    @POST("menu/web_recipe")
    fun getWebRecipe(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Field("url") url: String,
        @Field("html") html: String
    ): Call<WebRecipeResponse>

    /**
     * 画像提供API
     */
    @FormUrlEncoded
    @POST("provide_image/commercial/add")
    fun provideImageAdd(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Field("package_image") packageImage: String,
        @Field("jan_code") janCode: String,
        @Field("manufacturer_name") manufacturerName: String,
        @Field("menu_name") name: String,
        @Field("menu_id") menuId: String
    ): Call<Unit>?

    /**
     * 商品情報のカメラ撮影
     */
    @FormUrlEncoded
    @POST("menu_request/analyze_image_ingredients")
    fun foodPackageNutritionOCR(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Field("photo") photo: String
    ): Call<FoodPackageOcrResponse>?

    /**
     * 「自分で登録した食べ物」を取得
     */
    @GET("menu/myitem")
    fun getMenuMyItem(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<MyItemResponse>

    /**
     * 運動の履歴を取得
     */
    @GET("menu/work_histories")
    fun getMenuWorkHistories(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<WorkHistoriesResponse>

    /**
     * 食事履歴を取得
     */
    @GET("menu/food_histories")
    fun getMenuFoodHistories(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<MenuHistoryEntity>

    /**
     * 栄養素の割合を取得
     */
    @GET("food/nutrient-percentage/{id}")
    fun getNutrientPercentage(
        @Path("id") amount: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<NutrientPercentageResponse>

    /**
     * 「自分のエクササイズ」を取得
     */
    @GET("menu/myexercise")
    fun getMenuMyExercise(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<WorkMyExerciseResponse>

    /**
     * 食事セットを取得
     */
    @GET("menu/myset_food")
    fun getMenuMySetFood(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<MySetFoodResponse>

    /**
     * 食事予定メニューを編集
     */
    @FormUrlEncoded
    @POST("record/edit_food_plan")
    fun editFoodPlan(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Field("yyyymmdd") yyyymmdd: String,
        @Field("itemId") itemId: String,
        @Field("amount_type") amountType: String,
        @Field("amount") amount: String,
        @Field("extra") extra: String,
        @Field("soup") soup: String
    ): Call<Unit>?

    /**
     * メーカー検索API
     */
    @GET("menu/food_manufacts_search")
    fun getMenuFoodManufactureSearch(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Query("word") word: String
    ): Call<SearchBrandNameResponse>

    /**
     * 材料を単語で検索
     */
    @GET("menu/material_word")
    fun getMaterialWord(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Query("word") word: String
    ): Call<MaterialWordResponse>

    /**
     * menu/material_menu/{code}
     */
    @GET("menu/material_menu/{code}")
    fun getMaterialMenu(
        @Path("code") code: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<MaterialMenuResponse>

    /**
     * 食事予定メニューの追加を取得
     */
    @GET("record/food_plan_extra")
    fun getFoodPlanExtra(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Query("yyyymmdd") yyyymmdd: String,
        @Query("itemId") itemId: String,
        @Query("time") time: String
    ): Call<PlanExtraResponse>

    /**
     * 食事履歴の削除
     */
    @FormUrlEncoded
    @POST("menu/delete_food_histories")
    fun deleteFoodHistories(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Field("delete_histories") deleteHistories: String
    ): Call<Unit>?

    /**
     * JANコードでメニューを検索
     */
    @GET("menu/jancode_search_v2")
    fun searchJanCodeMenuV2(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Query("jancodes") jancodes: String
    ): Call<JanCodeSearchResponseV2>

    /**
     *  自分のレシピを取得
     */
    @GET("menu/myrecipe")
    fun getMenuMyRecipe(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<MyRecipeResponse>

    /**
     * 分析依頼用の分量の単位を取得
     */
    @GET("menu/menu_request_units")
    fun getMenuRequestQuantityUnits(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<MenuRequestQuantityUnitsResponse>

    /**
     * 食事予定を食事記録に変更する api
     */
    @FormUrlEncoded
    @POST("record/convert_food_plans/{yyyymmdd}/{time}")
    fun convertFoodPlans(
        @Path(value = "yyyymmdd") date: String,
        @Path(value = "time") time: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Field("itemIds") itemIds: String
    ): Call<Unit>?

    /**
     * 食事の追加を取得
     */
    @GET("record/extra")
    fun getFoodExtra(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Query("yyyymmdd") yyyymmdd: String,
        @Query("itemId") itemId: String,
        @Query("time") time: String
    ): Call<FoodExtraResponse>

    /**
     * 食事を追加
     */
    @SuppressWarnings("LongParameterList")
    @FormUrlEncoded
    @POST("record/add_food")
    fun recordAddFood(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Field("yyyymmdd") yyyymmdd: String,
        @Field("time") time: String,
        @Field("type") type: String,
        @Field("code") code: String?,
        @Field("amount") amount: String,
        @Field("photoId") photoId: String?,
        @Field("dish_id") dishId: String?,
        @Field("class_id") classId: String?,
        @Field("search_code") searchCode: String?
    ): Call<Unit>?

    /**
     * 食事予定を追加
     */
    @FormUrlEncoded
    @POST("record/add_food_plans/{yyyymmdd}/{time}")
    fun addFoodPlans(
        @Path(value = "yyyymmdd") date: String,
        @Path(value = "time") time: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Field("menus") menus: String
    ): Call<Unit>?

    /**
     * 食事履歴を編集
     */
    @FormUrlEncoded
    @POST("record/edit_food")
    fun editFood(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Field("yyyymmdd") yyyymmdd: String,
        @Field("itemId") itemId: String,
        @Field("type") amountType: String,
        @Field("amount") amount: String,
        @Field("extra") extra: String,
        @Field("soup") soup: String
    ): Call<Unit>?

    /**
     * 一括登録
     */
    @FormUrlEncoded
    @POST("record/add_foods/{yyyymmdd}/{time}")
    fun recordAddFoods(
        @Path(value = "yyyymmdd") date: String,
        @Path(value = "time") time: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion(),
        @Field("menus") menus: String
    ): Call<Unit>?

    /**
     * webレシピの食品情報を更新
     */
    @FormUrlEncoded
    @POST("menu/update_food_info")
    fun updateFoodInfo(
        @Field("site_id") siteId: String,
        @Field("recipe_id") recipeId: String,
        @Field("user_reported_food_id") userReportedFoodId: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<CommonResponse>?

    /**
     * 一括登録 (日付・時間・メニューをまとめて送る)
     */
    @POST("record/add_foods")
    fun addRecordFoods(
        @Body record: RecordAddFoods,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<CommonResponse>?

    /**
     * メニューの状態を更新
     */
    @FormUrlEncoded
    @POST("menu/status")
    fun setMenuStatus(
        @Field("code") code: String,
        @Field("sid") sid: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<CommonResponse>?

    /**
     * メニューの予定を取得
     */
    @GET("menu/plan/{code}")
    fun getMenuPlan(
        @Path(value = "code") code: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<ResponseBody>?

    /**
     * メニューを記録
     */
    @FormUrlEncoded
    @POST("record/post_menu_item")
    fun postMenuItem(
        @Field("sid") sessionId: String,
        @Field("code") code: String,
        @Field("amount") foodWeight: String,
        @Field("time") pickupHour: String,
        @Field("yyyymmdd") date: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<CommonResponse>?

    /**
     * 運動履歴を編集
     */
    @FormUrlEncoded
    @POST("record/edit_work_v2")
    fun updateWorkHistory(
        @Header("X-TELTARIA-TOKEN") token: String,
        @Query("user_token") userToken: String,
        @Query("from-app") version: String,
        @Field("yyyymmdd") yyyymmdd: String,
        @Field("itemId") itemId: String,
        @Field("amount") amount: String
    ): Call<Unit>?

    /**
     * 運動履歴を削除
     */
    @FormUrlEncoded
    @POST("record/delete_work_v2")
    fun deleteWorkHistory(
        @Field("yyyymmdd") yyyymmdd: String,
        @Field("type") type: String,
        @Field("itemId") itemId: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") version: String = AppConfig.getApiVersion()
    ): Call<Unit>?

}
