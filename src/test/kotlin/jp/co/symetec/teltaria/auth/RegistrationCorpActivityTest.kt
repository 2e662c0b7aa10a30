/*
 * Signs up through the organisation-code branch. At the social step, the corp button starts
 * RegistrationCorpActivity, which is built from that intent and stepped through its own fragments.
 * The extension helpers work on any Activity, so the same step, view and next calls drive both
 * activities, and next can press a button other than btnNext. An unknown code must show the error;
 * a known one then leads to the group code and service link steps. The finished corp activity's
 * result is fed back to registration, which continues at mail and password, and the server's
 * profile must then carry both codes.
 */
package jp.co.symetec.teltaria.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.config.AppConfig
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.AuthTesting.mailedNumber
import jp.co.symetec.teltaria.auth.AuthTesting.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** J1 organisation code: from the sign-up's social step, the organisation and group codes go with the sign-up. */
@RunWith(AppTestRunner::class)
class RegistrationCorpActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun services() = AuthTesting.bindRealServices()
    }

    @Before
    fun start() = AuthTesting.startProcess()

    /**
     * The cast throws ClassCastException for any activity that is not a FragmentActivity.
     */
    private fun Activity.step(): Fragment? =
        (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragment)

    private fun <T : View> Activity.view(id: Int): T = step()!!.requireView().findViewById(id)

    private fun Activity.next(expected: Class<out Fragment>, button: Int = R.id.btnNext) {
        view<View>(button).performClick()
        waitFor { expected.isInstance(step()) && step()!!.view != null }
        assertEquals(expected, step()?.javaClass)
    }

    @Test
    fun organisationAndGroupCodesGoWithTheSignUp() {
        val app = RuntimeEnvironment.getApplication()
        val guide = Robolectric.buildActivity(GuideActivity::class.java, Intent(app, GuideActivity::class.java)).setup().get()
        guide.findViewById<View>(R.id.btnGuideNew).performClick()
        val reg = Robolectric.buildActivity(RegistrationActivity::class.java, shadowOf(guide).nextStartedActivity).setup().get()
        reg.view<View>(R.id.btnFemale).performClick()
        reg.next(RegistrationInterestFragment::class.java)
        reg.view<View>(R.id.btnDiet).performClick()
        reg.next(RegistrationNicknameFragment::class.java)
        reg.view<EditText>(R.id.et).setText("hana")
        reg.next(RegistrationBirthdayFragment::class.java)
        reg.view<DatePicker>(R.id.dp).updateDate(1990, 0, 15)
        reg.next(RegistrationHeightFragment::class.java)
        reg.view<EditText>(R.id.et).setText("160")
        reg.next(Registration6WeightFragment::class.java)
        reg.view<EditText>(R.id.et).setText("55")
        reg.next(Registration7SocialFragment::class.java)
        reg.view<CheckBox>(R.id.cbTerm).isChecked = true
        reg.view<View>(R.id.btnCorp).performClick()

        // Robolectric only records the started intent, so the corp activity is built from it here.
        val started = shadowOf(reg).nextStartedActivity
        assertEquals(RegistrationCorpActivity::class.java.name, started.component?.className)
        val corp = Robolectric.buildActivity(RegistrationCorpActivity::class.java, started).setup().get()
        waitFor { corp.step()?.view != null }
        corp.view<EditText>(R.id.etCorpCode).setText("NOPE99")
        corp.view<View>(R.id.btnCorpSearch).performClick()
        // The search result is awaited by polling the error's visibility; the code NOPE99 must
        // bring the error up.
        waitFor { corp.view<View>(R.id.tvCorpError).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, corp.view<View>(R.id.tvCorpError).visibility)
        corp.view<EditText>(R.id.etCorpCode).setText("ACME01")
        // With a code the server accepts, the search button itself moves on to the Menu fragment,
        // which is why next is given btnCorpSearch.
        corp.next(Menu::class.java, R.id.btnCorpSearch)
        corp.view<EditText>(R.id.etGroupCode).setText("G-7")
        corp.next(ServiceLinkFragment::class.java, R.id.btnGroupCodeNext)
        corp.view<View>(R.id.btnServiceLinkFinish).performClick()
        assertTrue(corp.isFinishing)

        // The corp activity's result code and intent are delivered to registration by hand.
        // Registration's handling of this result is what the following wait expects to put the
        // mail and password step on screen.
        shadowOf(reg).receiveResult(started, shadowOf(corp).resultCode, shadowOf(corp).resultIntent)
        waitFor { reg.step() is RegistrationMailPasswordFragment && reg.step()!!.view != null }
        val mail = "corp-${System.nanoTime()}@example.com"
        reg.view<EditText>(R.id.etMail).setText(mail)
        reg.view<EditText>(R.id.etPass).setText("secret12")
        reg.next(RegistrationAuthCodeFragment::class.java)
        reg.view<EditText>(R.id.etCode).setText(mailedNumber(mail))
        reg.view<View>(R.id.btnNext).performClick()
        var next: Intent? = null
        waitFor { next = shadowOf(reg).nextStartedActivity; next != null }
        assertEquals(PlanSettingActivity::class.java.name, next?.component?.className)

        // The profile is fetched straight from the server, with the session's token in the
        // X-TELTARIA-TOKEN header. This checks what the sign-up actually sent rather than what the
        // app holds.
        val profile = (URL(AppConfig.baseUrl + "setting/get_profile").openConnection()).run {
            setRequestProperty("X-TELTARIA-TOKEN", AppContainer.getInstance().sessionToken.get().authToken)
            getInputStream().bufferedReader().readText()
        }
        // The profile text is passed as the assertion message, so a failure prints the whole
        // response.
        assertTrue(profile, profile.contains("\"pcode1\":\"ACME01\"") && profile.contains("\"pcode2\":\"G-7\""))
    }
}
