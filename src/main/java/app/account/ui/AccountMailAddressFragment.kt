/*
 * Lets the user add, change or delete an e-mail address, using an AccountMailAddressViewModel
 * scoped to the activity. The number-entry fragment uses the same view model class in the same
 * way. The view model's emailForm stream sets what the screen shows. Each user action goes back to
 * the view model: the keyboard's send action and both send buttons pass the typed text to
 * registerEmailPre. The delete button first shows a confirmation dialog, whose OK button calls
 * deleteEmail. The binding exists only between onViewCreated and onDestroyView, and all access
 * goes through requireBinding inside that window.
 */
package app.account.ui

import android.content.DialogInterface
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
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.ui.setOnSafeClickListener
import app.dailyrecord2.InfoFragment
import app.overlay.SoftInputHelper
import app.ui.binding.EditMessageBinding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.setting.account.AccountMailAddressViewModel

class AccountMailAddressFragment : InfoFragment() {

    private var binding: EditMessageBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, so every caller must run while
     * the view exists.
     */
    private val requireBinding get() = binding!!

    private val viewModel by activityViewModels<AccountMailAddressViewModel>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_account_input, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the old view hierarchy be collected while the fragment
        // instance outlives its view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = EditMessageBinding.bind(view)

        (activity as BaseDrawerActivity).setupToolbarWithNavigation(requireBinding.tb, getString(R.string.mailAddress), 1)

        requireBinding.title.setText(R.string.mailAddress)
        // Combining the text class with the e-mail variation asks the keyboard for an address
        // layout.
        requireBinding.editText.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
        requireBinding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear button shows only while the field holds text. This also runs when
                // updateUi calls setText, so the button tracks values pushed by the view model as
                // well as typing.
                requireBinding.cancel.isVisible = s?.toString()?.isNotEmpty() ?: false
            }
        })

        requireBinding.editText.setOnEditorActionListener(this::onEditorAction)

        SoftInputHelper().focusAndShowKeyboard(requireContext(), requireBinding.editText)

        requireBinding.cancel.setOnSafeClickListener(this::clearEmail)
        requireBinding.delete.setOnSafeClickListener(this::confirmDeleteEmail)
        requireBinding.send.setOnSafeClickListener(this::onSendClick)
        requireBinding.sendMini.setOnSafeClickListener(this::onSendMiniClick)

        // Tied to viewLifecycleOwner so updates stop together with the view's lifecycle rather
        // than the fragment's.
        viewModel.emailForm.observe(viewLifecycleOwner, this::updateUi)
    }

    private fun updateUi(uiModel: AccountMailAddressUiModel) {
        // Guards against a value arriving when no view is attached, where requireBinding would
        // throw.
        if (binding == null) return

        requireBinding.editText.setText(uiModel.email)
        // After replacing the text, the cursor is moved to the end; for a 13-character address the
        // selection becomes index 13.
        requireBinding.editText.setSelection(requireBinding.editText.text.toString().length)

        // With an existing address and isMailAddress1 false, delete and the small send button show
        // and the large send button hides. With an empty address, only the large send button
        // shows.
        requireBinding.send.text = uiModel.buttonText
        requireBinding.send.isVisible = uiModel.isSendVisible
        requireBinding.delete.isVisible = uiModel.isDeleteVisible
        requireBinding.sendMini.isVisible = uiModel.isSendMiniVisible
    }

    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the IME send action submits. Returning false for any other action leaves it to the
        // default editor handling.
        return if (actionId == EditorInfo.IME_ACTION_SEND) {
            submitEmail()
            true
        } else {
            false
        }
    }

    private fun clearEmail(v: View) {
        // Clearing fires afterTextChanged with empty text, which hides this same clear button.
        requireBinding.editText.text = null
    }

    private fun confirmDeleteEmail(v: View) {
        // The negative button has no listener, so cancelling only dismisses the dialog and nothing
        // reaches the view model.
        AlertDialog.Builder(requireContext(), android.R.style.Theme_Material_Light_Dialog_NoActionBar)
                .setTitle(R.string.dialogCheckTitle)
                .setMessage(R.string.dialogDeleteEmailAddress)
                .setPositiveButton(android.R.string.ok) { dialog, which -> deleteEmail(dialog, which) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    private fun deleteEmail(dialog: DialogInterface, which: Int) {
        viewModel.deleteEmail()
    }

    private fun onSendClick(v: View) {
        submitEmail()
    }

    private fun onSendMiniClick(v: View) {
        submitEmail()
    }

    private fun submitEmail() {
        // Passes the raw field text; this fragment neither trims nor validates it before handing
        // it over.
        viewModel.registerEmailPre(requireBinding.editText.text.toString())
    }
}
