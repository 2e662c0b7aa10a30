/*
 * Fetches the other-services settings through the API repository and exposes them, a loading flag
 * and error events as LiveData. getOtherServices and refreshToken run the same fetch in
 * viewModelScope; refreshToken also emits its service type on refreshEvents once the new data is
 * stored. emitToHome sends a bare signal on homeEvents, and the nested factory builds the model
 * from AppContainer repositories.
 */
package app.setting.otherservices

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.ApiRepository
import app.di.AppContainer
import app.health.access.HealthAppStatus
import app.health.sync.HealthConnectRepository
import app.livedata.Event
import app.livedata.event
import app.dorvilix.OtherServices
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class OtherServicesViewModel(
    private val settingRepository: ApiRepository,
    private val cooperationAppRepository: HealthConnectRepository
) : ViewModel() {

    private val mutableServices = MutableLiveData<OtherServices>()
    val services: LiveData<OtherServices> = mutableServices
    /**
     * With no replay or buffer, an event emitted while nobody is collecting is dropped.
     */
    private val mutableRefreshEvents = MutableSharedFlow<ServiceType>()
    val refreshEvents: SharedFlow<ServiceType> = mutableRefreshEvents
    private val mutableHomeEvents = MutableSharedFlow<Unit>()
    val homeEvents: SharedFlow<Unit> = mutableHomeEvents
    private val mutableLoading = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged drops repeated values, so observers are notified only when the flag
     * actually flips.
     */
    val loading: LiveData<Boolean> = mutableLoading.distinctUntilChanged()
    private val mutableError = MutableLiveData<Event<ApiException>>()
    val error: LiveData<Event<ApiException>> = mutableError
    /**
     * Read afresh from the health repository on every access; nothing is cached here.
     */
    val cooperationAppState: HealthAppStatus
        get() = cooperationAppRepository.getSettings()

    fun emitToHome() {
        viewModelScope.launch {
            mutableHomeEvents.emit(Unit)
        }
    }

    fun getOtherServices() {
        viewModelScope.launch {
            mutableLoading.value = true
            val result = settingRepository.getOtherServices()
            // Loading is cleared before branching, so it ends false on both success and error.
            mutableLoading.value = false
            if (result.hasData()) {
                mutableServices.value = result.requireData()
            } else {
                mutableError.value = result.requireError().event()
            }
        }
    }

    fun refreshToken(serviceType: ServiceType) {
        viewModelScope.launch {
            mutableLoading.value = true
            val result = settingRepository.getOtherServices()
            mutableLoading.value = false
            if (result.hasData()) {
                mutableServices.value = result.requireData()
                // Emitted after the services value is set, so collectors already see the refreshed
                // data.
                mutableRefreshEvents.emit(serviceType)
            } else {
                mutableError.value = result.requireError().event()
            }
        }
    }

    class ViewModelFactory : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Repositories come from the shared AppContainer, and any requested modelClass yields
            // an OtherServicesViewModel cast to T.
            val appContainer = AppContainer.getInstance()
            val settingRepository = appContainer.settingRepository.get()
            val cooperationAppRepository = appContainer.cooperationAppRepository.get()
            return OtherServicesViewModel(
                settingRepository = settingRepository,
                cooperationAppRepository = cooperationAppRepository
            ) as T
        }
    }

    enum class ServiceType {
        Fitbit
    }
}
