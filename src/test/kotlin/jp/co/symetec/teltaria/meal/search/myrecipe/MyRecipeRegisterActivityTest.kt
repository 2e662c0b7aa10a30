package jp.co.symetec.teltaria.meal.search.myrecipe

import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import app.foodsearch.ui.FoodActionDialog
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.meal.menurequest.MenuRequestActivity
import jp.co.symetec.teltaria.meal.search.keywordResult
import jp.co.symetec.teltaria.meal.search.openTodaysBreakfastSearch
import jp.co.symetec.teltaria.meal.search.registerFromEmptyMyMenus
import jp.co.symetec.teltaria.meal.search.registerMyMenu
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.tap
import jp.co.symetec.teltaria.testing.texts
import jp.co.symetec.teltaria.testing.waitFor
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J9: a paid user makes a my recipe from a searched menu's materials from the food search's my recipes, names it
 * on the recipe's check and sees it listed; a tap records it to breakfast, which home shows by its name and energy. */
@RunWith(AppTestRunner::class)
class MyRecipeRegisterActivityTest {

    @Test
    fun paidUserRegistersAMyRecipe() {
        val mail = "r11e-myrecipe@example.com"
        // the store stand-in answers unpaid; this test's own call makes the user paid
        val user = StandInUser(mail).logIn().paid()

        // as TeltariaMainActivity.openMeal opens the food search; its top's my recipe button opens the list, and a
        // menu's result puts its materials into the recipe, which then goes on to the recipe's check
        val listed = registerMyMenu(R.id.btnMyRecipe, MyRecipeRegisterActivity::class.java, R.id.search, MyRecipeCheckActivity::class.java, "ごはん定食")

        val recipes = user.call("menu/myrecipe?user_token=" + AppContainer.getInstance().sessionToken.get().userToken, null)
        assertTrue(recipes, recipes.contains("ごはん定食") && recipes.contains("\"cal\":\"234\""))

        // the listed recipe's row, as the list's adapter binds it
        val row = listed.adapter!!.let { a -> (0 until a.itemCount).map { a.createViewHolder(listed, a.getItemViewType(it))
            .also { h -> a.bindViewHolder(h, it) }.itemView }.first { "ごはん定食" in texts(it) } }
        tap(row)
        val home = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        waitFor("the recipe on home") { home.findViewById<TextView>(R.id.tvBreakfastCal)?.text.toString() == "234kcal" }
        assertTrue("ごはん定食" in texts(home.findViewById(R.id.llBreakfastContent)))
    }

    /** The search's not-found footer offers creating a recipe and contributing the food. */
    @Test
    fun searchFooterOpensCreateRecipeAndContributeFood() {
        StandInUser("r16-choices-${System.nanoTime()}@example.com").logIn().paid()
        val search = openTodaysBreakfastSearch()
        search.registerFromEmptyMyMenus(R.id.btnMyRecipe)
        val register = Robolectric.buildActivity(MyRecipeRegisterActivity::class.java, shadowOf(search).nextStartedActivityForResult.intent).setup().get()
        register.findViewById<EditText>(R.id.et1).setText("ごはん")
        tap(register.findViewById(R.id.search))
        val result = register.keywordResult()
        val list = result.requireView().findViewById<ExpandableListView>(R.id.food_search_result_list)
        waitFor("the result's list") { list.adapter != null }
        val footer = list.adapter.getView(list.adapter.count - 1, null, list)
        for ((choice, opens) in listOf(R.id.createMyRecipeButton to MyRecipeRegisterActivity::class.java, R.id.contributeFoodButton to MenuRequestActivity::class.java)) {
            tap(footer)
            tap(result.childFragmentManager.fragments.first { it is FoodActionDialog }.requireView().findViewById(choice))
            assertEquals(opens.name, shadowOf(register).nextStartedActivity.component?.className)
        }
    }
}
