package app.datasource.remote

import app.api.MenuApi
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MaterialDetailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MaterialMenuResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MaterialWordResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.NutrientPercentageResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.WorkExerciseSetResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.WorkHistoriesResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.WorkSearchResponse
import app.network4.NetworkComponent
import app.meal.editing.EditingMenuItem
import app.api.impl.MenuApiImpl
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.meal2.RecordAddFoods
import app.meal2.RecordAddFoodsPhotoAnalyze
import java.util.HashMap

// Creates the MenuApi service from the shared Retrofit holder, caching it per service class.
private fun cachedMenuApi(): MenuApi {
    // Builds the shared holder on first use. Later calls reuse it.
    if (RetrofitHolder.retrofitProvider == null) {
        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
    }
    val holder = RetrofitHolder.retrofitProvider!!
    // Locking on the holder makes map creation, lookup and insertion one step, so concurrent
    // callers share one HashMap and one service instance.
    val service = synchronized(holder) {
        var services = RetrofitProvider.instanceCache
        if (services == null) {
            services = HashMap()
        }
        // Writing the map back, even when it already existed, makes a freshly created map visible
        // to later callers.
        RetrofitProvider.instanceCache = services
        // A value stored under this key that is not a MenuApi would throw ClassCastException here.
        var cached: Any? = services[MenuApi::class.java] as MenuApi?
        if (cached == null) {
            // This runs only when the cache has no entry for MenuApi, so the service is built once
            // and every later call reuses that instance.
            cached = holder.retrofit.create(MenuApi::class.java) as Any
            services[MenuApi::class.java] = cached
        }
        cached
    }
    return service as MenuApi
}

/**
 * Each nested class wraps one request as a () -> retrofit2.Call<...> so it can be stored and run later.
 * "Cached" variants go through cachedMenuApi(); the others create a MenuApiImpl.
 */
class RemoteMenuSearchDataSource {

    //カロリー検索ワード
    internal class MaterialWordCall(private val words: List<String>) : () -> retrofit2.Call<MaterialWordResponse> {
        override fun invoke(): retrofit2.Call<MaterialWordResponse> {
            // Plain variants create a new MenuApiImpl on every invoke, so no service object is
            // shared between calls.
            return loadMaterialWord(words, MenuApiImpl())
        }
    }

    //カロリー検索結果
    internal class MaterialMenuCall(private val code: String) : () -> retrofit2.Call<MaterialMenuResponse> {
        override fun invoke(): retrofit2.Call<MaterialMenuResponse> {
            return loadMaterialMenu(code, MenuApiImpl())
        }
    }

    internal class MaterialMenuCachedCall(private val code: String) : () -> retrofit2.Call<MaterialMenuResponse> {
        override fun invoke(): retrofit2.Call<MaterialMenuResponse> {
            // Cached variants apply !!, so a null result throws NullPointerException here instead
            // of reaching the caller.
            return loadMaterialMenu(code, cachedMenuApi())!!
        }
    }

    //品目情報
    internal class MaterialDetailCall(private val code: String) : () -> retrofit2.Call<MaterialDetailResponse> {
        override fun invoke(): retrofit2.Call<MaterialDetailResponse> {
            return loadMaterialDetail(code, MenuApiImpl())
        }
    }

    internal class MaterialDetailCachedCall(private val code: String) : () -> retrofit2.Call<MaterialDetailResponse> {
        override fun invoke(): retrofit2.Call<MaterialDetailResponse> {
            return loadMaterialDetail(code, cachedMenuApi())!!
        }
    }

    //栄養比率情報
    internal class NutrientPercentageCall(private val query: String) : () -> retrofit2.Call<NutrientPercentageResponse> {
        override fun invoke(): retrofit2.Call<NutrientPercentageResponse> {
            // This call has only this variant and always uses the shared service from
            // cachedMenuApi().
            return loadNutrientPercentage(query, cachedMenuApi())!!
        }
    }

    //Webメニューページ
    internal class WebRecipeCall(private val first: String, private val second: String, private val third: String,
        private val fourth: String, private val fifth: String) : () -> retrofit2.Call<uj.c0> {
        override fun invoke(): retrofit2.Call<uj.c0> {
            // The five strings are passed through in the same order, so swapping constructor
            // arguments changes the request.
            return loadWebRecipe(first, second, third, fourth, fifth, cachedMenuApi())!!
        }
    }

    //編集データ送信実行
    internal class EditMenuItemCall(private val item: EditingMenuItem) : () -> retrofit2.Call<uj.c0> {
        override fun invoke(): retrofit2.Call<uj.c0> {
            return editMenuItem(item, MenuApiImpl())
        }
    }

    internal class EditMenuItemCachedCall(private val item: EditingMenuItem) : () -> retrofit2.Call<uj.c0> {
        override fun invoke(): retrofit2.Call<uj.c0> {
            return editMenuItem(item, cachedMenuApi())!!
        }
    }

    internal class RecordAddFoodsCall(private val recordAddFoods: RecordAddFoods) : () -> retrofit2.Call<uj.c0> {
        override fun invoke(): retrofit2.Call<uj.c0> {
            return recordAddFoods(recordAddFoods, MenuApiImpl())
        }
    }

