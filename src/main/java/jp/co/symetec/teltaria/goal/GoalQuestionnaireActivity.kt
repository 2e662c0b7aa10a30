/*
 * A single-choice screen of four option buttons that returns to its caller whether the body option
 * was picked. Callers start it with createIntent and read the answer with readBodyResult. onCreate
 * makes the activity the click listener for the four options and keeps Next disabled. onClick
 * enables Next and checks only the tapped option. Next, or the header's right button, finishes
 * with RESULT_OK.
 */
package jp.co.symetec.teltaria.goal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.BaseDrawerActivity.NavigationMode
import jp.co.symetec.teltaria.auth.AuthButton
import app.ui.binding.RegistrationBinding

class GoalQuestionnaireActivity : BaseDrawerActivity(), View.OnClickListener {

    companion object {

        private const val RESULT_IS_BODY: String = "result_is_body"

        fun createIntent(activity: Activity): Intent {
            return Intent(
                activity,
                GoalQuestionnaireActivity::class.java
            )
        }

        fun readBodyResult(intent: Intent?): Boolean {
            // False when the intent is null or lacks the extra, for example a cancelled result
            // that carries no data.
            return intent?.getBooleanExtra(RESULT_IS_BODY, false) ?: false
        }
    }

    private lateinit var binding: RegistrationBinding

    /**
     * Filled in onCreate with the four option buttons; onClick walks it to keep exactly one
     * checked.
     */
    private var optionButtons: List<AuthButton> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = RegistrationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbarWithMode(
            binding.toolbar,
            null,
            NavigationMode.Back
        )

        arrayOf(
            binding.btnBody,
            binding.btnDiet,
            binding.btnHealth,
            binding.btnOther
        ).let { buttons ->

            optionButtons = buttons.toList()
            buttons.forEach { button ->
                button.setOnClickListener(this)
            }
        }

        binding.progressBar.visibility = View.GONE

        binding.btnNext.setOnClickListener { onConfirmClicked(it) }
        binding.headerBtnRight.setOnClickListener { onOtherButtonClicked(it) }

        // Stays disabled until the first option tap in onClick, so a result is only sent after a
        // choice.
        binding.btnNext.isEnabled = false
    }

    private fun onConfirmClicked(view: View) {
        val intent = Intent()
        // Only the body button's state is returned: picking diet, health or other all give false.
        intent.putExtra(RESULT_IS_BODY, binding.btnBody.isChecked)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun onOtherButtonClicked(view: View) {
        // Routes through Next's click handler, so both buttons finish with the same result.
        binding.btnNext.performClick()
    }

    override fun onClick(view: View) {
        binding.btnNext.isEnabled = true
        binding.headerBtnRight.isEnabled = true
        (view as? AuthButton)?.let { authButton ->
            optionButtons.forEach { button ->
                button.isChecked = button == authButton
            }
        }
    }
}
