/*
 * Binds the shared input layout for the nickname, limits it to 15 characters and opens the
 * keyboard on it. Both the keyboard's send action and the send button run submit. submit checks
 * the text against three rules, then either calls setNickname or shows an error message. For as
 * long as the view exists, the field is refilled from profileData in the activity-scoped account
 * view model.
 */
package app.account.ui

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import app.dailyrecord2.InfoFragment
import app.overlay.SoftInputHelper
import app.profile.validation.NicknameEmojiRule
import app.profile.validation.NicknameLengthRule
import app.profile.validation.NicknameSpaceHyphenRule
import app.profile.validation.Validator
import app.ui.binding.EditMessageBinding
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.setting.account.AccountSettingViewModel

/**
 * Edits the nickname. The name is checked with the registration's nickname rules before it is
 * sent; the first error is shown under the field.
 */
class NicknameFragment : InfoFragment() {

    private var _binding: EditMessageBinding? = null
    private val binding: EditMessageBinding get() = _binding!!

    private val viewModel: AccountSettingViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_account_input, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = EditMessageBinding.bind(view)
        (activity as BaseDrawerActivity).setupToolbarWithNavigation(binding.tb, getString(R.string.nickname), 1)
        binding.title.setText(R.string.nickname)
        // Caps typed and pasted text at 15 characters. The length rule still checks the value on
        // submit.
        binding.editText.filters = arrayOf(InputFilter.LengthFilter(15))
        binding.editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                submit()
                // Returning true consumes the send action. Any other action returns false and
                // keeps its default handling.
                true
            } else false
        }
        SoftInputHelper().focusAndShowKeyboard(requireContext(), binding.editText)
        binding.cancel.setOnSafeClickListener { binding.editText.text = null }
        binding.send.setOnSafeClickListener { submit() }
        // Each profile update overwrites whatever the user has typed. The cursor then moves to the
        // end of the new text, e.g. index 4 for a four-letter name.
        viewModel.profileData.observe(viewLifecycleOwner) { uiModel ->
            binding.editText.setText(uiModel.nickname)
            binding.editText.setSelection(binding.editText.text.length)
        }
    }

    private fun submit() {
        val nickname = binding.editText.text.toString()
        val validator = Validator<String>()
        validator.addRules(listOf(NicknameLengthRule(), NicknameEmojiRule(), NicknameSpaceHyphenRule()))
        val errors = validator.validate(nickname).errorsOrNull()
        // Covers both a null result and an empty list: in either case the earlier error is hidden
        // and the name is sent.
        if (errors.isNullOrEmpty()) {
            binding.subMessage.visibility = View.GONE
            viewModel.setNickname(nickname)
        } else {
            // Only the first error is shown. Its messageId is a string resource passed to setText.
            binding.subMessage.setText(errors[0].messageId)
            binding.subMessage.visibility = View.VISIBLE
        }
    }
}
