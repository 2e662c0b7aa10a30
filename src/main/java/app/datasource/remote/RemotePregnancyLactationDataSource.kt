/*
 * Fetches and updates a pregnancy/lactation profile and submits course feedback, each through a
 * RetrofitClientWithCache given a local call factory backed by PregnancyApiImpl and a remote one
 * backed by a Retrofit-generated PregnancyLactationApi. Every public method follows the same
 * order: lazily create the shared RetrofitHolder provider under a class lock, fetch or create the
 * cached service under the provider lock, build the request with a companion helper, call
 * connect(refresh), then turn the entity into a Resource with translate. The provider and the
 * service map are static state shared with the other data sources that use RetrofitHolder and
 * RetrofitProvider.
 */
package app.datasource.remote

import app.api.PregnancyLactationApi
import app.api.impl.PregnancyApiImpl
import app.api3.HttpApiException
import app.api3.ProfileRemoteSource
import app.api3.Resource
import app.network.cache.RetrofitClientWithCache
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import app.pregnancy.PregnancyAdvice
import app.pregnancy.PregnancyProfile
import com.evrerix.teltaria.infrastructure.datasource.remote.response.pregnant.translate

internal class RemotePregnancyLactationDataSource : ProfileRemoteSource {
    /**
     * Builds the call from the chosen API alone, so refresh is the only input; it is passed to
     * connect and decides nothing else here.
     */
    override suspend fun getProfile(refresh: Boolean): Resource<PregnancyProfile> {
        return RetrofitClientWithCache(
            localCallFactoryBlock = {
                buildDefaultProfileRequest(
                    PregnancyApiImpl()
                )
            },
            remoteCallFactoryBlock = {
                synchronized(RetrofitHolder::class.java) {
                    // The null check sits inside the class lock so that two callers arriving
                    // together create the provider only once; the second sees the value set by the
                    // first.
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                }
                val provider = RetrofitHolder.retrofitProvider!!
                // The service is created once per API class and cached for later calls
                val api = synchronized(provider) {
                    // The map is created on first use and stored back before the lookup, so later
                    // calls from this or other data sources find the same map.
                    val cache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = cache
                    // The cast relies on only PregnancyLactationApi instances being stored under
                    // this Class key, which the also block below keeps true.
                    cache[PregnancyLactationApi::class.java] as PregnancyLactationApi?
                        ?: provider.retrofit.create(PregnancyLactationApi::class.java).also {
                            cache[PregnancyLactationApi::class.java] = it as Any
                        }
                }
                buildDefaultProfileRequest(
                    api
                )
            }
        ).connect(refresh).run {
            // Three outcomes: a success whose entity translates to a non-null profile becomes
            // Resource.success, a success whose translate returns null becomes an error with a new
            // HttpApiException, and a failure keeps the client's apiException when it is set.
            if (isSuccess) {
                requireEntity().translate()?.let {
                    Resource.success(it)
                } ?: Resource.error(HttpApiException())
            } else {
                // When the client reports failure without an exception, a fresh HttpApiException
                // is used so the error Resource always carries one.
                Resource.error(apiException ?: HttpApiException())
            }
        }
    }

    /**
     * Sends the seven profile values and returns the translated profile, with the same provider,
     * cache and result mapping as getProfile; only the request builder differs.
     */
    override suspend fun setProfile(
        dateOfBirth: String,
        isPregnancy: String,
        pregnancyWeek: String,
        jointPainLevel: String,
        numberOfWakesNight: String,
        quickWaking: String,
        nightIntakeId: Int?,
        refresh: Boolean
    ): Resource<PregnancyProfile> {
        return RetrofitClientWithCache(
            localCallFactoryBlock = {
                buildExtendedProfileRequest(
                    dateOfBirth,
                    isPregnancy,
                    pregnancyWeek,
                    jointPainLevel,
                    numberOfWakesNight,
                    quickWaking,
                    nightIntakeId,
                    PregnancyApiImpl()
                )
            },
            remoteCallFactoryBlock = {
                synchronized(RetrofitHolder::class.java) {
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                }
                val provider = RetrofitHolder.retrofitProvider!!
                // The service is created once per API class and cached for later calls
                val api = synchronized(provider) {
                    val cache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = cache
                    cache[PregnancyLactationApi::class.java] as PregnancyLactationApi?
                        ?: provider.retrofit.create(PregnancyLactationApi::class.java).also {
                            cache[PregnancyLactationApi::class.java] = it as Any
                        }
                }

                buildExtendedProfileRequest(
                    dateOfBirth,
                    isPregnancy,
                    pregnancyWeek,
                    jointPainLevel,
                    numberOfWakesNight,
                    quickWaking,
                    nightIntakeId,
                    api
                )
            }
        ).connect(refresh).run {
            if (isSuccess) {
                requireEntity().translate()?.let {
                    Resource.success(it)
                } ?: Resource.error(HttpApiException())
            } else {
                Resource.error(apiException ?: HttpApiException())
            }
        }
    }

