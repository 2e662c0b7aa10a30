package jp.co.symetec.teltaria.meal.photos

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.exifinterface.media.ExifInterface
import app.dailyrecord.MenuItem2
import app.meal.composable.PhotoImageListData
import app.network3.ApiPresenter
import java.io.File
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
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

/** J13: the record sheet's photos button opens the multi-photo screen with its tutorial once; a picked photo is kept and shown. */
@RunWith(AppTestRunner::class)
class PhotosActivityTest {
    // the pager's page turn runs on frames, so the clock moves on as well
    private fun idle() = repeat(30) { Thread.sleep(50); ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS) }

    /** Taps the Compose node that shows [text], as a finger would. */
    private fun tapText(activity: Activity, text: String) {
        fun root(v: View): RootForTest? = v as? RootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        val node = root(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(true)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
                && n.config.contains(SemanticsActions.OnClick) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    @Test
    fun aPickedLunchPhotoIsKeptAndShownAfterTheTutorial() {
        val user = StandInUser("photos@example.com").logIn()
        val app = RuntimeEnvironment.getApplication()
        // a lunch photo in the gallery, taken on 5 January at 12:30
        val picture = File(app.cacheDir, "lunch.jpg")
        picture.outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        ExifInterface(picture).apply { setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2026:01:05 12:30:00"); saveAttributes() }

        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        idle()
        main.onItemSelected(MenuItem2.Pictures)
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(PhotosActivity::class.java.name, opened.component?.className)
        val photos = Robolectric.buildActivity(PhotosActivity::class.java, opened).setup().get()
        idle()
        val started = generateSequence { shadowOf(photos).nextStartedActivity }.toList()
        val pick = started.single { it.action == Intent.ACTION_GET_CONTENT }
        val tutorialIntent = started.single { it.component?.className == PhotosActivityTutorial::class.java.name }

        // the tutorial pages through to its end button, which closes it
        val tutorial = Robolectric.buildActivity(PhotosActivityTutorial::class.java, tutorialIntent).setup().get()
        idle()
        repeat(2) { tapText(tutorial, tutorial.getString(R.string.multi_photo_tutorial_button_next)) }
        tapText(tutorial, tutorial.getString(R.string.multi_photo_tutorial_button_tutorial_end))
        assertTrue(tutorial.isFinishing)

        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        idle()
        val model = androidx.lifecycle.ViewModelProvider(photos, PhotosActivityViewModel.Factory())[PhotosActivityViewModel::class.java]
        val end = System.currentTimeMillis() + 15_000
        while (model.loading.value || model.photoList.value.items.isEmpty()) {
            assertTrue("the photo was not uploaded", System.currentTimeMillis() < end)
            idle()
        }
        // kept as the day's lunch photo, and shown by the image the web API holds
        val day = JSONObject(user.call("record/daily?yyyymmdd=20260105&user_token=" + ApiPresenter.getInstance().getUserToken(), null))
        val kept = day.getJSONObject("lunch").getJSONArray("photos").getJSONObject(0)
        val shown = model.photoList.value.items.flatMap { it.photos }.single()
        assertEquals(kept.getString("url"), shown.imageUrl)
        assertEquals(PhotoImageListData.MealTime.Lunch, shown.mealTime)

        // the tutorial shows once
        val again = Robolectric.buildActivity(PhotosActivity::class.java, opened).setup().get()
        idle()
        assertNull(generateSequence { shadowOf(again).nextStartedActivity }.firstOrNull { it.component?.className == PhotosActivityTutorial::class.java.name })
    }
}
