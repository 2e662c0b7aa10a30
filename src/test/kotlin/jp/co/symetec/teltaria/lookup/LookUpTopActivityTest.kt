/*
 * A logged-in user goes from the footer's LookUp tab through the intro, the top screen's theme and
 * nutrient recommendations and a word search to a food's detail. That food is recorded to lunch,
 * and the server's daily record is checked. A second test lays out a detail screen again at a
 * wider width and counts its nutrient rows. Robolectric only records started activities, so next
 * reads each started intent and builds the next screen by hand. idle lets background work post
 * back to the main looper and run.
 */
package jp.co.symetec.teltaria.lookup

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.home.footer.FooterTabFragment
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.tapComposeText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** J15: from the footer, through the intro, a theme's and a nutrient's recommendations and a word search to a food's
 * detail, recorded to lunch. */
@RunWith(AppTestRunner::class)
class LookUpTopActivityTest {
    /**
     * 20 rounds of 50 ms sleep then main-looper idle, about a second in all. Results posted from
     * other threads run only when the looper is idled.
     */
    private fun idle() = repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }

    /** Taps the Compose node that shows [text], as a finger would. */
    private fun tapText(activity: Activity, text: String) {
        tapComposeText(text, activity)
        // Idling after the tap lets the navigation's startActivity happen before next reads it.
        idle()
    }

    private fun <T : Activity> next(from: Activity, type: Class<T>): ActivityController<T> {
        // Declared non-null, so if no activity was started the null platform value fails here with
        // a NullPointerException.
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().also { idle() }
    }

    @Test
    fun lookUpFromTheFooterRecordsAFoodToLunch() {
        val user = StandInUser("lookup@example.com").logIn()
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        idle()
        main.selectTab(FooterTabFragment.Destination.LookUp)
        val intro = next(main, LookUpIntroActivity::class.java).get()
        tapText(intro, intro.getString(R.string.txtNext))
        tapText(intro, intro.getString(R.string.lookUpIntroEnd))
        assertTrue(intro.isFinishing)
        // Main started the intro for a result; handing RESULT_OK back is what lets main go on to
        // start the top screen.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        val top = next(main, LookUpTopActivity::class.java).get()

        tapText(top, top.getString(R.string.lookUpTheme1))
        val recommend = next(top, LookUpRecommendSearchActivity::class.java).get()
        // a header row, then the stand-in's one salad
        assertEquals(2, recommend.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // たんぱく質: a header row, then the stand-in's five foods richest in protein
        tapText(top, top.getString(R.string.lookUpNutrient1))
        val protein = next(top, LookUpRecommendSearchActivity::class.java).get()
        assertEquals(6, protein.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        tapText(top, top.getString(R.string.lookUpRecommendSearchPlaceholder))
        val search = next(top, LookUpSearchActivity::class.java).get()
        // Sets the keyword, then fires the keyboard's search action on the field itself.
        search.findViewById<EditText>(R.id.editKeyword).apply { setText("ごはん"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        idle()
        // Each pager child holds a result list; the test takes the first one with rows, and
        // first() throws if none has any.
        val results = (search.findViewById<ViewGroup>(R.id.pager)).let { p ->
            (0 until p.childCount).map { p.getChildAt(it).findViewById<RecyclerView>(R.id.recyclerView) } }
        val list = results.first { (it?.adapter?.itemCount ?: 0) > 0 }!!
        // A RecyclerView binds no rows until measured and laid out, so without this getChildAt(0)
        // is null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        idle()
        val detail = next(search, LookUpDetailActivity::class.java).get()
        val food = detail.findViewById<TextView>(R.id.foodName).text.toString()
        assertTrue(food, food.endsWith("ごはん"))
        detail.findViewById<View>(R.id.addFood).performClick()
        idle()
        val dialog = detail.supportFragmentManager.fragments.filterIsInstance<MealTimeFragment>().single()
        dialog.requireView().findViewById<View>(R.id.record_lunch).performClick()
        idle()
        assertTrue(detail.isFinishing)
        // US locale keeps the yyyyMMdd digits ASCII for the server query.
        val today = java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(java.util.Date())
        val day = user.call("record/daily?yyyymmdd=$today&user_token=" + app.network3.ApiPresenter.getInstance().getUserToken(), null)
        // The first lunch menu's name must equal the name shown on the detail; the raw JSON is the
        // failure message.
        assertTrue(day, org.json.JSONObject(day).getJSONObject("lunch").getJSONArray("menus").getJSONObject(0).getString("name") == food)
    }

    /** A food's detail drawn again at a new window width (turned, split screen) lists each nutrient once. */
    @Test
    fun detailListsEachNutrientOnceAfterAWidthChange() {
        StandInUser("lookup-detail@example.com").logIn()
        val today = java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(java.util.Date())
        // A plain activity only serves as the context that createIntent needs.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val detail = Robolectric.buildActivity(LookUpDetailActivity::class.java,
            LookUpDetailActivity.createIntent(from, today, "M0005", "1")).setup().get()
        idle()
        val rows = detail.findViewById<ViewGroup>(R.id.nutrientGraphParent)
        assertTrue(rows.childCount > 0)
        val shown = rows.childCount
        // The content root is measured 200 px wider, laid out, and sent a global-layout callback
        // by hand. Robolectric does none of this on its own, and this callback is where a
        // width-driven redraw would run.
        val root = detail.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val width = root.width + 200
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, width, root.height)
        root.viewTreeObserver.dispatchOnGlobalLayout()
        idle()
        // An equal count means the redraw replaced the rows rather than adding a second set.
        assertEquals(shown, rows.childCount)
    }
}
