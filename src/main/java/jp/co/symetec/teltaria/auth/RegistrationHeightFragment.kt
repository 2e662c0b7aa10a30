/*
 * Collects the user's height in centimetres as typed text during registration, stores it in the
 * host RegistrationActivity's regData and opens the weight step once it validates. onCreateView
 * sets the layout's image, prompt and unit label for height and limits the field to decimal input.
 * A text watcher enables both next buttons only while the text is a positive number. Restored text
 * passes through that watcher. onClick saves the raw text before validating it and clears the
 * stored value when a rule fails.
 */
package jp.co.symetec.teltaria.auth

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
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
import app.profile.validation.HeightDecimalRule
import app.profile.validation.HeightRangeRule
import app.profile.validation.Validator
import analytics.AnalyticsEvent
import analytics.AppLogger
import jp.co.symetec.teltaria.R

class RegistrationHeightFragment: BaseFragment(), View.OnClickListener {

    private lateinit var errorText: TextView
    /**
     * Kept as fields so the watcher can toggle both buttons and onClick can tell which one was
     * tapped.
     */
    private lateinit var rightButton: Button
    private lateinit var nextButton: Button
    private lateinit var heightField: EditText

    private val tracker = AppContainer()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_registration5_6, container, false)
        rightButton = view.findViewById<Button>(R.id.header_btn_right)!!
        nextButton = view.findViewById<Button>(R.id.btnNext)!!
        errorText = view.findViewById<TextView>(R.id.tvError)!!
        rightButton.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        val iv: ImageView = view.findViewById<ImageView>(R.id.iv)!!
        iv.setImageResource(R.drawable.ic_reg5)
        val tvTop: TextView = view.findViewById<TextView>(R.id.tvTop)!!
        tvTop.setText(R.string.txtReg5)
        val unit: TextView = view.findViewById<TextView>(R.id.unit)!!
        unit.setText(R.string.strUnitCm)
        unit.visibility = View.VISIBLE
        val et: EditText = view.findViewById<EditText>(R.id.et)!!
        et.hint = "0.0"
        val context = requireActivity()
        et.textSize = context.scaleDp(8f)
        et.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // Allows at most six characters, e.g. 170.55, and then applies DecimalInputFilter.
        et.filters = arrayOf(InputFilter.LengthFilter(6), DecimalInputFilter())
        et.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Text that does not parse, such as an empty field or a lone '.', keeps -1, so
                // only a positive value enables the buttons: 170.5 enables them, while 0 or an
                // empty field disables them.
                var height = -1f
                try {
                    height = s.toString().toFloat()
                } catch (e: Exception) {}
                if (height > 0) {
                    nextButton.isEnabled = true
                    rightButton.isEnabled = true
                } else {
                    nextButton.isEnabled = false
                    rightButton.isEnabled = false
                }
            }
        })
        heightField = et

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
            // setText fires the watcher above, so the buttons' enabled state matches the restored
            // height; an empty saved height leaves them disabled.
            heightField.setText(regisActivity.regData.height)
            // Places the cursor after the restored text.
            heightField.setSelection(heightField.text.toString().length)
            SoftInputHelper().toggleKeyboard(regisActivity)
        }
        tracker.userEventLog.get().track(AnalyticsEvent.TrackedEvent("pv_regi_prof_height"))
        logScreenEvent("pv_regi_prof_height", log)
        return view
    }

    override fun onClick(view: View) {
        // Compares the view with rightButton itself to pick the tap event name; any other view
        // counts as the lower button.
        tracker.userEventLog.get().track(AnalyticsEvent.TrackedEvent(if (view == rightButton) "tap_regi_prof_height_nextUp" else "tap_regi_prof_height_nextLo"))
        errorText.visibility = View.INVISIBLE
        val parentActivity = activity as? RegistrationActivity
        // Raw text is stored before validation, so regData briefly holds an unchecked height until
        // validateHeight clears it on failure.
        parentActivity?.regData?.height = heightField.text.toString()
        validateHeight(heightField.text.toString())
    }

    private fun onNavigationBack(regisActivity: RegistrationActivity, it: View) {
        regisActivity.onBackPressed()
    }

    /**
     * Checks the text with HeightRangeRule and HeightDecimalRule in one Validator; on success the
     * host shows the weight step, otherwise the stored height is cleared and the first error
     * message appears.
     */
    private fun validateHeight(height: String) {
        val rules = listOf(
            HeightRangeRule(),
            HeightDecimalRule(),
        )
        val validator = Validator<String>()
        validator.addRules(rules)
        val result = validator.validate(height)
        if (result.isValid()) {
            val parentActivity = activity as? RegistrationActivity
            parentActivity?.showFragment(Registration6WeightFragment(), false)
        } else {
            val parentActivity = activity as? RegistrationActivity
            // Clearing it means the next onCreateView restores an empty field, which leaves both
            // buttons disabled.
            parentActivity?.regData?.height = ""
            val errors = result.errorsOrNull() ?: emptyList()
            // Only one message is shown even when both rules fail; with no errors the text stays
            // hidden.
            if (errors.isNotEmpty()) {
                errorText.visibility = View.VISIBLE
                errorText.setText(errors[0].messageId)
            }
        }
    }

    companion object {
        private val log = AppLogger("Registration5HeightFragment")
    }
}
