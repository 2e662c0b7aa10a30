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
import jp.co.symetec.teltaria.StandInUser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper while the app reads and sends the picture on other threads. */
fun idle() = repeat(30) { Thread.sleep(50); ShadowLooper.idleMainLooper() }

/** The device's document picker, and a file [name] in it: a small [color] JPEG, or [text] if given. */
fun pictureInPicker(name: String, text: String? = null, color: Int = Color.RED): File {
    val app = RuntimeEnvironment.getApplication()
    val picker = ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity")
    shadowOf(app.packageManager).addActivityIfNotPresent(picker)
    shadowOf(app.packageManager).addIntentFilterForActivity(picker, IntentFilter(Intent.ACTION_OPEN_DOCUMENT).apply {
        addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_OPENABLE); addDataType("image/*") })
    return File(app.cacheDir, name).apply { if (text != null) writeText(text) else outputStream().use { jpeg(it, color) } }
}

/** A small picture of one [color], as a camera or gallery writes it. */
fun jpeg(out: java.io.OutputStream, color: Int) {
    Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.JPEG, 90, out)
}

/** Home's photo button on the [time] meal card of 2026-01-05 (HomeFragment.openPhotoPicker): the chooser's [choice] opens the camera screen. */
fun cameraFromHome(time: String, choice: Int): CameraActivity {
    val home = Robolectric.buildActivity(Activity::class.java).setup().get()
    MealPhotoChooser(home, "20260105", time = time).show2()
    ShadowDialog.getLatestDialog().findViewById<View>(choice).performClick()
    return Robolectric.buildActivity(CameraActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
}

/** The picker the camera screen has started answers with [file]. */
fun CameraActivity.picked(file: File) {
    val pick = shadowOf(this).nextStartedActivityForResult
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
    shadowOf(this).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    idle()
}

/** The camera screen has closed with the photo it kept as [meal]'s first photo of 2026-01-05. */
fun CameraActivity.keptAs(user: StandInUser, meal: String) {
    assertTrue(isFinishing)
    val photoId = shadowOf(this).resultIntent.getStringExtra("photoId")!!
    val day = JSONObject(user.call("record/daily?yyyymmdd=20260105&user_token=" + ApiPresenter.getInstance().getUserToken(), null))
    assertEquals(photoId, day.getJSONObject(meal).getJSONArray("photos").getJSONObject(0).getString("id"))
}
