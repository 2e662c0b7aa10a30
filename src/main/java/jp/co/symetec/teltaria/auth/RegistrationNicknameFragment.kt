/*
 * Collects the nickname during registration, validates it and moves on to the birthday step. A
 * TextWatcher keeps both advance buttons enabled only while the field is non-empty. When the host
 * is RegistrationActivity, onCreateView sets up the toolbar and progress bar, prefills the field
 * from regData.name and opens the keyboard. Clicking either advance button saves the text to
 * regData.name and runs validateNickname. On success that shows RegistrationBirthdayFragment; on
 * failure it clears regData.name and shows the first error message.
 */
package jp.co.symetec.teltaria.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import analytics.AppLogger
import analytics.AnalyticsEvent.TrackedEvent
import app.analytics2.logScreenEvent
import app.di.AppContainer
import app.goal.stage.BaseFragment
import app.overlay.SoftInputHelper
import app.profile.validation.NicknameEmojiRule
import app.profile.validation.NicknameLengthRule
import app.profile.validation.NicknameSpaceHyphenRule
import app.profile.validation.ValidationResult
import app.profile.validation.Validator
import jp.co.symetec.teltaria.R

class RegistrationNicknameFragment : BaseFragment(), View.OnClickListener {
    private val analyticsProvider: AppContainer = AppContainer()

    private lateinit var textField: EditText
    private lateinit var tvError: TextView
    private lateinit var btnRight: Button
    private lateinit var btnNext: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_registration3, container, false)
        btnRight = view.findViewById<Button>(R.id.header_btn_right)!!
        btnNext = view.findViewById<Button>(R.id.btnNext)!!
        tvError = view.findViewById<TextView>(R.id.tvError)!!

        btnRight.setOnClickListener(this)
        btnNext.setOnClickListener(this)

        textField = view.findViewById<EditText>(R.id.et)!!
        // The watcher is registered before the setText call below, so a prefilled non-empty name
        // fires afterTextChanged and enables the advance buttons right away.
        textField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Any character counts here, even a lone space; whether the text is acceptable is
                // decided only by validateNickname after a click.
                if (s.toString().isNotEmpty()) {
                    btnRight.isEnabled = true
                    btnNext.isEnabled = true
                } else {
                    btnRight.isEnabled = false
                    btnNext.isEnabled = false
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        val activity = activity as? RegistrationActivity
        if (activity != null) {
            val toolbar = view.findViewById<Toolbar>(R.id.tb)!!
            activity.setupToolbarWithNavigation(toolbar, null, 1);
            toolbar.setNavigationOnClickListener { activity.onBackPressed() }

            val progressBar = view.findViewById<ContentLoadingProgressBar>(R.id.pb)!!
            // Same scheme as the goal step: max is the total step count and progress is the
            // current stack depth.
            progressBar.max = activity.regData.step
            progressBar.progress = activity.stackDepth


            textField.setText(activity.regData.name)
            // Moves the cursor after the last character, e.g. to index 3 for a stored name of
            // length 3, so typing appends.
            textField.setSelection(textField.text.toString().length)
            SoftInputHelper().toggleKeyboard(activity)
        }

        analyticsProvider.userEventLog.get().track(TrackedEvent("pv_regi_prof_nickname"))
        logScreenEvent("pv_regi_prof_nickname", log)



        return view
    }

    private fun validateNickname(nickname: String) {
        // A fresh Validator gets these three rules, in this order, on every click.
        val rules = listOf(
            NicknameLengthRule(),
            NicknameEmojiRule(),
            NicknameSpaceHyphenRule()
        )

        val validator: Validator<String> = Validator()
        validator.addRules(rules)

        val result: ValidationResult = validator.validate(nickname)
        // On success regData.name keeps the text saved by onClick. On failure it is reset to
        // empty, so a later return to this step shows an empty field.
        if (result.isValid()) {
            (activity as? RegistrationActivity)?.showFragment(RegistrationBirthdayFragment(), false)
        } else {
            (activity as? RegistrationActivity)?.regData?.name = ""
            val errors = result.errorsOrNull() ?: emptyList()
            // Only the first entry of the error list is shown, as a string resource id. An invalid
            // result with no errors leaves the message hidden.
            if (errors.isNotEmpty()) {
                tvError.visibility = View.VISIBLE
                tvError.setText(errors[0].messageId)
            }
        }
    }

    override fun onClick(view: View) {
        // The header button logs nextUp; every other click, i.e. btnNext, logs nextLo.
        analyticsProvider.userEventLog.get().track(TrackedEvent(if (view === btnRight) "tap_regi_prof_nickname_nextUp" else "tap_regi_prof_nickname_nextLo"))
        // INVISIBLE hides the old error but keeps its space, so the layout does not shift between
        // attempts.
        tvError.visibility = View.INVISIBLE
        (activity as? RegistrationActivity)?.regData?.name = textField.text.toString()

        // The name is saved before validation so that validateNickname can keep it or clear it
        // depending on the result.
        validateNickname(textField.text.toString())
    }

    companion object {
        private val log: AppLogger = AppLogger("Registration3NameFragment")
    }
}
