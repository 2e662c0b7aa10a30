/*
 * Reuses the shared input layout for a new password. The field starts masked, and the visibility
 * checkbox is made visible. The checkbox swaps the field between the visible and masked password
 * input types. Send reads the text and calls updatePassword on the activity-scoped account view
 * model only when the text is non-empty. This screen reads nothing from profileData, so the field
 * always starts empty.
 */
package app.account.ui

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.dailyrecord2.InfoFragment
import app.overlay.SoftInputHelper
import app.ui.binding.EditMessageBinding
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.setting.account.AccountSettingViewModel

/**
 * Changes the login password. The toggle shows or hides what is typed; the new password goes to
 * the password API, not the profile update.
 */
class PasswordFragment : InfoFragment() {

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
        (activity as BaseDrawerActivity).setupToolbarWithNavigation(binding.tb, getString(R.string.changePassword), 1)
        binding.title.setText(R.string.changePassword)
        binding.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.visible.visibility = View.VISIBLE
        // TYPE_CLASS_TEXT is kept in both branches, so only the password variation changes with
        // the checkbox.
        binding.visible.setOnCheckedChangeListener { _, isChecked ->
            binding.editText.inputType = InputType.TYPE_CLASS_TEXT or
                if (isChecked) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        SoftInputHelper().focusAndShowKeyboard(requireContext(), binding.editText)
        // Clearing the field leaves the checkbox, and so the masking, as it is.
        binding.cancel.setOnSafeClickListener { binding.editText.text = null }
        binding.send.setOnSafeClickListener {
            val password = binding.editText.text.toString()
            // An empty field sends nothing and shows no message. No length or character check
            // happens here.
            if (password.isNotEmpty()) viewModel.updatePassword(password)
        }
    }
}