    /**
     * The result type is PregnancyAdvice, so translate here resolves for the course entity; the
     * locking, caching and error mapping match the two profile methods.
     */
    override suspend fun setCourse(
        whatDoesItFeel: String,
        dayOfCourse: String,
        effect: String,
        quality: String,
        description: String,
        wakeUpAlarm: String,
        nightIntake: String,
        refresh: Boolean
    ): Resource<PregnancyAdvice> {
        return RetrofitClientWithCache(
            localCallFactoryBlock = {
                buildCourseRequest(
                    whatDoesItFeel,
                    dayOfCourse,
                    effect,
                    quality,
                    description,
                    wakeUpAlarm,
                    nightIntake,
                    PregnancyApiImpl()
                )
            },
            remoteCallFactoryBlock = {
                synchronized(RetrofitHolder::class.java) {
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                }
                val provider = RetrofitHolder.retrofitProvider!!
                // The service is created once per API class and cached for later calls
                val api = synchronized(provider) {
                    val cache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = cache
                    cache[PregnancyLactationApi::class.java] as PregnancyLactationApi?
                        ?: provider.retrofit.create(PregnancyLactationApi::class.java).also {
                            cache[PregnancyLactationApi::class.java] = it as Any
                        }
                }

                buildCourseRequest(
                    whatDoesItFeel,
                    dayOfCourse,
                    effect,
                    quality,
                    description,
                    wakeUpAlarm,
                    nightIntake,
                    api
                )
            }
        ).connect(refresh).run {
            if (isSuccess) {
                requireEntity().translate()?.let {
                    Resource.success(it)
                } ?: Resource.error(HttpApiException())
            } else {
                Resource.error(apiException ?: HttpApiException())
            }
        }
    }

    /**
     * These helpers only pick the API call and map arguments; they take the API as a parameter so
     * the local PregnancyApiImpl and the Retrofit service are called the same way.
     */
    internal companion object {
        private fun buildDefaultProfileRequest(
            api: PregnancyLactationApi
        ) = api.getProfile()

        /**
         * Values go by named argument to fields with other names: dateOfBirth to mode, isPregnancy
         * to init_weight, pregnancyWeek to last_menstruation, jointPainLevel to expected_birthday,
         * numberOfWakesNight to planned_birthday, quickWaking to baby_birthday and nightIntakeId
         * to lactation_finish. The first three parameters accept null although setProfile always
         * passes non-null strings, and nightIntakeId may be null.
         */
        private fun buildExtendedProfileRequest(
            dateOfBirth: String?,
            isPregnancy: String?,
            pregnancyWeek: String?,
            jointPainLevel: String,
            numberOfWakesNight: String,
            quickWaking: String,
            nightIntakeId: Int?,
            api: PregnancyLactationApi,
        ) = api.setProfile(
            mode = dateOfBirth,
            init_weight = isPregnancy,
            last_menstruation = pregnancyWeek,
            expected_birthday = jointPainLevel,
            planned_birthday = numberOfWakesNight,
            baby_birthday = quickWaking,
            lactation_finish = nightIntakeId
        )

        /**
         * Parameter names differ from the API field names, so each value is mapped by position.
         * For example, whatDoesItFeel is sent as advice_course_id and nightIntake as baby_birthday.
         * Reordering either list changes what the server receives.
         */
        private fun buildCourseRequest(
            whatDoesItFeel: String,
            dayOfCourse: String,
            effect: String,
            quality: String,
            description: String,
            wakeUpAlarm: String,
            nightIntake: String,
            api: PregnancyLactationApi,
        ) = api.setCourse(
            advice_course_id = whatDoesItFeel,
            mode = dayOfCourse,
            init_weight = effect,
            last_menstruation = quality,
            expected_birthday = description,
            planned_birthday = wakeUpAlarm,
            baby_birthday = nightIntake
        )
    }
}
