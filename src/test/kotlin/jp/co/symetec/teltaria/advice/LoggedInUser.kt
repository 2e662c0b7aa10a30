package jp.co.symetec.teltaria.advice

import android.app.Activity
import app.config.AppConfig
import app.di.AppContainer
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network3.ApiPresenter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** A user made on the web API stand-in and logged in through the app's own account repository. */
object LoggedInUser {
    private val base get() = System.getProperty("teltaria.baseUrl")!!

    private fun call(path: String, form: Map<String, String>? = null): JSONObject {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.setRequestProperty("X-TELTARIA-TOKEN", ApiPresenter.getInstance().getApiToken())
        if (form != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.outputStream.use { out ->
                out.write(form.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray())
            }
        }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    fun create(mail: String = "user" + System.nanoTime() + "@example.com", password: String = "pass1234"): String {
        val code = call("regist/pre_registration", mapOf("email" to mail, "password" to password)).getString("regist_code")
        val number = call("_stub/regist_number?email=" + URLEncoder.encode(mail, "UTF-8")).getString("regist_number")
        call("regist/registration/$code", mapOf("regist_number" to number))
        // a test class run earlier in this sandbox may have loaded AppConfig before the stand-in was up
        AppConfig.baseUrl = base
        RetrofitHolder.retrofitProvider = null
        RetrofitProvider.instanceCache = null
        val container = AppContainer.getInstance()
        container.sessionToken.get().setEmailLogin(mail, password)
        val result = runBlocking { container.userAccountRepository.get().loadAgreement(true) }
        assertNull(result.error?.message, result.error)
        return mail
    }

    /** Records menus (codes of stubs/webapi/menus.tsv) to a meal time of a day on the stand-in. */
    fun recordMeal(yyyymmdd: String, mealTime: String, vararg codes: String) {
        val menus = codes.joinToString(",", "[", "]") { "{\"code\":\"$it\"}" }
        call("record/add_foods/$yyyymmdd/$mealTime", mapOf("menus" to menus))
    }

    /** Adds a meal photo (Base64 image) to a meal time (0 breakfast ... 3 sweets) of a day, as the camera screen posts it (record/add_photo). */
    fun addPhoto(yyyymmdd: String, time: String, data: String) {
        call("record/add_photo", mapOf("yyyymmdd" to yyyymmdd, "time" to time, "data" to data))
    }

    /** Lets the app's background loads finish and their results reach the main thread. */
    fun idle() {
        repeat(20) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
    }

    /** Opens the advice of a day as home does (AdviceActivity.createIntent) and lets its loads finish. */
    fun openAdvice(yyyymmdd: String): AdviceActivity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val advice = Robolectric.buildActivity(AdviceActivity::class.java,
            AdviceActivity.createIntent(home, yyyymmdd, false, 0, 0, null)).setup().get()
        idle()
        return advice
    }
}

/** The advice pager's page of an advice type: 0 the day, 1 the week, 2 the month. */
fun AdviceActivity.page(adviceType: Int): AdviceFragment =
    supportFragmentManager.fragments.filterIsInstance<AdviceFragment>().single { it.arguments?.getInt("adviceType") == adviceType }

/** The advice pager's day page. */
fun AdviceActivity.dayPage(): AdviceFragment = page(0)
