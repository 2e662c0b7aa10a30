/*
 * Obtains the activity-scoped RecordDailyViewModel through a ViewModelProvider, so repeated calls
 * on one activity return the same instance.
 */
@file:JvmName("ActivityViewModelKt")

package app.dailyrecord2

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

fun ComponentActivity.getRecordDailyViewModel(): RecordDailyViewModel {
    val viewModelFactory = RecordDailyViewModel.Factory(this.application)
    return ViewModelProvider(this, viewModelFactory)[RecordDailyViewModel::class.java]
}
