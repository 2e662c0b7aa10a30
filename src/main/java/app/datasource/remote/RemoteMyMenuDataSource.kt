/*
 * Handles the remote side of a user's own menu data: adding, editing, deleting and fetching custom
 * exercises, exercise sets, recipes, set foods and food items, and submitting a user-contributed
 * menu. Each public suspend method builds two factories for the same request and passes them to
 * RetrofitClientWithCache. One factory uses MyMenuApiImpl and the other uses the Retrofit service
 * from createMyMenuApi, and connect is then called on the client. A failed response becomes
 * Resource.error; a successful one yields the entity, which detail and add calls map to a domain
 * model, and a null mapping is also reported as an error. The companion's private helpers flatten
 * domain objects into the string fields that MyMenuApi takes.
 */
package app.datasource.remote

import retrofit2.Call
import app.api.MyMenuApi
import app.api.impl.MyMenuApiImpl
import app.api3.HealthRemoteSource
import app.api3.HttpApiException
import app.api3.Resource
import app.food2.FoodItem
import food2.UserContributedMenu
import app.food3.EditingItem
import app.health.toRequests
import app.network.cache.RetrofitClientWithCache
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import app.serving.MyRecipe
import app.workout.WorkExerciseSetDetail
import app.workout.WorkExerciseSetItem
import app.workout.WorkMyExerciseDetail
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.ExerciseSetDetailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.MenuRequestAddResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.MyExerciseDetailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.MyItemAddResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.MyRecipeDetailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.toEditingMyItem
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.toFood
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.translate
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.HashMap

