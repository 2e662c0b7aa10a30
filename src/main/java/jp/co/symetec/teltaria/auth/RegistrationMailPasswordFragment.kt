/*
 * Runs the registration step that collects an email and a password, or, when regData.hasType() is
 * true, only confirms the prefilled address. Two text watchers keep both next buttons enabled only
 * while both fields are non-empty, and a toggle switches the password between masked and visible.
 * Tapping next writes the checkbox into regData and calls either requestSocialRegistration or,
 * after copying the fields, requestPreRegistration. The activity replies through this fragment's
 * ResultListener methods: onResult opens the auth code screen on the mail path, and
 * onValidationFailed puts the error texts on the input layouts.
 */
package jp.co.symetec.teltaria.auth

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.material.textfield.TextInputLayout
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import analytics.AppLogger
import app.analytics2.logScreenEvent
import app.di.AppContainer
import app.goal.stage.BaseFragment
import app.overlay.SoftInputHelper
import jp.co.symetec.teltaria.R

class RegistrationMailPasswordFragment : BaseFragment(), View.OnClickListener, RegistrationActivity.ResultListener {

    private val serviceHolder = AppContainer()

    private lateinit var rightButton: Button
    private lateinit var nextButton: Button
    // パスワードの表示/非表示を切り替える
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        passwordInput.inputType = if (isChecked) {
            // The visible-password variation shows the text plainly; the password variation masks
            // it.
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }
    private lateinit var mailInput: EditText
    private lateinit var passwordInput: EditText
    private lateinit var mailLayout: TextInputLayout
    private lateinit var passwordLayout: TextInputLayout
    private lateinit var adviceCheckBox: AppCompatCheckBox

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_registration8, container, false).also {
            mailLayout = it.findViewById<TextInputLayout>(R.id.tlMail)!!
            passwordLayout = it.findViewById<TextInputLayout>(R.id.tlPass)!!
            rightButton = it.findViewById<Button>(R.id.header_btn_right)!!
            nextButton = it.findViewById<Button>(R.id.btnNext)!!
            mailInput = it.findViewById<EditText>(R.id.etMail)!!
            passwordInput = it.findViewById<EditText>(R.id.etPass)!!
            adviceCheckBox = it.findViewById<AppCompatCheckBox>(R.id.cbAdvice)!!

            rightButton.setOnClickListener(this)
            nextButton.setOnClickListener(this)

            mailInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Each watcher checks both fields, not only the one being edited: mail "a@b"
                    // with an empty password leaves both buttons disabled.
                    var enable = mailInput.text.toString().isNotEmpty() &&
                            passwordInput.text.toString().isNotEmpty()
                    nextButton.isEnabled = enable
                    rightButton.isEnabled = enable
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

            passwordInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    var enable = mailInput.text.toString().isNotEmpty() &&
                            passwordInput.text.toString().isNotEmpty()
                    nextButton.isEnabled = enable
                    rightButton.isEnabled = enable
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

            it.findViewById<ToggleButton>(R.id.tbVisible)!!.setOnCheckedChangeListener(checkedChangeListener)

            (activity as? RegistrationActivity)?.let { activity ->
                val toolbar = it.findViewById<Toolbar>(R.id.tb)!!
                activity.setupToolbarWithNavigation(toolbar, null, 1)
                toolbar.setNavigationOnClickListener { activity.onBackPressed() }

                it.findViewById<ContentLoadingProgressBar>(R.id.pb)!!.apply {
                    max = activity.regData.step
                    progress = activity.stackDepth
                }

                activity.setListener(this)

                // setText fires the watchers above, so the buttons already match the prefilled
                // values when the screen opens.
                mailInput.setText(activity.regData.email)
                passwordInput.setText(activity.regData.password)
                // The checkbox is ticked only when dorviLix is 1; any other value leaves it
                // unticked.
                adviceCheckBox.isChecked = activity.regData.dorviLix == 1

                if(activity.regData.hasType()) {
                    mailInput.isEnabled = false
                    // Enabling both buttons here overrides what the watchers set during setText,
                    // since the password field is hidden and may be empty on this path.
                    nextButton.isEnabled = true
                    rightButton.isEnabled = true
                    it.findViewById<View>(R.id.tlPass)!!.visibility = View.GONE
                    it.findViewById<View>(R.id.tbVisible)!!.visibility = View.GONE
                }

                // The keyboard opens only when the mail field is editable, which is not the case
                // on the hasType path.
                if(mailInput.isEnabled) {
                    SoftInputHelper().focusAndShowKeyboard(
                        activity,
                        mailInput
                    )
                }
            }

            // The order of the cases matters: a missing type gives "mail" first, then isTypeOne
            // gives "google" and isTypeTwo gives "line". If the activity is not a
            // RegistrationActivity, every case is false and the value is null.
            val targetService = when {
                ((activity as? RegistrationActivity)?.regData?.hasType()
                    ?.not() == true) -> "mail"
                ((activity as? RegistrationActivity)?.regData?.isTypeOne
                    ?: false) -> "google"
                ((activity as? RegistrationActivity)?.regData?.isTypeTwo
                    ?: false) -> "line"
                else -> null
            }
            val tracker = serviceHolder.userEventLog.get() as AnalyticsTracker
            tracker.track(AnalyticsEvent.FocusCourseAccountEvent(targetService))

            logScreenEvent("pv_regi_prof_mailPass", PAGE_TAG)
        }
    }

    override fun onClick(v: View) {
        // Only the two next buttons use this listener, so any view other than the header button is
        // the lower button.
        val logTag = if (v == rightButton) {
            "tap_regi_prof_mailPass_nextUp"
        } else {
            "tap_regi_prof_mailPass_nextLo"
        }
        val tracker = serviceHolder.userEventLog.get() as AnalyticsTracker
        tracker.track(AnalyticsEvent.TrackedEvent(logTag))
        // Errors from an earlier onValidationFailed are cleared before the new request, so old
        // messages do not stay on screen.
        mailLayout.error = null
        passwordLayout.error = null
        (activity as? RegistrationActivity)?.let {
            it.regData.dorviLix = if (adviceCheckBox.isChecked) 1 else 0
            // On the hasType path, the field contents are not copied into regData.
            if (it.regData.hasType()) {
                it.requestSocialRegistration()
            } else {
                it.regData.email = mailInput.text.toString()
                it.regData.password = passwordInput.text.toString()
                it.requestPreRegistration()
            }
        }
    }

    override fun onResult(resultCode: Int) {
        (activity as? RegistrationActivity)?.let { activity ->
            with(activity.regData) {
                // Only the mail path goes on to the auth code screen. The result code is not
                // checked here.
                if (hasType().not()) {
                    //認証コード入力画面に遷移
                    activity.showFragment(RegistrationAuthCodeFragment(), false)
                }
            }
        }
    }

    override fun onValidationFailed(errorData: RegistrationActivity.RegistrationData?) {
        // The error texts come straight from the fields of errorData, and a null errorData clears
        // both errors.
        mailLayout.error = errorData?.email
        passwordLayout.error = errorData?.password
    }

    companion object {
        /**
         * Logged with the screen event in onCreateView.
         */
        private val PAGE_TAG = AppLogger("Registration7MailPwFragment")
    }
}
