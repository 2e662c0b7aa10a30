/*
 * Walks a free-plan user from home's lunch entry through the food search's photo button to the
 * camera screen, then picks a picture. It checks that analysis is marked free yet is refused with
 * the premium dialog. Each screen is built from the intent the one before it started for a result.
 * The last step reads the day's record from the service to show that no lunch was posted.
 */
package jp.co.symetec.teltaria.camera

import android.view.View
import android.widget.TextView
import app.dailyrecord.MenuItem2
import app.network3.ApiPresenter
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** J13: with the service's analysis flag on, a free-plan user sees analysis marked free, and analysing asks for the premium plan. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraActivityAnalysisAccessTest {
    @Test
    fun aFreePlanUserIsShownTheFreeMarkAndAskedForPremiumToAnalyse() {
        val user = StandInUser("freeplan@example.com").logIn()
        val picture = pictureInPicker("plate.jpg")

        // the lunch food search's photo button opens the camera screen for analysis
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        idle()
        main.onItemSelected(MenuItem2.Lunch)
        val search = Robolectric.buildActivity(FoodSearchActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        idle()
        // A new View carrying the photo button's id is passed straight to onClick, so the test
        // does not need to find the button in the search layout.
        search.onClick(View(search).apply { id = R.id.btnSelectPict })
        val camera = Robolectric.buildActivity(CameraActivity::class.java, shadowOf(search).nextStartedActivityForResult.intent).setup().get()
        camera.picked(picture)
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.freeAnaImage).visibility)

        // analysing asks for the premium plan, and nothing is posted
        camera.findViewById<View>(R.id.camera_ana).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The dialog's title is compared with the app's premium string, so this fails if any other
        // dialog was the latest one shown.
        assertEquals(camera.getString(R.string.dialogPremium), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString())
        assertFalse(camera.isFinishing)
        // The record is read with the user token the app holds, for the day home is showing, so it
        // covers anything the analyse tap could have posted.
        val day = JSONObject(user.call("record/daily?yyyymmdd=" + main.getCurrentDate() + "&user_token=" + ApiPresenter.getInstance().getUserToken(), null))
        assertFalse(day.has("lunch"))
    }
}
