package jp.co.symetec.teltaria.meal.search.myrecipe

import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.meal.search.registerMyMenu
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** J9: a paid user makes a my recipe from a searched menu's materials from the food search's my recipes, names it
 * on the recipe's check and sees it listed. */
@RunWith(AppTestRunner::class)
class MyRecipeRegisterActivityTest {

    @Test
    fun paidUserRegistersAMyRecipe() {
        val mail = "r11e-myrecipe@example.com"
        // the store stand-in answers unpaid; this test's own call makes the user paid
        val user = StandInUser(mail).logIn().paid()

        // as TeltariaMainActivity.openMeal opens the food search; its top's my recipe button opens the list, and a
        // menu's result puts its materials into the recipe, which then goes on to the recipe's check
        registerMyMenu(R.id.btnMyRecipe, MyRecipeRegisterActivity::class.java, R.id.search, MyRecipeCheckActivity::class.java, "ごはん定食")

        val recipes = user.call("menu/myrecipe?user_token=" + AppContainer.getInstance().sessionToken.get().userToken, null)
        assertTrue(recipes, recipes.contains("ごはん定食") && recipes.contains("\"cal\":\"234\""))
    }
}
