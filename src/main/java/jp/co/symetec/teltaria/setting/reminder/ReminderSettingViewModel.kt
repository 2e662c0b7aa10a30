/*
 * Holds the breakfast, lunch and dinner reminder settings for a settings screen and exposes them
 * as a state flow, next to a second flow of one-off UI events. Each change copies currentSettings
 * and edits one meal's entry. The change is kept only if
 * MealReminderScheduler.hasNoConflictingTimes passes: it is then saved, the alarm is rescheduled
 * or cancelled, and the new state is published. A rejected change emits an event with enabled set
 * to true instead. The state flow is filled once from the saved settings at construction.
 */
package jp.co.symetec.teltaria.setting.reminder

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.AppContainer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.dorvilix.MealReminderSettings
import app.meal2.MealTime
import app.data.AppPrefs
import reminder.MealReminderScheduler

class ReminderSettingViewModel(
    private val systemFlags: AppPrefs,
) : ViewModel() {

    class ReminderSettingsState(val settings: MealReminderSettings)
    /**
     * enabled set to true marks a rejected change and false clears it; mealType is set only by
     * requestTimePicker.
     */
    class ReminderEvent(val mealType: MealTime? = null, val enabled: Boolean? = false)

    private val _settingsState = MutableStateFlow<ReminderSettingsState?>(null)
    val settingsStateFlow: StateFlow<ReminderSettingsState?> = _settingsState

    private val _eventState = MutableStateFlow<ReminderEvent?>(null)
    val eventStateFlow: StateFlow<ReminderEvent?> = _eventState

    private val settingsManager = MealReminderScheduler(systemFlags)

    /**
     * Reassigned only after a change passes the conflict check, just before that change is saved.
     */
    private var currentSettings: MealReminderSettings = settingsManager.loadSetting()

    init {
        _settingsState.value = ReminderSettingsState(currentSettings)
    }

    // region private

    private fun scheduleReminder(context: Context) {
        // Keeps the alarm in step with the settings: when there is no next reminder, any existing
        // alarm is cancelled.
        if (settingsManager.getNextReminder() != null) {
            settingsManager.scheduleNextAlarm(context)
        } else {
            settingsManager.cancelAlarm(context)
        }
    }

    private fun publishSettingsState() {
        _settingsState.value = ReminderSettingsState(currentSettings)
    }

    // endregion

    // region public

    fun setMealReminderEnabled(context: Context, recordMealTime: MealTime, isOn: Boolean) {
        // Works on a copy so currentSettings is replaced only once the check below passes; a meal
        // type outside the three is left unchanged.
        val newSetting = currentSettings.copy().apply {
            when (recordMealTime) {
                MealTime.Breakfast -> breakfast.enabled = isOn
                MealTime.Lunch -> lunch.enabled = isOn
                MealTime.Dinner -> dinner.enabled = isOn
                else -> {
                    // 対象外
                }
            }
        }
        if (settingsManager.hasNoConflictingTimes(newSetting)) {
            currentSettings = newSetting
            settingsManager.saveSetting(newSetting)
            scheduleReminder(context)
            publishSettingsState()
        } else {
            // The stored settings and the published state stay as they were.
            _eventState.value = ReminderEvent(enabled = true)
        }
    }

    fun hideEvent() {
        _eventState.value = ReminderEvent(enabled = false)
    }

    fun setMealReminderTime(context: Context, recordMealTime: MealTime, time: String?) {
        // Clears any earlier event first, so a null time leaves an empty event and changes nothing
        // else.
        _eventState.value = ReminderEvent()
        if (time != null) {
            val newSetting = currentSettings.copy().apply {
                when (recordMealTime) {
                    MealTime.Breakfast -> breakfast.time = time
                    MealTime.Lunch -> lunch.time = time
                    MealTime.Dinner -> dinner.time = time
                    else -> {
                        // 対象外
                    }
                }
            }
            if (settingsManager.hasNoConflictingTimes(newSetting)) {
                currentSettings = newSetting
                settingsManager.saveSetting(newSetting)
                scheduleReminder(context)
                publishSettingsState()
            } else {
                // リマインダー設定時刻は既存のほかのリマインダー設定時刻と異なる時刻にしなければならない
                _eventState.value = ReminderEvent(enabled = true)
            }
        }
    }

    /**
     * Reads from the in-memory settings; a meal type outside the three gets a fresh default
     * MealSetting.
     */
    fun getMealReminderSetting(recordMealTime: MealTime): MealReminderSettings.MealSetting {
        return when (recordMealTime) {
            MealTime.Breakfast -> currentSettings.breakfast
            MealTime.Lunch -> currentSettings.lunch
            MealTime.Dinner -> currentSettings.dinner
            else -> MealReminderSettings.MealSetting() // 対象外
        }
    }

    fun requestTimePicker(recordMealTime: MealTime) {
        // The event carries only the meal type, with enabled left at its default of false.
        _eventState.value = ReminderEvent(recordMealTime)
    }

    // endregion
    class ReminderViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and builds the view model from the AppPrefs held by AppContainer.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val systemFlags: AppPrefs = AppContainer.getInstance().systemFlags.get()
            return ReminderSettingViewModel(systemFlags) as T
        }
    }
}
