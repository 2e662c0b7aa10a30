/*
 * Serves challenge data by running each request through RetrofitClientWithCache, which is given
 * two call factories: a local one backed by a new ChallengeApiImpl and a remote one backed by a
 * shared Retrofit ChallengeApi. Each load method passes its refresh flag to connect. On success it
 * maps the entity to a domain model, pushes it into the matching LiveData and wraps it in
 * Resource.success; on failure it returns Resource.error. Views observe the LiveData getters while
 * callers await the returned Resource. The companion object lazily creates the Retrofit provider
 * and a per-class instance cache shared through RetrofitProvider.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ChallengeApi
import app.api.impl.ChallengeApiImpl
import app.challenge.mapper.toChallengeDetail
import app.challenge.mapper.toChallengeNotifications
import app.challenge.mapper.toChallenges
import app.challenge3.ChallengeMenu
import app.api3.HttpApiException
import app.api3.Resource
import app.network.cache.RetrofitClientWithCache
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent

import com.evrerix.teltaria.domain.models.api.entity.FenteVioEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge.translate

import daily.task.ChallengeDetail
import daily.task.ChallengeId
import daily.task.ChallengeNotifications
import daily.task.ChallengeSummary

import domain.repository.ChallengeRepository

/**
 * Each instance keeps its own last values in one MutableLiveData per observable result, while the
 * remote ChallengeApi behind them is shared through RetrofitHolder.
 */
class EnvironmentModeImpl : ChallengeRepository {
    /**
     * Only loadChallengeSummary writes here, and a null mapping result is written too, so
     * observers can receive null.
     */
    private val summaryData = MutableLiveData<ChallengeSummary>()
    override fun observeChallengeSummary(): LiveData<ChallengeSummary> = summaryData

    private val detailData = MutableLiveData<ChallengeDetail>()
    override fun observeChallengeResult(): LiveData<ChallengeDetail> = detailData

    /**
     * Holds the last id sent through updateChallenge rather than a fetched entity.
     */
    private val participationData = MutableLiveData<ChallengeId>()
    override fun observeChallenge(): LiveData<ChallengeId> = participationData

    private val notificationsData = MutableLiveData<ChallengeNotifications>()
    override fun observeChallengeStatus(): LiveData<ChallengeNotifications> = notificationsData

    /**
     * Both factory blocks build the same getChallenges call and differ only in which ChallengeApi
     * serves it. LiveData.setValue must run on the main thread, so this function has to resume
     * there after connect returns.
     */
    override suspend fun loadChallengeSummary(forceRefresh: Boolean): Resource<ChallengeSummary> {
        val cachedResult = RetrofitClientWithCache(
            localCallFactoryBlock = {
                ChallengeApiImpl().run {
                    challengesRequest(this)
                }
            },
            remoteCallFactoryBlock = {
                cachedChallengeApi().run {
                    challengesRequest(this)
                }
            }
        ).connect(forceRefresh)

        return if (cachedResult.isSuccess) {
            cachedResult.requireEntity().run {
                this.toChallenges().let {
                    summaryData.setValue(it)
                    // A null from toChallenges has already reached observers on the line above;
                    // the caller still gets an error, built with no arguments.
                    it?.let { Resource.success(it) } ?: Resource.error(HttpApiException())
                }
            }
        } else {
            // connect may report failure with no exception attached; the default HttpApiException
            // keeps the error result non-null.
            cachedResult.apiException.let {
                Resource.error(it ?: HttpApiException())
            }
        }
    }

    /**
     * Same flow as loadChallengeSummary, mapped with toChallengeNotifications and published to
     * notificationsData.
     */
    override suspend fun loadChallengeStatus(forceRefresh: Boolean): Resource<ChallengeNotifications> {
        val cachedResult = RetrofitClientWithCache(
            localCallFactoryBlock = {
                ChallengeApiImpl().run {
                    notificationsRequest(this)
                }
            },
            remoteCallFactoryBlock = {
                cachedChallengeApi().run {
                    notificationsRequest(this)
                }
            }
        ).connect(forceRefresh)

        return if (cachedResult.isSuccess) {
            cachedResult.requireEntity().run {
                this.toChallengeNotifications().let {
                    notificationsData.setValue(it)
                    it?.let { Resource.success(it) } ?: Resource.error(HttpApiException())
                }
            }
        } else {
            cachedResult.apiException.let {
                Resource.error(it ?: HttpApiException())
            }
        }
    }

    /**
     * challengeId goes to both factories. detailData keeps only the latest detail, so loading a
     * second id replaces what observers see for the first.
     */
    override suspend fun loadChallengeDetail(challengeId: ChallengeId, forceRefresh: Boolean): Resource<ChallengeDetail> {
        val cachedResult = RetrofitClientWithCache(
            localCallFactoryBlock = {
                ChallengeApiImpl().run {
                    detailRequest(challengeId, this)
                }
            },
            remoteCallFactoryBlock = {
                cachedChallengeApi().run {
                    detailRequest(challengeId, this)
                }
            }
        ).connect(forceRefresh)

        return if (cachedResult.isSuccess) {
            cachedResult.requireEntity().run {
                this.toChallengeDetail().let {
                    detailData.setValue(it)
                    it?.let { Resource.success(it) } ?: Resource.error(HttpApiException())
                }
            }
        } else {
            cachedResult.apiException.let {
                Resource.error(it ?: HttpApiException())
            }
        }
    }

