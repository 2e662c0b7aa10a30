/*
 * Drives the settings screen under Robolectric against the backend. Each test logs a user in,
 * boots the app through the splash so main gets the intent a real launch would give it, and opens
 * settings from the drawer. The first test covers three things: the unpaid plan text and each
 * row's target screen, the purchase restore that finds nothing, and, after a paid subscription is
 * recorded and the login entity saved again, the paid text, its expiry and the staging developer
 * row. The second logs out and checks that the session is gone both locally and on the backend.
 * start must follow logIn, because the splash picks its next screen from the stored login.
 */
package jp.co.symetec.teltaria.setting

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.billing3.ScreenEntryPoint
import app.config.AppConfig
import app.di.AppContainer
import app.setting.otherservices.OtherServicesFragment
import billing.BillingCheckFragment
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaApi
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.auth.GuideActivity
import jp.co.symetec.teltaria.auth.SplashActivity
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity
import jp.co.symetec.teltaria.debug.DeveloperMenuActivity
import jp.co.symetec.teltaria.diary.DiarySettingActivity
import jp.co.symetec.teltaria.setting.account.AccountSettingActivity
import jp.co.symetec.teltaria.setting.dorvilix.DorvilixActivity
import jp.co.symetec.teltaria.setting.reminder.Reminder3MealsActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.texts
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** J4, J21, J27: the settings that the drawer opens show the plan, open each setting screen and log out. */
@RunWith(AppTestRunner::class)
class SettingFragmentTest {
    /**
     * A getter, so the application is looked up on each use rather than held by the test instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The app's start (the splash) for a logged-in user or not: the screen it opens next. */
    private fun start(): Intent {
        // An ACTION_MAIN intent naming the splash class, as a launcher start sends; setup takes
        // the splash through create, start and resume.
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity::class.java.name)).setup().get()
        // nextStartedActivity consumes the recorded intent, so a later call to start reports only
        // its own splash's launch.
        return shadowOf(splash).nextStartedActivity
    }

    /** The main screen from the app's start, and its drawer's settings row tapped once the plan shows. */
    private fun openSettingsFromDrawer(): TeltariaMainActivity {
        // Main is built from the exact intent the splash forwarded, so any extras the splash adds
        // reach it.
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, start()).setup().get()
        val list = main.findViewById<ListView>(R.id.drawer_menu_list)
        // The drawer's adapter is not there at creation, so finding the row has to wait for it.
        waitFor("drawer rows") { list.adapter != null }
        val setting = listOf(main.getString(R.string.menuSetting))
        // Each row is rendered and its whole text list compared with the single settings label;
        // first throws if no row matches. performItemClick with a null view drives the list's item
        // listener as a tap would.
        list.performItemClick(null, (0 until list.adapter.count).first { texts(list.adapter.getView(it, null, list)) == setting }, 0)
        // The plan text fills in only once settings have loaded the account, so assertions after
        // this read loaded values, not layout defaults.
        waitFor("plan state") { main.findViewById<TextView>(R.id.config_premium_stat)?.text?.isNotEmpty() == true }
        return main
    }

    /**
     * Taps a row and asserts which activity it started, returning the intent for extra checks;
     * because the intent is consumed, each call sees only its own tap.
     */
    private fun tapOpens(main: TeltariaMainActivity, row: Int, screen: Class<*>): Intent {
        main.findViewById<View>(row).performClick()
        val next = shadowOf(main).nextStartedActivity
        // If nothing started, the class name is null and this assertion fails.
        assertEquals(screen.name, next?.component?.className)
        return next
    }

    private fun back(main: TeltariaMainActivity) {
        // Back leaves the other screen; the wait ends only when a SettingFragment with a live view
        // is back, so later lookups hit the settings rows.
        main.onBackPressedDispatcher.onBackPressed()
        waitFor("settings again") { main.supportFragmentManager.fragments.any { it is SettingFragment && it.view != null } }
    }

    @Test
    fun rowsShowThePlanAndOpenTheirScreens() {
        // nanoTime keeps the address unique per run, so no earlier user or subscription on the
        // backend carries over.
        val mail = "settings-${System.nanoTime()}@example.com"
        val user = StandInUser(mail).logIn()
        var main = openSettingsFromDrawer()
        // Unpaid: the NG plan text shows and the premium settings row is hidden.
        assertEquals(app.getString(R.string.configPremiumStatNG), main.findViewById<TextView>(R.id.config_premium_stat).text)
        assertEquals(View.GONE, main.findViewById<View>(R.id.config_premium_setting).visibility)

        val premium = tapOpens(main, R.id.config_premium, BillingPurchaseActivity::class.java)
        // The purchase screen learns it was entered from settings through the KEY_LANDING
        // serializable extra.
        assertEquals(ScreenEntryPoint.Setting, premium.getSerializableExtra("KEY_LANDING"))
        tapOpens(main, R.id.config_link_1, AccountSettingActivity::class.java)
        tapOpens(main, R.id.config_link_2, DorvilixActivity::class.java)
        tapOpens(main, R.id.config_notification, Reminder3MealsActivity::class.java)
        tapOpens(main, R.id.config_diary, DiarySettingActivity::class.java)
        // the production flavor has no developer menu
        assertEquals(View.GONE, main.findViewById<View>(R.id.config_link_developer_menu).visibility)

        // Other services opens as a fragment inside main, not as an activity, so it is awaited in
        // the fragment manager instead of checked with tapOpens.
        main.findViewById<View>(R.id.config_other_services).performClick()
        waitFor("other services") { main.supportFragmentManager.fragments.any { it is OtherServicesFragment && it.view != null } }
        back(main)

        // nothing bought: the store finds no purchase to send again and says so
        main.findViewById<View>(R.id.reSendBillingInfo).performClick()
        // The resend row shows BillingCheckFragment inside main; its check button starts the
        // store's restore.
        waitFor("purchase check") { main.findViewById<View>(R.id.btnCheck) != null }
        assertTrue(main.supportFragmentManager.fragments.any { it is BillingCheckFragment })
        main.findViewById<View>(R.id.btnCheck).performClick()
        waitFor("restore answer") {
            // The dialog is recognised by one of its texts equalling the not-found string exactly.
            ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) }?.contains(app.getString(R.string.not_found_billing)) == true
        }
        // Closed before going back, so the next getLatestDialog read in this test does not find a
        // stale restore answer.
        ShadowDialog.getLatestDialog().dismiss()
        back(main)

        // paid through Google Play until the end of 2030 (this test's own call); the next login brings it
        user.call("_stub/subscription?mail=$mail&state=paid&expires=20301231235959", null)
        // Logs in again straight against the backend and stores the answer as the login entity, so
        // the next main reads the paid plan without the login screens.
        TeltariaApi.saveLoginEntity(user.call("auth/login/2", "id=$mail&password=secret1"))
        // The current flavor is kept so it can be put back at the end of the test.
        val flavor = AppContainer.getInstance().appFlavor
        // Staging is what makes settings show the developer row.
        AppContainer.getInstance().appFlavor = dagger.Lazy { AppConfig.Flavor.staging }
        // A fresh main and settings, since the open one still shows the unpaid plan.
        main = openSettingsFromDrawer()
        assertEquals(app.getString(R.string.useGoogleIabBilling), main.findViewById<TextView>(R.id.config_premium_stat).text)
        // The expiry text is the premiumExpires label, a full-width colon, then the date from the
        // expires parameter in slash form.
        assertEquals(app.getString(R.string.premiumExpires) + "：2030/12/31",
            main.findViewById<TextView>(R.id.config_premium_expires).text.toString())
        assertTrue(main.findViewById<View>(R.id.config_premium_expires).isShown)
        // a staging build offers the developer menu, as its shake does
        tapOpens(main, R.id.config_link_developer_menu, DeveloperMenuActivity::class.java)
        // AppContainer is reached through getInstance, so the flavor is put back for tests that
        // use the container after this one.
        AppContainer.getInstance().appFlavor = flavor
    }

    @Test
    fun logOutLandsOnTheGuideAndEndsTheSession() {
        StandInUser("logout-${System.nanoTime()}@example.com").logIn()
        // Read before logging out, so it can be replayed to the backend afterwards.
        val token = AppContainer.getInstance().sessionToken.get().authToken
        val main = openSettingsFromDrawer()
        // tapped as soon as the settings show, while main's loads after the day's record may still run
        main.findViewById<View>(R.id.btn_logout).performClick()
        // Log-out completes asynchronously; peek waits without consuming the intent read on the
        // next line.
        waitFor("splash after log-out") { shadowOf(main).peekNextStartedActivity() != null }
        val splash = shadowOf(main).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component?.className)
        assertTrue(main.isFinishing)
        // isNullOrEmpty accepts either way of clearing the token.
        assertTrue(AppContainer.getInstance().sessionToken.get().authToken.isNullOrEmpty())

        // the splash finds no login and opens the guide; so does a restart
        val after = Robolectric.buildActivity(SplashActivity::class.java, splash).setup().get()
        // With no login stored, the splash forwards to the guide.
        val guide = shadowOf(after).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, guide.component?.className)
        // Once the guide is set up, a fresh launcher start also lands on the guide, so no login
        // survived.
        Robolectric.buildActivity(GuideActivity::class.java, guide).setup()
        assertEquals(GuideActivity::class.java.name, start().component?.className)

        // the stand-in ended the session: the old token is refused
        val c = URL(System.getProperty("teltaria.baseUrl") + "setting/get_profile").openConnection() as HttpURLConnection
        // The old token in the app's header on a profile request; 401 shows the backend ended the
        // session, not only the local copy.
        c.setRequestProperty("X-TELTARIA-TOKEN", token)
        assertEquals(401, c.responseCode)
    }
}
