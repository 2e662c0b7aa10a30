/*
 * Places widgets on Robolectric's AppWidgetManager, fills the app's shared widget state, runs
 * WidgetUpdater, and reads the views the manager then renders. The first test covers four
 * providers: three must show the stored calorie figure and the PFC widget must show breakfast as
 * recorded, and tapping any widget starts SplashActivity with a widget type extra. The second test
 * collects two Intents, one from the PFC widget's dinner button and one from a lunch reminder
 * notification. It replays each through the splash and main screens until FoodSearchActivity opens
 * with that meal's code.
 */
package jp.co.symetec.teltaria.widget

import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.dailyrecord.MenuItem2
import app.meal2.MealTime
import app.di.AppContainer
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.meal.search.FoodSearchActivity
import jp.co.symetec.teltaria.setting.AlarmBroadcastReceiver
import jp.co.symetec.teltaria.testing.waitFor
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.SplashActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import widget.WidgetUpdater

/** J7, J27: the four home-screen widgets show the day that the app stored and open the app when tapped; a meal button or a meal reminder opens that meal. */
@RunWith(AppTestRunner::class)
class TeltariaBaseWidgetProviderTest {

    @Test
    fun widgetsShowTheStoredDayAndOpenTheApp() {
        val app = RuntimeEnvironment.getApplication()
        AppContainer.getInstance().sessionToken.get().setEmailLogin("widget@example.com", "secret1")
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // Pairs each provider class with the widget id that createWidget returned for it; the loop
        // below walks the pairs in this order.
        val ids = mapOf(
            CalorieGraphWidgetProvider::class.java to R.layout.widget_calorie_graph,
            CalorieGraphWithCalendarWidgetProvider::class.java to R.layout.widget_calorie_graph_with_calendar,
            TrafficLightsWidgetProvider::class.java to R.layout.widget_traffic_lights,
            PfcWidgetProvider::class.java to R.layout.widget_pfc_wide_large,
        ).map { (provider, layout) -> provider to manager.createWidget(provider, layout) }

        // the day's figures as home keeps them for the widgets, then the update it sends
        val state = AppContainer.getInstance().widgetInfo.get()
        state.setCalorieToTake("1234")
        state.setCalorieToTakeGoal("1800")
        state.update()
        state.setRecordedBreakfast(true)
        // The updates may be posted to the main looper, so it is idled before any widget view is
        // read.
        WidgetUpdater.updateAllWidgets(app)
        ShadowLooper.idleMainLooper()

        for ((provider, id) in ids) {
            val view = manager.getViewFor(id)
            // The PFC layout is checked by image rather than text: because of
            // setRecordedBreakfast(true), its breakfast image must come from the "on" effect
            // drawable.
            if (provider == PfcWidgetProvider::class.java) {
                val breakfast = view.findViewById<ImageView>(R.id.breakfast)
                assertEquals(R.drawable.widget_btn_breakfast_on_effect, shadowOf(breakfast.drawable).createdFromResId)
            } else {
                // The message names the provider and lists every text the widget shows, so a
                // failure shows what was there in place of "1234".
                assertTrue("$provider: ${texts(view)}", "1234" in texts(view))
            }
            view.findViewById<View>(R.id.parent).performClick()
            // nextStartedActivity removes the Intent it returns, so each pass sees only the Intent
            // started by its own widget's tap.
            val open = shadowOf(app).nextStartedActivity
            assertEquals(SplashActivity::class.java.name, open.component?.className)
            // The !! fails if the Intent has no KEY_WIDGET_TYPE extra, and the assertion fails if
            // that extra is empty.
            assertTrue(open.getStringExtra("KEY_WIDGET_TYPE")!!.isNotEmpty())
        }
    }

    @Test
    fun dinnerButtonAndLunchReminderOpenTheirMeal() {
        val app = RuntimeEnvironment.getApplication()
        StandInUser("widgetmeal@example.com").logIn()
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // Only the PFC layout is created here, because the test taps its dinner button.
        val id = manager.createWidget(PfcWidgetProvider::class.java, R.layout.widget_pfc_wide_large)
        // the day's figures as home keeps them for the widgets
        AppContainer.getInstance().widgetInfo.get().apply { setCalorieToTake("0"); setCalorieToTakeGoal("1800"); update() }
        WidgetUpdater.updateAllWidgets(app)
        ShadowLooper.idleMainLooper()
        manager.getViewFor(id).findViewById<View>(R.id.dinner).performClick()
        // The dinner Intent is taken before the reminder runs, so the two Intents are kept apart.
        val dinnerTap = shadowOf(app).nextStartedActivity
        // the meal reminder's notification, as its alarm posts it for a lunch not yet recorded
        AlarmBroadcastReceiver().onReceive(app, Intent().putExtra(AlarmBroadcastReceiver.EXTRA_MEAL_TYPE, MealTime.Lunch.code))
        // single() requires exactly one notification, the one for lunch.
        val reminder = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // savedIntent is the Intent held inside the notification's PendingIntent, which can then
        // be started like a tap.
        val lunchTap = shadowOf(reminder.contentIntent).savedIntent

        for ((tap, meal) in listOf(dinnerTap to MenuItem2.Dinner, lunchTap to MenuItem2.Lunch)) {
            // the app starts from the tap: the splash hands it to the main screen, which opens the meal once home has loaded
            val splash = Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get()
            // The main screen is built from the Intent the splash started, so it gets whatever the
            // splash passed on from the tap.
            val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
            var opened: Intent? = null
            waitFor("the $meal record") {
                // The elvis keeps the first match; any Intent for another activity is removed and
                // skipped, and polling goes on until FoodSearchActivity starts.
                opened = opened ?: shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == FoodSearchActivity::class.java.name }
                opened != null
            }
            // getIntExtra returns -1 when the time extra is missing.
            assertEquals(meal.code, opened!!.getIntExtra("time", -1))
        }
    }
}
