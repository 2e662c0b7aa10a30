/*
 * Collects the user's body weight as a registration step, using a shared layout with a single
 * numeric field in kilograms. When the host is a RegistrationActivity, the field is prefilled from
 * the host's registration data and the progress bar and toolbar are set up from that host. Either
 * next button stores the typed text in that data and then validates it. A valid value moves the
 * host to the social sign-up step; an invalid one blanks the stored weight and shows the first
 * error message.
 */
package jp.co.symetec.teltaria.auth

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import app.analytics2.logScreenEvent
import app.di.AppContainer
import app.goal.stage.BaseFragment
import app.goal.stage.DecimalInputFilter
import app.overlay.SoftInputHelper
import app.overlay.scaleDp
import app.profile.validation.Validator
import app.profile.validation.WeightRule
import analytics.AppLogger
import analytics.AnalyticsEvent.TrackedEvent
import jp.co.symetec.teltaria.R

class Registration6WeightFragment : BaseFragment(), View.OnClickListener {

    /**
     * Each fragment instance builds its own container; its userEventLog supplies the tracker for
     * the page-view and tap events below.
     */
    private val tracker = AppContainer()
    /**
     * Assigned in onCreateView and read by onClick and validateWeight, so it must be set before
     * any click is handled.
     */
    private lateinit var textField: EditText
    private lateinit var tvError: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?
    ): View {
        val layout =
            inflater.inflate(R.layout.fragment_registration5_6, container, false)
        val footerNext = layout.findViewById<Button>(R.id.header_btn_right)!!
        val btnNext = layout.findViewById<Button>(R.id.btnNext)!!

        tvError = layout.findViewById<TextView>(R.id.tvError)!!
        footerNext.setOnClickListener(this)
        btnNext.setOnClickListener(this)
        // Both buttons stay enabled whatever the field holds; the input is checked only on click,
        // in validateWeight.
        footerNext.isEnabled = true
        btnNext.isEnabled = true

        layout.findViewById<ImageView>(R.id.iv)!!.setImageResource(R.drawable.ic_reg6)
        layout.findViewById<TextView>(R.id.tvTop)!!.setText(R.string.txtReg6)

        val unit = layout.findViewById<TextView>(R.id.unit)!!
        unit.setText(R.string.strUnitKg)

        unit.visibility = View.VISIBLE

        val editText = layout.findViewById<EditText>(R.id.et)!!
        editText.hint = "0.0"

        editText.textSize = requireActivity().scaleDp(8f)
        editText.inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // The length filter caps the text at six characters, so a value such as "123.45" fits and
        // a seventh character is rejected.
        editText.filters = arrayOf(
            InputFilter.LengthFilter(6),
            DecimalInputFilter()
        )

        textField = editText
        // Toolbar, progress and prefill depend on the host, so if the fragment sits in any other
        // activity the field stays empty and the progress bar is left as inflated.
        val activity = activity as? RegistrationActivity
        activity?.let { host ->
            val toolbar = layout.findViewById<Toolbar>(R.id.tb)!!
            host.setupToolbarWithNavigation(toolbar, null, 1)
            toolbar.setNavigationOnClickListener { goBack(host, it) }

            val progressBar = layout.findViewById<ContentLoadingProgressBar>(R.id.pb)!!
            // The bar shows stackDepth out of regData.step, both read from the host.
            progressBar.max = host.regData.step
            progressBar.progress = host.stackDepth

            textField.setText(host.regData.weight)
            // Puts the cursor after the prefilled text, so a stored "65.5" leaves it at index 4.
            textField.setSelection(textField.text.toString().length)
            SoftInputHelper().toggleKeyboard(host)
        }

        tracker.userEventLog.get().track(TrackedEvent("pv_regi_prof_weight"))
        logScreenEvent("pv_regi_prof_weight", log)

        return layout
    }

    override fun onClick(v: View) {
        // The header button logs the "nextUp" event; any other clicked view, here btnNext, logs
        // "nextLo".
        tracker.userEventLog.get().track(
            TrackedEvent(
                if (v.id == R.id.header_btn_right) "tap_regi_prof_weight_nextUp"
                else "tap_regi_prof_weight_nextLo"
            )
        )
        // Hides any earlier error before the new validation decides whether to show one again.
        tvError.visibility = View.INVISIBLE
        val activity = activity as? RegistrationActivity
        // The weight is stored before it is validated; validateWeight clears it again on failure,
        // so regData keeps only a value that passed.
        activity?.regData?.weight = textField.text.toString()
        validateWeight(textField.text.toString())
    }

    private fun goBack(activity: RegistrationActivity, view: View) {
        activity.onBackPressed()
    }

    private fun validateWeight(input: String) {
        val rules = listOf(WeightRule())
        val validator = Validator<String>()
        validator.addRules(rules)
        val result = validator.validate(input)
        if (result.isValid()) {
            (activity as? RegistrationActivity)?.showFragment(
                Registration7SocialFragment(), false
            )
        } else {
            (activity as? RegistrationActivity)?.regData?.weight = ""
            // A missing error list counts as empty; an invalid result with no errors leaves the
            // error view hidden, as onClick left it.
            val errors = result.errorsOrNull() ?: emptyList()
            if (errors.isNotEmpty()) {
                tvError.visibility = View.VISIBLE
                tvError.setText(errors[0].messageId)
            }
        }
    }

    companion object {
        private val log = AppLogger("Registration6WeightFragment")
    }
}
