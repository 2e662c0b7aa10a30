/*
 * Forwards each profile, email, settings, password and menu request to the injected
 * RemoteDataSource with its arguments in the same order, and returns that Resource unchanged.
 * Success or failure is therefore decided by the data source. Every suspend call defaults
 * forceRefresh to false, and clearCache is the only call that does not suspend.
 */
package app.api3

import app.dorvilix.EmailChangeConfirm
import app.dorvilix.EmailUpdateRequest
import app.dorvilix.DorviLix
import app.dorvilix.MenuPair
import app.dorvilix.OldEmail
import app.dorvilix.OtherServices
import app.dorvilix.UserProfile

/**
 * Retrieve model data from a remote data source.
 */
class ApiRepository(
    private val remoteDataSource: RemoteDataSource,
) {
    /**
     * No error is caught or mapped here, so callers check hasData or error on the returned
     * Resource.
     */
    suspend fun getProfile(forceRefresh: Boolean = false): Resource<UserProfile> {
        return remoteDataSource.getProfile(forceRefresh)
    }

    /**
     * Because forceRefresh comes before profile and has a default, a caller that skips it must
     * pass profile by name.
     */
    suspend fun setProfile(
        forceRefresh: Boolean = false,
        profile: UserProfile
    ): Resource<Unit> {
        return remoteDataSource.setProfile(forceRefresh, profile)
    }

    /**
     * forceRefresh comes first with a default, so omitting it requires passing registCode and
     * registNumber by name.
     */
    suspend fun registerEmail(
        forceRefresh: Boolean = false,
        registCode: String,
        registNumber: String,
    ): Resource<EmailUpdateRequest> {
        return remoteDataSource.registerEmail(forceRefresh, registCode, registNumber)
    }

    /**
     * Unlike setProfile, this returns a typed OldEmail result instead of Unit.
     */
    suspend fun deleteEmail(
        forceRefresh: Boolean = false,
        oldEmail: String
    ): Resource<OldEmail> {
        return remoteDataSource.deleteEmail(forceRefresh, oldEmail)
    }

    /**
     * It is synchronous and returns no Resource, so it can be called outside a coroutine.
     */
    fun clearCache() {
        remoteDataSource.clearCache()
    }

    /**
     * Both time bounds are passed on as raw strings, with no parsing or order check here, so a
     * start later than the end reaches the data source unchanged.
     */
    suspend fun setDorviLix(
        forceRefresh: Boolean = false,
        settings: String,
        diaryRejectTimeStart: String,
        diaryRejectTimeEnd: String,
    ): Resource<Unit> {
        return remoteDataSource.setDorviLix(forceRefresh, settings, diaryRejectTimeStart, diaryRejectTimeEnd)
    }

    /**
     * This takes the old and new addresses and returns an EmailChangeConfirm, while registerEmail
     * takes a code and number and returns an EmailUpdateRequest.
     */
    suspend fun registerEmailPre(
        forceRefresh: Boolean = false,
        oldEmail: String,
        newEmail: String
    ): Resource<EmailChangeConfirm> {
        return remoteDataSource.registerEmailPre(forceRefresh, oldEmail, newEmail)
    }

    /**
     * Calling this with no arguments means forceRefresh is false.
     */
    suspend fun getOtherServices(forceRefresh: Boolean = false): Resource<OtherServices> {
        return remoteDataSource.getOtherServices(forceRefresh)
    }

    suspend fun getDorviLix(forceRefresh: Boolean = false): Resource<DorviLix> {
        return remoteDataSource.getDorviLix(forceRefresh)
    }

    /**
     * The password is passed on as given, with no length or content check in the repository.
     */
    suspend fun editPassword(
        forceRefresh: Boolean = false,
        password: String
    ): Resource<Unit> {
        return remoteDataSource.editPassword(forceRefresh, password)
    }

    suspend fun getFoodFeature(forceRefresh: Boolean = false): Resource<MenuPair> {
        return remoteDataSource.getFoodFeature(forceRefresh)
    }
}
