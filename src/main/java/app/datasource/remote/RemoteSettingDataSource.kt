/*
 * Wraps each settings endpoint of SettingApi in a suspend method that returns a Resource. Every
 * method gives RetrofitClientWithCache two factories for the same request. One factory is built on
 * a new SettingApiImpl and the other on the Retrofit-created SettingApi, and the method then calls
 * connect with the caller's refreshCache flag. A successful result is translated into a domain
 * value or reported as Unit, and a failed one becomes Resource.error. The companion object builds
 * the requests, so both factories send identical arguments, and it lazily creates the Retrofit
 * provider and a SettingApi instance kept in a map shared through RetrofitProvider.
 */
package app.datasource.remote

import app.api.SettingApi
import app.api.impl.SettingApiImpl
import app.api3.BaseTask
import app.api3.HttpApiException
import app.api3.RemoteDataSource
import app.api3.Resource
import app.dorvilix.BelongFlag
import app.dorvilix.EmailChangeConfirm
import app.dorvilix.EmailUpdateRequest
import app.dorvilix.DorviLix
import app.dorvilix.MenuPair
import app.dorvilix.OldEmail
import app.dorvilix.OtherServices
import app.dorvilix.UserProfile
import app.dorvilix.stripCmSuffix
import app.menu3.MenuList
import app.network.cache.RetrofitClientWithCache
import retrofit2.Call
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.DeleteEmailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.GetDorviLixResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.OtherServicesResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.RegisterEmailPreResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.RegisterEmailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.SettingFeatureResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.SettingProfileResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.translate
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.translateToFoodFeature

/**
 * remoteCacheManager is used only by clearCache; the request methods go through
 * RetrofitClientWithCache instead.
 */
