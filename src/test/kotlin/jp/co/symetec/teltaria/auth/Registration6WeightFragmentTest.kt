/*
 * Drives sign-up from the guide through the first five steps to the weight step, then types
 * weights key by key. This checks both the field's input limits and the WeightRule check on next.
 * The local step lambda reads whichever fragment is currently in R.id.fragment. next() clicks that
 * step's button and drains the main looper so the following step is in place. Each refused value
 * must leave the step showing the weight error with regData.weight still empty, while 55 is
 * accepted and stored.
 */
package jp.co.symetec.teltaria.auth

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.AuthTesting.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J19: sign-up's weight step refuses a weight outside 10.0 to 200.0 kg (WeightRule) and takes one inside it. */
@RunWith(AppTestRunner::class)
class Registration6WeightFragmentTest {
    @Test
    fun aWeightOutsideTheRangeIsRefusedAtSignUp() {
        AuthTesting.startProcess()
        val app = RuntimeEnvironment.getApplication()
        val guide = Robolectric.buildActivity(GuideActivity::class.java, Intent(app, GuideActivity::class.java)).setup().get()
        guide.findViewById<View>(R.id.btnGuideNew).performClick()
        val reg = Robolectric.buildActivity(RegistrationActivity::class.java, shadowOf(guide).nextStartedActivity).setup().get()
        val step = { reg.supportFragmentManager.findFragmentById(R.id.fragment)!! }
        fun next() {
            step().requireView().findViewById<View>(R.id.btnNext).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        step().requireView().findViewById<View>(R.id.btnFemale).performClick()
        // The second next() passes the interest step without choosing anything there.
        next(); next()
        step().requireView().findViewById<EditText>(R.id.et).setText("hana")
        next()
        step().requireView().findViewById<DatePicker>(R.id.dp).updateDate(1990, 0, 15)
        next()
        step().requireView().findViewById<EditText>(R.id.et).setText("160")
        next()
        waitFor { step() is Registration6WeightFragment && step().view != null }
        val weight = step().requireView().findViewById<EditText>(R.id.et)
        val error = step().requireView().findViewById<TextView>(R.id.tvError)
        // typed key by key: one digit after the point, six characters at most
        fun type(keys: String) { weight.setText(""); keys.forEach { weight.append(it.toString()) } }
        // Seven digits are typed and the seventh is dropped, which leaves 123456.
        type("1234567")
        assertEquals("123456", weight.text.toString())
        // 250.55 is cut to 250.5 by the one-decimal limit but still exceeds 200.0, and 9.9 is kept
        // whole but is below 10.0, so both stay on this step.
        for ((typed, shown) in listOf("250.55" to "250.5", "9.9" to "9.9")) {
            type(typed)
            assertEquals(shown, weight.text.toString())
            next()
            assertTrue(step() is Registration6WeightFragment)
            assertEquals(View.VISIBLE, error.visibility)
            assertEquals(reg.getString(R.string.validation_error_weight), error.text.toString())
            assertEquals("", reg.regData.weight)
        }
        type("55")
        next()
        waitFor { step() is Registration7SocialFragment }
        assertTrue(step() is Registration7SocialFragment)
        assertEquals("55", reg.regData.weight)
    }
}
