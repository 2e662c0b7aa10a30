/*
 * Collects a four-digit numeric code and passes it to the activity-scoped
 * AccountMailAddressViewModel, the same one the address-entry screen uses. The address shown on
 * screen comes from the view model's registeredEmail stream. The code goes back through
 * registerEmail, either from the send button or from the keyboard's send action. The binding lives
 * from onViewCreated to onDestroyView. onResume also reads it, which works because onResume runs
 * only after the view has been created.
 */
package app.account.ui

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import app.ui.setOnSafeClickListener
import app.dailyrecord2.InfoFragment
import app.overlay.SoftInputHelper
import app.ui.binding.ContactFormBinding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.RegistrationHelpDialogFragment
import jp.co.symetec.teltaria.setting.account.AccountMailAddressViewModel

class AccountMailAddressNumberFragment : InfoFragment() {

    private var binding: ContactFormBinding? = null
    private val requireBinding get() = binding!!

    private val viewModel by activityViewModels<AccountMailAddressViewModel>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_account_regist_code, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Shows the keyboard on resume only if the code field still has focus, so a user returning
        // to the screen can keep typing.
        if (requireBinding.number.isFocused) {
            SoftInputHelper().showKeyboard(requireContext(), requireBinding.number)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ContactFormBinding.bind(view)

        (activity as BaseDrawerActivity).setupToolbarWithNavigation(requireBinding.toolbar, getString(R.string.registNumber), 1)

        // Gives a digit keyboard; this code does not cap the field's length.
        requireBinding.number.inputType = InputType.TYPE_CLASS_NUMBER
        requireBinding.number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Send is enabled only at exactly four characters: "123" disables it, "1234"
                // enables it, and a fifth digit disables it again. A null s compares unequal and
                // also disables it.
                requireBinding.send.isEnabled = s?.length == 4
            }
        })

        requireBinding.number.setOnEditorActionListener(this::onEditorAction)

        // Focuses the code field and opens the keyboard as soon as the screen appears.
        SoftInputHelper().focusAndShowKeyboard(requireContext(), requireBinding.number)

        requireBinding.help.setOnSafeClickListener(this::onHelpClick)
        requireBinding.send.setOnSafeClickListener(this::onSendClick)

        // Observed with viewLifecycleOwner, so the address label stops updating once the view is
        // destroyed.
        viewModel.registeredEmail.observe(viewLifecycleOwner, this::updateUi)
    }

    private fun updateUi(uiModel: AccountMailAddressNumberUiModel) {
        if (binding == null) return

        requireBinding.mailAddress.text = uiModel.mailAddress
    }

    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_SEND) {
            submitCode()
            true
        } else {
            false
        }
    }

    private fun onHelpClick(v: View) {
        // Shown through parentFragmentManager with no tag.
        RegistrationHelpDialogFragment().show(parentFragmentManager, null)
    }

    private fun onSendClick(v: View) {
        submitCode()
    }

    private fun submitCode() {
        // Sends the field text unchanged to registerEmail.
        viewModel.registerEmail(requireBinding.number.text.toString())
    }
}