@Instrumented
class RemoteMyMenuDataSource : HealthRemoteSource {
    /**
     * The helpers keep no state of their own. The only shared state is the static
     * RetrofitHolder.retrofitProvider and RetrofitProvider.instanceCache, so every
     * RemoteMyMenuDataSource ends up using the same MyMenuApi service instance.
     */
    companion object {
        // Returns the cached Retrofit service, creating it on first use.
        private fun createMyMenuApi(): MyMenuApi {
            // Locking on the RetrofitHolder class makes the null check and the assignment one
            // step, so two threads hitting the first use together do not each build a provider
            // from a new NetworkComponent.
            synchronized(RetrofitHolder::class.java) {
                if (RetrofitHolder.retrofitProvider == null) {
                    RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                }
            }
            // This is read after the first lock is released; the block above has already set the
            // provider if it was missing.
            val holder = RetrofitHolder.retrofitProvider!!
            // The map is created and filled under the provider's own lock, so a concurrent first
            // call finds the service another thread stored instead of creating a second proxy.
            synchronized(holder) {
                // instanceCache may start as null; the first call creates a map and writes it
                // back, and later calls reuse it. Entries are keyed by interface class, so
                // MyMenuApi has exactly one entry.
                val cache = RetrofitProvider.instanceCache ?: HashMap()
                RetrofitProvider.instanceCache = cache
                // The map values are untyped, so the entry is cast back. A missing key gives null,
                // which leads to creation below.
                var api = cache[MyMenuApi::class.java] as MyMenuApi?
                if (api == null) {
                    api = holder.retrofit.create(MyMenuApi::class.java) as MyMenuApi
                    cache[MyMenuApi::class.java] = api
                }
                return api
            }
        }

        private fun addExerciseSetApi(name: String, items: List<WorkExerciseSetItem>, api: MyMenuApi): Call<Unit>? {
            // The whole item list is serialized into one JSON string and sent as a single "menus"
            // value, not as separate fields. An empty list still sends the JSON for an empty
            // array.
            val json = GsonInstrumentation.toJson(Gson(), items.toRequests())
            // Only the set name and the serialized list go out; the items' own fields reach the
            // server solely through that JSON text.
            return api.addWorkMySet(name = name, menus = json)
        }

        /**
         * All six values are already strings. The helper only maps numCounts and numSets onto the
         * num_counts and num_sets parameters; it does no parsing or range check.
         */
        private fun addMyExerciseApi(name: String, time: String, energy: String, numCounts: String, numSets: String, weight: String, api: MyMenuApi): Call<Unit>?
         = api.addMyExercise(name = name, time = time, energy = energy, num_counts = numCounts, num_sets = numSets, weight = weight)

        /**
         * Each delete helper passes the code straight through and differs only in which MyMenuApi
         * endpoint it calls.
         */
        private fun deleteExerciseSetApi(code: String, api: MyMenuApi): Call<Unit>?
         = api.deleteWorkMySet(code)

        private fun deleteMyExerciseApi(code: String, api: MyMenuApi): Call<Unit>?
         = api.deleteMyExercise(code)

        private fun deleteMyItemApi(code: String, api: MyMenuApi): Call<Unit>?
         = api.deleteMyItem(code)

        private fun deleteMyRecipeApi(code: String, api: MyMenuApi): Call<Unit>?
         = api.deleteMyRecipe(code)

        private fun deleteMySetFoodApi(code: String, api: MyMenuApi): Call<Unit>?
         = api.deleteMySetFood(code)

        /**
         * The edit helper takes the set's code as its only extra argument, and code goes to
         * editWorkMySet positionally.
         */
        private fun editExerciseSetApi(code: String, name: String, items: List<WorkExerciseSetItem>, api: MyMenuApi): Call<Unit>? {
            // The whole list is serialized the same way as in addExerciseSetApi, so an edit sends
            // every item, not only the changed ones.
            val json = GsonInstrumentation.toJson(Gson(), items.toRequests())
            return api.editWorkMySet(code, name = name, menus = json)
        }

        private fun editMyExerciseApi(code: String, name: String, time: String, energy: String, numCounts: String, numSets: String, weight: String, api: MyMenuApi): Call<Unit>?
         = api.editMyExercise(code, name = name, time = time, energy = energy, num_counts = numCounts, num_sets = numSets, weight = weight)

        /**
         * The detail helpers return a non-null Call, while the add, edit and delete helpers
         * declare a nullable one.
         */
        private fun getExerciseSetDetailApi(code: String, api: MyMenuApi): Call<ExerciseSetDetailResponse>
         = api.getWorkMySetDetail(code)

        private fun getMyExerciseDetailApi(code: String, api: MyMenuApi): Call<MyExerciseDetailResponse>
         = api.getMyExerciseDetail(code)

        private fun getMyRecipeDetailApi(code: String, api: MyMenuApi): Call<MyRecipeDetailResponse>
         = api.getMyRecipeDetail(code)

        /**
         * Flattens a UserContributedMenu into the string form fields of menuRequestAdd. The brand
         * name, food name and JAN code are unwrapped from their value types, the two quantities
         * become text through toString, and ocrPhotoAuthCode is sent as image1.
         */
        private fun menuRequestAddApi(menu: UserContributedMenu, packageImage1: String, packageImage2: String, api: MyMenuApi): Call<MenuRequestAddResponse>? {
            // The nutrient is read once so every field below comes from the same object. An
            // unknown nutrient is sent as an empty string.
            val nutrient = menu.nutrient
            // packageImage1 and packageImage2 are the package photos the request step took (its only caller passes the package
            // and the ingredient photo); the use case is "1", a request made public, as the first commit's call sent it
            return api.menuRequestAdd(
                "1",
                manuf_name = menu.brandName.name,
                menu_name = menu.foodName.name,
                food_unit = menu.foodQuantityUnit,
                food_unit_quantity = menu.nutritionPackageQuantity.toString(),
                quantity = menu.foodTotalQuantity.toString(),
                image1 = menu.ocrPhotoAuthCode,
                jan_code = menu.janCode.code,
                energy = nutrient.calorie?.toString() ?: "",
                protein = nutrient.protein?.toString() ?: "",
                lipid = nutrient.fat?.toString() ?: "",
                carbohydrate = nutrient.carbohydrate?.toString() ?: "",
                salt = nutrient.salt?.toString() ?: "",
                sodium = nutrient.sodium?.toString() ?: "",
                calcium = nutrient.calcium?.toString() ?: "",
                iron = nutrient.iron?.toString() ?: "",
                vitamin_a = nutrient.vitaminA?.toString() ?: "",
                vitamin_b1 = nutrient.vitaminB1?.toString() ?: "",
                vitamin_b2 = nutrient.vitaminB2?.toString() ?: "",
                vitamin_c = nutrient.vitaminC?.toString() ?: "",
                vitamin_e = nutrient.vitaminE?.toString() ?: "",
                dietary_fiber = nutrient.dietaryFiber?.toString() ?: "",
                cholesterol = nutrient.cholesterol?.toString() ?: "",
                toushitsu = nutrient.sugar?.toString() ?: "",
                potassium = nutrient.potassium?.toString() ?: "",
                magnesium = nutrient.magnesium?.toString() ?: "",
                zinc = nutrient.zinc?.toString() ?: "",
                vitamin_d = nutrient.vitaminD?.toString() ?: "",
                niacin = nutrient.niacin?.toString() ?: "",
                vitamin_b6 = nutrient.vitaminB6?.toString() ?: "",
                vitamin_b12 = nutrient.vitaminB12?.toString() ?: "",
                folate = nutrient.folate?.toString() ?: "",
                saturated = nutrient.saturatedFattyAcid?.toString() ?: "",
                package_image1 = packageImage1,
                package_image2 = packageImage2
            )
        }

        /**
         * Builds the request for adding a custom food item from an EditingItem. Unlike
         * menuRequestAddApi it sends no brand, JAN code or images, but it does send a menu type, a
         * gram weight and a quantity unit id.
         */
        private fun myItemAddApi(item: EditingItem, api: MyMenuApi): Call<MyItemAddResponse>? {
            // Each nullable nutrient is written as its toString or as an empty string: a calorie
            // of 120.5 becomes "120.5" and a missing vitamin D becomes "". The nutrient fields are
            // the same set menuRequestAddApi sends.
            val nutrient = item.nutrient
            // A null gram is sent as an empty string. menu_type is converted with toString, and
            // quantity_unit_id is passed on unchanged.
            return api.myItemAdd(
                name = item.foodName.name,
                menu_type = item.menu_type.toString(),
                gram = item.gram?.toString() ?: "",
                quantity_unit_id = item.quantity_unit_id,
                energy = nutrient.calorie?.toString() ?: "",
                protein = nutrient.protein?.toString() ?: "",
                lipid = nutrient.fat?.toString() ?: "",
                carbohydrate = nutrient.carbohydrate?.toString() ?: "",
                salt = nutrient.salt?.toString() ?: "",
                sodium = nutrient.sodium?.toString() ?: "",
                calcium = nutrient.calcium?.toString() ?: "",
                iron = nutrient.iron?.toString() ?: "",
                vitamin_a = nutrient.vitaminA?.toString() ?: "",
                vitamin_b1 = nutrient.vitaminB1?.toString() ?: "",
                vitamin_b2 = nutrient.vitaminB2?.toString() ?: "",
                vitamin_c = nutrient.vitaminC?.toString() ?: "",
                vitamin_e = nutrient.vitaminE?.toString() ?: "",
                dietary_fiber = nutrient.dietaryFiber?.toString() ?: "",
                cholesterol = nutrient.cholesterol?.toString() ?: "",
                toushitsu = nutrient.sugar?.toString() ?: "",
                potassium = nutrient.potassium?.toString() ?: "",
                magnesium = nutrient.magnesium?.toString() ?: "",
                zinc = nutrient.zinc?.toString() ?: "",
                vitamin_d = nutrient.vitaminD?.toString() ?: "",
                niacin = nutrient.niacin?.toString() ?: "",
                vitamin_b6 = nutrient.vitaminB6?.toString() ?: "",
                vitamin_b12 = nutrient.vitaminB12?.toString() ?: "",
                folate = nutrient.folate?.toString() ?: "",
                saturated = nutrient.saturatedFattyAcid?.toString() ?: ""
            )
        }
    }

