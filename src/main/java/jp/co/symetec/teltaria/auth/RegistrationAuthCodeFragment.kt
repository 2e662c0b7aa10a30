/*
 * Runs the registration step where the user enters the four-character code sent by mail, then
 * handles the outcome of submitting it. Typing enables the two next buttons only at exactly four
 * characters. Tapping either button stores the code in the activity's regData and calls
 * submitRegistration. This fragment registers itself through setListener, and the activity's
 * answers arrive at onResult or onValidationFailed. On result code 0 it stores the email login,
 * updates the prefs, asks the system to save the credential, records analytics and starts the
 * beacon manager; openPremiumPresent follows the credential save.
 */
package jp.co.symetec.teltaria.auth

import android.content.IntentSender
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import analytics.AppLogger
import analytics.RegistrationEventBuilder
import app.analytics2.logScreenEvent
import app.teltaria.util.AgeCalculator
import app.data.AppPrefs
import app.data.SessionTokenStore
import app.di.AppContainer
import app.goal.stage.BaseFragment
import app.overlay.SoftInputHelper
import beacon2.BeaconManager
import java.util.Date
import jp.co.symetec.teltaria.R

class RegistrationAuthCodeFragment : BaseFragment(), View.OnClickListener, RegistrationActivity.ResultListener {

    /**
     * Each service is fetched from this container with get() and cast to its concrete type at the
     * point of use.
     */
    private val serviceHolder = AppContainer()

    private lateinit var rightButton: Button
    private lateinit var nextButton: Button
    private lateinit var helpButton: Button
    private lateinit var codeInput: EditText

    companion object {
        private val PAGE_TAG = AppLogger("Registration8AuthNumberFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_registration9, container, false)
            .also {
                // The `!!` calls require the layout to contain every one of these ids; a missing
                // one throws while the view is being built.
                rightButton = it.findViewById<Button>(R.id.header_btn_right)!!
                nextButton = it.findViewById<Button>(R.id.btnNext)!!
                helpButton = it.findViewById<Button>(R.id.btnHelp)!!
                codeInput = it.findViewById<EditText>(R.id.etCode)!!

                rightButton.setOnClickListener(this)
                nextButton.setOnClickListener(this)
                helpButton.setOnClickListener(this)

                codeInput.hint = "- - - -"
                // The length filter caps input at four characters, so exactly four is the only
                // length that enables the buttons: "123" leaves them disabled and "1234" enables
                // them.
                codeInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
                codeInput.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        val enable = when (s.length) {
                            4 -> true
                            else -> false
                        }
                        // Both buttons share one state, so the header button and the lower button
                        // always agree.
                        rightButton.isEnabled = enable
                        nextButton.isEnabled = enable
                    }

                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                })

                (activity as? RegistrationActivity)?.let { activity ->
                    it.findViewById<TextView>(R.id.tvMail)!!.text = activity.regData.email

                    val toolbar = it.findViewById<Toolbar>(R.id.tb)!!
                    activity.setupToolbarWithNavigation(toolbar, null, 1)
                    toolbar.setNavigationOnClickListener { activity.onBackPressed() }

                    // The bar shows how far through the flow the user is: for example, a step of 9
                    // and a stack depth of 8 fills eight ninths of it.
                    it.findViewById<ContentLoadingProgressBar>(R.id.pb)!!.apply {
                        max = activity.regData.step
                        progress = activity.stackDepth
                    }

                    // Registers this fragment as the activity's ResultListener, which is how
                    // onResult and onValidationFailed below get called.
                    activity.setListener(this)

                    SoftInputHelper().focusAndShowKeyboard(activity, codeInput)
                }

