/*
 * Implements remote meal-photo operations: analysing a meal, deleting a photo and adding one. Each
 * public method hands RetrofitClientWithCache two builders for the same request, one over
 * MealImageApiImpl and one over a PhotoApi service. It then connects and maps the outcome into a
 * Resource: success with the translated entity, or an error holding the call's apiException, or a
 * new HttpApiException. The Retrofit provider in RetrofitHolder and the service map in
 * RetrofitProvider.instanceCache are process-wide state shared by all three methods and filled
 * under locks on first use.
 */
package app.datasource.remote

import app.api.PhotoApi
import app.api.impl.MealImageApiImpl
import app.api3.HttpApiException
import app.api3.PhotoRemoteSource
import app.api3.Resource
import retrofit2.Call
import app.dish.DishData
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import app.remoteconfig.UsePhotoAnalyzeV3Flag
import app.network.cache.RetrofitClientWithCache
import com.evrerix.teltaria.domain.models.record.PhotoItemData
import com.evrerix.teltaria.infrastructure.datasource.remote.response.imageana.MealImageAnaResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.imageana.translateDishDataArray
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.AddPhotoResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.translate

class RemotePhotoDataSource : PhotoRemoteSource {

    /**
     * The arguments reach buildMealAnalyzeCall by position, so mealId arrives as imageUrl,
     * recordTime as mealType and memo as language.
     */
    override suspend fun getMealAnalyze(
        mealId: String,
        recordTime: String,
        memo: String,
    ): Resource<ArrayList<DishData>> {
        // RetrofitClientWithCache gets two builders for the same request: one over MealImageApiImpl, one over
        // the cached Retrofit PhotoApi.
        val call = RetrofitClientWithCache(
            { buildMealAnalyzeCall(mealId, recordTime, memo, MealImageApiImpl()) },
            {
                // The holder is filled lazily on first use. The check runs under a lock, so
                // concurrent first calls share one holder.
                val holder = synchronized(RetrofitHolder::class.java) {
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                    RetrofitHolder.retrofitProvider!!
                }
                // Services are created once per interface and cached.
                val service = synchronized(holder) {
                    // When instanceCache is still null, a fresh HashMap is created and written
                    // back, so later calls on any method find the same map; this runs under the
                    // holder's lock.
                    val cache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = cache
                    var api: Any? = cache[PhotoApi::class.java] as PhotoApi?
                    if (api == null) {
                        // The service is created only on a cache miss, and it is stored under the
                        // PhotoApi class key, which is also the key the lookup above reads.
                        api = holder.retrofit.create(PhotoApi::class.java) as Any
                        cache[PhotoApi::class.java] = api
                    }
                    api
                }
                buildMealAnalyzeCall(mealId, recordTime, memo, service as PhotoApi)
            },
        ).connect(true)

        // A successful call whose body translates to null is still reported as an error, so
        // callers never receive a success holding null.
        return if (call.isSuccess) {
            val response: MealImageAnaResponse = call.requireEntity()
            val result = response.translateDishDataArray()
            if (result != null) Resource.success(result) else Resource.error(HttpApiException())
        } else {
            // A failed call that carries no apiException of its own falls back to a new
            // HttpApiException, so the error Resource always holds an exception.
            Resource.error(call.apiException ?: HttpApiException())
        }
    }

    /**
     * Follows the same two-builder pattern as getMealAnalyze; the entity is Unit, so success only
     * signals that the call succeeded.
     */
    override suspend fun deletePhoto(photoId: String): Resource<Unit> {
        val call = RetrofitClientWithCache(
            { buildDeletePhotoCall(photoId, MealImageApiImpl()) },
            {
                // This holder and service setup is repeated verbatim in all three methods, so a
                // change to it must be made in each copy.
                val holder = synchronized(RetrofitHolder::class.java) {
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                    RetrofitHolder.retrofitProvider!!
                }
                // Services are created once per interface and cached.
                val service = synchronized(holder) {
                    val cache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = cache
                    var api: Any? = cache[PhotoApi::class.java] as PhotoApi?
                    if (api == null) {
                        api = holder.retrofit.create(PhotoApi::class.java) as Any
                        cache[PhotoApi::class.java] = api
                    }
                    api
                }
                buildDeletePhotoCall(photoId, service as PhotoApi)
            },
        ).connect(true)

        return if (call.isSuccess) {
            val entity: Unit = call.requireEntity()
            Resource.success(entity)
        } else {
            Resource.error(call.apiException ?: HttpApiException())
        }
    }

    /**
     * Unlike getMealAnalyze, recordTime is an Int here; mealId is sent as yyyymmdd and filePath as
     * data.
     */
    override suspend fun addPhoto(
        mealId: String,
        recordTime: Int,
        filePath: String,
    ): Resource<PhotoItemData> {
        val call = RetrofitClientWithCache(
            { buildAddPhotoCall(mealId, recordTime, filePath, MealImageApiImpl()) },
            {
                val holder = synchronized(RetrofitHolder::class.java) {
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                    RetrofitHolder.retrofitProvider!!
                }
                // Services are created once per interface and cached.
                val service = synchronized(holder) {
                    val cache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = cache
                    var api: Any? = cache[PhotoApi::class.java] as PhotoApi?
                    if (api == null) {
                        api = holder.retrofit.create(PhotoApi::class.java) as Any
                        cache[PhotoApi::class.java] = api
                    }
                    api
                }
                buildAddPhotoCall(mealId, recordTime, filePath, service as PhotoApi)
            },
        ).connect(true)

        return if (call.isSuccess) {
            val response: AddPhotoResponse = call.requireEntity()
            val result = response.translate()
            // As in getMealAnalyze, a null translation of the response becomes an error with a new
            // HttpApiException.
            if (result != null) Resource.success(result) else Resource.error(HttpApiException())
        } else {
            Resource.error(call.apiException ?: HttpApiException())
        }
    }


    /**
     * Keeping the builders in the companion lets both lambdas of each method build the request
     * from the same code; each builder returns a nullable Call.
     */
    companion object {
        private fun buildAddPhotoCall(
            mealId: String,
            recordTime: Int,
            filePath: String,
            api: PhotoApi
        ): Call<AddPhotoResponse>? = api.addPhoto(yyyymmdd = mealId, time = recordTime, data = filePath)

        private fun buildDeletePhotoCall(
            photoId: String,
            api: PhotoApi,
        ): Call<Unit>? = api.deletePhoto(photoId = photoId)

        private fun buildMealAnalyzeCall(
            imageUrl: String,
            mealType: String,
            language: String,
            api: PhotoApi,
        ): Call<MealImageAnaResponse>? {
            // The flag is read each time a builder runs, not once per method, so the V3 or V2
            // endpoint is chosen by the flag's value at that moment; both take the same three
            // arguments and return the same response type.
            return if (UsePhotoAnalyzeV3Flag.isUsePhotoAnalyzeV3Enabled()) {
                api.getMealAnalyzeV3(imageUrl, mealType, language)
            } else {
                api.getMealAnalyzeV2(imageUrl, mealType, language)
            }
        }
    }
}
