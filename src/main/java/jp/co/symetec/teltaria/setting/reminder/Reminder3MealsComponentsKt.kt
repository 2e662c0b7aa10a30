/*
 * Draws the three-meal reminder settings screen: an app bar, a caption, and one card each for
 * breakfast, lunch and dinner, showing the reminder time and an on/off switch. The screen holds no
 * state of its own. It reads the nullable settings state and passes time taps and switch toggles
 * to the caller through callbacks that name the meal. When the state, its settings or one meal's
 * entry is null, that card uses a default MealSetting, so all three cards still render.
 */
package jp.co.symetec.teltaria.setting.reminder

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.meal2.MealTime
import app.dorvilix.MealReminderSettings.MealSetting
import ui.composable.TopAppBar
import theme.AppTheme
import jp.co.symetec.teltaria.R

/**
 * One meal's card: the tappable time above the meal name on the left and the switch on the right.
 * Both callbacks receive this card's meal.
 */
@Composable
private fun Reminder3MealsComponent(
    meal: MealTime,
    setting: MealSetting,
    onTimeClick: (MealTime) -> Unit,
    onEnabledChange: (MealTime, Boolean) -> Unit
) {
    // Modifier order matters. The outer padding leaves gaps around the card, the rounded white
    // background is drawn inside that gap, and the final 16dp padding insets the content from the
    // background's edge.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp)
            .fillMaxWidth()
            .background(colorResource(id = R.color.white), shape = RoundedCornerShape(28.dp))
            .padding(16.dp)
    ) {
        // weight(1f) gives the text column all the width the switch does not use, which pushes the
        // switch to the right edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null time is shown as empty text, and a tap on the time reports this meal to
            // onTimeClick.
            Text(
                text = setting.time ?: "",
                modifier = Modifier.clickable { onTimeClick(meal) },
                style = AppTheme.typography.titleLarge
            )
            // Any MealTime other than the three handled here gets an empty label.
            Text(
                text = when (meal) {
                    MealTime.Breakfast -> stringResource(R.string.strBreakfast)
                    MealTime.Lunch -> stringResource(R.string.strLunch)
                    MealTime.Dinner -> stringResource(R.string.strDinner)
                    else -> ""
                },
                modifier = Modifier.padding(8.dp),
                style = AppTheme.typography.bodyMedium
            )
        }
        // The switch only shows setting.enabled. A toggle just reports the new value, so it moves
        // only after the caller updates the state.
        Switch(
            checked = setting.enabled,
            onCheckedChange = { onEnabledChange(meal, it) },
            modifier = Modifier.align(Alignment.CenterVertically)
        )
    }
}

/**
 * Builds the whole screen from the given state. Taps on the app bar's home button call onBack.
 */
@Composable
internal fun Reminder3MealsScreen(
    state: ReminderSettingViewModel.ReminderSettingsState?,
    onTimeClick: (MealTime) -> Unit,
    onEnabledChange: (MealTime, Boolean) -> Unit,
    onBack: () -> Unit
) {
    AppTheme {
        Column(
            modifier = Modifier
                .background(colorResource(R.color.grayish_blue))
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            TopAppBar(
                title = stringResource(R.string.reminder_3meals_title),
                onHomeClick = onBack
            )
            Text(
                text = stringResource(R.string.reminder_3meals_caption),
                modifier = Modifier.padding(16.dp),
                color = colorResource(R.color.black1),
                style = AppTheme.typography.bodyMedium
            )
            // The cards always appear in the order breakfast, lunch, dinner, each reading its own
            // field of the settings.
            Reminder3MealsComponent(
                meal = MealTime.Breakfast,
                setting = state?.settings?.breakfast ?: MealSetting(),
                onTimeClick = onTimeClick,
                onEnabledChange = onEnabledChange
            )
            Reminder3MealsComponent(
                meal = MealTime.Lunch,
                setting = state?.settings?.lunch ?: MealSetting(),
                onTimeClick = onTimeClick,
                onEnabledChange = onEnabledChange
            )
            Reminder3MealsComponent(
                meal = MealTime.Dinner,
                setting = state?.settings?.dinner ?: MealSetting(),
                onTimeClick = onTimeClick,
                onEnabledChange = onEnabledChange
            )
        }
    }
}
