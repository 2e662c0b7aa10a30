package jp.co.symetec.teltaria.meal.search.myset

import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.meal.search.registerMyMenu
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** J9: a paid user puts a searched food in a new my set from the food search's my sets, names it on the set's
 * check and sees it listed. */
@RunWith(AppTestRunner::class)
class MySetRegisterActivityTest {

    @Test
    fun paidUserRegistersAMySet() {
        val mail = "r11e-myset@example.com"
        // the store stand-in answers unpaid; this test's own call makes the user paid
        val user = StandInUser(mail).logIn().paid()

        // as TeltariaMainActivity.openMeal opens the food search; its top's my set button opens the list, and a
        // keyword's first food goes into the set, which then goes on to the set's check
        registerMyMenu(R.id.btnMySet, MySetRegisterActivity::class.java, R.id.btnSearch, MySetCheckActivity::class.java, "朝の定番")

        val sets = user.call("menu/myset_food?user_token=" + AppContainer.getInstance().sessionToken.get().userToken, null)
        assertTrue(sets, sets.contains("朝の定番") && sets.contains("\"cal\":\"234\""))
    }
}
