package jp.co.symetec.teltaria.camera

import android.view.View
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** J13: a picked file that is no picture the app can read is refused: the preview's OK and analyse buttons stay hidden. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraActivityUnreadablePictureTest {
    @Test
    fun aFileThatIsNoPictureCannotBeKept() {
        StandInUser("unreadable@example.com").logIn()
        val notAPicture = pictureInPicker("lunch.jpg", text = "not a picture")

        val camera = cameraFromHome(time = "1", R.id.dialog_select_directory)
        camera.picked(notAPicture)

        assertEquals(View.GONE, camera.findViewById<View>(R.id.footer).visibility)
        assertTrue(!camera.isFinishing)
    }
}
