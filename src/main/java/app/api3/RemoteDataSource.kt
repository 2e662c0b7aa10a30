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
    suspend fun fetchProfile(forceRefresh: Boolean): Resource<UserProfile>
    /**
     * For Unit results, success holds Unit, so hasData() is true only on success.
     */
    suspend fun updateProfile(
        forceRefresh: Boolean,
        profile: UserProfile
    ): Resource<Unit>

    suspend fun login(
        forceRefresh: Boolean,
        email: String,
        password: String,
    ): Resource<EmailUpdateRequest>

    suspend fun fetchAccount(
        forceRefresh: Boolean,
        accountId: String
    ): Resource<OldEmail>

    /**
     * The only non-suspending member; it returns nothing to check.
     */
    fun clearCache()
    suspend fun submitEntry(
        forceRefresh: Boolean,
        date: String,
        type: String,
        content: String,
    ): Resource<Unit>

    suspend fun fetchDetails(
        forceRefresh: Boolean,
        id: String,
        type: String
    ): Resource<EmailChangeConfirm>

    /**
     * fetchList and fetchSummary take only the refresh flag.
     */
    suspend fun fetchList(forceRefresh: Boolean): Resource<OtherServices>
    suspend fun fetchSummary(forceRefresh: Boolean): Resource<DorviLix>
    suspend fun deleteItem(
        forceRefresh: Boolean,
        id: String
    ): Resource<Unit>

    suspend fun fetchConfig(forceRefresh: Boolean): Resource<MenuPair>
}
