package jp.co.symetec.teltaria.advice

import android.widget.TextView
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** J14: a day with no meals shows the advice's own empty state: the character's line and summary the server gives. */
@RunWith(AppTestRunner::class)
class AdvicePagerUiModelTest {
    @Test
    fun aDayWithNoMealsShowsTheEmptyStateTheServerGives() {
        LoggedInUser.create()
        val day = LoggedInUser.openAdvice("20260106").dayPage().requireView()
        // stubs/webapi/advice.tsv's "none" row: the character's line and the summary (its HTML as text)
        assertEquals("まだ食事の記録がありません。食べたものを記録しましょう。",
            day.findViewById<TextView>(R.id.charaMessage).text.toString())
        assertEquals("食事を記録すると、栄養バランスのアドバイスが届きます。",
            day.findViewById<TextView>(R.id.summaryMessage).text.toString())
    }
}
