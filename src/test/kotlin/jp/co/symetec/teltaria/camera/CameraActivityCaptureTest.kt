package jp.co.symetec.teltaria.camera

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.view.View
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * J13: the app takes a photo through the device's camera app (ACTION_IMAGE_CAPTURE into its own file), not a camera
 * library; a camera app answers with a picture written where the app asked, and it is kept. (Its own class: each
 * class runs in a JVM of its own, and the app's main-thread coroutines keep the first test's looper.)
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraActivityCaptureTest {
    @Test
    fun aPhotoTakenWithTheCameraIsSavedAsTheDaysDinnerPhoto() {
        val user = StandInUser("camera@example.com").logIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val cameraApp = ComponentName("com.android.camera", "com.android.camera.CaptureActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(cameraApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(cameraApp,
            IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })

        val camera = cameraFromHome(time = "2", R.id.dialog_select_camera)
        val capture = shadowOf(camera).nextStartedActivityForResult
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // the camera app writes its shot to the file the app named
        val output = capture.intent.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(output)!!.use { jpeg(it, Color.BLUE) }
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, Intent())
        idle()
        camera.findViewById<View>(R.id.camera_pre_ok).performClick()
        idle()

        camera.keptAs(user, "dinner")
    }
}
