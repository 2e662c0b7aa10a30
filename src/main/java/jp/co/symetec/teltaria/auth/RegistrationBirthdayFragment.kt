/*
 * Lets the user pick a birthday during registration, saves it as an eight-digit yyyyMMdd string in
 * the host RegistrationActivity's regData, and opens the height step once it validates.
 * onCreateView limits the picker's range, sets its starting date and restores any saved birthday.
 * Both next buttons lead to onClick, which stores the picked date first and then validates it. A
 * date that fails validation is cleared from regData again.
 */
package jp.co.symetec.teltaria.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import date.DateFormatter
import app.analytics2.logScreenEvent
import app.di.AppContainer
import app.goal.stage.BaseFragment
import app.profile.validation.BirthdayRule
import app.profile.validation.Validator
import analytics.AnalyticsEvent
import analytics.AppLogger
import jp.co.symetec.teltaria.R
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class RegistrationBirthdayFragment : BaseFragment(), View.OnClickListener {

    private val tracker = AppContainer()

    private lateinit var datePicker: DatePicker

    private lateinit var errorText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_registration4, container, false)

        // Header and bottom buttons share onClick, which tells them apart only for the tap event
        // name.
        view.findViewById<View>(R.id.header_btn_right)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.btnNext)!!.setOnClickListener(this)
        errorText = view.findViewById<TextView>(R.id.tvError)!!

        datePicker = view.findViewById<DatePicker>(R.id.dp)!!
        val todayYear = DateFormatter.getTodayFormat("yyyy").toInt()
        // Defaults to 1 January, 30 years before the current year; a saved birthday restored below
        // overrides this.
        datePicker.init(todayYear - 30, 0, 1, null) // init with default year, month, day

        val maxDate = GregorianCalendar()
        // Latest pickable day is today's month and day 15 years back, so in current year Y no day
        // after that one in Y-15 can be chosen.
        maxDate.set(DateFormatter.getTodayFormat("yyyy").toInt() - 15, maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH))

        val minDate = GregorianCalendar()
        minDate.set(1910, 0, 1)

        datePicker.maxDate = maxDate.timeInMillis
        datePicker.minDate = minDate.timeInMillis

        // Toolbar, progress and restore steps run only when the host is a RegistrationActivity.
        val parentActivity = activity as? RegistrationActivity
        parentActivity?.let { regisActivity ->
            val toolbar = view.findViewById<Toolbar>(R.id.tb)!!
            regisActivity.setupToolbarWithNavigation(toolbar, null, 1)
            toolbar.setNavigationOnClickListener {
                onNavigationBack(regisActivity, it)
            }
            val progress = view.findViewById<ContentLoadingProgressBar>(R.id.pb)!!
            progress.max = regisActivity.regData.step
            progress.progress = regisActivity.stackDepth
            // Expects yyyyMMdd as onClick writes it: 19940305 gives year 1994, month index 2
            // (DatePicker months start at 0, so March) and day 5.
            if (regisActivity.regData.birthday.isNotEmpty()) {
                val year = regisActivity.regData.birthday.substring(0, 4).toInt()
                val month = regisActivity.regData.birthday.substring(4, 6).toInt() - 1
                val day = regisActivity.regData.birthday.substring(6, 8).toInt()
                datePicker.init(year, month, day, null)
            }
        }
        tracker.userEventLog.get().track(AnalyticsEvent.TrackedEvent("pv_regi_prof_birthday"))
        logScreenEvent("pv_regi_prof_birthday", log)
        return view
    }

    override fun onClick(view: View) {
        tracker.userEventLog.get().track(AnalyticsEvent.TrackedEvent(if (view.id == R.id.header_btn_right) "tap_regi_prof_birthday_nextUp" else "tap_regi_prof_birthday_nextLo"))
        errorText.visibility = View.INVISIBLE
        val parentActivity = activity as? RegistrationActivity
        parentActivity?.let {
            // Stored before validation, so regData holds an unchecked value until validateBirthday
            // clears it on failure; picker month 2 is written as 03.
            it.regData.birthday = String.format(
                Locale.US,
                "%04d%02d%02d",
                datePicker.year,
                datePicker.month + 1,
                datePicker.dayOfMonth
            )
        }
        // Same format as the stored value, so the string that is validated matches regData.
        val birthday = String.format(
            Locale.US,
            "%04d%02d%02d",
            datePicker.year,
            datePicker.month + 1,
            datePicker.dayOfMonth
        )
        validateBirthday(birthday)
    }

    private fun onNavigationBack(regisActivity: RegistrationActivity, it: View) {
        regisActivity.onBackPressed()
    }

    private fun validateBirthday(birthday: String) {
        val rules = listOf(
            BirthdayRule(),
        )
        val validator = Validator<String>()
        validator.addRules(rules)
        val result = validator.validate(birthday)
        if (result.isValid()) {
            val parentActivity = activity as? RegistrationActivity
            parentActivity?.showFragment(RegistrationHeightFragment(), false)
        } else {
            val parentActivity = activity as? RegistrationActivity
            // Clearing it means onCreateView won't restore a rejected date, since it only restores
            // a non-empty birthday.
            parentActivity?.regData?.birthday = ""
            // Only the first error is shown; with none, the message stays hidden.
            val errors = result.errorsOrNull() ?: emptyList()
            if (errors.isNotEmpty()) {
                errorText.visibility = View.VISIBLE
                errorText.setText(errors[0].messageId)
            }
        }
    }

    companion object {
        private val log = AppLogger("Registration4BirthdayFragment")
    }
}