    /**
     * The response entity is combined with the submitted menu through toEditingMyItem. If that
     * returns null, the call is reported as an error even though the HTTP exchange succeeded.
     */
    override suspend fun menuRequestAdd(menu: UserContributedMenu, packageImage1: String, packageImage2: String): Resource<EditingItem> {
        // Both lambdas build the same request, one on MyMenuApiImpl and one on the cached Retrofit
        // service, and RetrofitClientWithCache chooses between them. connect gets a fixed true
        // here rather than a caller flag.
        val response = RetrofitClientWithCache({ menuRequestAddApi(menu, packageImage1, packageImage2, MyMenuApiImpl()) }, {
                createMyMenuApi()
                    .let { api -> menuRequestAddApi(menu, packageImage1, packageImage2, api) }
            }).connect(true)
        // If the failed response carries no apiException, a new HttpApiException is created, so
        // callers always receive an exception inside the error.
        if (!response.isSuccess) {
            return Resource.error(response.apiException ?: HttpApiException())
        }
        val entity = response.requireEntity()
        // The return inside the elvis leaves the function before Resource.success is ever built.
        return Resource.success(entity.toEditingMyItem(menu) ?: return Resource.error(HttpApiException()))
    }

    /**
     * code comes before the named fields and is passed positionally to editMyExercise, apart from
     * the name, mets, unit, amount, minutes and memo values.
     */
    override suspend fun editMyExercise(code: String, name: String, time: String, energy: String, numCounts: String, numSets: String, weight: String): Resource<Unit> {
        // As in every add and edit method and in the two exercise deletes, connect is given true
        // instead of a forceRefresh argument.
        val response = RetrofitClientWithCache({ editMyExerciseApi(code, name, time, energy, numCounts, numSets, weight, MyMenuApiImpl()) }, {
                createMyMenuApi()
                    .let { api -> editMyExerciseApi(code, name, time, energy, numCounts, numSets, weight, api) }
            }).connect(true)
        if (!response.isSuccess) {
            return Resource.error(response.apiException ?: HttpApiException())
        }
        // For Unit calls the entity carries no data. requireEntity is still called only after the
        // success check, and its value is wrapped as it is.
        val entity = response.requireEntity()
        return Resource.success(entity)
    }

