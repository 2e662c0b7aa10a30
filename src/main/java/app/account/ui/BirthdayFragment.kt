/*
 * Inflates the birthday layout and binds it in onViewCreated. It fills the date picker from the
 * current profile in the account view model, which is shared across the activity. On send, it
 * formats the picked date as an eight-digit string for setBirthday.
 */
package app.account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.dailyrecord2.InfoFragment
import app.ui.binding.BirthdayBinding
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.setting.account.AccountSettingViewModel
import java.util.Locale

/**
 * Picks the birthday on a date picker and saves it as yyyyMMdd.
 */
class BirthdayFragment : InfoFragment() {

    private var _binding: BirthdayBinding? = null
    /**
     * Throws if read while _binding is null, that is, before onViewCreated or after onDestroyView.
     */
    private val binding: BirthdayBinding get() = _binding!!

    private val viewModel: AccountSettingViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_account_birthday, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = BirthdayBinding.bind(view)
        (activity as BaseDrawerActivity).setupToolbarWithNavigation(binding.tb, getString(R.string.birthday), 1)
        // Reads the current value once. If no profile has loaded yet, the picker keeps its default
        // date and is not updated later.
        viewModel.profileData.value?.let {
            // DatePicker months count from 0.
            binding.birthday.updateDate(it.birthYear, it.birthMonth - 1, it.birthDay)
        }
        binding.send.setOnSafeClickListener {
            // Adds one to the zero-based month and zero-pads each part, so 5 March 1990 (month
            // index 2) becomes 19900305. Locale.US keeps the digits ASCII.
            val date = String.format(
                Locale.US, "%04d%02d%02d",
                binding.birthday.year, binding.birthday.month + 1, binding.birthday.dayOfMonth
            )
            viewModel.setBirthday(date)
        }
    }
}