    internal class RecordAddFoodsCachedCall(private val recordAddFoods: RecordAddFoods) : () -> retrofit2.Call<uj.c0> {
        override fun invoke(): retrofit2.Call<uj.c0> {
            return recordAddFoods(recordAddFoods, cachedMenuApi())!!
        }
    }

    //写真の解析結果データ
    internal class RecordAddFoodsPhotoAnalyzeCall(private val photoAnalyze: RecordAddFoodsPhotoAnalyze) : () -> retrofit2.Call<uj.c0> {
        override fun invoke(): retrofit2.Call<uj.c0> {
            // This call has only this variant and returns the result without a null check.
            return recordAddFoodsPhotoAnalyze(photoAnalyze, MenuApiImpl())
        }
    }

    //運動検索ワード
    internal class WorkSearchCall : () -> retrofit2.Call<WorkSearchResponse> {
        override fun invoke(): retrofit2.Call<WorkSearchResponse> {
            return loadWorkSearch(MenuApiImpl())
        }
        companion object {
            /**
             * The call holds no state, so this one shared instance can serve every caller.
             */
            val instance = WorkSearchCall()
        }
    }

    internal class WorkSearchCachedCall : () -> retrofit2.Call<WorkSearchResponse> {
        override fun invoke(): retrofit2.Call<WorkSearchResponse> {
            return loadWorkSearch(cachedMenuApi())!!
        }
        companion object {
            val instance = WorkSearchCachedCall()
        }
    }

    //運動登録履歴情報
    internal class WorkHistoriesCall : () -> retrofit2.Call<WorkHistoriesResponse> {
        override fun invoke(): retrofit2.Call<WorkHistoriesResponse> {
            return loadWorkHistories(MenuApiImpl())
        }
        companion object {
            val instance = WorkHistoriesCall()
        }
    }

    internal class WorkHistoriesCachedCall : () -> retrofit2.Call<WorkHistoriesResponse> {
        override fun invoke(): retrofit2.Call<WorkHistoriesResponse> {
            return loadWorkHistories(cachedMenuApi())!!
        }
        companion object {
            val instance = WorkHistoriesCachedCall()
        }
    }

    //運動種別リスト
    internal class WorkExerciseSetCall : () -> retrofit2.Call<WorkExerciseSetResponse> {
        override fun invoke(): retrofit2.Call<WorkExerciseSetResponse> {
            return loadWorkExerciseSet(MenuApiImpl())
        }
        companion object {
            val instance = WorkExerciseSetCall()
        }
    }

    internal class WorkExerciseSetCachedCall : () -> retrofit2.Call<WorkExerciseSetResponse> {
        override fun invoke(): retrofit2.Call<WorkExerciseSetResponse> {
            return loadWorkExerciseSet(cachedMenuApi())!!
        }
        companion object {
            val instance = WorkExerciseSetCachedCall()
        }
    }

    //リクエストの単位リスト
    internal class MenuRequestQuantityUnitsCall(private val first: String, private val second: String) : () -> retrofit2.Call<uj.c0> {
        override fun invoke(): retrofit2.Call<uj.c0> {
            return getMenuRequestQuantityUnits(first, second, MenuApiImpl())
        }
    }

    internal class MenuRequestQuantityUnitsCachedCall(private val first: String, private val second: String) : () -> retrofit2.Call<uj.c0> {
        override fun invoke(): retrofit2.Call<uj.c0> {
            return getMenuRequestQuantityUnits(first, second, cachedMenuApi())!!
        }
    }

    //運動登録編集データ送信
    internal class UpdateWorkHistoryCall(private val first: String, private val second: String, private val third: String,
        private val fourth: String, private val fifth: String, private val sixth: String) : () -> retrofit2.Call<uj.c0> {
        override fun invoke(): retrofit2.Call<uj.c0> {
            // The six strings are passed through positionally, so their order must match
            // updateWorkHistory's parameters.
            return updateWorkHistory(first, second, third, fourth, fifth, sixth, MenuApiImpl())
        }
    }

    internal class UpdateWorkHistoryCachedCall(private val first: String, private val second: String, private val third: String,
        private val fourth: String, private val fifth: String, private val sixth: String) : () -> retrofit2.Call<uj.c0> {
        override fun invoke(): retrofit2.Call<uj.c0> {
            return updateWorkHistory(first, second, third, fourth, fifth, sixth, cachedMenuApi())!!
        }
    }

    internal class DeleteWorkHistoryCall(private val first: String, private val second: String, private val third: String) : () -> retrofit2.Call<uj.c0> {
        override fun invoke(): retrofit2.Call<uj.c0> {
            // The three strings are passed through positionally, so their order must match
            // deleteWorkHistory's parameters.
            return deleteWorkHistory(first, second, third, MenuApiImpl())
        }
    }

    internal class DeleteWorkHistoryCachedCall(private val first: String, private val second: String, private val third: String) : () -> retrofit2.Call<uj.c0> {
        override fun invoke(): retrofit2.Call<uj.c0> {
            return deleteWorkHistory(first, second, third, cachedMenuApi())!!
        }
    }
}
