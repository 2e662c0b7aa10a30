package jp.co.symetec.teltaria.diary

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.di.AppContainer
import jp.co.symetec.teltaria.TeltariaApi
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

/** Diary users made on the web API stand-in (its own sign-up paths); the app logs in through its account repository. */
object DiaryUsers {
    private fun call(path: String, form: Map<String, String>? = null): JSONObject {
        val c = URL(System.getProperty("teltaria.baseUrl") + path).openConnection() as HttpURLConnection
        if (form != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.outputStream.use { out ->
                out.write(form.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray())
            }
        }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    /** An account whose diary is public (diary_status 1) under the given nickname. */
    fun register(nickname: String): String {
        val mail = nickname + System.nanoTime() + "@example.com"
        val form = mapOf("email" to mail, "password" to "pass1234", "nickname" to nickname, "diary_status" to "1",
            // the profile that the app's sign-up sends with them; the main screen's energy goal reads it
            "sex" to "2", "height" to "160", "weight" to "55", "birthday" to "19900101")
        val code = call("regist/pre_registration", form).getString("regist_code")
        val number = call("_stub/regist_number?email=" + URLEncoder.encode(mail, "UTF-8")).getString("regist_number")
        call("regist/registration/$code", mapOf("regist_number" to number))
        return mail
    }

    /** Posts a diary for today as [mail], the way the check screen posts it (diary/add_diary). */
    fun postDiary(mail: String, body: String, theme: String) {
        val token = call("auth/login/2", mapOf("id" to mail, "password" to "pass1234")).getString("user_token")
        val day = java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(java.util.Date())
        call("diary/add_diary?user_token=$token", mapOf("yyyymmdd" to day, "body" to body, "themes" to "#$theme"))
    }

    /** Adds a lunch photo for today to the logged-in user's record, posted as the camera screen posts it (record/add_photo); its id. */
    fun addLunchPhoto(): String {
        val token = app.network3.ApiPresenter.getInstance().getUserToken()
        val day = java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(java.util.Date())
        return call("record/add_photo?user_token=$token", mapOf("yyyymmdd" to day, "time" to "1", "data" to "/9j/4AAQ")).getString("photoId")
    }

    /** The reports the stand-in keeps, as its JSON text. */
    fun reports(): String = URL(System.getProperty("teltaria.baseUrl") + "_stub/diary_alerts").readText()

    fun logIn(mail: String) {
        val store = AppContainer.getInstance().sessionToken.get()
        store.setEmailLogin(mail, "pass1234")
        // the legacy client's login answer, saved as its 200 branch saves it
        TeltariaApi.saveLoginEntity(call("auth/login/2", mapOf("id" to mail, "password" to "pass1234")).toString())
        assertTrue(!store.authToken.isNullOrEmpty())
    }

    /** Lets the legacy client's background loads finish and reach the main thread until [done]. */
    fun idleUntil(done: () -> Boolean = { false }): Boolean {
        repeat(60) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }

    /** The shown text view that reads [text], if any. */
    fun find(v: View, text: String): TextView? = when {
        v is TextView && v.text.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** aya's diary "Salad for lunch" (theme veggie) on the stand-in; kei logged in; the main screen's diary tab showing it. */
    fun diaryTabWithAyasSalad(): jp.co.symetec.teltaria.TeltariaMainActivity {
        postDiary(register("aya"), "Salad for lunch", "veggie")
        logIn(register("kei"))
        val main = org.robolectric.Robolectric.buildActivity(jp.co.symetec.teltaria.TeltariaMainActivity::class.java).setup(android.os.Bundle()).get()
        main.selectTab(jp.co.symetec.teltaria.home.footer.FooterTabFragment.Destination.Diary)
        assertTrue(idleUntil { find(main.window.decorView, "Salad for lunch") != null })
        return main
    }

    /** Taps the user part of the diary row that shows [text]. */
    fun tapWriterOf(root: View, text: String) {
        var row: View = find(root, text)!!
        while (row.findViewById<View>(jp.co.symetec.teltaria.R.id.userParent) == null) row = row.parent as View
        row.findViewById<View>(jp.co.symetec.teltaria.R.id.userParent).performClick()
    }

    /** The main screen's fragments and those they host (the diary tabs' pages). */
    fun fragments(main: androidx.fragment.app.FragmentActivity): List<androidx.fragment.app.Fragment> =
        main.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }

    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
