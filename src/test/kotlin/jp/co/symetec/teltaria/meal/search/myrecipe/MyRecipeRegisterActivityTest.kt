package jp.co.symetec.teltaria.meal.search.myrecipe

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.meal.search.openTodaysBreakfastSearch
import jp.co.symetec.teltaria.meal.search.pickFirstResult
import jp.co.symetec.teltaria.meal.search.registerFromEmptyMyMenus
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J9: a paid user makes a my recipe from a searched menu's materials from the food search's my recipes, names it
 * on the recipe's check and sees it listed. */
@RunWith(AppTestRunner::class)
class MyRecipeRegisterActivityTest {

    @Test
    fun paidUserRegistersAMyRecipe() {
        val mail = "r11e-myrecipe@example.com"
        // the store stand-in answers unpaid; this test's own call makes the user paid
        val user = StandInUser(mail).logIn().paid()

        // as TeltariaMainActivity.openMeal opens the food search; its top's my recipe button opens the list
        val search = openTodaysBreakfastSearch()
        val root = search.registerFromEmptyMyMenus(R.id.btnMyRecipe)
        val opened = shadowOf(search).nextStartedActivityForResult.intent
        assertEquals(MyRecipeRegisterActivity::class.java.name, opened.component?.className)

        // a menu's result: its materials go into the recipe, which then goes on to the recipe's check
        val register = Robolectric.buildActivity(MyRecipeRegisterActivity::class.java, opened).setup().get()
        register.findViewById<EditText>(R.id.et1).setText("ごはん")
        register.findViewById<View>(R.id.search).performClick()
        register.pickFirstResult()
        waitFor("the recipe's check") { register.isFinishing }
        shadowOf(search).receiveResult(opened, shadowOf(register).resultCode, shadowOf(register).resultIntent)

        val checkIntent = shadowOf(search).nextStartedActivityForResult.intent
        assertEquals(MyRecipeCheckActivity::class.java.name, checkIntent.component?.className)
        val check = Robolectric.buildActivity(MyRecipeCheckActivity::class.java, checkIntent).setup().get()
        check.findViewById<EditText>(R.id.etName).setText("ごはん定食")
        check.findViewById<View>(R.id.btnRight).performClick()
        waitFor("the saving") { check.isFinishing }
        shadowOf(search).receiveResult(checkIntent, shadowOf(check).resultCode, shadowOf(check).resultIntent)

        val listed = root.findViewById<RecyclerView>(R.id.list)
        waitFor("the listed recipe") { listed.visibility == View.VISIBLE && (listed.adapter?.itemCount ?: 0) > 0 }
        val recipes = user.call("menu/myrecipe?user_token=" + AppContainer.getInstance().sessionToken.get().userToken, null)
        assertTrue(recipes, recipes.contains("ごはん定食") && recipes.contains("\"cal\":\"234\""))
    }
}