class RemoteSettingDataSource(
    private val remoteCacheManager: BaseTask
) : RemoteDataSource {
    /**
     * Fetches the profile. Even when connect succeeds, translate() may return null, and that case
     * is reported as Resource.error with a new HttpApiException, so a caller never receives a
     * success holding null.
     */
    override suspend fun getProfile(refreshCache: Boolean): Resource<UserProfile> {
        // The local factory builds its call on a fresh SettingApiImpl and the remote one on the
        // shared Retrofit SettingApi; both go through profileCall, so the request is the same
        // either way.
        val result = RetrofitClientWithCache(
            localCallFactoryBlock = { profileCall(SettingApiImpl()) },
            remoteCallFactoryBlock = { profileCall(settingApi()) }
        ).connect(refreshCache)
        return if (result.isSuccess) {
            result.requireEntity().translate()?.let { Resource.success(it) } ?: Resource.error(HttpApiException())
        } else {
            // A failed result that carries no apiException of its own still yields an error, with
            // a new HttpApiException as the fallback; every method below uses this same rule.
            Resource.error(result.apiException ?: HttpApiException())
        }
    }

    /**
     * Sends the edited profile, which setProfileRequest flattens into separate request values. The
     * call's body type is Unit, so success carries no data and is reported as
     * Resource.success(Unit).
     */
    override suspend fun setProfile(
        refreshCache: Boolean,
        profile: UserProfile
    ): Resource<Unit> {
        val result = RetrofitClientWithCache(
            localCallFactoryBlock = { setProfileCall(profile, SettingApiImpl()) },
            remoteCallFactoryBlock = { setProfileCall(profile, settingApi()) }
        ).connect(refreshCache)
        return if (result.isSuccess) {
            result.requireEntity()
            Resource.success(Unit)
        } else {
            Resource.error(result.apiException ?: HttpApiException())
        }
    }

    /**
     * Submits the regist code and number. On success the response is translated into an
     * EmailUpdateRequest, and a null translation becomes an error, as in getProfile.
     */
    override suspend fun registerEmail(
        refreshCache: Boolean,
        registCode: String,
        registNumber: String
    ): Resource<EmailUpdateRequest> {
        val result = RetrofitClientWithCache(
            localCallFactoryBlock = { registerEmailCall(registCode, registNumber, SettingApiImpl()) },
            remoteCallFactoryBlock = { registerEmailCall(registCode, registNumber, settingApi()) }
        ).connect(refreshCache)
        return if (result.isSuccess) {
            result.requireEntity().translate()?.let { Resource.success(it) } ?: Resource.error(HttpApiException())
        } else {
            Resource.error(result.apiException ?: HttpApiException())
        }
    }

    /**
     * Sends oldEmail for removal and translates the DeleteEmailResponse into an OldEmail; a null
     * translation and a failed call both produce Resource.error.
     */
    override suspend fun deleteEmail(
        refreshCache: Boolean,
        oldEmail: String
    ): Resource<OldEmail> {
        val result = RetrofitClientWithCache(
            localCallFactoryBlock = { deleteEmailCall(oldEmail, SettingApiImpl()) },
            remoteCallFactoryBlock = { deleteEmailCall(oldEmail, settingApi()) }
        ).connect(refreshCache)
        return if (result.isSuccess) {
            result.requireEntity().translate()?.let { Resource.success(it) } ?: Resource.error(HttpApiException())
        } else {
            Resource.error(result.apiException ?: HttpApiException())
        }
    }

    /**
     * Passes only SettingFeatureResponse to remoteCacheManager.register; no other response class
     * of this data source is named here.
     */
    override fun clearCache() {
        remoteCacheManager.register(SettingFeatureResponse::class.java)
    }

    /**
     * settings and the two diary reject times are forwarded unchanged as strings, with no parsing
     * or range check here. Success carries no body and is reported as Unit.
     */
    override suspend fun setDorviLix(
        refreshCache: Boolean,
        settings: String,
        diaryRejectTimeStart: String,
        diaryRejectTimeEnd: String
    ): Resource<Unit> {
        val result = RetrofitClientWithCache(
            localCallFactoryBlock = { setDorviLixCall(settings, diaryRejectTimeStart, diaryRejectTimeEnd, SettingApiImpl()) },
            remoteCallFactoryBlock = { setDorviLixCall(settings, diaryRejectTimeStart, diaryRejectTimeEnd, settingApi()) }
        ).connect(refreshCache)
        return if (result.isSuccess) {
            result.requireEntity()
            Resource.success(Unit)
        } else {
            Resource.error(result.apiException ?: HttpApiException())
        }
    }

    /**
     * Sends both the old and the new address, and translates the reply into an EmailChangeConfirm.
     */
    override suspend fun registerEmailPre(
        refreshCache: Boolean,
        oldEmail: String,
        newEmail: String
    ): Resource<EmailChangeConfirm> {
        val result = RetrofitClientWithCache(
            localCallFactoryBlock = { registerEmailPreCall(oldEmail, newEmail, SettingApiImpl()) },
            remoteCallFactoryBlock = { registerEmailPreCall(oldEmail, newEmail, settingApi()) }
        ).connect(refreshCache)
        return if (result.isSuccess) {
            result.requireEntity().translate()?.let { Resource.success(it) } ?: Resource.error(HttpApiException())
        } else {
            Resource.error(result.apiException ?: HttpApiException())
        }
    }

    /**
     * Reads the other-services listing and translates it into OtherServices, with the same
     * null-to-error rule as the other getters.
     */
    override suspend fun getOtherServices(refreshCache: Boolean): Resource<OtherServices> {
        val result = RetrofitClientWithCache(
            localCallFactoryBlock = { otherServicesCall(SettingApiImpl()) },
            remoteCallFactoryBlock = { otherServicesCall(settingApi()) }
        ).connect(refreshCache)
        return if (result.isSuccess) {
            result.requireEntity().translate()?.let { Resource.success(it) } ?: Resource.error(HttpApiException())
        } else {
            Resource.error(result.apiException ?: HttpApiException())
        }
    }

    /**
     * Translates the GetDorviLixResponse into DorviLix; a null translation becomes an error.
     */
    override suspend fun getDorviLix(refreshCache: Boolean): Resource<DorviLix> {
        val result = RetrofitClientWithCache(
            localCallFactoryBlock = { dorviLixCall(SettingApiImpl()) },
            remoteCallFactoryBlock = { dorviLixCall(settingApi()) }
        ).connect(refreshCache)
        return if (result.isSuccess) {
            result.requireEntity().translate()?.let { Resource.success(it) } ?: Resource.error(HttpApiException())
        } else {
            Resource.error(result.apiException ?: HttpApiException())
        }
    }

    /**
     * The password is passed to editPasswordRequest exactly as given. Success maps to Unit because
     * the call's body type is Unit.
     */
    override suspend fun editPassword(refreshCache: Boolean, password: String): Resource<Unit> {
        val result = RetrofitClientWithCache(
            localCallFactoryBlock = { editPasswordCall(password, SettingApiImpl()) },
            remoteCallFactoryBlock = { editPasswordCall(password, settingApi()) }
        ).connect(refreshCache)
        return if (result.isSuccess) {
            result.requireEntity()
            Resource.success(Unit)
        } else {
            Resource.error(result.apiException ?: HttpApiException())
        }
    }

    /**
     * Unlike the other getters, this uses translateToFoodFeature, which yields a MenuPair from the
     * SettingFeatureResponse. The requested fields come from the current MenuList in
     * featureRequest.
     */
    override suspend fun getFoodFeature(refreshCache: Boolean): Resource<MenuPair> {
        val result = RetrofitClientWithCache(
            localCallFactoryBlock = { featureCall(SettingApiImpl()) },
            remoteCallFactoryBlock = { featureCall(settingApi()) }
        ).connect(refreshCache)
        return if (result.isSuccess) {
            result.requireEntity().translateToFoodFeature()?.let { Resource.success(it) } ?: Resource.error(HttpApiException())
        } else {
            Resource.error(result.apiException ?: HttpApiException())
        }
    }

    companion object {

        /**
         * The public Call functions only forward to the private Request builders, so both factory
         * lambdas above reach one shared definition of each request.
         */
        fun profileCall(api: SettingApi) = profileRequest(api)
        fun setProfileCall(profile: UserProfile, api: SettingApi) = setProfileRequest(profile, api)
        fun registerEmailCall(registCode: String, registNumber: String, api: SettingApi) = registerEmailRequest(registCode, registNumber, api)
        fun deleteEmailCall(oldEmail: String, api: SettingApi) = deleteEmailRequest(oldEmail, api)
        fun editPasswordCall(password: String, api: SettingApi) = editPasswordRequest(password, api)
        fun featureCall(api: SettingApi) = featureRequest(api)
        fun setDorviLixCall(settings: String, diaryRejectTimeStart: String, diaryRejectTimeEnd: String, api: SettingApi) = setDorviLixRequest(settings, diaryRejectTimeStart, diaryRejectTimeEnd, api)
        fun registerEmailPreCall(oldEmail: String, newEmail: String, api: SettingApi) = registerEmailPreRequest(oldEmail, newEmail, api)
        fun otherServicesCall(api: SettingApi) = otherServicesRequest(api)
        fun dorviLixCall(api: SettingApi) = dorviLixRequest(api)

        // Returns the Retrofit-backed SettingApi, creating and caching it on first use.
        private fun settingApi(): SettingApi {
            // The first lock is on the RetrofitHolder class, so the lazy creation of the shared
            // provider runs only once even when several threads call this at the same time.
            synchronized(RetrofitHolder::class.java) {
                if (RetrofitHolder.retrofitProvider == null) {
                    RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                }
            }
            // Read after leaving the first lock; the null check above has just filled the field if
            // it was empty.
            val provider = RetrofitHolder.retrofitProvider!!
            // The second lock is on the provider object itself and guards the shared instanceCache
            // map and the creation of the SettingApi entry.
            synchronized(provider) {
                // The map is created if absent and stored back, so later calls for any API type
                // find the same map.
                val services = RetrofitProvider.instanceCache ?: HashMap()
                RetrofitProvider.instanceCache = services
                // Entries are keyed by interface class and stored as Any, so the value is cast
                // back to SettingApi, and a missing entry gives null.
                var api = services[SettingApi::class.java] as SettingApi?
                if (api == null) {
                    // Retrofit builds the proxy once and stores it in the map, so later calls
                    // return the same SettingApi instance.
                    api = provider.retrofit.create(SettingApi::class.java)
                    services[SettingApi::class.java] = api as Any
                }
                return api
            }
        }

        private fun profileRequest(api: SettingApi): Call<SettingProfileResponse> {
            return api.getProfile()
        }

        private fun setProfileRequest(profile: UserProfile, api: SettingApi): Call<Unit>? {
            // Only groups whose status is BelongFlag.Belong are sent, as comma-joined ids. For
            // example, groups 3 (Belong), 5 (not Belong) and 8 (Belong) give "3,8", and with no
            // belonging groups the value is an empty string. Gender is sent as its value, and
            // height is sent after stripCmSuffix.
            return api.setProfile(
                nickname = profile.nickname,
                gender = profile.gender.value,
                birthday = profile.birthday,
                height = profile.height.stripCmSuffix(),
                postcode = profile.postcode,
                groupIds = profile.groups.filter { it.status == BelongFlag.Belong }.joinToString(",") { it.groupId.toString() }
            )
        }

        private fun registerEmailRequest(registCode: String, registNumber: String, api: SettingApi): Call<RegisterEmailResponse>? {
            // The first argument is sent as regist_code and the second as regist_number.
            return api.registerEmail(
                registCode = registCode,
                registNumber = registNumber
            )
        }

        /**
         * Only the address to remove is sent.
         */
        private fun deleteEmailRequest(oldEmail: String, api: SettingApi): Call<DeleteEmailResponse>? {
            return api.deleteEmail(
                oldEmail = oldEmail
            )
        }

        private fun editPasswordRequest(password: String, api: SettingApi): Call<Unit>? {
            return api.editPassword(
                password = password
            )
        }

        private fun featureRequest(api: SettingApi): Call<SettingFeatureResponse> {
            // The fields parameter lists every key from MenuList.getMenus() separated by "|", so
            // menus with keys "diet" and "walk" produce "diet|walk". The list is read on each
            // call, so the request follows the menus present at that moment.
            return api.getFeature(
                fields = MenuList.getMenus().joinToString("|") { it.key }
            )
        }

        private fun setDorviLixRequest(settings: String, diaryRejectTimeStart: String, diaryRejectTimeEnd: String, api: SettingApi): Call<Unit>? {
            // The three strings go to setDorviLix as named arguments, unchanged.
            return api.setDorviLix(
                settings = settings,
                diaryRejectTimeStart = diaryRejectTimeStart,
                diaryRejectTimeEnd = diaryRejectTimeEnd
            )
        }

        private fun registerEmailPreRequest(oldEmail: String, newEmail: String, api: SettingApi): Call<RegisterEmailPreResponse>? {
            // Both addresses go in one request, so the server receives the old and new email
            // together.
            return api.registerEmailPre(
                oldEmail = oldEmail,
                newEmail = newEmail
            )
        }

        private fun otherServicesRequest(api: SettingApi): Call<OtherServicesResponse> {
            // Takes no arguments; the Call's response type decides which translate() is applied
            // later in getOtherServices.
            return api.getOtherServices()
        }

        private fun dorviLixRequest(api: SettingApi): Call<GetDorviLixResponse> {
            return api.getDorviLix()
        }
    }
}
