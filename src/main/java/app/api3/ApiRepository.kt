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
     * Every method forwards its arguments unchanged and returns the source's Resource as is;
     * forceRefresh defaults to false.
     */
    suspend fun fetchProfile(forceRefresh: Boolean = false): Resource<UserProfile> {
        return remoteDataSource.getProfile(forceRefresh)
    }

    /**
     * The profile argument must be named when forceRefresh is left out.
     */
    suspend fun updateProfile(
        forceRefresh: Boolean = false,
        profile: UserProfile
    ): Resource<Unit> {
        return remoteDataSource.setProfile(forceRefresh, profile)
    }

    /**
     * forceRefresh comes first with a default, so omitting it requires passing email and password
     * by name.
     */
    suspend fun login(
        forceRefresh: Boolean = false,
        email: String,
        password: String,
    ): Resource<EmailUpdateRequest> {
        return remoteDataSource.registerEmail(forceRefresh, email, password)
    }

    suspend fun fetchAccount(
        forceRefresh: Boolean = false,
        accountId: String
    ): Resource<OldEmail> {
        return remoteDataSource.deleteEmail(forceRefresh, accountId)
    }

    /**
     * Not a suspend call, so it can run outside a coroutine.
     */
    fun clearCache() {
        remoteDataSource.clearCache()
    }

    suspend fun submitEntry(
        forceRefresh: Boolean = false,
        date: String,
        type: String,
        content: String,
    ): Resource<Unit> {
        // All three are strings, so swapping them still compiles.
        return remoteDataSource.setDorviLix(forceRefresh, date, type, content)
    }

    suspend fun fetchDetails(
        forceRefresh: Boolean = false,
        id: String,
        type: String
    ): Resource<EmailChangeConfirm> {
        return remoteDataSource.registerEmailPre(forceRefresh, id, type)
    }

    suspend fun fetchList(forceRefresh: Boolean = false): Resource<OtherServices> {
        return remoteDataSource.getOtherServices(forceRefresh)
    }

    suspend fun fetchSummary(forceRefresh: Boolean = false): Resource<DorviLix> {
        return remoteDataSource.getDorviLix(forceRefresh)
    }

    suspend fun deleteItem(
        forceRefresh: Boolean = false,
        id: String
    ): Resource<Unit> {
        return remoteDataSource.editPassword(forceRefresh, id)
    }

    suspend fun fetchConfig(forceRefresh: Boolean = false): Resource<MenuPair> {
        return remoteDataSource.getFoodFeature(forceRefresh)
    }
}
