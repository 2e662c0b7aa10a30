package jp.co.symetec.teltaria.debug

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

/** Hosts the developer menu (DeveloperMenuPreferenceFragment); opened by shaking the device. */
class DeveloperMenuActivity : AppCompatActivity() {
    /** The fragment's activityViewModels() makes its DeveloperMenuViewModel with this factory. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = NewInstanceFactoryProvider()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, DeveloperMenuPreferenceFragment())
                .commit()
        }
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, DeveloperMenuActivity::class.java))
        }
    }
}
