package jp.co.symetec.teltaria.widget

import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.ImageView
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.SplashActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import widget.WidgetUpdater

/** J7: the four home-screen widgets show the day that the app stored and open the app when tapped. */
@RunWith(AppTestRunner::class)
class TeltariaBaseWidgetProviderTest {

    @Test
    fun widgetsShowTheStoredDayAndOpenTheApp() {
        val app = RuntimeEnvironment.getApplication()
        AppContainer.getInstance().sessionToken.get().setEmailLogin("widget@example.com", "secret1")
        val manager = shadowOf(AppWidgetManager.getInstance(app))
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
        WidgetUpdater.updateAllWidgets(app)
        ShadowLooper.idleMainLooper()

        for ((provider, id) in ids) {
            val view = manager.getViewFor(id)
            if (provider == PfcWidgetProvider::class.java) {
                val breakfast = view.findViewById<ImageView>(R.id.breakfast)
                assertEquals(R.drawable.widget_btn_breakfast_on_effect, shadowOf(breakfast.drawable).createdFromResId)
            } else {
                assertTrue("$provider: ${texts(view)}", "1234" in texts(view))
            }
            view.findViewById<View>(R.id.parent).performClick()
            val open = shadowOf(app).nextStartedActivity
            assertEquals(SplashActivity::class.java.name, open.component?.className)
            assertTrue(open.getStringExtra("KEY_WIDGET_TYPE")!!.isNotEmpty())
        }
    }
}