                // The page view is recorded twice: once as a tracker event, and once through
                // logScreenEvent under this class's PAGE_TAG.
                val tracker = serviceHolder.userEventLog.get() as AnalyticsTracker
                tracker.track(AnalyticsEvent.TrackedEvent("pv_regi_prof_authcode"))
                logScreenEvent("pv_regi_prof_authcode", PAGE_TAG)
            }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is shown again on resume only if the field still holds focus, for example
        // when the app comes back from the background.
        if (codeInput.isFocused) {
            SoftInputHelper().showKeyboard(requireContext(), codeInput)
        }
    }

    override fun onClick(v: View) {
        if (v == helpButton) {
            val tracker = serviceHolder.userEventLog.get() as AnalyticsTracker
            tracker.track(AnalyticsEvent.TrackedEvent("tap_mail_undelivered_link"))

            RegistrationHelpDialogFragment().show(parentFragmentManager, null)
        } else if (v == rightButton || v == nextButton) {
            // The tag records which of the two buttons was tapped, the header one or the lower
            // one.
            val logTag = if (v == rightButton) {
                "tap_regi_prof_authcode_nextUp"
            } else {
                "tap_regi_prof_authcode_nextLo"
            }

            // After tracking, the typed code is copied into regData.registNumber and
            // submitRegistration is called; if the activity is not a RegistrationActivity, both
            // steps are skipped.
            val tracker = serviceHolder.userEventLog.get() as AnalyticsTracker
            tracker.track(AnalyticsEvent.TrackedEvent(logTag))

            (activity as? RegistrationActivity)?.regData?.registNumber = codeInput.text.toString()
            (activity as? RegistrationActivity)?.submitRegistration()
        }
    }

    override fun onResult(resultCode: Int) {
        val activity = activity as? RegistrationActivity
            ?: return

        // This code shows the resend dialog; its OK button has a null listener, so it only closes
        // the dialog and the user stays on this screen.
        if (resultCode == activity.REGIST_REQUEST) {
            AlertDialog.Builder(activity)
                .setTitle(R.string.dialogResendTitle)
                .setMessage(R.string.dialogResendMessage)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        } else if (resultCode == 0) {
            // 登録完了
            (serviceHolder.sessionToken.get() as SessionTokenStore)
                .setEmailLogin(activity.regData.email, activity.regData.password)

            (serviceHolder.systemFlags.get() as AppPrefs).setRegistrationCompleted(true)
            (serviceHolder.systemFlags.get() as AppPrefs).clearRegistrationState()

            // The credentials are saved only after the session token and prefs have been written,
            // so registration is recorded even if the save prompt is dismissed.
            saveCredentials(activity.regData.email, activity.regData.password)

            // Three events are recorded: completion, sign-up and, if an age can be computed, the
            // demographic event from trackRegistration.
            val tracker = serviceHolder.userEventLog.get() as AnalyticsTracker
            tracker.track(AnalyticsEvent.RegistrationCompletionEvent())
            tracker.track(AnalyticsEvent.SignUpEvent())
            trackRegistration(activity.regData)

            // The beacon manager gets its connected flag from regData before tryStart is called.
            BeaconManager.getInstance().setConnected(activity.regData.isCokeOnConnected)
            BeaconManager.getInstance().tryStart()
        } else {
            // Handler() binds to the current thread's looper, so requestLogin runs after
            // onResult returns.
            Handler().post {
                finishRegistration(activity)
            }
        }
    }

    /**
     * errorData is ignored; every failure shows the same fixed message with no buttons.
     */
    override fun onValidationFailed(errorData: RegistrationActivity.RegistrationData?) {
        androidx.appcompat.app.AlertDialog.Builder(requireActivity())
            .setMessage("認証番号が間違っています。")
            .show()
    }

    private fun finishRegistration(activity: RegistrationActivity?) {
        activity?.requestLogin()
    }

    /**
     * Posting to the handler defers the save request until the current onResult call has finished.
     */
    private fun saveCredentials(email: String, password: String) {
        Handler().post { requestCredentialSave(email, password) }
    }

    private fun requestCredentialSave(email: String, password: String) {
        // forceEnableSaveDialog is passed so the save dialog is requested; the credential uses the
        // email as its id, and the outcome goes to handleCredentialResult.
        Credentials.getClient(requireActivity(), CredentialsOptions.Builder().forceEnableSaveDialog().build())
            .save(Credential.Builder(email).setPassword(password).build())
            .addOnCompleteListener(::handleCredentialResult)
    }

    private fun handleCredentialResult(task: Task<Void>) {
        // A successful save goes straight on to openPremiumPresent.
        if (task.isSuccessful) {
            (requireActivity() as RegistrationActivity).openPremiumPresent()
            return
        }

        val exception = task.exception
        if (exception is ResolvableApiException) {
            try {
                // A resolvable failure opens the system prompt with request code 1, and
                // openPremiumPresent is not called on this path. If the prompt cannot be sent, the
                // flow goes on as it does for any other failure.
                exception.startResolutionForResult(requireActivity(), 1)
            } catch (e: IntentSender.SendIntentException) {
                (requireActivity() as RegistrationActivity).openPremiumPresent()
            }
        } else {
            (requireActivity() as RegistrationActivity).openPremiumPresent()
        }
    }

    private fun trackRegistration(data: RegistrationActivity.RegistrationData) {
        // With no computable age from the birthday, no demographic event is sent.
        val age = AgeCalculator.calculateAge(data.birthday, Date()) ?: return
        val item = RegistrationEventBuilder(
            data.sex.toInt(),
            age.toInt()
        ).build()

        // build() may return null; in that case nothing is tracked.
        item?.let {
            val tracker = serviceHolder.userEventLog.get() as AnalyticsTracker
            tracker.track(it)
        }
    }
}
