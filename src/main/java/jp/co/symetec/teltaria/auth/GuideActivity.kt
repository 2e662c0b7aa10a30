/*
 * Shows the entry guide screen, where the user picks between registering a new account and logging
 * in. onCreate sets up back handling so that back closes the screen, clears the premium-pending
 * flag, inflates the layout and wires each button to a companion helper. One helper starts
 * RegistrationActivity and the other starts LoginActivity through ActivityNavigator. The
 * BackPressAttacher methods all forward to a delegate held in a field.
 */
package jp.co.symetec.teltaria.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import click.ClickListeners
import com.evrerix.teltaria.ui.views.common.BackPressAttacher
import com.evrerix.teltaria.ui.views.common.BackPressAttachers
import app.teltaria.util.ShareUtil
import app.ui.binding.ActivityGuideBinding
import app.di.AppContainer
import navigation.ActivityNavigator

class GuideActivity : AppCompatActivity(), BackPressAttacher {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        attachBackPress(this) {
            finish()
        }
        // Clears the premium-pending flag in the shared system flags each time this screen is
        // created, including when it is recreated.
        AppContainer.getInstance().systemFlags.get().setPremiumPending(false)
        val binding = ActivityGuideBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        ClickListeners.setOnClick(
            binding.newButton
        ) { view -> onRegistrationClick(this@GuideActivity, view) }
        ClickListeners.setOnClick(
            binding.loginButton
        ) { view -> onLoginClick(this@GuideActivity, view) }
        ShareUtil.setLightStatusBar(this)
    }

    /**
     * Property initializers run at construction, before onCreate, so the delegate already exists
     * when attachBackPress is called above.
     */
    private val delegate = BackPressAttachers.create()

    override fun setEnabled(enabled: Boolean) {
        delegate.setEnabled(enabled)
    }

    override fun attachBackPress(activity: ComponentActivity, block: OnBackPressedCallback.() -> Unit) {
        delegate.attachBackPress(activity, block)
    }

    override fun attachBackPressToFragment(fragment: Fragment, block: OnBackPressedCallback.() -> Unit) {
        delegate.attachBackPressToFragment(fragment, block)
    }

    companion object {
        /**
         * Only the activity is used here to start the next screen, and this one stays on the back
         * stack.
         */
        private fun onLoginClick(guideActivity: GuideActivity, view: View?) {
            ActivityNavigator.start(
                guideActivity,
                LoginActivity::class.java
            )
        }

        private fun onRegistrationClick(guideActivity: GuideActivity, view: View?) {
            ActivityNavigator.start(
                guideActivity,
                RegistrationActivity::class.java
            )
        }
    }
}
