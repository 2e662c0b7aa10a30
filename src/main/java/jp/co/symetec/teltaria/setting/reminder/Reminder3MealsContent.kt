/*
 * Builds the Compose UI for the three-meal reminder settings screen and connects the activity's
 * view model to the screen and its dialogs. The settings and event flows are collected as state. A
 * non-null event that carries a meal type opens a time picker, and an event with enabled set to
 * true opens the duplicate alert. Notification permission is held in local state and requested on
 * launch from API 33 on. A denied request, or switching a reminder on without permission, raises a
 * dialog that leads to the app's system settings. Time and toggle changes are saved through the
 * view model and then logged as an analytics event built from the app prefs.
 */
package jp.co.symetec.teltaria.setting.reminder

import analytics.AnalyticsEvent
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.di.AppContainer
import ui.composable.AppAlertDialog
import app.extension.toHourMinute
import app.extension.toLocalTimeOrNow
import jp.co.symetec.teltaria.R
import app.data.AppPrefs
import theme.AppTheme
import timepicker.showTimePickerDialog

/**
 * Holds only the activity, which it uses to reach the view model, the permission check, the
 * package name and navigation.
 */
internal class Reminder3MealsContent(private val activity: Reminder3MealsActivity) {
    @Composable
    fun Content() {
        // Both flows are collected as Compose state, so each emission recomposes Content. The
        // event value drives the time picker and the duplicate alert below.
        val settingsUiState = activity.viewModel.settingsStateFlow.collectAsState()
        val eventUiState = activity.viewModel.eventStateFlow.collectAsState()
        // Set by a denied request or by switching a reminder on without permission. Either dialog
        // button clears it.
        val showPermissionDialog = remember { mutableStateOf(false) }
        // Seeded once from the activity's check, and afterwards changed only by the permission
        // result callback. A grant made in system settings is not reflected here until this state
        // is created anew.
        val permissionEnabled =
            remember { mutableStateOf(activity.isNotificationPermissionGranted()) }

        AppTheme {
            // The notification permission is a runtime permission from API 33 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The result updates the local permission state and is passed to userEventLog's
                // setEnabled. A denial also opens the settings dialog.
                val requestPermissionLauncher = rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.RequestPermission(),
                    onResult = { isGranted ->
                        permissionEnabled.value = isGranted
                        AppContainer.getInstance().userEventLog.get()
                            .setEnabled(isGranted)
                        if (!isGranted) {
                            showPermissionDialog.value = true
                        }
                    }
                )
                // Ask once when the screen is first shown, unless already granted
                LaunchedEffect(Unit) {
                    // Because the effect is keyed on Unit, this check runs when Content enters
                    // composition and does not run again on recomposition.
                    if (!permissionEnabled.value) requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
            if (showPermissionDialog.value) {
                // Opens the app's system settings page so the user can allow notifications
                val permissionDialogOnSubmitClicked = {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        // The package URI makes the details-settings intent open this app's own
                        // page.
                        data = Uri.fromParts("package", activity.packageName, null)
                    }
                    activity.startActivity(intent)
                    showPermissionDialog.value = false
                }
                // Cancel and outside dismissal only hide the dialog, while confirm also leaves for
                // system settings.
                AppAlertDialog(
                    title = stringResource(id = R.string.reminder_3meals_permission_dialog_title),
                    text = stringResource(id = R.string.reminder_3meals_permission_dialog_caption),
                    confirmButton = stringResource(R.string.reminder_3meals_permission_dialog_submit),
                    dismissButton = stringResource(id = R.string.dialogCancel),
                    onConfirm = permissionDialogOnSubmitClicked,
                    onDismiss = { showPermissionDialog.value = false }
                )
            }

            val value = eventUiState.value
            value?.let { event ->
                val mealType = event.mealType ?: return@let
                // Confirming saves the chosen hour and minute and logs the change. Cancelling
                // calls setMealReminderTime with null for that meal.
                showTimePickerDialog(
                    title = stringResource(id = R.string.reminder_3meals_time_input_title),
                    time = activity.viewModel.getMealReminderSetting(mealType).time?.toLocalTimeOrNow(),
                    onOk = { time ->
                        activity.viewModel.setMealReminderTime(
                            activity,
                            mealType,
                            time.toHourMinute()
                        )
                        (AppContainer.getInstance().systemFlags.get() as AppPrefs)
                            .let { prefs ->
                                AppContainer.getInstance().userEventLog.get()
                                    .track(
                                        AnalyticsEvent.ReminderEvents.changeReminderSetting(
                                            mealType,
                                            prefs
                                        )
                                    )
                            }
                    },
                    onCancel = { activity.viewModel.setMealReminderTime(activity, mealType, null) },
                )
            }
            // Reads the same event again. When enabled is true the alert appears, and both buttons
            // call hideEvent to clear it.
            eventUiState.value?.let { event ->
                if (event.enabled == true) {
                    AppAlertDialog(
                        title = stringResource(id = R.string.reminder_3meals_erro_dialog_duplicate_title),
                        text = stringResource(id = R.string.reminder_3meals_erro_dialog_duplicate_caption),
                        confirmButton = stringResource(R.string.dialogOK),
                        onConfirm = {activity.viewModel.hideEvent()},
                        onDismiss = {activity.viewModel.hideEvent()},
                    )
                }
            }


            // Time taps go through requestTimePicker rather than opening a picker directly,
            // because the picker above is driven only by the event flow.
            Reminder3MealsScreen(
                state = settingsUiState.value,
                onTimeClick = { mealType ->
                    activity.viewModel.requestTimePicker(mealType)
                },
                onEnabledChange = { mealType, checked ->
                    if (!activity.isNotificationPermissionGranted() && checked) {
                        // Switching on without permission still saves the setting and shows the
                        // dialog alongside it. Switching off never raises the dialog.
                        showPermissionDialog.value = true
                    }
                    activity.viewModel.setMealReminderEnabled(activity, mealType, checked)
                    (AppContainer.getInstance().systemFlags.get() as AppPrefs)
                        .let { prefs ->
                            AppContainer.getInstance().userEventLog.get()
                                .track(
                                    AnalyticsEvent.ReminderEvents.changeReminderSetting(
                                        mealType,
                                        prefs
                                    )
                                )
                        }
                },
                onBack = { activity.finish() },
            )
        }
    }
}
