/*
 * Exposes a BottomSheetConfig built from whether the linked app repository reports itself
 * available, plus the fromSetting flag. The state is computed at construction and rebuilt only
 * when refresh, disconnect or pairDevice is called. Availability changes made elsewhere therefore
 * appear only after refresh.
 */
package jp.co.symetec.teltaria.yolanda

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.AppContainer
import app.health.sync.HealthConnectRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import state.BottomSheetConfig

/**
 * 連携アプリの状態を管理するViewModel
 */
class DeviceStateViewModel(
    private val cooperationAppRepository: HealthConnectRepository,
    private val fromSetting: Boolean
) : ViewModel() {

    /**
     * isDeviceConnected can be called here because constructor properties are assigned before
     * property initializers run.
     */
    private val stateFlowSource = MutableStateFlow(BottomSheetConfig(isDeviceConnected(), fromSetting))
    val stateFlow: StateFlow<BottomSheetConfig> = stateFlowSource.asStateFlow()

    var confirmed: Boolean = false

    private fun isDeviceConnected(): Boolean {
        return cooperationAppRepository.isAvailable()
    }

    private fun updateState() {
        // Each call builds a fresh config from a new isAvailable query, and fromSetting stays
        // fixed for the view model's life.
        stateFlowSource.value = BottomSheetConfig(isDeviceConnected(), fromSetting)
    }

    fun refresh() {
        updateState()
    }

    fun disconnect() {
        cooperationAppRepository.reset()
        // Reset runs first so the rebuilt config reflects the disconnected state.
        updateState()
    }

    fun pairDevice() {
        cooperationAppRepository.scheduleSync()
        // The config is read right after scheduling, so it shows availability at that moment, not
        // after the sync finishes.
        updateState()
    }

    /**
     * ViewModelProvider の初期化の際に使う.
     */
    class DeviceStateViewModelFactory(private val fromSetting: Boolean) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The repository comes from the container, while fromSetting comes from the value
            // passed to the factory.
            val container = AppContainer.getInstance()
            return DeviceStateViewModel(
                container.cooperationAppRepository.get(),
                fromSetting
            ) as T
        }
    }
}
