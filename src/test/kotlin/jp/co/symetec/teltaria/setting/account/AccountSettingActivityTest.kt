/*
 * Tests account settings against real bound services. The services are bound once per class;
 * before each test the app process is started fresh. openAccountList signs up through the app's
 * own flow, opens main's settings, taps the account row and builds AccountSettingActivity from the
 * intent main started. It leaves that activity and its top list in fields that shown and the tests
 * read, so it must run first. One test changes the mail address through its mailed code and checks
 * both the list and the session's stored mail; the other edits the nickname and waits for the list
 * to show it.
 */
package jp.co.symetec.teltaria.setting.account

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.account.ui.AccountMailAddressFragment
import app.account.ui.AccountMailAddressNumberFragment
import app.di.AppContainer
import jp.co.symetec.teltaria.TeltariaMainActivity
import org.robolectric.Shadows.shadowOf
import app.account.ui.AccountTopFragment
import app.account.ui.NicknameFragment
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.AuthTesting
import jp.co.symetec.teltaria.auth.AuthTesting.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** J4: a signed-up user changes account fields from the account settings that the main screen's settings open. */
@RunWith(AppTestRunner::class)
class AccountSettingActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun services() = AuthTesting.bindRealServices()
    }

    /**
     * Runs before every test, after the class-level binding.
     */
    @Before
    fun start() = AuthTesting.startProcess()

    /**
     * Searches only the children the RecyclerView has attached; returns null rather than throwing
     * when no row's texts contain the title.
     */
    private fun rowTitled(list: RecyclerView, title: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> texts(row).contains(title) }

    /**
     * Set by openAccountList and read by shown().
     */
    private lateinit var activity: AccountSettingActivity
    /**
     * Nullable because it is assigned inside the wait's condition.
     */
    private var list: RecyclerView? = null

    /** Signs a user up and opens the account settings as the main screen's menu does, up to its list. */
    private fun openAccountList(mail: String, row: String) {
        // a user with a birthday: the account list cuts it up, and a throw there ends the test JVM
        AuthTesting.registerThroughTheApp(mail, "secret12")
        // what the auth code step keeps on sign-up (RegistrationAuthCodeFragment)
        AppContainer.getInstance().sessionToken.get().setEmailLogin(mail, "secret12")
        val app = RuntimeEnvironment.getApplication()
        // An explicit intent for main, not the splash route.
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, Intent(app, TeltariaMainActivity::class.java)).setup().get()
        main.openSettings()
        // the settings' account row
        waitFor { main.findViewById<View>(R.id.config_link_1) != null }
        main.findViewById<View>(R.id.config_link_1).performClick()
        // Built from main's recorded intent, which this read consumes.
        activity = Robolectric.buildActivity(AccountSettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val top = { activity.supportFragmentManager.fragments.filterIsInstance<AccountTopFragment>().firstOrNull() }
        // Each poll stores the list it found; the wait ends only when that list has an attached
        // row containing the wanted title.
        waitFor { list = top()?.view?.findViewById(R.id.list); list?.let { rowTitled(it, row) } != null }
        assertNotNull("account list with a $row row", list)
    }

    private inline fun <reified T : Fragment> shown(): T {
        var f: T? = null
        // Each poll stores the fragment found; a fragment whose view is not created yet keeps the
        // wait going.
        waitFor { f = activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull(); f?.view != null }
        return f!!
    }

    @Test
    fun mailChangeWithItsCodeIsSaved() {
        // Separate nanoTime reads give two distinct addresses.
        val mail = "old-${System.nanoTime()}@example.com"
        val newMail = "new-${System.nanoTime()}@example.com"
        // The old address is itself the title of the row to wait for.
        openAccountList(mail, mail)
        rowTitled(list!!, mail)!!.performClick()
        val edit = shown<AccountMailAddressFragment>()
        edit.requireView().findViewById<EditText>(R.id.edit_text).setText(newMail)
        edit.requireView().findViewById<View>(R.id.send).performClick()

        val code = shown<AccountMailAddressNumberFragment>()
        // The code is the one recorded as mailed to the new address.
        code.requireView().findViewById<EditText>(R.id.number).setText(AuthTesting.mailedNumber(newMail))
        code.requireView().findViewById<View>(R.id.send).performClick()

        waitFor { rowTitled(list!!, newMail) != null }
        assertNotNull("the list shows the new mail address", rowTitled(list!!, newMail))
        // The session token must hold the new mail too, not only the list.
        assertEquals(newMail, AppContainer.getInstance().sessionToken.get().email)
    }

    @Test
    fun nicknameEditIsSavedAndShown() {
        val app = RuntimeEnvironment.getApplication()
        openAccountList("account-${System.nanoTime()}@example.com", app.getString(R.string.nickname))
        rowTitled(list!!, app.getString(R.string.nickname))!!.performClick()

        val edit = shown<NicknameFragment>()
        edit.requireView().findViewById<EditText>(R.id.edit_text).setText("sakura")
        edit.requireView().findViewById<View>(R.id.send).performClick()

        // Waits until the nickname screen is gone and the list is refreshed, so the assertion
        // below reads the saved value.
        waitFor { activity.supportFragmentManager.fragments.none { it is NicknameFragment } && rowTitled(list!!, "sakura") != null }
        assertNotNull("the list shows the saved nickname", rowTitled(list!!, "sakura"))
    }
}
