package jp.co.symetec.teltaria.search.body

import android.widget.TextView
import app.home.openHomeWithTodaysBreakfast
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.search.PressureInfoActivityTest.Companion.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J16/J19: the weight screen, as home's body row opens it, takes a typed weight of six characters at most
 * (the ten-key's cap; the screen itself has no range check). */
@RunWith(AppTestRunner::class)
class WeightFragmentTest {
    @Test
    fun theTenKeyTakesSixCharactersOfWeight() {
        val main = openHomeWithTodaysBreakfast("weightkeys@example.com")
        tap(main.findViewById(R.id.rlBody))
        val body = Robolectric.buildActivity(BodyInfoActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        val screen = BodyInfoActivityTest()
        waitFor { screen.nodes(body.window.decorView).any { screen.text(it) == "54.5" } }
        screen.enter(body, "54.5", R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btnDot, R.id.btn5, R.id.btn6)
        assertEquals("1234.5", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvValue).text.toString())
        waitFor { screen.nodes(body.window.decorView).any { screen.text(it) == "1234.5" } }
    }
}
