/*
 * Lets the user enter a postcode of up to seven digits and passes it to the activity-scoped
 * AccountSettingViewModel through setAddress, either from the keyboard's send action or from the
 * send button. The same shared view model sends profileData back, and each emission rewrites the
 * field with the stored postcode. The binding exists only between onViewCreated and onDestroyView,
 * so any code that touches it must run inside that window.
 */
package app.account.ui

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import app.ui.binding.EditMessageBinding
import app.dailyrecord2.InfoFragment
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.setting.account.AccountSettingViewModel
import app.overlay.SoftInputHelper
import app.ui.setOnSafeClickListener

class AccountInputFragment : InfoFragment() {

    /**
     * Backing reference for the view binding; it is set in onViewCreated and cleared in
     * onDestroyView so the fragment keeps no views after they are destroyed.
     */
    private var _binding: EditMessageBinding? = null
    /**
     * Throws if read while _binding is null, that is, before onViewCreated or after onDestroyView.
     */
    private val binding: EditMessageBinding
        get() = requireNotNull(_binding)

    private val viewModel: AccountSettingViewModel by activityViewModels()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_account_input, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout is only inflated in onCreateView and bound here, so binding must not be read
        // any earlier.
        _binding = EditMessageBinding.bind(view)

        (activity as BaseDrawerActivity).setupToolbarWithNavigation(
                binding.tb,
                getString(R.string.postcode),
                1
        )
        binding.title.setText(R.string.postcode)

        binding.editText.apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            // LengthFilter keeps at most seven characters, so pasting 12345678 leaves 1234567 in
            // the field.
            filters = arrayOf(InputFilter.LengthFilter(7))
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                // The clear button is only shown while there is text to clear
                override fun afterTextChanged(s: Editable?) {
                    // This also fires for the setText in updateUi, so the clear button follows a
                    // postcode that comes from the model as well as typed input.
                    binding.cancel.visibility = if (s?.toString().isNullOrEmpty().not()) View.VISIBLE else View.GONE
                }

            })
            // Only IME_ACTION_SEND is consumed; returning false for other actions leaves them to
            // the default handling.
            setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEND -> {
                        submitPostcode()
                        true
                    }

                    else -> false
                }
            }
        }

        SoftInputHelper().focusAndShowKeyboard(requireContext(), binding.editText)

        binding.cancel.setOnSafeClickListener {
            binding.editText.text = null
        }
        binding.send.setOnSafeClickListener {
            submitPostcode()
        }

        // Observed with viewLifecycleOwner so updates stop once the view is destroyed; each
        // emission overwrites whatever the user has typed.
        viewModel.profileData.observe(viewLifecycleOwner) { uiModel ->
            updateUi(uiModel)
        }
    }

    private fun submitPostcode() {
        viewModel.setAddress(binding.editText.text.toString())
    }

    private fun updateUi(uiModel: AccountTopUiModel) {
        // Returns early when the view is gone, because reading binding would throw.
        if (_binding == null) return

        binding.editText.setText(uiModel.postcode)
        // Moves the cursor to the end, so after 1000001 is loaded it sits at index 7 and typing
        // continues after the loaded digits.
        binding.editText.setSelection(binding.editText.text.length)
    }
}
