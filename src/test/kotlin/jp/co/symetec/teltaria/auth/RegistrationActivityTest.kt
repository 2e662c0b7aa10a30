/*
 * Runs the full sign-up from the guide, one registration fragment after another, against the bound
 * services. openRegistration sets the reg field that step(), view() and next() read, so it must
 * run first in each test. next() clicks the current step's next button, waits until a fragment of
 * the expected class is shown with its view created, and then asserts the exact class. At the auth
 * code step, a wrong code must show the server's message in a dialog. The mailed code must then
 * start PlanSettingActivity, and the session and the collected regData must hold the entered
 * values.
 */
package jp.co.symetec.teltaria.auth

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.AuthTesting.mailedNumber
import jp.co.symetec.teltaria.auth.AuthTesting.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J1: a new user signs up from the guide through the nine registration steps. */
@RunWith(AppTestRunner::class)
class RegistrationActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun services() = AuthTesting.bindRealServices()
    }

    @Before
    fun start() = AuthTesting.startProcess()

    private lateinit var reg: RegistrationActivity

    private fun openRegistration() {
        val app = RuntimeEnvironment.getApplication()
        val guide = Robolectric.buildActivity(GuideActivity::class.java, Intent(app, GuideActivity::class.java)).setup().get()
        guide.findViewById<View>(R.id.btnGuideNew).performClick()
        reg = Robolectric.buildActivity(RegistrationActivity::class.java, shadowOf(guide).nextStartedActivity).setup().get()
    }

    /**
     * Returns whatever fragment currently occupies R.id.fragment, or null before one is attached.
     */
    private fun step(): Fragment? = reg.supportFragmentManager.findFragmentById(R.id.fragment)

    /**
     * Looks up an id in the current step's view. requireView throws if the fragment has no view
     * yet, which is why next() waits for the view before later lookups.
     */
    private fun <T : View> view(id: Int): T = step()!!.requireView().findViewById(id)

    private fun next(expected: Class<out Fragment>) {
        view<View>(R.id.btnNext).performClick()
        waitFor { expected.isInstance(step()) && step()!!.view != null }
        assertEquals(expected, step()?.javaClass)
    }

    @Test
    fun newUserSignsUpThroughTheNineStepsAndGetsThePlanWizard() {
        val mail = "new-${System.nanoTime()}@example.com"
        openRegistration()
        assertTrue(step() is RegistrationBodyTypeFragment)
        view<View>(R.id.btnFemale).performClick()
        next(RegistrationInterestFragment::class.java)
        view<View>(R.id.btnDiet).performClick()
        next(RegistrationNicknameFragment::class.java)
        view<EditText>(R.id.et).setText("hana")
        next(RegistrationBirthdayFragment::class.java)
        view<DatePicker>(R.id.dp).updateDate(1990, 0, 15)
        next(RegistrationHeightFragment::class.java)
        view<EditText>(R.id.et).setText("160")
        next(Registration6WeightFragment::class.java)
        view<EditText>(R.id.et).setText("55")
        next(Registration7SocialFragment::class.java)
        view<CheckBox>(R.id.cbTerm).isChecked = true
        // The terms box is ticked first, and then the email button, not btnNext, is used to leave
        // the social step.
        view<View>(R.id.btnEmail).performClick()
        waitFor { step() is RegistrationMailPasswordFragment && step()!!.view != null }
        view<EditText>(R.id.etMail).setText(mail)
        view<EditText>(R.id.etPass).setText("secret12")
        next(RegistrationAuthCodeFragment::class.java)
        assertEquals(mail, view<TextView>(R.id.tvMail).text.toString())
        // a wrong code: the server's message is shown
        view<EditText>(R.id.etCode).setText("0000")
        view<View>(R.id.btnNext).performClick()
        // The dialog only appears after the server answers, so the latest dialog is polled until
        // it is showing; before then it may be null.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("wrong registration number", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        dialog.dismiss()
        view<EditText>(R.id.etCode).setText(mailedNumber(mail))
        view<View>(R.id.btnNext).performClick()

        var next: Intent? = null
        waitFor { next = shadowOf(reg).nextStartedActivity; next != null }
        assertEquals(PlanSettingActivity::class.java.name, next?.component?.className)
        val session = AppContainer.getInstance().sessionToken.get()
        assertEquals(mail, session.email)
        assertTrue(!session.authToken.isNullOrEmpty())
        // sex "2" comes from btnFemale and goal "1" from btnDiet. The birthday comes from
        // updateDate(1990, 0, 15), whose month is zero-based, which gives 19900115.
        assertEquals(
            mapOf("sex" to "2", "goal" to "1", "name" to "hana", "birthday" to "19900115", "height" to "160", "weight" to "55"),
            with(reg.regData) { mapOf("sex" to sex, "goal" to goal, "name" to name, "birthday" to birthday, "height" to height, "weight" to weight) }
        )
    }

    @Test
    fun emptyOrBlankNicknameIsRefused() {
        openRegistration()
        view<View>(R.id.btnMale).performClick()
        next(RegistrationInterestFragment::class.java)
        next(RegistrationNicknameFragment::class.java)
        val nickname = view<EditText>(R.id.et)
        // Typing and then clearing the text checks that the button is disabled once the field is
        // emptied, not just that it starts disabled.
        nickname.setText("a")
        nickname.setText("")
        assertFalse(view<View>(R.id.btnNext).isEnabled)
        // A lone ideographic space, U+3000, gets past the button but is refused on next as blank:
        // the step stays, the error shows and no name is stored.
        nickname.setText("\u3000")
        view<View>(R.id.btnNext).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(step() is RegistrationNicknameFragment)
        assertEquals(View.VISIBLE, view<TextView>(R.id.tvError).visibility)
        assertEquals("", reg.regData.name)
    }
}
