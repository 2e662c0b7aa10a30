/*
 * Backs the Health Connect settings screen with state from a repository. refreshConnectivity
 * builds the UI model from the repository settings and from whether the summary status is
 * HEALTH_CONNECT. onPermissionResult uses the stored sync version as a count of empty permission
 * results, and posts a settings event once that count reaches 2. disconnect stops sync and then
 * refreshes.
 */
package jp.co.symetec.teltaria.google.healthconnect

import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import cooperate.health.CooperateAppType
import app.di.AppContainer
import kotlinx.coroutines.launch
import app.livedata.Event
import app.health.sync.HealthConnectRepository
import app.healthconnect.HealthConnectSettingUiModel

class HealthConnectSettingViewModel(
    private val cooperationAppRepository: HealthConnectRepository
) : ViewModel() {

    private val connectivityState = MutableLiveData<HealthConnectSettingUiModel>()
    val connectivity: LiveData<HealthConnectSettingUiModel>
        get() = connectivityState

    private val permissionRequestState = MutableLiveData<Event<Unit>>()
    val permissionRequest = permissionRequestState

    val grantedPermissions: Set<String>
        get() = cooperationAppRepository.getPermissions()

    fun disconnect() {
        viewModelScope.launch {
            cooperationAppRepository.stopSync()
            // Runs after stopSync in the same coroutine, so the published model reflects the state
            // after stopping.
            refreshConnectivity()
        }
    }

    fun refreshConnectivity() {
        viewModelScope.launch {
            val settings = HealthConnectSettingUiModel(
                cooperationAppRepository.getSettings(),
                cooperationAppRepository.getSummaryStatus() == CooperateAppType.HEALTH_CONNECT
            )

            connectivityState.value = settings

            // The status is read a second time; when connected, the empty-result count is reset to
            // 0.
            if (cooperationAppRepository.getSummaryStatus() == CooperateAppType.HEALTH_CONNECT) {
                cooperationAppRepository.setSyncVersion(0)
            }
        }
    }

    fun createPermissionContract(): ActivityResultContract<Set<String>, Set<String>> {
        return cooperationAppRepository.createRequestPermissionResultContract()
    }

    fun onPermissionResult(granted: Set<String>) {
        // Example: a stored version of 0 becomes 1 and then 2 on empty results; at 2 each further
        // empty result posts the event instead, and the value stays at 2. Any non-empty result
        // resets it to 0.
        if (granted.isEmpty()) {
            val version = cooperationAppRepository.getSyncVersion()
            if (version == 2) {
                permissionRequestState.value = Event(Unit)
            } else {
                cooperationAppRepository.setSyncVersion(version + 1)
            }
        } else {
            cooperationAppRepository.setSyncVersion(0)
        }
        // The refresh runs in a new coroutine, so connectivity updates after this method returns.
        refreshConnectivity()
    }

    class HealthConnectViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val appContainer = AppContainer.getInstance()
            @Suppress("UNCHECKED_CAST")
            return HealthConnectSettingViewModel(
                appContainer.cooperationAppRepository.get() as HealthConnectRepository
            ) as T
        }
    }
}
