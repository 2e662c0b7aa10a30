package jp.co.symetec.teltaria.search.body

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import date.DateFormatter
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.search.PressureInfoActivityTest.Companion.logIn
import jp.co.symetec.teltaria.search.PressureInfoActivityTest.Companion.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** J16: a logged-in user opens the body screen as home opens it and records weight and fat for yesterday and today.
 * Needs lifecycle-viewmodel-savedstate 2.8.7 in pom.xml (2.6.1 breaks every activityViewModels()). */
@RunWith(AppTestRunner::class)
class BodyInfoActivityTest {
    @Test
    fun recordAWeight() {
        logIn("body@example.com")
        val yesterday = DateFormatter.format("yyyyMMdd", DateFormatter.now().apply { add(java.util.Calendar.DATE, -1) })
        record(yesterday, R.id.btn6, R.id.btn6, R.id.btn2, R.id.btn3)
        record(DateFormatter.today("yyyyMMdd"), R.id.btn6, R.id.btn5, R.id.btn2, R.id.btn2)
        // reopening today reads the saved values back from record/daily
        val again = open(DateFormatter.today("yyyyMMdd"))
        waitFor { nodes(again.window.decorView).map { text(it) }.containsAll(listOf("65.0", "22.0")) }
    }

    private fun open(date: String): BodyInfoActivity {
        val intent = BodyInfoActivity.createIntent(RuntimeEnvironment.getApplication(), date, false)
        return Robolectric.buildActivity(BodyInfoActivity::class.java, intent).setup().get()
    }

    /** Types weight (two keys) and fat (two keys) and saves; the screen closes once saved. */
    private fun record(date: String, w1: Int, w2: Int, f1: Int, f2: Int) {
        val body = open(date)
        waitFor { nodes(body.window.decorView).count { text(it) == "0.0" } == 2 }
        enter(body, "0.0", w1, w2)
        enter(body, "0.0", f1, f2)
        body.findViewById<View>(R.id.save).performClick()
        waitFor { body.isFinishing }
    }

    /** Taps the value that shows current and types the digits in the ten-key dialog. */
    fun enter(body: BodyInfoActivity, current: String, vararg keys: Int) {
        nodes(body.window.decorView).filter { it.config.contains(SemanticsActions.OnClick) }
            .first { text(it) == current }.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        keys.forEach { dialog.findViewById<View>(it).performClick() }
        listOf(R.id.btnOK1, R.id.btnOK2, R.id.btnOK3).map { dialog.findViewById<View>(it) }.first { it.isShown }.performClick()
        ShadowLooper.idleMainLooper()
    }

    fun text(n: SemanticsNode) =
        n.config.getOrElseNullable(SemanticsProperties.Text) { null }?.joinToString()

    fun nodes(v: View): List<SemanticsNode> = when {
        v is ViewRootForTest -> v.semanticsOwner.getAllSemanticsNodes(true)
        v is ViewGroup -> (0 until v.childCount).flatMap { nodes(v.getChildAt(it)) }
        else -> emptyList()
    }
}
