/*
 * Hosts the developer menu and opens a debug list over it for each event its view model posts. The
 * menu fragment and this activity get the same DeveloperMenuViewModel, since both are scoped to
 * the activity and built by the factory below.
 */
package jp.co.symetec.teltaria.debug

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.livedata.EventObserver
import com.evrerix.teltaria.component.core.ui.debug.AbTestsFragment
import com.evrerix.teltaria.component.core.ui.debug.ApiHeaderFragment
import com.evrerix.teltaria.component.core.ui.debug.ApiLogFragment
import com.evrerix.teltaria.component.core.ui.debug.FirebaseEventLogFragment

/** Hosts the developer menu (DeveloperMenuPreferenceFragment); opened by shaking the device. */
class DeveloperMenuActivity : AppCompatActivity() {
    /** The fragment's activityViewModels() makes its DeveloperMenuViewModel with this factory. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = NewInstanceFactoryProvider()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the FragmentManager restores the menu and its back stack itself, so
        // only the first creation adds it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, DeveloperMenuPreferenceFragment())
                .commit()
        }
        // The menu's rows post these requests (DeveloperMenuPreferenceFragment); each opens its list over the menu.
        val viewModel: DeveloperMenuViewModel by viewModels()
        // Observing with this activity as owner stops delivery once it is destroyed.
        viewModel.restartEvent.observe(this, EventObserver { show(AbTestsFragment()) })
        viewModel.relaunchEvent.observe(this, EventObserver { show(ApiLogFragment()) })
        viewModel.logClearEvent.observe(this, EventObserver { show(FirebaseEventLogFragment()) })
        viewModel.exitEvent.observe(this, EventObserver { show(ApiHeaderFragment()) })
    }

    /**
     * Adding to the back stack lets Back return to the menu.
     */
    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        /**
         * Lets Java callers write DeveloperMenuActivity.launch(activity).
         */
        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, DeveloperMenuActivity::class.java))
        }
    }
}
