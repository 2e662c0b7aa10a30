/*
 * Declares the remote operations that ApiRepository forwards one for one, with the same names and
 * argument order. No parameter here has a default, so forceRefresh must always be passed, and the
 * repository supplies false when its own caller leaves it out.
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
 * Failures are reported through Resource.error as an ApiException.
 */
interface RemoteDataSource {
    suspend fun getProfile(forceRefresh: Boolean): Resource<UserProfile>
    /**
     * The profile is sent whole, and success carries only Unit.
     */
    suspend fun setProfile(
        forceRefresh: Boolean,
        profile: UserProfile
    ): Resource<Unit>

    suspend fun registerEmail(
        forceRefresh: Boolean,
        registCode: String,
        registNumber: String,
    ): Resource<EmailUpdateRequest>

    suspend fun deleteEmail(
        forceRefresh: Boolean,
        oldEmail: String
    ): Resource<OldEmail>

    /**
     * clearCache is the only member that neither suspends nor returns a Resource.
     */
    fun clearCache()
    suspend fun setDorviLix(
        forceRefresh: Boolean,
        settings: String,
        diaryRejectTimeStart: String,
        diaryRejectTimeEnd: String,
    ): Resource<Unit>

    suspend fun registerEmailPre(
        forceRefresh: Boolean,
        oldEmail: String,
        newEmail: String
    ): Resource<EmailChangeConfirm>

    /**
     * getOtherServices and getDorviLix take only the refresh flag.
     */
    suspend fun getOtherServices(forceRefresh: Boolean): Resource<OtherServices>
    suspend fun getDorviLix(forceRefresh: Boolean): Resource<DorviLix>
    suspend fun editPassword(
        forceRefresh: Boolean,
        password: String
    ): Resource<Unit>

    /**
     * This returns a MenuPair and, like the other getters, takes only the refresh flag.
     */
    suspend fun getFoodFeature(forceRefresh: Boolean): Resource<MenuPair>
}
