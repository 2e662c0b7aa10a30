package jp.co.symetec.teltaria.camera

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import app.network3.ApiPresenter
import dialog2.MealPhotoChooser
import java.io.File
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** J13: a photo picked from the gallery for lunch, as home's photo button starts it, is kept as the day's lunch photo. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraActivityTest {
    private fun idle() = repeat(30) { Thread.sleep(50); ShadowLooper.idleMainLooper() }

    @Test
    fun aPickedPhotoIsSavedAsTheDaysLunchPhoto() {
        val user = StandInUser("photo@example.com").logIn()
        val app = RuntimeEnvironment.getApplication()
        // the device's document picker, and a picture in it
        val picker = ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(picker)
        shadowOf(app.packageManager).addIntentFilterForActivity(picker, IntentFilter(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_OPENABLE); addDataType("image/*") })
        val picture = File(app.cacheDir, "lunch.jpg")
        picture.outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }

        // home's photo button on the lunch card (HomeFragment.openPhotoPicker)
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        MealPhotoChooser(home, "20260105", time = "1").show2()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_select_directory).performClick()
        val cameraIntent = shadowOf(home).nextStartedActivityForResult.intent
        val camera = Robolectric.buildActivity(CameraActivity::class.java, cameraIntent).setup().get()
        val pick = shadowOf(camera).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        idle()
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.footer).visibility)
        camera.findViewById<View>(R.id.camera_pre_ok).performClick()
        idle()

        assertTrue(camera.isFinishing)
        val photoId = shadowOf(camera).resultIntent.getStringExtra("photoId")!!
        val day = JSONObject(user.call("record/daily?yyyymmdd=20260105&user_token=" + ApiPresenter.getInstance().getUserToken(), null))
        assertEquals(photoId, day.getJSONObject("lunch").getJSONArray("photos").getJSONObject(0).getString("id"))
    }
}
