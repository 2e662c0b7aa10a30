package jp.co.symetec.teltaria.meal.search.photoanalysis.result

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.dailyrecord.MenuItem2
import app.network3.ApiPresenter
import app.remoteconfig.PhotoAnalyzeUiV3Flag
import java.io.File
import java.net.URLEncoder
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.camera.CameraActivity
import jp.co.symetec.teltaria.meal.search.FoodSearchActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.tapComposeText
import jp.co.symetec.teltaria.testing.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper


/** The main looper runs with the clock moving on, as frames would come. */
internal fun idleFrames() = repeat(30) { Thread.sleep(50); ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS) }

/** Taps the Compose node that shows [text] on [screen], or in the topmost of the app's windows that has it (a bottom sheet). */
internal fun tapText(text: String, screen: Activity? = null) {
    tapComposeText(text, screen)
    idleFrames()
}

internal data class AnalysedPhoto(val user: StandInUser, val main: TeltariaMainActivity, val ana: FoodPhotoAnaComposeActivity,
    val model: PhotoAnalysisViewModel, val until: Long)

/** From the lunch food search, a photo of two dishes is picked; the main screen opens its analysis, with the remote config's v3 flag as given. */
internal fun pickALunchPhoto(mail: String, v3: Boolean): Triple<StandInUser, TeltariaMainActivity, Intent> {
    val user = StandInUser(mail).logIn()
    // image analysis is open to paid users (the stand-in's add_photo)
    user.call("_stub/subscription?mail=" + URLEncoder.encode(user.mail, "UTF-8") + "&state=paid", null)
    val app = RuntimeEnvironment.getApplication()
    val picker = ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity")
    shadowOf(app.packageManager).addActivityIfNotPresent(picker)
    shadowOf(app.packageManager).addIntentFilterForActivity(picker, IntentFilter(Intent.ACTION_OPEN_DOCUMENT).apply {
        addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_OPENABLE); addDataType("image/*") })
    // a plate of two dishes: white on the left, red on the right
    val picture = File(app.cacheDir, "plate.jpg")
    picture.outputStream().use {
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            Canvas(this).drawRect(32f, 0f, 64f, 48f, Paint().apply { color = Color.RED })
        }.compress(Bitmap.CompressFormat.JPEG, 100, it)
    }

    val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
    idleFrames()
    main.onItemSelected(MenuItem2.Lunch)
    val searchIntent = shadowOf(main).nextStartedActivityForResult.intent
    val search = Robolectric.buildActivity(FoodSearchActivity::class.java, searchIntent).setup().get()
    idleFrames()
    search.onClick(View(search).apply { id = R.id.btnSelectPict })
    val cameraIntent = shadowOf(search).nextStartedActivityForResult.intent
    val camera = Robolectric.buildActivity(CameraActivity::class.java, cameraIntent).setup().get()
    val pick = shadowOf(camera).nextStartedActivityForResult
    shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
    idleFrames()
    camera.findViewById<View>(R.id.camera_ana).performClick()
    val until = System.currentTimeMillis() + 30_000
    while (!camera.isFinishing) { assertTrue(System.currentTimeMillis() < until); idleFrames() }
    // the camera hands the photo to the search, which hands it to the main screen
    shadowOf(search).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).resultIntent)
    assertTrue(search.isFinishing)
    // the remote config as fetched (v3 on) or as shipped (off)
    PhotoAnalyzeUiV3Flag.value = v3.toString()
    shadowOf(main).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).resultIntent)
    return Triple(user, main, shadowOf(main).nextStartedActivityForResult.intent)
}

/** From the lunch food search, a photo of two dishes is picked and analysed; its result screen lists them. */
internal fun analyseALunchPhoto(mail: String): AnalysedPhoto {
    val (user, main, anaIntent) = pickALunchPhoto(mail, true)
    val until = System.currentTimeMillis() + 30_000
    assertEquals(FoodPhotoAnaComposeActivity::class.java.name, anaIntent.component?.className)

    val ana = Robolectric.buildActivity(FoodPhotoAnaComposeActivity::class.java, anaIntent).setup().get()
    val model = ViewModelProvider(ana, PhotoAnalysisViewModel.ViewModelFactory())[PhotoAnalysisViewModel::class.java]
    while (model.uiState.value.dishData.size < 2) { assertTrue("no analysis", System.currentTimeMillis() < until); idleFrames() }
    val dishes = model.uiState.value.dishData
    assertTrue(dishes.map { it.name }.toString(), dishes[0].name != dishes[1].name)
    // the list's rows are composed as it is measured: the window is laid out as a frame would
    ana.window.decorView.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }
    return AnalysedPhoto(user, main, ana, model, until)
}

/** J13: a photo picked for lunch from the food search is analysed; two dishes, one replaced by another candidate, are recorded (v3 screen); with the shipped config both are recorded. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FoodPhotoAnaComposeActivityTest {
    @Test
    fun aPickedLunchPhotoIsAnalysedAndItsDishesRecorded() {
        val (user, main, ana, model, until) = analyseALunchPhoto("analysis@example.com")
        val dishes = model.uiState.value.dishData
        // the second dish is another of its candidates, chosen in the sheet its row opens
        tapText(dishes[1].name)
        val other = model.dialogState.value.bottomSheet!!.dishData.first().name
        tapText(other)
        val chosen = model.uiState.value.dishData.map { it.name }
        assertEquals(listOf(dishes[0].name, other), chosen)
        tapText(ana.getString(R.string.photo_ana_label_button_submit))
        while (!ana.isFinishing) { assertTrue("not recorded", System.currentTimeMillis() < until); idleFrames() }

        val day = JSONObject(user.call("record/daily?yyyymmdd=" + main.getCurrentDate() + "&user_token=" + ApiPresenter.getInstance().getUserToken(), null))
        val menus = day.getJSONObject("lunch").getJSONArray("menus")
        assertEquals(chosen, (0 until menus.length()).map { menus.getJSONObject(it).getString("name") })
    }

    @Test
    fun withTheShippedConfigTheAnalysedDishesAreRecorded() {
        val (user, main, anaIntent) = pickALunchPhoto("analysis-v2@example.com", false)
        assertEquals(FoodPhotoAnaActivity::class.java.name, anaIntent.component?.className)
        val ana = Robolectric.buildActivity(FoodPhotoAnaActivity::class.java, anaIntent).setup().get()
        waitFor("the analysis") { ana.isFinishing }
        shadowOf(main).receiveResult(anaIntent, Activity.RESULT_OK, shadowOf(ana).resultIntent)
        fun lunch() = JSONObject(user.call("record/daily?yyyymmdd=" + main.getCurrentDate() + "&user_token=" + ApiPresenter.getInstance().getUserToken(), null))
            .optJSONObject("lunch")?.optJSONArray("menus")?.length() ?: 0
        waitFor("the dishes recorded") { lunch() == 2 }
    }
}