    /**
     * Here this@run names the ChallengeApi receiver of run, the same object as plain this. The
     * translated menu list is returned but not published to any LiveData.
     */
    override suspend fun loadChallengeMenus(forceRefresh: Boolean): Resource<List<ChallengeMenu>> {
        val cachedResult = RetrofitClientWithCache(
            localCallFactoryBlock = {
                ChallengeApiImpl().run {
                    menuRequest(this@run)
                }
            },
            remoteCallFactoryBlock = {
                cachedChallengeApi().run {
                    menuRequest(this@run)
                }
            }
        ).connect(forceRefresh)

        return if (cachedResult.isSuccess) {
            cachedResult.requireEntity().run {
                this.translate()?.let { Resource.success(it) } ?: Resource.error(HttpApiException())
            }
        } else {
            cachedResult.apiException.let {
                Resource.error(it ?: HttpApiException())
            }
        }
    }

    /**
     * forceRefresh is fixed to true here. The response entity is not mapped: on success the input
     * id is both published to participationData and returned.
     */
    override suspend fun updateChallenge(challengeId: ChallengeId): Resource<ChallengeId> {
        val cachedResult = RetrofitClientWithCache(
            localCallFactoryBlock = {
                ChallengeApiImpl().run {
                    participateRequest(challengeId, this)
                }
            },
            remoteCallFactoryBlock = {
                cachedChallengeApi().run {
                    participateRequest(challengeId, this)
                }
            }
        ).connect(true)

        return if (cachedResult.isSuccess) {
            cachedResult.requireEntity().run {
                participationData.setValue(challengeId)
                challengeId.let { Resource.success(it) }
            }
        } else {
            cachedResult.apiException.let {
                Resource.error(it ?: HttpApiException())
            }
        }
    }

    /**
     * Returns the raw entity with no mapping and no LiveData update; a null entity becomes an
     * error result.
     */
    override suspend fun loadFenteVio(forceRefresh: Boolean): Resource<FenteVioEntity> {
        val cachedResult = RetrofitClientWithCache(
            localCallFactoryBlock = {
                ChallengeApiImpl().run {
                    fenteVioRequest(this@run)
                }
            },
            remoteCallFactoryBlock = {
                cachedChallengeApi().run {
                    fenteVioRequest(this@run)
                }
            }
        ).connect(forceRefresh)

        return if (cachedResult.isSuccess) {
            cachedResult.requireEntity().run {
                this?.let { Resource.success(it) } ?: Resource.error(HttpApiException())
            }
        } else {
            cachedResult.apiException.let {
                Resource.error(it ?: HttpApiException())
            }
        }
    }

    private companion object {
        // Sets up the shared provider on first use and reuses one ChallengeApi instance from its cache.
        private fun cachedChallengeApi(): ChallengeApi {
            // Locking on the holder class lets only one thread see a null provider and run
            // NetworkComponent, so the provider is built once.
            synchronized(RetrofitHolder::class.java) {
                if (RetrofitHolder.retrofitProvider == null) {
                    RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                }
            }
            // The !! throws if the builder produced null.
            val provider = RetrofitHolder.retrofitProvider!!
            // A second lock, on the provider, guards creating the shared map and its ChallengeApi
            // entry, so concurrent first calls cannot each create and store a different instance.
            return synchronized(provider) {
                val cache = RetrofitProvider.instanceCache ?: HashMap()
                RetrofitProvider.instanceCache = cache
                val cached = cache[ChallengeApi::class.java] as ChallengeApi?
                if (cached != null) {
                    cached
                } else {
                    // Created once; later calls return this same object from the map until
                    // instanceCache is replaced.
                    val created = provider.retrofit.create(ChallengeApi::class.java)
                    cache[ChallengeApi::class.java] = created
                    created
                }
            }
        }

        /**
         * Each helper takes the api as a parameter, so one call definition serves both the local
         * and the remote ChallengeApi; ids are sent as their value property.
         */
        private fun detailRequest(
            challengeId: ChallengeId,
            challengeApi: ChallengeApi
        ) = challengeApi.getChallengeDetail(challengeId.value)

        private fun menuRequest(
            challengeApi: ChallengeApi
        ) = challengeApi.getMenus()

        private fun challengesRequest(
            challengeApi: ChallengeApi
        ) = challengeApi.getChallenges()

        private fun notificationsRequest(
            challengeApi: ChallengeApi
        ) = challengeApi.getNotifications()

        private fun fenteVioRequest(
            challengeApi: ChallengeApi
        ) = challengeApi.getFenteVio()

        /**
         * Used by updateChallenge, whose result ignores what this call returns beyond success or
         * failure.
         */
        private fun participateRequest(
            challengeId: ChallengeId,
            challengeApi: ChallengeApi
        ) = challengeApi.participateChallenge(challengeId.value)
    }
}
