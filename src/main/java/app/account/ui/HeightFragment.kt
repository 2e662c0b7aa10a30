/*
 * Edits the user's height. The activity-scoped AccountSettingViewModel supplies the current
 * profile, whose formattedHeight fills a numeric text field, and the typed text goes back through
 * setHeight when sent. The binding exists only between onViewCreated and onDestroyView. Profile
 * observation is tied to the view lifecycle, and updateUi also returns early when there is no
 * binding.
 */
package app.account.ui

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import app.dailyrecord2.InfoFragment
import app.overlay.SoftInputHelper
import app.ui.binding.EditMessageBinding
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.setting.account.AccountSettingViewModel

/**
 * アカウント項目変更フラグメント
 */
class HeightFragment : InfoFragment() {

    private var _binding: EditMessageBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView.
     */
    private val binding: EditMessageBinding get() = _binding!!

    private val viewModel by activityViewModels<AccountSettingViewModel>()

    // 送信ボタンを押す
    private fun submitInput() {
        // Sends the text as typed, even when empty; the input type and the six-character filter
        // are its only limits.
        val text = binding.editText.text.toString()
        viewModel.setHeight(text)
    }

    private fun updateUi(ui: AccountTopUiModel) {
        _binding ?: return
        // Each profile emission replaces whatever the user has typed. setText also fires the text
        // watcher, so the cancel button appears once a non-empty height arrives.
        binding.editText.setText(ui.formattedHeight)
        // Moves the cursor after the last character.
        binding.editText.setSelection(binding.editText.text.toString().length)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_account_input,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must be a BaseDrawerActivity, or the cast below throws.
        _binding = EditMessageBinding.bind(view)
        (activity as BaseDrawerActivity).setupToolbarWithNavigation(
            binding.tb,
            getString(R.string.strHeight),
            1
        )
        binding.title.setText(R.string.strHeight)
        // Allows digits and a decimal point; the length filter caps input at six characters,
        // enough for "172.35".
        binding.editText.inputType = EditorInfo.TYPE_CLASS_NUMBER or EditorInfo.TYPE_NUMBER_FLAG_DECIMAL
        // フォームのフィルター
        binding.editText.filters = arrayOf(InputFilter.LengthFilter(6))
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Hides the cancel button while the field is empty, including after cancel clears
                // it.
                val notEmpty = !s?.toString().isNullOrEmpty()
                binding.cancel.visibility = if (notEmpty) View.VISIBLE else View.GONE
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The IME send action submits just like the send button; other actions return false and
        // keep their default handling.
        binding.editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                submitInput()
                return@setOnEditorActionListener true
            }
            false
        }
        SoftInputHelper().focusAndShowKeyboard(requireContext(), binding.editText)
        binding.cancel.setOnSafeClickListener {
            // キャンセルボタンを押す
            binding.editText.setText(null)
        }
        binding.send.setOnSafeClickListener {
            // 送信ボタンを押す
            submitInput()
        }
        // Observed with viewLifecycleOwner, so updates stop at onDestroyView and start again with
        // a new view.
        viewModel.profileData.observe(
            viewLifecycleOwner,
            ::updateUi
        )
    }
}
