package jp.co.symetec.teltaria.auth

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.goal.stage.forceUpdateViewModel
import app.teltaria.util.AuthUtil

/**
 * Launcher. A logged-out user goes to the guide; a logged-in one to the main screen, which gets
 * this intent's extras (the widget and notification taps put KEY_WIDGET_TYPE and
 * KEY_WIDGET_ACTION_TYPE there).
 */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // a configured newer version asks for the update first: only a cancelable one lets the start go on
        if (forceUpdateViewModel.isUpdateRequired(this)) forceUpdateViewModel.showUpdateDialog(this) { next() } else next()
    }

    private fun next() {
        val next = if (AuthUtil.isLoggedIn()) {
            Intent().setClassName(this, "jp.co.symetec.teltaria.TeltariaMainActivity").putExtras(intent)
        } else {
            Intent(this, GuideActivity::class.java)
        }
        startActivity(next)
        finish()
    }
}
