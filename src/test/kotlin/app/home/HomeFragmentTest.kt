package app.home

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.dailyrecord.MenuItem2
import app.date.DateStamp
import app.di.AppContainer
import app.meal2.MealTime
import app.measure.DecimalAmount
import app.measure.DecimalValue
import app.measure.PhaseState
import app.measure.QualityLevel
import app.measure.StatusCode
import app.measure.TimingState
import app.meal2.RecordAddFoods
import app.mealsearch.HistorySearch
import date.DateFormatter
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.auth.AuthTesting
import jp.co.symetec.teltaria.auth.SplashActivity
import jp.co.symetec.teltaria.diary.DiaryTabsFragment
import jp.co.symetec.teltaria.meal.search.FoodSearchActivity
import jp.co.symetec.teltaria.search.body.BodyInfoActivity
import jp.co.symetec.teltaria.setting.SettingFragment
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.texts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowSystemClock

/** A logged-in user with a breakfast and a weight recorded today, on the main screen opened from the splash. */
internal fun openHomeWithTodaysBreakfast(mail: String): TeltariaMainActivity {
    val app = RuntimeEnvironment.getApplication()
    // Robolectric hands Firebase's session service a null binder; the SDK's path for a service that won't bind is taken
    shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
    // each test starts as a new process; the user signs up through the app, with the profile that it asks for
    AuthTesting.startProcess()
    AuthTesting.registerThroughTheApp(mail, "secret1")
    val today = DateFormatter.today("yyyyMMdd")
    runBlocking {
        AppContainer.getInstance().menuSearchRepository.get()
            .recordAddFoods(RecordAddFoods(DateStamp(today), MealTime.Breakfast, listOf(HistorySearch("M0001"))))
        // and the day's weight and body fat, as the body screen saves them
        AppContainer.getInstance().dailyRecordRepository.get().createRecord(DateStamp(today), DecimalAmount("54.5"),
            DecimalValue("25"), StatusCode.Undefined, TimingState.Undefined, PhaseState.Undefined, QualityLevel.Undefined)
    }
    val splash = Robolectric.buildActivity(SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity::class.java.name)).setup().get()
    val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    val model = TeltariaMainActivity.getActivityMainViewModel(main)
    val end = System.currentTimeMillis() + 30_000
    while (model.homeParam == null || model.isLoading.value != false) {
        assertTrue("home timeline did not load", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    return main
}

/** J5: a logged-in user opens the app; home shows the day's records that the web API holds. */
@RunWith(AppTestRunner::class)
class HomeFragmentTest {
    @Test
    fun homeShowsTodaysMealAndTheWeekCalendarMovesItToAnEmptyDay() {
        val main = openHomeWithTodaysBreakfast("home" + System.nanoTime() + "@example.com")
        assertEquals("234kcal", main.findViewById<TextView>(R.id.tvBreakfastCal).text.toString())
        val foods = texts(main.findViewById(R.id.llBreakfastContent))
        assertTrue(foods.toString(), "ごはん" in foods && main.findViewById<View>(R.id.llBreakfastContent).isShown)
        // its amount, then its unit: one 杯(150g)
        assertTrue(foods.toString(), "1杯(150g)" in foods)
        assertEquals("54.5kg", main.findViewById<TextView>(R.id.tvWeight).text.toString())

        val model = TeltariaMainActivity.getActivityMainViewModel(main)
        // the week calendar's previous-week arrow moves home seven days back, which holds no records
        tap(main, R.id.ivCalPrev)
        val weekAgo = DateFormatter.format("yyyyMMdd", java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_MONTH, -7) })
        val end = System.currentTimeMillis() + 30_000
        while (model.homeParam?.dailyRecord?.dateStamp?.value != weekAgo || model.isLoading.value != false) {
            assertTrue("home did not move to $weekAgo", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(weekAgo, main.getCurrentDate())
        // the empty breakfast shows its add row, not the other day's foods
        assertTrue(main.findViewById<View>(R.id.llBreakfastAddRow).isShown)
        assertTrue(!main.findViewById<View>(R.id.llBreakfastContent).isShown)
    }

    /** A tap after the app's shared click guard lets taps through again. */
    private fun tap(main: TeltariaMainActivity, id: Int) {
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(300))
        Thread.sleep(300)
        main.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun footerTabsFabSheetAndDrawerOpenTheirScreens() {
        val main = openHomeWithTodaysBreakfast("tabs" + System.nanoTime() + "@example.com")
        val content = { main.supportFragmentManager.findFragmentById(R.id.content) }
        tap(main, R.id.tabDiary)
        assertTrue(content() is DiaryTabsFragment)
        tap(main, R.id.tabHome)
        assertTrue(content() is HomeFragment)
        shadowOf(Looper.getMainLooper()).idle()

        // the record FAB opens the sheet that picks what to record; each pick opens its screen
        tap(main, R.id.fab_writer)
        assertTrue(main.supportFragmentManager.fragments.any { it is HomeFabSliderDialogFragment })
        main.onItemSelected(MenuItem2.Lunch)
        val meal = shadowOf(main).nextStartedActivity
        assertEquals(FoodSearchActivity::class.java.name, meal.component?.className)
        assertEquals(MenuItem2.Lunch.code, meal.getIntExtra("time", -1))
        main.onItemSelected(MenuItem2.Body)
        assertEquals(BodyInfoActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        // home's tap on a meal opens that meal's search
        tap(main, R.id.rlBreakfast)
        assertEquals(MenuItem2.Breakfast.code, shadowOf(main).nextStartedActivity.getIntExtra("time", -1))

        // the toolbar's menu button opens the drawer
        main.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        repeat(20) {
            // the slide runs frame by frame as the drawer is drawn
            ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(50))
            drawer.computeScroll()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))

        // its rows: the purchase row of the free plan, the screens under the menu button, the version
        val list = main.findViewById<ListView>(R.id.drawer_menu_list)
        assertEquals(3, list.adapter.getItemViewType(0))
        val rows = (0 until list.adapter.count).map { texts(list.adapter.getView(it, null, list)) }
        val setting = main.getString(R.string.menuSetting)
        assertTrue(rows.toString(), rows.containsAll(listOf(listOf(main.getString(R.string.menuGraph)),
            listOf(main.getString(R.string.menuPressureGraph)), listOf(setting), listOf(main.getString(R.string.menuColumn)),
            listOf(main.getString(R.string.menuFoodImageProvision)))))
        // the settings row opens the settings in home's place
        list.performItemClick(null, rows.indexOf(listOf(setting)), 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.fragments.any { it is SettingFragment })
    }
}
