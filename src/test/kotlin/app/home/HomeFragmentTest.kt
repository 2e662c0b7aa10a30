package app.home

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.date.DateStamp
import app.di.AppContainer
import app.meal2.MealTime
import app.meal2.RecordAddFoods
import app.mealsearch.HistorySearch
import date.DateFormatter
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.auth.SplashActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J5: a logged-in user opens the app; home shows the day's records that the web API holds. */
@RunWith(AppTestRunner::class)
class HomeFragmentTest {
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A logged-in user with a breakfast recorded today, on the main screen opened from the splash. */
    private fun openHomeWithTodaysBreakfast(mail: String): TeltariaMainActivity {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric hands Firebase's session service a null binder; the SDK's path for a service that won't bind is taken
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        StandInUser(mail).logIn()
        val today = DateFormatter.today("yyyyMMdd")
        runBlocking {
            AppContainer.getInstance().menuSearchRepository.get()
                .saveDiet(RecordAddFoods(DateStamp(today), MealTime.Breakfast, listOf(HistorySearch("M0001"))))
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity::class.java.name)).setup().get()
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val model = TeltariaMainActivity.getActivityMainViewModel(main)
        val end = System.currentTimeMillis() + 15_000
        while (model.homeParam == null || model.isLoading.value != false) {
            assertTrue("home timeline did not load", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return main
    }

    @Test
    fun homeDayTimelineShowsTodaysMeal() {
        val main = openHomeWithTodaysBreakfast("home@example.com")
        assertEquals("234kcal", main.findViewById<TextView>(R.id.tvBreakfastCal).text.toString())
        val foods = texts(main.findViewById(R.id.llBreakfastContent))
        assertTrue(foods.toString(), "ごはん" in foods && main.findViewById<View>(R.id.llBreakfastContent).isShown)
    }
}
