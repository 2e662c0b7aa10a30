package jp.co.symetec.teltaria.auth

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import analytics.AppLogger
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import navigation.ActivityNavigator
import app.goal.stage.BaseFragment
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import app.analytics2.logScreenEvent

/**
 * First registration step: choosing a gender. Both next buttons go to the interest step.
 */
class RegistrationBodyTypeFragment : BaseFragment(), View.OnClickListener {

    companion object {
        private val screenName = AppLogger("Registration1BodyTypeFragment")
    }

    private lateinit var btnRight: Button
    private lateinit var btnMale: AuthButton
    private lateinit var btnFemale: AuthButton
    private lateinit var btnNext: Button
    private lateinit var login: TextView

    private val container = AppContainer()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.fragment_registration1, container, false)

        btnRight = layout.findViewById<Button>(R.id.header_btn_right)!!
        btnMale = layout.findViewById<AuthButton>(R.id.btnMale)!!
        btnFemale = layout.findViewById<AuthButton>(R.id.btnFemale)!!
        btnNext = layout.findViewById<Button>(R.id.btnNext)!!
        login = layout.findViewById<TextView>(R.id.login)!!
        // Underlines the login text so it reads as a link.
        login.paintFlags = login.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        btnRight.setOnClickListener(this)
        btnMale.setOnClickListener(this)
        btnFemale.setOnClickListener(this)
        btnNext.setOnClickListener(this)
        login.setOnClickListener(this)

        (activity as? RegistrationActivity)?.let {
            val toolbar = layout.findViewById<Toolbar>(R.id.tb)!!

            it.setupToolbarWithNavigation(toolbar, null, 1)

            toolbar.setNavigationOnClickListener { v -> onNavigationClick(it, v) }

            val bar = layout.findViewById<ContentLoadingProgressBar>(R.id.pb)!!
            // Progress shows the stack depth out of the total registration steps.
            bar.max = it.regData.step
            bar.progress = it.stackDepth

            val gender = it.regData.sex

            // selectGender writes "1" or "2". Restoring the value reselects the button and
            // re-enables next when returning to this step.
            if (gender.isNotEmpty()) {
                selectGender(it, gender.toInt())
            }
        }

        (this.container.userEventLog.get() as AnalyticsTracker).track(AnalyticsEvent.TrackedEvent(
            "pv_regi_prof_sex"))

        logScreenEvent("pv_regi_prof_sex", screenName)

        return layout
    }

    override fun onClick(v: View) {
        val act = activity as RegistrationActivity? ?: return

        // Views are matched by identity against the fields bound in onCreateView.
        if (v == btnMale) {
            (container.userEventLog.get() as AnalyticsTracker).track(AnalyticsEvent.TrackedEvent(
                "tap_regi_prof_sex_male"))
            selectGender(act, 1)
        } else if (v == btnFemale) {
            (container.userEventLog.get() as AnalyticsTracker).track(AnalyticsEvent.TrackedEvent(
                "tap_regi_prof_sex_female"))
            selectGender(act, 2)
        } else if (v == btnRight || v == btnNext) {
            (container.userEventLog.get() as AnalyticsTracker).track(AnalyticsEvent.TrackedEvent(
                if (v == btnRight) "tap_regi_prof_sex_nextUp" else "tap_regi_prof_sex_nextLo"))
            act.showFragment(RegistrationInterestFragment(), false)
        } else if (v == login) {
            ActivityNavigator.start(requireActivity(), LoginActivity::class.java)
        }

    }

    /**
     * 1 selects male and 2 selects female. The next buttons are enabled here and never disabled
     * again in this class.
     */
    private fun selectGender(act: RegistrationActivity, gender: Int) {
        btnMale.checked = gender == 1
        btnFemale.checked = gender == 2
        btnRight.isEnabled = true
        btnNext.isEnabled = true

        // 性別選択
        act.regData.sex = "$gender"
    }


    private fun onNavigationClick(act: RegistrationActivity, v: View) {
        act.onBackPressed()
    }
}
