package jp.co.symetec.teltaria.camera

import android.view.View
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** J13: a photo picked from the gallery for lunch, as home's photo button starts it, is kept as the day's lunch photo. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraActivityTest {

    @Test
    fun aPickedPhotoIsSavedAsTheDaysLunchPhoto() {
        val user = StandInUser("photo@example.com").logIn()
        val picture = pictureInPicker("lunch.jpg")

        val camera = cameraFromHome(time = "1", R.id.dialog_select_directory)
        camera.picked(picture)
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.footer).visibility)
        camera.findViewById<View>(R.id.camera_pre_ok).performClick()
        idle()

        camera.keptAs(user, "lunch")
    }
}
