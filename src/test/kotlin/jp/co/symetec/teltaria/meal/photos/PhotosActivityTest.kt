/*
 * Drives the meal photo flow end to end under Robolectric, against the server that
 * StandInUser.call reaches. Each test logs a user in and writes a small JPEG with an EXIF original
 * date-time into the app cache. It then opens PhotosActivity from TeltariaMainActivity's Pictures
 * item and answers the screen's ACTION_GET_CONTENT request with that file's URI. idle runs after
 * every step: it sleeps and advances the main looper together, so frame-driven Compose work and
 * background loads can finish. The first test checks the upload, the stored lunch photo and that
 * the tutorial starts once; the second checks analysis, the analysis screen's result and the
 * dishes recorded on submit.
 */
package jp.co.symetec.teltaria.meal.photos

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.exifinterface.media.ExifInterface
import app.dailyrecord.MenuItem2
import app.meal.composable.PhotoImageListData
import app.network3.ApiPresenter
import java.io.File
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.composeNodes
import jp.co.symetec.teltaria.testing.tapComposeText
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J13: the record sheet's photos button opens the multi-photo screen with its tutorial once; a picked photo is kept and shown, and its analysis opened and its dishes added. */
@RunWith(AppTestRunner::class)
class PhotosActivityTest {
    // the pager's page turn runs on frames, so the clock moves on as well
    private fun idle() = repeat(30) { Thread.sleep(50); ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS) }

    /** Taps the Compose node that shows [text], as a finger would. */
    private fun tapText(activity: Activity, text: String) {
        tapComposeText(text, activity)
        // Idling after the tap lets the recomposition, page turn or finish that it causes run
        // before the caller reads the screen or looks for the next text.
        idle()
    }

    /**
     * Order matters here: the breakfast is recorded before the main activity opens, and the
     * tutorial is closed before the picked photo is delivered.
     */
    @Test
    fun aPickedLunchPhotoIsKeptAndShownAfterTheTutorial() {
        // logIn sets up the session whose token ApiPresenter hands out; every server call below
        // appends that token itself.
        val user = StandInUser("photos@example.com").logIn()
        val app = RuntimeEnvironment.getApplication()
        // a lunch photo in the gallery, taken on 5 January at 12:30
        val picture = File(app.cacheDir, "lunch.jpg")
        picture.outputStream().use {
            // A 64x48 bitmap compressed at quality 90 gives a real, decodable JPEG; its pixels are
            // never checked in this test.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // saveAttributes writes the tag back into the file; without it the EXIF change stays in
        // memory and the upload carries no taken time.
        ExifInterface(picture).apply { setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2026:01:05 12:30:00"); saveAttributes() }
        // a breakfast today: on a day without meals, after 17:00, home shows its own multi-photo tutorial, and the
        // photos screen then shows none (TutorialPopups.consumeHomeTutorial)
        val today = java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(java.util.Date())
        // The menus form field carries a JSON array with one object per menu code.
        user.call("record/add_foods/$today/0?user_token=" + ApiPresenter.getInstance().getUserToken(), "menus=" + """[{"code":"M0001"}]""")

        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        idle()
        // Selecting Pictures starts PhotosActivity for result; the recorded intent is reused below
        // to open the screen a second time.
        main.onItemSelected(MenuItem2.Pictures)
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(PhotosActivity::class.java.name, opened.component?.className)
        // On create, the photos screen starts both the picker and the tutorial.
        val photos = Robolectric.buildActivity(PhotosActivity::class.java, opened).setup().get()
        idle()
        // generateSequence drains the shadow's queue of started activities until it returns null,
        // so both intents are caught in either order; single fails if either is missing or started
        // twice.
        val started = generateSequence { shadowOf(photos).nextStartedActivity }.toList()
        val pick = started.single { it.action == Intent.ACTION_GET_CONTENT }
        val tutorialIntent = started.single { it.component?.className == PhotosActivityTutorial::class.java.name }

        // the tutorial pages through to its end button, which closes it
        val tutorial = Robolectric.buildActivity(PhotosActivityTutorial::class.java, tutorialIntent).setup().get()
        idle()
        // The end button is only expected after exactly two Next taps; with another page count its
        // text would not be found.
        repeat(2) { tapText(tutorial, tutorial.getString(R.string.multi_photo_tutorial_button_next)) }
        tapText(tutorial, tutorial.getString(R.string.multi_photo_tutorial_button_tutorial_end))
        assertTrue(tutorial.isFinishing)

        // receiveResult must get the very intent that was started, so the shadow can match it to
        // its request code.
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        idle()
        // With the activity as owner, the provider hands back the view model the activity already
        // holds under this class; the factory is only used when none exists.
        val model = androidx.lifecycle.ViewModelProvider(photos, PhotosActivityViewModel.Factory())[PhotosActivityViewModel::class.java]
        // The 30-second deadline is wall time; the loop ends once loading is false and at least
        // one group is present.
        val end = System.currentTimeMillis() + 30_000
        while (model.loading.value || model.photoList.value.items.isEmpty()) {
            assertTrue("the photo was not uploaded", System.currentTimeMillis() < end)
            idle()
        }
        // kept as the day's lunch photo, and shown by the image the web API holds
        val day = JSONObject(user.call("record/daily?yyyymmdd=20260105&user_token=" + ApiPresenter.getInstance().getUserToken(), null))
        val kept = day.getJSONObject("lunch").getJSONArray("photos").getJSONObject(0)
        // flatMap joins the photos of every group; single requires exactly one photo on the whole
        // screen.
        val shown = model.photoList.value.items.flatMap { it.photos }.single()
        assertEquals(kept.getString("url"), shown.imageUrl)
        assertEquals(PhotoImageListData.MealTime.Lunch, shown.mealTime)

        // the tutorial shows once
        val again = Robolectric.buildActivity(PhotosActivity::class.java, opened).setup().get()
        idle()
        // firstOrNull stops at the first tutorial intent or at the queue's end, so null means no
        // tutorial was started.
        assertNull(generateSequence { shadowOf(again).nextStartedActivity }.firstOrNull { it.component?.className == PhotosActivityTutorial::class.java.name })
    }
    /**
     * Reuses the first test's opening steps, then goes through analysis and submit.
     */
    @Test
    fun anAnalysedGridPhotoOpensItsAnalysisAndItsDishesAreAdded() {
        val user = StandInUser("photoana@example.com").logIn()
        // image analysis is open to paid users (the stand-in's add_photo)
        user.call("_stub/subscription?mail=" + java.net.URLEncoder.encode(user.mail, "UTF-8") + "&state=paid", null)
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "plate.jpg")
        picture.outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.WHITE)
                android.graphics.Canvas(this).drawRect(32f, 0f, 64f, 48f, android.graphics.Paint().apply { color = Color.RED })
            }.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        ExifInterface(picture).apply { setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2026:01:05 12:30:00"); saveAttributes() }

        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        idle()
        main.onItemSelected(MenuItem2.Pictures)
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        val photos = Robolectric.buildActivity(PhotosActivity::class.java, opened).setup().get()
        idle()
        // first rather than single: here the tutorial intent may also be queued, and it is
        // ignored.
        val pick = generateSequence { shadowOf(photos).nextStartedActivity }.first { it.action == Intent.ACTION_GET_CONTENT }
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val model = androidx.lifecycle.ViewModelProvider(photos, PhotosActivityViewModel.Factory())[PhotosActivityViewModel::class.java]
        // One 20-second deadline covers the analysis wait, the analysis screen and the submit; it
        // is not reset between them.
        val end = System.currentTimeMillis() + 20_000
        // Waits until any photo's status reaches AnalyzeSuccess.
        while (model.photoList.value.items.flatMap { it.photos }.none { it.status == meal.photos.ui.PhotoAnalysisState.AnalyzeSuccess }) {
            assertTrue("the photo was not analysed", System.currentTimeMillis() < end)
            idle()
        }

        // the grid's photo opens its analysis, which hands back the dishes found
        photos.window.decorView.apply {
            // Compose nodes only get sizes after measure and layout; without them every size is
            // zero and the largest-tile choice below would be arbitrary.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 2400)
        }
        idle()
        // The photo tile is taken as the largest clickable node with no text, which leaves out
        // labelled buttons; its OnClick action is invoked directly instead of by a touch.
        val tile = composeNodes(photos)
            .filter { it.config.contains(SemanticsActions.OnClick) && !it.config.contains(SemanticsProperties.Text) }
            .maxBy { it.size.width * it.size.height }
        tile.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        // The tile click starts FoodPhotoAnaActivity for result; its intent is both used to build
        // that screen and handed back with its reply.
        val anaIntent = shadowOf(photos).nextStartedActivityForResult.intent
        val ana = Robolectric.buildActivity(jp.co.symetec.teltaria.meal.search.photoanalysis.result.FoodPhotoAnaActivity::class.java, anaIntent).setup().get()
        while (!ana.isFinishing) { assertTrue("no analysis", System.currentTimeMillis() < end); idle() }
        // The reply is passed as RESULT_OK whatever code the analysis screen set, together with
        // its result intent.
        shadowOf(photos).receiveResult(anaIntent, Activity.RESULT_OK, shadowOf(ana).resultIntent)
        idle()
        // The photo is looked up again by its id through findPhoto, and the names of its dish data
        // are collected; two dishes are expected.
        val dishes = model.findPhoto(model.photoList.value.items.flatMap { it.photos }.single().photoId)!!.dishDataList.map { it.menu_data.name }
        assertEquals(2, dishes.size)

        // the submit button adds them to the day's lunch
        tapText(photos, photos.getString(R.string.multi_photo_submit))
        // Submit finishes the photos screen once the dishes are saved.
        while (!photos.isFinishing) { assertTrue("not added", System.currentTimeMillis() < end); idle() }
        val day = JSONObject(user.call("record/daily?yyyymmdd=20260105&user_token=" + ApiPresenter.getInstance().getUserToken(), null))
        val menus = day.getJSONObject("lunch").getJSONArray("menus")
        // The lunch menus must hold the same names in the same order as the photo's dishes.
        assertEquals(dishes, (0 until menus.length()).map { menus.getJSONObject(it).getString("name") })
    }
}
