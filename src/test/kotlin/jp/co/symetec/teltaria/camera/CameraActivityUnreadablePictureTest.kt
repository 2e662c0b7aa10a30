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

/** J13: a picked file that is no picture the app can read is refused: the preview's OK and analyse buttons stay hidden. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraActivityUnreadablePictureTest {
    @Test
    fun aFileThatIsNoPictureCannotBeKept() {
        StandInUser("unreadable@example.com").logIn()
        val app = RuntimeEnvironment.getApplication()
        val picker = ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(picker)
        shadowOf(app.packageManager).addIntentFilterForActivity(picker, IntentFilter(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_OPENABLE); addDataType("image/*") })
        val notAPicture = File(app.cacheDir, "lunch.jpg").apply { writeText("not a picture") }

        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        MealPhotoChooser(home, "20260105", time = "1").show2()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_select_directory).performClick()
        val camera = Robolectric.buildActivity(CameraActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        val pick = shadowOf(camera).nextStartedActivityForResult
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notAPicture)))
        repeat(30) { Thread.sleep(50); ShadowLooper.idleMainLooper() }

        assertEquals(View.GONE, camera.findViewById<View>(R.id.footer).visibility)
        assertTrue(!camera.isFinishing)
    }
}
