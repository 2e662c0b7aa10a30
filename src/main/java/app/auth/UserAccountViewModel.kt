package app.auth

import androidx.lifecycle.LiveData
import app.account.UserAccount
import app.api3.BaseTask
import app.api3.Resource
import app.di.AppContainer
import domain.repository.AgreementRepository

class UserAccountViewModel(
    private val userAccountRepository: AgreementRepository =
    AppContainer.getInstance().userAccountRepository.get(),
    private val remoteCacheManager: BaseTask =
    AppContainer.getInstance().remoteCacheManager.get()
) {

    /**
     * Each read calls observeAgreement() again rather than caching the result.
     */
    val accountLiveData: LiveData<UserAccount>
        get() = userAccountRepository.observeAgreement()

    /**
     * Both dependencies default to AppContainer lookups made at construction.
     */
    suspend fun refreshAccount(
        forceRefresh: Boolean = false
    ): Resource<UserAccount> {
        // On a forced refresh, remoteCacheManager runs before the load. forceRefresh is also
        // passed on to loadAgreement.
        if (forceRefresh) {
            remoteCacheManager.execute()
        }
        return userAccountRepository.loadAgreement(forceRefresh)
    }
}
