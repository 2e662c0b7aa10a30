package jp.co.symetec.teltaria.setting.reminder

import analytics.AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import app.di.AppContainer

/**
 * Introduces the three-meal reminder. Going on to the settings ends it with RESULT_OK; closing it
 * leaves the result cancelled.
 */
class Reminder3MealsTutorialActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.ReminderEvents.tutorialScreen())
        setContent { ContentLambda(this) }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, Reminder3MealsTutorialActivity::class.java)
    }
}
