/*
 * Tests keyword food search in FoodSearchActivity, opened for today's breakfast. Each test first
 * makes a fresh account: it posts the pre-registration and registration forms to the server at
 * teltaria.baseUrl and reads the registration number from a _stub endpoint. It then loads the
 * agreement through the app's own repository, so the session ends up holding an auth token. The
 * first test goes through the result list and detail to record a food and checks the server's
 * daily record; the second searches two keywords and reads every adapter row. layoutAndFind gives
 * a RecyclerView a fixed size so that its first rows exist.
 */
package jp.co.symetec.teltaria.meal.search

import android.content.Intent
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.dailyrecord.MenuItem2
import app.di.AppContainer
import app.foodsearch.ui.FoodSearchResultDetailFragment
import app.foodsearch.ui.FoodSearchResultTopFragment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.texts
import jp.co.symetec.teltaria.testing.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** J8: a logged-in user searches a food by keyword from the meal search top and records it to breakfast. */
@RunWith(AppTestRunner::class)
class FoodSearchActivityTest {
    /**
     * The base URL comes from a system property; when it is missing, !! throws as each test
     * instance is built.
     */
    private val base = System.getProperty("teltaria.baseUrl")!!

    /**
     * Sends form as a URL-encoded POST body and returns the response text; only values are
     * encoded, keys go as written.
     */
    private fun post(path: String, form: Map<String, String>): String {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        // doOutput with a written body makes the connection send it, and the request goes out when
        // the input stream is read.
        c.doOutput = true
        c.outputStream.use { out ->
            out.write(form.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray())
        }
        // HttpURLConnection throws on reading the input stream for an error status, so a failed
        // registration step fails the test here.
        return c.inputStream.bufferedReader().readText()
    }

    /**
     * Takes the first quoted string value of name from raw JSON, e.g. {"regist_code":"ab12"} gives
     * ab12; !! throws when there is no match, and an escaped quote cuts the value short.
     */
    private fun field(json: String, name: String) = Regex("\"$name\":\"([^\"]*)\"").find(json)!!.groupValues[1]

    /** A new account made on the stand-in, then logged in through the app's own account repository. */
    private fun logIn() {
        // nanoTime keeps each mail unique, so each run registers a new account.
        val mail = "r8e" + System.nanoTime() + "@example.com"
        val code = field(post("regist/pre_registration", mapOf("email" to mail, "password" to "pw1234")), "regist_code")
        // The registration number is read back from the server instead of from a mail.
        val number = field(URL(base + "_stub/regist_number?email=" + URLEncoder.encode(mail, "UTF-8")).readText(), "regist_number")
        post("regist/registration/$code/2", mapOf("regist_number" to number))
        val container = AppContainer.getInstance()
        // Only the credentials are stored here; the login itself happens inside
        // loadAgreement(true).
        container.sessionToken.get().setEmailLogin(mail, "pw1234")
        val account = runBlocking { container.userAccountRepository.get().loadAgreement(true) }
        // The account is the failure message, so a missing auth token shows what the repository
        // returned.
        assertTrue(account.toString(), !container.sessionToken.get().authToken.isNullOrEmpty())
    }

    @Test
    fun keywordSearchRecordsAFoodToBreakfast() {
        logIn()
        val app = RuntimeEnvironment.getApplication()
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        // as TeltariaMainActivity.openMeal opens it
        val intent = Intent(app, FoodSearchActivity::class.java)
            .putExtra("yyyymmdd", today).putExtra("time", MenuItem2.Breakfast.code)
        val activity = Robolectric.buildActivity(FoodSearchActivity::class.java, intent).setup().get()
        // The top fragment is found by its tag; the cast throws if it is not there.
        val top = activity.supportFragmentManager.findFragmentByTag("FRAGMENT_NAME_FOOD_SEARCH_TOP") as Fragment
        top.requireView().findViewById<EditText>(R.id.et1).setText("ごはん")
        top.requireView().findViewById<android.view.View>(R.id.btnSearch).performClick()
        waitFor("results") { activity.supportFragmentManager.fragments.any { it is FoodSearchResultTopFragment } }
        val results = activity.supportFragmentManager.fragments.first { it is FoodSearchResultTopFragment }
        val resultList = results.requireView().findViewById<RecyclerView>(R.id.list)
        // layoutAndFind lays the list out again on each poll, since new rows get views only on
        // layout.
        waitFor("a result row") { resultList.layoutAndFind(0) != null }
        resultList.layoutAndFind(0)!!.performClick()
        waitFor("the detail") { activity.supportFragmentManager.fragments.any { it is FoodSearchResultDetailFragment } }
        val detail = activity.supportFragmentManager.fragments.first { it is FoodSearchResultDetailFragment }
        val foods = detail.requireView().findViewById<RecyclerView>(R.id.list)
        waitFor("a food row") { foods.layoutAndFind(0) != null }
        foods.layoutAndFind(0)!!.performClick()
        // The top fragment's menu count shows 1 once the picked food has been recorded.
        val count = top.requireView().findViewById<TextView>(R.id.tvMenuCount)
        waitFor("the count") { count.text.toString() == "1" }

        // the day's record on the server now holds the food under breakfast
        val token = AppContainer.getInstance().sessionToken.get()
        // The daily record is read straight from the server with the same user token the app
        // holds.
        val c = URL(base + "record/daily?yyyymmdd=$today&user_token=" + token.userToken).openConnection() as HttpURLConnection
        val day = c.inputStream.bufferedReader().readText()
        // [^}]* stops at the first closing brace, so the keyword must come inside the breakfast
        // object before any nested object closes.
        assertTrue(day, Regex("\"breakfast\":\\{[^}]*ごはん").containsMatchIn(day))
    }

    /** Two keywords are searched together; the results list a row for each word's food. */
    @Test
    fun twoKeywordsFindBothFoods() {
        logIn()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, FoodSearchActivity::class.java)
            .putExtra("yyyymmdd", SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())).putExtra("time", MenuItem2.Breakfast.code)
        val activity = Robolectric.buildActivity(FoodSearchActivity::class.java, intent).setup().get()
        val top = activity.supportFragmentManager.findFragmentByTag("FRAGMENT_NAME_FOOD_SEARCH_TOP") as Fragment
        top.requireView().findViewById<EditText>(R.id.et1).setText("バナナ")
        top.requireView().findViewById<EditText>(R.id.et2).setText("ヨーグルト")
        top.requireView().findViewById<android.view.View>(R.id.btnSearch).performClick()
        waitFor("results") { activity.supportFragmentManager.fragments.any { it is FoodSearchResultTopFragment } }
        val list = activity.supportFragmentManager.fragments.first { it is FoodSearchResultTopFragment }.requireView()
            .findViewById<RecyclerView>(R.id.list)
        // the list's rows, as its adapter binds them (the test's window lays out only the first)
        val rows = { list.adapter!!.let { a -> (0 until a.itemCount).flatMap { texts(a.createViewHolder(list, a.getItemViewType(it))
            .also { h -> a.bindViewHolder(h, it) }.itemView) } } }
        // Exactly two rows are expected, one per keyword.
        waitFor("both words' rows") { list.adapter!!.itemCount == 2 }
        assertTrue(rows().toString(), rows().any { "バナナ" in it } && rows().any { "ヨーグルト" in it })
    }

    private fun RecyclerView.layoutAndFind(position: Int): android.view.View? {
        // A fixed 1080x1920 size gives the list room for its first rows; without a layout,
        // findViewHolderForAdapterPosition returns null.
        measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)?.itemView
    }
}