    /**
     * The set name and the serialized items go in one request. Nothing is validated here, so an
     * empty name or list is forwarded as given.
     */
    override suspend fun addExerciseSet(name: String, items: List<WorkExerciseSetItem>): Resource<Unit> {
        val response = RetrofitClientWithCache({ addExerciseSetApi(name, items, MyMenuApiImpl()) }, {
                createMyMenuApi()
                    .let { api -> addExerciseSetApi(name, items, api) }
            }).connect(true)
        if (!response.isSuccess) {
            return Resource.error(response.apiException ?: HttpApiException())
        }
        val entity = response.requireEntity()
        return Resource.success(entity)
    }

    /**
     * code identifies the existing set; the name and the full item list are sent along with it.
     */
    override suspend fun editExerciseSet(code: String, name: String, items: List<WorkExerciseSetItem>): Resource<Unit> {
        val response = RetrofitClientWithCache({ editExerciseSetApi(code, name, items, MyMenuApiImpl()) }, {
                createMyMenuApi()
                    .let { api -> editExerciseSetApi(code, name, items, api) }
            }).connect(true)
        if (!response.isSuccess) {
            return Resource.error(response.apiException ?: HttpApiException())
        }
        val entity = response.requireEntity()
        return Resource.success(entity)
    }

    /**
     * The exercise figures arrive as strings and are forwarded unchanged, so any numeric checking
     * happens before this call or on the server.
     */
    override suspend fun addMyExercise(name: String, time: String, energy: String, numCounts: String, numSets: String, weight: String): Resource<Unit> {
        val response = RetrofitClientWithCache({ addMyExerciseApi(name, time, energy, numCounts, numSets, weight, MyMenuApiImpl()) }, {
                createMyMenuApi()
                    .let { api -> addMyExerciseApi(name, time, energy, numCounts, numSets, weight, api) }
            }).connect(true)
        if (!response.isSuccess) {
            return Resource.error(response.apiException ?: HttpApiException())
        }
        val entity = response.requireEntity()
        return Resource.success(entity)
    }

    /**
     * This method takes no forceRefresh and always connects with true, unlike deleteMyRecipe,
     * deleteMySetFood and deleteMyItem.
     */
    override suspend fun deleteExerciseSet(code: String): Resource<Unit> {
        val response = RetrofitClientWithCache({ deleteExerciseSetApi(code, MyMenuApiImpl()) }, {
                createMyMenuApi()
                    .let { api -> deleteExerciseSetApi(code, api) }
            }).connect(true)
        if (!response.isSuccess) {
            return Resource.error(response.apiException ?: HttpApiException())
        }
        val entity = response.requireEntity()
        return Resource.success(entity)
    }

    /**
     * forceRefresh goes straight to connect, and id is sent as the code parameter of
     * deleteMyRecipeApi.
     */
    override suspend fun deleteMyRecipe(forceRefresh: Boolean, id: String): Resource<Unit> {
        val response = RetrofitClientWithCache({ deleteMyRecipeApi(id, MyMenuApiImpl()) }, {
                createMyMenuApi()
                    .let { api -> deleteMyRecipeApi(id, api) }
            }).connect(forceRefresh)
        if (!response.isSuccess) {
            return Resource.error(response.apiException ?: HttpApiException())
        }
        val entity = response.requireEntity()
        return Resource.success(entity)
    }

