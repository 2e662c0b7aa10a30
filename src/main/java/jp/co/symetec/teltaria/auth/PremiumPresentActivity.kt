/*
 * Presents the premium offer after sign-up and always returns the user to TeltariaMainActivity.
 * Both the back press and the close button go through returnToMain, which starts the main screen
 * and then finishes this one. If the plan tier is Trial, a message showing the trial day count is
 * made visible. onCreate also records the page view in analytics and the logger, and fades in the
 * confetti view. finish is overridden so every exit plays the same closing transition.
 */
package jp.co.symetec.teltaria.auth

import analytics.Analytics
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import app.animation2.FadeAnimation
import click.ClickListeners
import com.evrerix.teltaria.ui.views.common.BackPressAttacher
import com.evrerix.teltaria.ui.views.common.BackPressAttachers
import app.ui.binding.ActivityPremiumPresentBinding
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.R
import analytics.AppLogger
import app.di.AppContainer
import app.subscription.PlanTier

class PremiumPresentActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getCommonViews().attachBackPress(this) {
            returnToMain()
        }

        val binding = ActivityPremiumPresentBinding.inflate(layoutInflater)

        setContentView(binding.root)

        ClickListeners.setOnClick(
            binding.close
        ) { view -> onCloseClicked(this@PremiumPresentActivity, view) }

        // Only the Trial tier shows the message; for other tiers trialMessage keeps its layout
        // visibility.
        if (AppContainer.getInstance().systemFlags.get().planTier == PlanTier.Trial
                ) {
            val trialDays = AppContainer.getInstance().systemFlags.get().getPremiumTrialCount()
            // The day count fills the format argument of txtPremiumPresent2, so a count of 7 is
            // inserted into that string.
            binding.trialMessage.text = getString(R.string.txtPremiumPresent2, trialDays)
            binding.trialMessage.visibility = View.VISIBLE
        }
        Analytics.trackPageView("pv_regi_getTrial")
        Analytics.logPageView("pv_regi_getTrial", logger)

        // createAnimator may return null, in which case nothing is started; the duration is 300
        // ms.
        FadeAnimation(binding.confetti, true).createAnimator(300L)?.start()
    }

    /**
     * Lazy, so the attacher is built on the first getCommonViews call, which is the first step of
     * onCreate.
     */
    private val commonViews = lazy { BackPressAttachers.create() }

    private fun getCommonViews(): BackPressAttacher {
        return commonViews.value
    }

    override fun finish() {
        super.finish()
        // Called right after super.finish so the contain and slide-out-bottom animations replace
        // the default exit transition.
        overridePendingTransition(
            R.anim.contain,
            R.anim.slide_out_bottom
        )
    }

    private fun returnToMain() {
        TeltariaMainActivity.start(this)
        // Finishing after starting the main screen removes this screen from the back stack.
        finish()
    }

    companion object {
        private val logger = AppLogger("PremiumPresentActivity")

        private fun onCloseClicked(premiumPresentActivity: PremiumPresentActivity, view: View?) {
            premiumPresentActivity.returnToMain()
        }
    }
}
