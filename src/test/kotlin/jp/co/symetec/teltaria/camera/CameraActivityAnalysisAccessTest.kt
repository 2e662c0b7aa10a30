package jp.co.symetec.teltaria.camera

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.dailyrecord.MenuItem2
import app.network3.ApiPresenter
import java.io.File
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.meal.search.FoodSearchActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** J13: with the service's analysis flag on, a free-plan user sees analysis marked free, and analysing asks for the premium plan. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraActivityAnalysisAccessTest {
    private fun idle() = repeat(30) { Thread.sleep(50); ShadowLooper.idleMainLooper() }

    @Test
    fun aFreePlanUserIsShownTheFreeMarkAndAskedForPremiumToAnalyse() {
        val user = StandInUser("freeplan@example.com").logIn()
        val app = RuntimeEnvironment.getApplication()
        val picker = ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(picker)
        shadowOf(app.packageManager).addIntentFilterForActivity(picker, IntentFilter(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_OPENABLE); addDataType("image/*") })
        val picture = File(app.cacheDir, "plate.jpg")
        picture.outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }

        // the lunch food search's photo button opens the camera screen for analysis
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        idle()
        main.onItemSelected(MenuItem2.Lunch)
        val search = Robolectric.buildActivity(FoodSearchActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        idle()
        search.onClick(View(search).apply { id = R.id.btnSelectPict })
        val camera = Robolectric.buildActivity(CameraActivity::class.java, shadowOf(search).nextStartedActivityForResult.intent).setup().get()
        val pick = shadowOf(camera).nextStartedActivityForResult
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        idle()
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.freeAnaImage).visibility)

        // analysing asks for the premium plan, and nothing is posted
        camera.findViewById<View>(R.id.camera_ana).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(camera.getString(R.string.dialogPremium), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString())
        assertFalse(camera.isFinishing)
        val day = JSONObject(user.call("record/daily?yyyymmdd=" + main.getCurrentDate() + "&user_token=" + ApiPresenter.getInstance().getUserToken(), null))
        assertFalse(day.has("lunch"))
    }
}
