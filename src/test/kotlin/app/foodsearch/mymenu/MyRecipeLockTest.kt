package app.foodsearch.mymenu

import android.content.Intent
import android.view.View
import app.dailyrecord.MenuItem2
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity
import jp.co.symetec.teltaria.meal.search.FoodSearchActivity
import jp.co.symetec.teltaria.meal.search.myrecipe.MyRecipeRegisterActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J21: my-recipe registration is locked for an unpaid user (purchase screen) and opens once the plan is paid. */
@RunWith(AppTestRunner::class)
class MyRecipeLockTest {
    private fun idle() = repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }

    /** The food search's "create a recipe" choice, then the list's registration button: which screen it starts. */
    private fun registrationOpens(): String? {
        // as TeltariaMainActivity.openMeal opens the food search
        val intent = Intent(RuntimeEnvironment.getApplication(), FoodSearchActivity::class.java)
            .putExtra("yyyymmdd", "20260105").putExtra("time", MenuItem2.Lunch.code)
        val search = Robolectric.buildActivity(FoodSearchActivity::class.java, intent).setup().get()
        search.onCreateRecipeSelected()
        idle()
        val myMenu = search.supportFragmentManager.fragments.filterIsInstance<MyMenuFragment>().single()
        myMenu.requireView().findViewById<View>(R.id.registration).performClick()
        return shadowOf(search).nextStartedActivity?.component?.className
    }

    @Test
    fun myRecipeRegistrationOpensOncePaid() {
        val user = StandInUser("recipe-payer@example.com").logIn()
        runBlocking { AppContainer.getInstance().userAccountRepository.get().loadAgreement(true) }
        assertEquals(BillingPurchaseActivity::class.java.name, registrationOpens())

        user.call("_stub/subscription?mail=recipe-payer@example.com&state=paid", null)
        // the app learns the plan from its next login, as the account repository makes it
        runBlocking { AppContainer.getInstance().userAccountRepository.get().loadAgreement(true) }
        assertEquals(MyRecipeRegisterActivity::class.java.name, registrationOpens())
    }
}
