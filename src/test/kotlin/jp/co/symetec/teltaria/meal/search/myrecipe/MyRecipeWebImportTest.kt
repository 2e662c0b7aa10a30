/*
 * Serves a recipe page over HTTPS from a local MockWebServer, with a CA and a localhost
 * certificate made in the test. It then drives MyRecipeRegisterActivity's web-recipe mode: an http
 * URL must bring up the refusal dialog, and an https URL must be fetched and reported as 2 of its
 * 3 ingredients read. Robolectric does not start the next activity itself. Each started intent is
 * taken from the shadow and built by hand, and each finished activity's result goes back through
 * receiveResult so the search can open the next step. The check shows the 2-serving total, the
 * serving calc halves it, and saving must leave the recipe listed and stored with cal 324.
 */
package jp.co.symetec.teltaria.meal.search.myrecipe

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.meal.search.openTodaysBreakfastSearch
import jp.co.symetec.teltaria.meal.search.registerFromEmptyMyMenus
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.tap
import jp.co.symetec.teltaria.testing.texts
import jp.co.symetec.teltaria.testing.waitFor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.net.InetAddress
import java.security.KeyStore

/** J9: a paid user imports a recipe page (https) into a my recipe: the stand-in's scraper matches its ingredients
 * to foods, the check's serving calc turns the 2 servings into one, and the recipe is kept. An http url is refused. */
@RunWith(AppTestRunner::class)
class MyRecipeWebImportTest {

    @Test
    fun paidUserImportsAWebRecipe() {
        // the recipe site, over https on this machine; the JVM's default trust store holds its CA, as a device's would
        val ca = HeldCertificate.Builder().certificateAuthority(0).build()
        // The site certificate names localhost, which matches the host in the URLs, so hostname
        // verification passes.
        val site = HeldCertificate.Builder().addSubjectAlternativeName("localhost").signedBy(ca).build()
        val trust = File.createTempFile("r14E-trust", ".p12").apply { deleteOnExit() }
        // load(null, null) creates an empty keystore, which must be done before an entry is set.
        // "test" is the password given again below.
        KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("ca", ca.certificate) }
            .store(trust.outputStream(), "test".toCharArray())
        // The trust-store properties point the JVM's default trust at the file, so the app's HTTPS
        // client accepts the server's chain.
        System.setProperty("javax.net.ssl.trustStore", trust.path)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", "test")
        val server = MockWebServer()
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(site).build().sslSocketFactory(), false)
        // One response is enqueued, so the server answers one request. The JSON-LD Recipe gives
        // the name, a yield of 2 servings and three ingredients.
        server.enqueue(MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("""<html><head>
            <script type="application/ld+json">{"@context":"https://schema.org","@type":"Recipe","name":"納豆ごはん",
            "recipeYield":"2人分","recipeIngredient":["ごはん 300g","納豆 90g","醤油 小さじ2"]}</script></head></html>"""))
        // Port 0 asks for a free port, which server.port reads back for the URLs.
        server.start(InetAddress.getByName("localhost"), 0)

        val user = StandInUser("r14e-webrecipe@example.com").logIn().paid()
        val search = openTodaysBreakfastSearch()
        // The returned root holds the my-recipe list that is checked after saving.
        val root = search.registerFromEmptyMyMenus(R.id.btnMyRecipe)
        val opened = shadowOf(search).nextStartedActivityForResult.intent
        val register = Robolectric.buildActivity(MyRecipeRegisterActivity::class.java, opened).setup().get()
        // The web-recipe radio button switches the search to URL input.
        tap(register.findViewById(R.id.rbWebRecipe))

        register.findViewById<EditText>(R.id.et1).setText("http://localhost:${server.port}/natto")
        tap(register.findViewById(R.id.search))
        // An http URL is turned away with this alert dialog.
        assertEquals("URL内容が不正です。内容を確認して再度検索してください。",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // The dialog is dismissed before the https URL is entered.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        // the page is read by the app, the stand-in matches ごはん and 納豆 (醤油 is no food of its table)
        register.findViewById<EditText>(R.id.et1).setText("https://localhost:${server.port}/natto")
        tap(register.findViewById(R.id.search))
        waitFor("the import's result") { register.supportFragmentManager.fragments.any { it is WebRecipeResultDialogFragment } }
        // takeRequest returns the earliest request the server recorded, and its path must be the
        // page's.
        assertEquals("/natto", server.takeRequest().path)
        val result = register.supportFragmentManager.fragments.first { it is WebRecipeResultDialogFragment } as DialogFragment
        // The text reports 2 of 3 ingredients read, because 醤油 matched no food.
        assertTrue(texts(result.dialog!!.window!!.decorView).contains("3件中2件の食材を\n読み込みました。"))
        tap(result.dialog!!.findViewById(R.id.ok))
        waitFor("the recipe's check") { register.isFinishing }
        // Handing the register's result to the search is what makes it start the check activity,
        // whose intent is taken next.
        shadowOf(search).receiveResult(opened, shadowOf(register).resultCode, shadowOf(register).resultIntent)

        // the check lists the materials for 2 servings; the serving calc makes them one serving's
        val checkIntent = shadowOf(search).nextStartedActivityForResult.intent
        val check = Robolectric.buildActivity(MyRecipeCheckActivity::class.java, checkIntent).setup().get()
        // The name field is filled from the JSON-LD "name".
        assertEquals("納豆ごはん", check.findViewById<EditText>(R.id.etName).text.toString())
        assertEquals("このレシピは2人分です", check.findViewById<TextView>(R.id.serving_help).text.toString())
        assertTrue(texts(check.findViewById(R.id.ll)).containsAll(listOf("ごはん", "300g", "納豆", "90g")))
        // 648 is the energy for the whole 2-serving recipe.
        assertEquals("648", check.findViewById<TextView>(R.id.tvCal).text.toString())
        tap(check.findViewById(R.id.servingCalc))
        val calc = check.supportFragmentManager.fragments.first { it is MyRecipeServingCalcDialogFragment } as DialogFragment
        tap(calc.dialog!!.findViewById(R.id.ok))
        // After the calc confirms, 648 / 2 = 324, the energy for one serving.
        assertEquals("324", check.findViewById<TextView>(R.id.tvCal).text.toString())
        assertEquals("このレシピは1人分です", check.findViewById<TextView>(R.id.serving_help).text.toString())

        tap(check.findViewById(R.id.btnRight))
        waitFor("the saving") { check.isFinishing }
        // Passing the check's result back lets the search refresh its list of my recipes.
        shadowOf(search).receiveResult(checkIntent, shadowOf(check).resultCode, shadowOf(check).resultIntent)
        val listed = root.findViewById<RecyclerView>(R.id.list)
        waitFor("the listed recipe") { listed.visibility == View.VISIBLE && (listed.adapter?.itemCount ?: 0) > 0 }
        val recipes = user.call("menu/myrecipe?user_token=" + AppContainer.getInstance().sessionToken.get().userToken, null)
        // The server must store the one-serving energy, cal 324, not 648.
        assertTrue(recipes, recipes.contains("納豆ごはん") && recipes.contains("\"cal\":\"324\""))
        server.shutdown()
    }
}
