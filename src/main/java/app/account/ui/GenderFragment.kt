/*
 * Binds the gender layout and checks the buttons from the current profile in the activity-scoped
 * account view model. It then listens on the radio group and passes MALE or FEMALE to setGender.
 * The binding is non-null only between onViewCreated and onDestroyView.
 */
package app.account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.dailyrecord2.InfoFragment
import app.dorvilix.Gender
import app.ui.binding.GenderSelectBinding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.setting.account.AccountSettingViewModel

/**
 * Picks the gender. Checking the other button saves it at once.
 */
class GenderFragment : InfoFragment() {

    private var _binding: GenderSelectBinding? = null
    private val binding: GenderSelectBinding get() = _binding!!

    private val viewModel: AccountSettingViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_account_gender, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = GenderSelectBinding.bind(view)
        (activity as BaseDrawerActivity).setupToolbarWithNavigation(binding.tb, getString(R.string.gender), 1)
        // The buttons are set before the listener is attached below, so restoring the saved gender
        // sends no update. With no profile loaded, both stay as the layout defines them.
        viewModel.profileData.value?.let {
            binding.male.isChecked = it.male
            binding.female.isChecked = it.female
        }
        binding.parent.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Any other id, such as -1 when the group is cleared, matches neither branch and
                // saves nothing.
                binding.male.id -> viewModel.setGender(Gender.MALE)
                binding.female.id -> viewModel.setGender(Gender.FEMALE)
            }
        }
    }
}
