/*
 * Three tests of the menu request screen. The first runs the whole request from the food search: a
 * keyword search, the first result's detail, the last row of its food list and the action sheet's
 * contribute button. It then adds two gallery photos, the name, and the energy and amount through
 * the keypad dialog. Last it hands the result back and checks that the server kept the item and
 * breakfast records it. The other two build the screen alone and jump its view model to a step
 * with showScreen. One checks that edit mode closes with RESULT_OK; the other checks that the
 * chosen amount survives recreate(). The view model comes from the activity's ViewModelStore,
 * which recreate() keeps.
 */
package jp.co.symetec.teltaria.meal.menurequest

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.dailyrecord.MenuItem2
import app.di.AppContainer
import app.number.TwoDecimalValue
import app.foodsearch.ui.FoodSearchResultDetailFragment
import app.foodsearch.ui.FoodSearchResultTopFragment
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.meal.search.FoodSearchActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import jp.co.symetec.teltaria.testing.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** J11: a food the search lacks is requested from the result's "not found" row with photos (the package and its
 * nutrition label, of which the stand-in reads nothing), name and energy; the stand-in keeps it as the user's item
 * and the search records it to breakfast. */
@RunWith(AppTestRunner::class)
class MenuRequestActivityTest {

    /**
     * Lays out at 1080×1920 so rows bind. scrollToPosition only takes effect on the next layout,
     * hence the second pass. Returns null while the position is still unbound, so callers can poll
     * it with waitFor.
     */
    private fun RecyclerView.layoutAndFind(position: Int): View? {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        scrollToPosition(position)
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)?.itemView
    }

    @Test
    fun notFoundRowSendsAMenuRequestAndRecordsIt() {
        val user = StandInUser("r11e-request@example.com").logIn()
        val app = RuntimeEnvironment.getApplication()
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        // as TeltariaMainActivity.openMeal opens the food search; a keyword's result ends in the "not found" row
        val search = Robolectric.buildActivity(FoodSearchActivity::class.java, Intent(app, FoodSearchActivity::class.java)
            .putExtra("yyyymmdd", today).putExtra("time", MenuItem2.Breakfast.code)).setup().get()
        val fm = search.supportFragmentManager
        // Fails with a NullPointerException if the search top fragment was not added under this
        // tag.
        val top = fm.findFragmentByTag("FRAGMENT_NAME_FOOD_SEARCH_TOP")!!
        top.requireView().findViewById<EditText>(R.id.et1).setText("ごはん")
        top.requireView().findViewById<View>(R.id.btnSearch).performClick()
        waitFor("results") { fm.fragments.any { it is FoodSearchResultTopFragment } }
        val resultList = fm.fragments.first { it is FoodSearchResultTopFragment }.requireView().findViewById<RecyclerView>(R.id.list)
        // Polls until row 0 is bound, since the results arrive after the search.
        waitFor("a result row") { resultList.layoutAndFind(0) != null }
        resultList.layoutAndFind(0)!!.performClick()
        waitFor("the detail") { fm.fragments.any { it is FoodSearchResultDetailFragment } }
        val detail = fm.fragments.first { it is FoodSearchResultDetailFragment }
        val foods = detail.requireView().findViewById<RecyclerView>(R.id.list)
        waitFor("the foods") { (foods.adapter?.itemCount ?: 0) > 1 }
        // The last index is count − 1: with 5 rows, row 4, which is the "not found" row.
        val last = foods.adapter!!.itemCount - 1
        waitFor("the not found row") { foods.layoutAndFind(last) != null }
        foods.layoutAndFind(last)!!.performClick()
        // Waits for a dialog fragment whose view exists, not just one that was added, so its
        // button can be found.
        waitFor("the action sheet") { detail.childFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
        val sheet = detail.childFragmentManager.fragments.first { it is DialogFragment }
        tap(sheet.requireView().findViewById(R.id.contributeFoodButton))
        // Started for a result from the search, so this intent is reused below to hand the result
        // back.
        val opened = shadowOf(search).nextStartedActivityForResult
        assertEquals(MenuRequestActivity::class.java.name, opened.intent.component?.className)

        // the package photo from the gallery, then the name, the energy and the amount
        val request = Robolectric.buildActivity(MenuRequestActivity::class.java, opened.intent).setup().get()
        // Writes a 64×48 blue JPEG into the cache dir for both gallery picks; its content is never
        // read.
        val picture = File(app.cacheDir, "package.jpg")
        picture.outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        tap(request.findViewById(R.id.showGalleryPhotoButton))
        val pick = shadowOf(request).nextStartedActivityForResult
        shadowOf(request).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The message counts photos taken out of three, so "1 / 3" shows the first pick was
        // accepted.
        waitFor("the photo") { request.findViewById<TextView>(R.id.cameraMessage).text.toString() == "1 / 3" }
        tap(request.findViewById(R.id.showGalleryPhotoButton))
        val label = shadowOf(request).nextStartedActivityForResult
        shadowOf(request).receiveResult(label.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        waitFor("the label's photo") { request.findViewById<TextView>(R.id.cameraMessage).text.toString() == "2 / 3" }
        tap(request.findViewById(R.id.btnNext))

        waitFor("the name step") { request.findViewById<View>(R.id.foodName) != null }
        request.findViewById<EditText>(R.id.brandName).setText("山田食品")
        request.findViewById<EditText>(R.id.foodName).setText("玄米おにぎり")
        tap(request.findViewById(R.id.btnNext))

        waitFor("the nutrient step") { request.findViewById<View>(R.id.energy)?.isShown == true }
        // Each field opens the keypad dialog: the quantity gets 1-0-0 and the energy 1-8-0.
        for ((field, digits) in listOf(R.id.quantity_edit to listOf(R.id.btn1, R.id.btn0, R.id.btn0),
                R.id.energy to listOf(R.id.btn1, R.id.btn8, R.id.btn0))) {
            tap(request.findViewById(field))
            val keys = ShadowDialog.getLatestDialog().window!!.decorView
            digits.forEach { keys.findViewById<View>(it).performClick() }
            // The keypad has three OK buttons; whichever is shown for this field confirms it.
            listOf(R.id.btnOK1, R.id.btnOK2, R.id.btnOK3).map { keys.findViewById<View>(it) }.first { it.isShown }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Next only enables once the nutrients are accepted, so tapping earlier would be ignored.
        waitFor("the nutrients") { request.findViewById<View>(R.id.btnNext).isEnabled }
        tap(request.findViewById(R.id.btnNext))

        waitFor("the amount step") { request.findViewById<View>(R.id.different_quantity_click_area) != null }
        request.findViewById<EditText>(R.id.quantity_edit).setText("100")
        waitFor("the send button") { request.findViewById<View>(R.id.btnNext).isEnabled }
        tap(request.findViewById(R.id.btnNext))
        waitFor("the sending") { request.isFinishing }

        // the search takes the requested food to breakfast
        shadowOf(search).receiveResult(opened.intent, shadowOf(request).resultCode, shadowOf(request).resultIntent)
        val count = top.requireView().findViewById<TextView>(R.id.tvMenuCount)
        // The count of menus to record becomes 1 once the requested food is added.
        waitFor("the count") { count.text.toString() == "1" }
        val token = AppContainer.getInstance().sessionToken.get().userToken
        val items = user.call("menu/myitem?user_token=$token", null)
        // The energy of 180 must be saved as the JSON string "180" on the user's item.
        assertTrue(items, items.contains("玄米おにぎり") && items.contains("\"cal\":\"180\""))
        val day = user.call("record/daily?yyyymmdd=$today&user_token=$token", null)
        // [^}]* stops at the first closing brace, so the name must appear inside the breakfast
        // object before any nested object ends.
        assertTrue(day, Regex("\"breakfast\":\\{[^}]*玄米おにぎり").containsMatchIn(day))
    }

    /** In edit mode the name step's button provides the package photo for the food; once saved the screen closes. */
    @Test
    fun anImageProvisionEndsTheScreenOnceSaved() {
        StandInUser("r11e-provision@example.com").logIn()
        val request = Robolectric.buildActivity(MenuRequestActivity::class.java).setup().get()
        val model = ViewModelProvider(request, MenuRequestActivityViewModel.ViewModelFactory())[MenuRequestActivityViewModel::class.java]
        // Edit mode is set before the step is shown, so the name step's button saves instead of
        // moving on.
        model.editMode = true
        model.showScreen(MenuRequestActivityViewModel.RequestScreen.FoodName)
        shadowOf(Looper.getMainLooper()).idle()
        request.findViewById<EditText>(R.id.brandName).setText("山田食品")
        request.findViewById<EditText>(R.id.foodName).setText("玄米おにぎり")
        tap(request.findViewById(R.id.btnNext))
        waitFor("the saving") { request.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(request).resultCode)
    }

    @Test
    fun theChosenAmountStaysWhenTheScreenTurns() {
        StandInUser("r11e-turn@example.com").logIn()
        val request = Robolectric.buildActivity(MenuRequestActivity::class.java).setup()
        val model = ViewModelProvider(request.get(), MenuRequestActivityViewModel.ViewModelFactory())[MenuRequestActivityViewModel::class.java]
        // a package of 100 at the amount step: 200 typed, then "same as the package" chosen after all
        model.updateMenu { it.copy(nutritionPackageQuantity = TwoDecimalValue.parseOrZero("100")) }
        model.showScreen(MenuRequestActivityViewModel.RequestScreen.Quantity)
        shadowOf(Looper.getMainLooper()).idle()
        request.get().findViewById<EditText>(R.id.quantity_edit).setText("200")
        tap(request.get().findViewById(R.id.radioButtonSameQuantity))

        request.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(request.get().findViewById<RadioButton>(R.id.radioButtonSameQuantity).isChecked)
        // After "same as package" is chosen and the screen recreated, the typed 200 is no longer
        // held as the selected text.
        assertEquals("", model.nutritionState.value!!.selectedQuantityText)
    }
}
