/*
 * Implements GoalRemoteDataSource by turning each goal, metabolism, activity-level, simulation and
 * advice-course operation into a Retrofit Call, running it through RetrofitClientWithCache and
 * folding the outcome into a Resource. Each public method gives that client two factories that
 * build the same call: one against a new GoalApiImpl, the other against a GoalApi proxy created
 * lazily and shared through RetrofitHolder and the class-keyed cache on RetrofitProvider. The
 * private build*Call methods turn nullable domain values into request parameters. After connect, a
 * successful body is mapped to the result type, and a null mapping becomes an HttpApiException
 * error. A failed response carries its own apiException or, when that is null, a new
 * HttpApiException, and only editGoal and editCourseOnlyApi write to the injected UserPrefs or
 * SessionTokenStore.
 */
package app.datasource.remote

import advice.CourseAdvice
import advice.CourseSection
import advice.CourseSettingType
import advice.CourseType
import app.activity.ActivityLevel
import app.api.GoalApi
import app.api.impl.GoalApiImpl
import app.api3.GoalRemoteDataSource
import app.api3.HttpApiException
import app.api3.Resource
import app.data.SessionTokenStore
import app.data.UserPrefs
import app.diet.Intensity
import app.diet.MealStyle
import app.goal.toDomain
import app.measure.DecimalAmount
import app.network.cache.RetrofitClientWithCache
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import app.pregnancy2.PlanWrapper
import app.pregnancy2.PregnancyPlan
import app.units.FloatDimension
import com.evrerix.teltaria.domain.models.api.entity.SimulatedGoalEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.response.RemoteDataSourceResult
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.AdviceCourseListResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.translate
import com.evrerix.teltaria.infrastructure.datasource.remote.response.goal.AdviceCourseEditResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.goal.RegisteredGoalResponse
import retrofit2.Call

/**
 * Holds no state of its own beyond the two injected stores: featureToggleStore receives the edited
 * plan or course, and sessionToken only receives the has-goal flag from editGoal.
 */
