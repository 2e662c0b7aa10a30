package jp.co.symetec.teltaria.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import analytics.AppLogger
import analytics.PvRegisterProfileGoalEvent
import analytics.AnalyticsEvent.TrackedEvent
import app.analytics2.logScreenEvent
import app.di.AppContainer
import app.goal.stage.BaseFragment
import jp.co.symetec.teltaria.R

/**
 * Goal step of registration. Picking any of the four goal buttons saves a goal code and enables
 * both Next buttons.
 */
class RegistrationInterestFragment : BaseFragment(), View.OnClickListener {
    private val analyticsProvider: AppContainer = AppContainer()

    private lateinit var btnDiet: AuthButton
    private lateinit var btnBody: AuthButton
    private lateinit var btnHealth: AuthButton
    private lateinit var btnOther: AuthButton
    private lateinit var btnNext: Button
    private lateinit var btnRight: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_registration2, container, false)

        btnRight = view.findViewById<Button>(R.id.header_btn_right)!!

        btnDiet = view.findViewById<AuthButton>(R.id.btnDiet)!!
        btnBody = view.findViewById<AuthButton>(R.id.btnBody)!!
        btnHealth = view.findViewById<AuthButton>(R.id.btnHealth)!!
        btnOther = view.findViewById<AuthButton>(R.id.btnOther)!!
        btnNext = view.findViewById<Button>(R.id.btnNext)!!


        btnRight.setOnClickListener(this)
        btnDiet.setOnClickListener(this)
        btnBody.setOnClickListener(this)
        btnHealth.setOnClickListener(this)
        btnOther.setOnClickListener(this)
        btnNext.setOnClickListener(this)

        val activity = activity as? RegistrationActivity
        if (activity != null) {
            val toolbar = view.findViewById<Toolbar>(R.id.tb)!!
            activity.setupToolbarWithNavigation(toolbar, null, 1);
            toolbar.setNavigationOnClickListener { activity.onBackPressed() }


            val progressBar = view.findViewById<ContentLoadingProgressBar>(R.id.pb)!!
            // The bar runs from 0 to regData.step and is filled to the host's current stackDepth.
            progressBar.max = activity.regData.step
            progressBar.progress = activity.stackDepth
            // An empty goal means nothing has been picked yet, so no button is checked. Otherwise
            // the earlier pick is restored. toInt() throws if the stored code is not numeric.
            if (activity.regData.goal.isNotEmpty()) {
                selectGoal(activity, activity.regData.goal.toInt())
            }
        }

        logScreenEvent("pv_regi_prof_goal", log)
        analyticsProvider.userEventLog.get()
            .track(PvRegisterProfileGoalEvent())

        return view
    }


    /**
     * Exactly one button ends up checked. Any code outside 0..3 would leave all four unchecked.
     */
    private fun selectGoal(activity: RegistrationActivity, goal: Int) {
        // Goal codes: 1 diet, 2 body making, 3 health care, 0 no goal
        btnDiet.isChecked = goal == 1
        btnBody.isChecked = goal == 2
        btnHealth.isChecked = goal == 3
        btnOther.isChecked = goal == 0

        // The Next buttons are switched on here only, so moving on requires a goal to have been
        // picked.
        btnRight.isEnabled = true
        btnNext.isEnabled = true

        activity.regData.goal = goal.toString()
    }

    override fun onClick(view: View) {
        // Clicks do nothing unless this fragment is hosted by RegistrationActivity.
        val activity = activity as? RegistrationActivity ?: return

        when (view) {
            btnDiet -> {
                analyticsProvider.userEventLog.get()
                    .track(TrackedEvent("tap_regi_prof_goal_diet"))
                selectGoal(activity, 1)
            }

            btnBody -> {
                analyticsProvider.userEventLog.get()
                    .track(TrackedEvent("tap_regi_prof_goal_bodyMake"))
                selectGoal(activity, 2)
            }

            btnHealth -> {
                analyticsProvider.userEventLog.get()
                    .track(TrackedEvent("tap_regi_prof_goal_healthCare"))
                selectGoal(activity, 3)
            }

            btnOther -> {
                analyticsProvider.userEventLog.get()
                    .track(TrackedEvent("tap_regi_prof_goal_noGoal"))
                selectGoal(activity, 0)
            }

            // Both Next buttons move to the nickname step. Only the tracked event name tells the
            // header button from the lower one.
            btnRight, btnNext -> {
                analyticsProvider.userEventLog.get()
                    .track(TrackedEvent( if (view === btnRight) "tap_regi_prof_goal_nextUp" else "tap_regi_prof_goal_nextLo"))
                activity.showFragment(
                    RegistrationNicknameFragment(),
                    false
                )
            }
        }
    }

    companion object {
        private val log: AppLogger = AppLogger("Registration2InterestFragment")

    }


}
