package jp.co.symetec.teltaria.meal.search.photoanalysis.result

import android.app.Activity
import android.view.View
import app.network3.ApiPresenter
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** J13: on an analysed photo, a dish is looked up through the dish search (its sheet's search-more row) and replaced by the food picked there. */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class)
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FoodPhotoAnaSearchComposeActivityTest {
    @Test
    fun aDishIsReplacedByAFoodFoundInTheDishSearch() {
        val (user, main, ana, model, until) = analyseALunchPhoto("dishsearch@example.com")
        val dish = model.dishes!![1]
        tapText(model.uiState.value.dishData[1].name)
        tapText(ana.getString(R.string.photo_ana_label_search_more_button))
        val searchIntent = shadowOf(ana).nextStartedActivityForResult.intent
        assertEquals(FoodPhotoAnaSearchComposeActivity::class.java.name, searchIntent.component?.className)
        val search = Robolectric.buildActivity(FoodPhotoAnaSearchComposeActivity::class.java, searchIntent).setup().get()
        // lists are composed as they are measured and drawn: the window is laid out and drawn as a frame would
        val layOut = {
            search.window.decorView.requestLayout()
            search.window.decorView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
            search.window.decorView.layout(0, 0, 1080, 2400)
            search.window.decorView.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 2400, android.graphics.Bitmap.Config.ARGB_8888)))
            idleFrames()
        }
        idleFrames()
        layOut()
        // the dish's last candidate word is searched, and the food of that name is picked
        val word = dish.searchDatas.last().keyword
        tapText(word, search)
        // once the search has answered, the food of that name is tapped in its list
        while (runCatching { layOut(); tapText(word, search) }.isFailure) assertTrue("no result", System.currentTimeMillis() < until)
        assertEquals(true, search.isFinishing)
        shadowOf(ana).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        idleFrames()
        assertEquals(word, model.uiState.value.dishData[1].name)

        // both dishes, the replaced one as the food found, are recorded for lunch
        val chosen = model.uiState.value.dishData.map { it.name }
        tapText(ana.getString(R.string.photo_ana_label_button_submit))
        while (!ana.isFinishing) { assertTrue("not recorded", System.currentTimeMillis() < until); idleFrames() }
        val day = JSONObject(user.call("record/daily?yyyymmdd=" + main.getCurrentDate() + "&user_token=" + ApiPresenter.getInstance().getUserToken(), null))
        val menus = day.getJSONObject("lunch").getJSONArray("menus")
        assertEquals(chosen, (0 until menus.length()).map { menus.getJSONObject(it).getString("name") })
    }
}