class RemoteGoalSettingDataSource(
    private val featureToggleStore: UserPrefs,
    private val sessionToken: SessionTokenStore,
) : GoalRemoteDataSource {
    /**
     * Fetches the registered plan; tokenUpdateEnabled goes straight to connect, so this method
     * makes no token decision of its own.
     */
    override suspend fun getGoalRegistered(tokenUpdateEnabled: Boolean): Resource<PregnancyPlan> {
        // Both lambdas build the same GET call, the local one against a fresh GoalApiImpl and the
        // remote one against the shared Retrofit proxy; RetrofitClientWithCache decides which one
        // runs and when, and neither runs until it is invoked.
        val apiClient = RetrofitClientWithCache(
            localCallFactoryBlock = { buildGetGoalRegisteredCall(GoalApiImpl()) },
            remoteCallFactoryBlock = {
                // Reuses the cached GoalApi service or creates it through Retrofit
                val holder = synchronized(RetrofitHolder::class.java) {
                    // Lazy initialisation under the class-object lock: the first caller builds the
                    // provider from a new NetworkComponent, and later callers reuse it, because
                    // every method here repeats the same lock and check.
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                    // Inside this lock, the branch above has just filled the field when it was
                    // null, so the non-null assertion reads a value set under the same lock.
                    RetrofitHolder.retrofitProvider!!
                }
                val goalApi = synchronized(holder) {
                    // The map is created on first use and written back, so later lookups under the
                    // holder lock share one map. This second lock is on the holder instance and is
                    // taken only after the class lock has been released.
                    val apiCache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = apiCache
                    // Keys are interface classes, and a hit is cast back to GoalApi. On a miss,
                    // Retrofit creates the proxy and it is stored, so every method here then
                    // reuses one GoalApi instance.
                    apiCache[GoalApi::class.java] as GoalApi?
                        ?: holder.retrofit.create(GoalApi::class.java).also {
                            apiCache[GoalApi::class.java] = it as Any
                        }
                }
                buildGetGoalRegisteredCall(goalApi)
            }
        )
        // isSuccess chooses the branch below. When a failed response has a null apiException, a
        // new HttpApiException is used as the error instead.
        val response = apiClient.connect(tokenUpdateEnabled)
        return if (response.isSuccess) {
            response.requireEntity().toDomain()?.let { currentPlan ->
                Resource.success(currentPlan)
            } ?: Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Posts the metabolism integer unchanged; the call is typed Call<Unit>, so success carries
     * Unit and no data.
     */
    override suspend fun editMetabolism(tokenUpdateEnabled: Boolean, metabolism: Int): Resource<Unit> {
        val apiClient = RetrofitClientWithCache(
            localCallFactoryBlock = { buildEditMetabolismCall(metabolism, GoalApiImpl()) },
            remoteCallFactoryBlock = {
                val holder = synchronized(RetrofitHolder::class.java) {
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                    RetrofitHolder.retrofitProvider!!
                }
                val goalApi = synchronized(holder) {
                    val apiCache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = apiCache
                    apiCache[GoalApi::class.java] as GoalApi?
                        ?: holder.retrofit.create(GoalApi::class.java).also {
                            apiCache[GoalApi::class.java] = it as Any
                        }
                }
                buildEditMetabolismCall(metabolism, goalApi)
            }
        )
        val response = apiClient.connect(tokenUpdateEnabled)
        return if (response.isSuccess) {
            // requireEntity is called only for its effect; its value is dropped before the Unit
            // success is built.
            response.requireEntity()
            Resource.success(Unit)
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Follows the same flow as editMetabolism with the activity-level integer, so the result is
     * either a Unit success or the failure's exception.
     */
    override suspend fun editPhysicalLevel(tokenUpdateEnabled: Boolean, physicalLevel: Int): Resource<Unit> {
        val apiClient = RetrofitClientWithCache(
            localCallFactoryBlock = { buildEditPhysicalLevelCall(physicalLevel, GoalApiImpl()) },
            remoteCallFactoryBlock = {
                val holder = synchronized(RetrofitHolder::class.java) {
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                    RetrofitHolder.retrofitProvider!!
                }
                val goalApi = synchronized(holder) {
                    val apiCache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = apiCache
                    apiCache[GoalApi::class.java] as GoalApi?
                        ?: holder.retrofit.create(GoalApi::class.java).also {
                            apiCache[GoalApi::class.java] = it as Any
                        }
                }
                buildEditPhysicalLevelCall(physicalLevel, goalApi)
            }
        )
        val response = apiClient.connect(tokenUpdateEnabled)
        return if (response.isSuccess) {
            response.requireEntity()
            Resource.success(Unit)
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Asks the server to simulate a goal from optional new values and stores nothing locally; each
     * null argument becomes a null parameter in buildSimulateGoalCall.
     */
    override suspend fun simulateGoal(
        newTargetWeight: DecimalAmount?,
        newPhysicalLevel: ActivityLevel?,
        newTargetHeight: FloatDimension?,
        tokenUpdateEnabled: Boolean,
    ): Resource<SimulatedGoalEntity?> {
        val apiClient = RetrofitClientWithCache(
            localCallFactoryBlock = {
                buildSimulateGoalCall(newTargetWeight, newPhysicalLevel, newTargetHeight, GoalApiImpl())
            },
            remoteCallFactoryBlock = {
                val holder = synchronized(RetrofitHolder::class.java) {
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                    RetrofitHolder.retrofitProvider!!
                }
                val goalApi = synchronized(holder) {
                    val apiCache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = apiCache
                    apiCache[GoalApi::class.java] as GoalApi?
                        ?: holder.retrofit.create(GoalApi::class.java).also {
                            apiCache[GoalApi::class.java] = it as Any
                        }
                }
                buildSimulateGoalCall(newTargetWeight, newPhysicalLevel, newTargetHeight, goalApi)
            }
        )
        val response = apiClient.connect(tokenUpdateEnabled)
        return if (response.isSuccess) {
            // The entity is returned as received, with no domain mapping; a null entity on a
            // successful response becomes an HttpApiException error.
            response.requireEntity()?.let { simulatedGoal ->
                Resource.success(simulatedGoal)
            } ?: Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Sends every optional goal setting in one post and, on success, records the result through
     * both injected stores before returning the plan.
     */
    override suspend fun editGoal(
        description: CourseAdvice?,
        weight: DecimalAmount?,
        activityLevel: ActivityLevel?,
        height: FloatDimension?,
        intensity: Intensity?,
        mealStyle: MealStyle?,
        item: PregnancyPlan.Item?,
    ): Resource<PregnancyPlan?> {
        val apiClient = RetrofitClientWithCache(
            localCallFactoryBlock = {
                buildEditGoalCall(description, weight, activityLevel, height, intensity, mealStyle, item, GoalApiImpl())
            },
            remoteCallFactoryBlock = {
                val holder = synchronized(RetrofitHolder::class.java) {
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                    RetrofitHolder.retrofitProvider!!
                }
                val goalApi = synchronized(holder) {
                    val apiCache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = apiCache
                    apiCache[GoalApi::class.java] as GoalApi?
                        ?: holder.retrofit.create(GoalApi::class.java).also {
                            apiCache[GoalApi::class.java] = it as Any
                        }
                }
                buildEditGoalCall(description, weight, activityLevel, height, intensity, mealStyle, item, goalApi)
            }
        )
        // connect always receives true here, because this method has no tokenUpdateEnabled
        // parameter.
        val response = apiClient.connect(true)
        return if (response.isSuccess) {
            val newPlan = response.requireEntity().toDomain()
            // The plan is saved and the goal flag set before the null check. A null mapping still
            // reaches saveGoalEnabledFromPlan, setGoalSaved(true) still runs, and the caller then gets an error.
            featureToggleStore.saveGoalEnabledFromPlan(newPlan)
            sessionToken.hasGoal = true
            newPlan?.let { Resource.success(it) } ?: Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Changes only the advice course, by its id; a null description sends a null course id.
     */
    override suspend fun editCourseOnlyApi(description: CourseAdvice?): Resource<PlanWrapper> {
        val apiClient = RetrofitClientWithCache(
            localCallFactoryBlock = { buildEditCourseOnlyCall(description, GoalApiImpl()) },
            remoteCallFactoryBlock = {
                val holder = synchronized(RetrofitHolder::class.java) {
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                    RetrofitHolder.retrofitProvider!!
                }
                val goalApi = synchronized(holder) {
                    val apiCache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = apiCache
                    apiCache[GoalApi::class.java] as GoalApi?
                        ?: holder.retrofit.create(GoalApi::class.java).also {
                            apiCache[GoalApi::class.java] = it as Any
                        }
                }
                buildEditCourseOnlyCall(description, goalApi)
            }
        )
        // As in editGoal, connect is always given true.
        val response = apiClient.connect(true)
        return if (response.isSuccess) {
            val planWrapper = response.requireEntity().toDomain()
            // As in editGoal, the course is saved before the null check, so a null mapping is
            // passed to saveGoalEnabledFromWrapper and the caller then receives an error.
            featureToggleStore.saveGoalEnabledFromWrapper(planWrapper)
            planWrapper?.let { Resource.success(it) } ?: Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Loads the advice-course list for one setting type and course type and stores nothing
     * locally.
     */
    override suspend fun loadAdviceCourses(
        tokenUpdateEnabled: Boolean,
        courseSection: CourseSettingType,
        dietOrientation: CourseType
    ): Resource<CourseSection> {
        val apiClient = RetrofitClientWithCache(
            localCallFactoryBlock = { buildLoadAdviceCoursesCall(courseSection, dietOrientation, GoalApiImpl()) },
            remoteCallFactoryBlock = {
                val holder = synchronized(RetrofitHolder::class.java) {
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                    RetrofitHolder.retrofitProvider!!
                }
                val goalApi = synchronized(holder) {
                    val apiCache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = apiCache
                    apiCache[GoalApi::class.java] as GoalApi?
                        ?: holder.retrofit.create(GoalApi::class.java).also {
                            apiCache[GoalApi::class.java] = it as Any
                        }
                }
                buildLoadAdviceCoursesCall(courseSection, dietOrientation, goalApi)
            }
        )
        val response = apiClient.connect(tokenUpdateEnabled)
        return if (response.isSuccess) {
            // translate converts the list response into a CourseSection; a null result on a
            // successful response is reported as an HttpApiException error.
            response.requireEntity().translate()?.let { courseSectionX ->
                Resource.success(courseSectionX)
            } ?: Resource.error(HttpApiException())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Only the course id is read from the advice, and the nullable return type is passed on
     * unchanged to RetrofitClientWithCache.
     */
    private fun buildEditCourseOnlyCall(description: CourseAdvice?, goalApi: GoalApi): Call<AdviceCourseEditResponse>? {
        return goalApi.postEditAdviceCourse(
            adviceCourseId = description?.courseId
        )
    }

    /**
     * Builds the editGoal request, mapping each optional setting to one parameter of postGoalEdit;
     * the parameter is null whenever the argument or its value is null.
     */
    private fun buildEditGoalCall(
        description: CourseAdvice?,
        weight: DecimalAmount?,
        activityLevel: ActivityLevel?,
        height: FloatDimension?,
        intensity: Intensity?,
        mealStyle: MealStyle?,
        item: PregnancyPlan.Item?,
        goalApi: GoalApi
    ): Call<RegisteredGoalResponse>? {
        // Weight and activity level are sent as the toString of their values, so a weight value of
        // 60.5 becomes "60.5". The height argument's value fills weightGoal, the intensity and
        // meal-style values pass through unchanged, and the item's id fills worry.
        return goalApi.postGoalEdit(
            adviceCourseId = description?.courseId,
            weight = weight?.value?.toString(),
            physicalLevel = activityLevel?.value?.toString(),
            weightGoal = height?.value?.toString(),
            pace = intensity?.value,
            style = mealStyle?.value,
            worry = item?.id
        )
    }

    /**
     * Passes the integer through unconverted as the parameter named Metabolism.
     */
    private fun buildEditMetabolismCall(metabolism: Int, goalApi: GoalApi): Call<Unit>? {
        return goalApi.editMetabolism(Metabolism = metabolism)
    }

    /**
     * Passes the level integer through unconverted; the nullable Call is handed back to the client
     * as it is.
     */
    private fun buildEditPhysicalLevelCall(physicalLevel: Int, goalApi: GoalApi): Call<Unit>? {
        return goalApi.editPhysicalLevel(physicalLevel = physicalLevel)
    }

    /**
     * Takes no request values, so the two factories in getGoalRegistered differ only in the
     * GoalApi they pass.
     */
    private fun buildGetGoalRegisteredCall(goalApi: GoalApi): Call<RegisteredGoalResponse> {
        return goalApi.getGoalRegistered()
    }

    private fun buildLoadAdviceCoursesCall(
        courseSection: CourseSettingType,
        dietOrientation: CourseType,
        goalApi: GoalApi
    ): Call<AdviceCourseListResponse> {
        // The setting type supplies its value as mode, and the course type supplies its code as
        // courseType.
        return goalApi.getAdviceCourses(
            mode = courseSection.value,
            courseType = dietOrientation.code
        )
    }

    /**
     * Uses the same conversion as buildEditGoalCall for weight, activity level and height: each
     * value is turned into a string, and the height value fills weightGoal.
     */
    private fun buildSimulateGoalCall(
        newTargetWeight: DecimalAmount?,
        newPhysicalLevel: ActivityLevel?,
        newTargetHeight: FloatDimension?,
        goalApi: GoalApi
    ): Call<SimulatedGoalEntity> = goalApi.getGoalSimulate(
        weight = newTargetWeight?.value?.toString(),
        physicalLevel = newPhysicalLevel?.value?.toString(),
        weightGoal = newTargetHeight?.value?.toString()
    )
}
