/*
 * Hosts the reminder settings as Compose content built by Reminder3MealsContent, which receives
 * this activity. A screen event is logged on creation. The activity also answers whether
 * notifications are enabled for the app.
 */
package jp.co.symetec.teltaria.setting.reminder

import analytics.AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelLazy
import app.di.AppContainer

/**
 * The three-meal reminder settings: a time and an on/off switch for each meal.
 */
class Reminder3MealsActivity : AppCompatActivity() {
    /**
     * Resolved lazily on first access, from this activity's ViewModelStore with the default
     * factory.
     */
    val viewModel: ReminderSettingViewModel by ViewModelLazy(
        ReminderSettingViewModel::class,
        ActivityViewModelStoreProvider(this),
        DefaultViewModelFactoryProvider,
        ActivityCreationExtrasProvider(null, this)
    )

    /**
     * Reports false when the user has turned off notifications for the app.
     */
    fun isNotificationPermissionGranted(): Boolean =
        NotificationManagerCompat.from(this).areNotificationsEnabled()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is not checked, so a recreation, such as after rotation, logs the
        // event again.
        AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.ReminderEvents.settingsScreen())
        val content = Reminder3MealsContent(this)
        setContent { content.Content() }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, Reminder3MealsActivity::class.java)
    }
}