    /**
     * Same shape as deleteMyRecipe: the caller's forceRefresh reaches connect and id is sent as
     * the code.
     */
    override suspend fun deleteMySetFood(forceRefresh: Boolean, id: String): Resource<Unit> {
        val response = RetrofitClientWithCache({ deleteMySetFoodApi(id, MyMenuApiImpl()) }, {
                createMyMenuApi()
                    .let { api -> deleteMySetFoodApi(id, api) }
            }).connect(forceRefresh)
        if (!response.isSuccess) {
            return Resource.error(response.apiException ?: HttpApiException())
        }
        val entity = response.requireEntity()
        return Resource.success(entity)
    }

    /**
     * The id is forwarded as the code of deleteMyItemApi, and the caller's forceRefresh controls
     * connect.
     */
    override suspend fun deleteMyItem(forceRefresh: Boolean, id: String): Resource<Unit> {
        val response = RetrofitClientWithCache({ deleteMyItemApi(id, MyMenuApiImpl()) }, {
                createMyMenuApi()
                    .let { api -> deleteMyItemApi(id, api) }
            }).connect(forceRefresh)
        if (!response.isSuccess) {
            return Resource.error(response.apiException ?: HttpApiException())
        }
        val entity = response.requireEntity()
        return Resource.success(entity)
    }

    /**
     * Like deleteExerciseSet, this method uses a fixed true for connect and returns the Unit
     * entity on success.
     */
    override suspend fun deleteMyExercise(code: String): Resource<Unit> {
        val response = RetrofitClientWithCache({ deleteMyExerciseApi(code, MyMenuApiImpl()) }, {
                createMyMenuApi()
                    .let { api -> deleteMyExerciseApi(code, api) }
            }).connect(true)
        if (!response.isSuccess) {
            return Resource.error(response.apiException ?: HttpApiException())
        }
        val entity = response.requireEntity()
        return Resource.success(entity)
    }

    /**
     * The response is translated into a WorkExerciseSetDetail; a null translation becomes an error
     * result rather than a success.
     */
    override suspend fun getExerciseSetDetail(forceRefresh: Boolean, id: String): Resource<WorkExerciseSetDetail> {
        val response = RetrofitClientWithCache({ getExerciseSetDetailApi(id, MyMenuApiImpl()) }, {
                createMyMenuApi()
                    .let { api -> getExerciseSetDetailApi(id, api) }
            }).connect(forceRefresh)
        if (!response.isSuccess) {
            return Resource.error(response.apiException ?: HttpApiException())
        }
        val entity = response.requireEntity()
        return Resource.success(entity.translate() ?: return Resource.error(HttpApiException()))
    }

    /**
     * translate maps the exercise response to WorkMyExerciseDetail, and a null result is reported
     * with a new HttpApiException.
     */
    override suspend fun getMyExerciseDetail(forceRefresh: Boolean, id: String): Resource<WorkMyExerciseDetail> {
        val response = RetrofitClientWithCache({ getMyExerciseDetailApi(id, MyMenuApiImpl()) }, {
                createMyMenuApi()
                    .let { api -> getMyExerciseDetailApi(id, api) }
            }).connect(forceRefresh)
        if (!response.isSuccess) {
            return Resource.error(response.apiException ?: HttpApiException())
        }
        val entity = response.requireEntity()
        return Resource.success(entity.translate() ?: return Resource.error(HttpApiException()))
    }

    /**
     * restId is sent as the recipe code to getMyRecipeDetail; forceRefresh is passed through to
     * connect.
     */
    override suspend fun getMyRecipeDetail(forceRefresh: Boolean, restId: String): Resource<MyRecipe> {
        val response = RetrofitClientWithCache({ getMyRecipeDetailApi(restId, MyMenuApiImpl()) }, {
                createMyMenuApi()
                    .let { api -> getMyRecipeDetailApi(restId, api) }
            }).connect(forceRefresh)
        if (!response.isSuccess) {
            return Resource.error(response.apiException ?: HttpApiException())
        }
        val entity = response.requireEntity()
        return Resource.success(entity.translate() ?: return Resource.error(HttpApiException()))
    }

    /**
     * toFood combines the response with the submitted item, so the returned FoodItem draws on
     * both. A null result gives an error even after a successful call.
     */
    override suspend fun myItemAdd(item: EditingItem): Resource<FoodItem> {
        val response = RetrofitClientWithCache({ myItemAddApi(item, MyMenuApiImpl()) }, {
                createMyMenuApi()
                    .let { api -> myItemAddApi(item, api) }
            }).connect(true)
        if (!response.isSuccess) {
            return Resource.error(response.apiException ?: HttpApiException())
        }
        val entity = response.requireEntity()
        return Resource.success(entity.toFood(item) ?: return Resource.error(HttpApiException()))
    }
}
