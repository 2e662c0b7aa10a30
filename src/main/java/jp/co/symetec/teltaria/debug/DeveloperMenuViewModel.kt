/*
 * Holds the developer-menu screen state as LiveData on top of a DevMenuSettings preferences
 * object. The setters only update LiveData, and nothing reaches the preferences until saveSettings
 * writes the toast filter flags and prefix text. loadFilterUiModel reads those values back as a
 * FilterUiModel. The reload and refresh methods republish the stored API logs and event logs. The
 * request methods emit one-shot Event wrappers, so a screen acts once per request rather than
 * again when it re-observes.
 */
package jp.co.symetec.teltaria.debug

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.abtest.AbTestBase
import app.debug.adapters.AbTestRow
import app.devlog.ApiLog
import app.devlog.DevMenuSettings
import app.devlog.FirebaseEventLogElement
import app.di.AppContainer
import app.inject.ModuleScoped
import app.livedata.Event
import app.remoteconfig.RemoteConfigItem

class DeveloperMenuViewModel @ModuleScoped constructor(
    private val developerMenuPreferences: DevMenuSettings
) : ViewModel() {

    /**
     * Ignores modelClass and always builds a DeveloperMenuViewModel, so it must only be asked for
     * that class; for any other class the caller gets the wrong type.
     */
    class Factory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return DeveloperMenuViewModel(
                developerMenuPreferences = AppContainer.getInstance().developerMenuPreferences.get()
            ) as T
        }
    }

    private val _entries: MutableLiveData<List<AbTestRow>> = MutableLiveData()
    val entries: LiveData<List<AbTestRow>> = _entries
    private val _eventLogs: MutableLiveData<List<FirebaseEventLogElement>> = MutableLiveData()
    val eventLogs: LiveData<List<FirebaseEventLogElement>> = _eventLogs
    private val _settings: MutableLiveData<List<ApiLog>> = MutableLiveData()
    val settings: LiveData<List<ApiLog>> = _settings
    private val _restartEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val restartEvent: LiveData<Event<Unit>> = _restartEvent
    private val _relaunchEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val relaunchEvent: LiveData<Event<Unit>> = _relaunchEvent
    private val _logClearEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val logClearEvent: LiveData<Event<Unit>> = _logClearEvent
    private val _clearDataEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val clearDataEvent: LiveData<Event<Unit>> = _clearDataEvent
    private val _exitEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val exitEvent: LiveData<Event<Unit>> = _exitEvent
    private val _searchText: MutableLiveData<String> = MutableLiveData()
    val searchText: LiveData<String> = _searchText
    private val _eventFilter: MutableLiveData<String> = MutableLiveData()
    val eventFilter: LiveData<String> = _eventFilter
    private val _prefixFilter: MutableLiveData<String> = MutableLiveData()
    val prefixFilter: LiveData<String> = _prefixFilter
    private val _filterFlagsLiveData: MutableLiveData<Set<EventFilterFlag>> = MutableLiveData()
    val filterFlagsLiveData: LiveData<Set<EventFilterFlag>> = _filterFlagsLiveData
    private val _filterUiModel: MutableLiveData<FilterUiModel> = MutableLiveData()
    var filterUiModel: LiveData<FilterUiModel> = _filterUiModel
        private set
    private val _resetEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    var resetEvent: LiveData<Event<Unit>> = _resetEvent
        private set

    /**
     * Snapshot of the saved toast filter: the prefix text plus the flags decoded from the stored
     * mask.
     */
    data class FilterUiModel(
        val filterText: String,
        val filterFlags: Set<EventFilterFlag>
    )

    /**
     * eventFilter and searchText are only held for observers; saveSettings persists neither.
     */
    fun setEventFilter(filter: String) {
        _eventFilter.value = filter
    }

    fun setSearchText(filter: String) {
        _searchText.value = filter
    }

    fun setFilterFlags(flags: Set<EventFilterFlag>) {
        _filterFlagsLiveData.value = flags
    }

    fun setPrefixFilter(filter: String) {
        _prefixFilter.value = filter
    }

    fun loadEntries() {
        // Keeps only configs that are AbTestBase, wraps each in an AbTestRow and sorts by test
        // key, so the row order is the same on every load.
        val adapters = RemoteConfigItem.loadAllConfigs.mapNotNull {
            if (it is AbTestBase) AbTestRow(it) else null
        }.sortedBy { it.abTest.key }

        _entries.value = adapters
    }

    fun reloadSettings() {
        // Calls resetApiLogs before publishing apiLogs, whereas refreshSettings publishes the
        // current list without that call.
        developerMenuPreferences.resetApiLogs()
        _settings.value = developerMenuPreferences.apiLogs
    }

    fun reloadEventLogs() {
        _eventLogs.value = developerMenuPreferences.events
    }

    fun refreshSettings() {
        _settings.value = developerMenuPreferences.apiLogs
    }

    fun refreshEventLogs() {
        // The reverse of the settings pair: resetEvents runs first here, while reloadEventLogs
        // publishes the list as it is.
        developerMenuPreferences.resetEvents()
        _eventLogs.value = developerMenuPreferences.events
    }

    fun saveSettings() {
        // Unset flags are saved as mask 0 and an unset prefix as an empty string; for example,
        // {IncludeParamName, UseRegEx} is saved as 1 + 4 = 5.
        val filterFlags = _filterFlagsLiveData.value?.let { EventFilterFlag.toBitMask(it) } ?: 0
        developerMenuPreferences.firebaseToastFilterFlags = filterFlags
        developerMenuPreferences.toastFilterText = _prefixFilter.value ?: ""
    }

    fun resetSettings() {
        // Overrides are cleared first, so the debug-menu and debug-toast values set next come
        // after the clear; resetEvent fires only after all three calls return.
        AppContainer.getInstance().systemFlags.get().clearOverrides()
        AppContainer.getInstance().systemFlags.get().setDebugMenuEnabled(true)
        AppContainer.getInstance().systemFlags.get().setDebugToastEnabled(false)
        _resetEvent.value = Event(Unit)
    }

    fun loadFilterUiModel() {
        val filterText = developerMenuPreferences.toastFilterText
        val filterFlags = developerMenuPreferences.firebaseToastFilterFlags
        val model = FilterUiModel(
            filterText,
            EventFilterFlag.flagsFromMask(filterFlags)
        )
        _filterUiModel.value = model
    }

    fun requestRestart() {
        // Each request wraps Unit in a new Event, so repeating the same request still gives
        // observers a fresh value.
        _restartEvent.value = Event(Unit)
    }

    fun requestExit() {
        _exitEvent.value = Event(Unit)
    }

    fun requestRelaunch() {
        _relaunchEvent.value = Event(Unit)
    }

    fun requestLogClear() {
        _logClearEvent.value = Event(Unit)
    }

    fun requestClearData() {
        _clearDataEvent.value = Event(Unit)
    }

    fun enableDebugMode() {
        AppContainer.getInstance().systemFlags.get().setDebugMode(true)
    }

}
