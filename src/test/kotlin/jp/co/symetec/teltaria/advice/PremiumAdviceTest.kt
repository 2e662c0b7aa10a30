package jp.co.symetec.teltaria.advice

import app.di.AppContainer
import app.home.openHomeWithTodaysBreakfast
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.tap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J14: a paid user with one main meal recorded opens the day's advice from home's advice link (the premium advice). */
@RunWith(AppTestRunner::class)
class PremiumAdviceTest {
    @Test
    fun paidUsersAdviceLinkOpensTheAdviceAfterOneMeal() {
        val main = openHomeWithTodaysBreakfast("paid-advice@example.com")
        // the store stand-in answers unpaid; this test's own call makes the user paid, as the next login answers it
        StandInUser("paid-advice@example.com").paid()
        runBlocking { AppContainer.getInstance().userAccountRepository.get().loadAgreement(true) }
        tap(main.findViewById(R.id.advice))
        assertEquals(AdviceActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }
}
