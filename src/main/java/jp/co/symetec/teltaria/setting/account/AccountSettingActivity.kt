/*
 * Hosts the account-setting screens in one container and is driven by two view models.
 * settingViewModel loads the profile and emits which field to edit. The activity maps that field
 * to an edit fragment, which is stacked over the top screen. A settingViewModel success clears the
 * back stack and returns to the top fragment, while a mail-address success forces a profile
 * reload. Both view models' loading flags and errors are wired to the shared overlay and error
 * observers before initialize runs.
 */
package jp.co.symetec.teltaria.setting.account

import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.account.ui.AccountInputFragment
import app.account.ui.HeightFragment
import app.account.ui.AccountMailAddressFragment
import app.account.ui.AccountMailAddressNumberFragment
import app.account.ui.AccountTopFragment
import app.account.ui.BirthdayFragment
import app.account.ui.GenderFragment
import app.account.ui.NicknameFragment
import app.account.ui.PasswordFragment
import app.extension.fragmentTag
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.livedata.EventObserver
import app.dorvilix.ProfileField
import app.overlay.hideKeyboard
import app.ui.binding.SettingContainerBinding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.auth.RegistrationHelpDialogFragment

class AccountSettingActivity : BaseDrawerActivity(),
    RegistrationHelpDialogFragment.Callback {

    private val settingViewModel: AccountSettingViewModel by viewModels {
        AccountSettingViewModel.Factory()
    }

    private val mailAddressViewModel: AccountMailAddressViewModel by viewModels {
        AccountMailAddressViewModel.Factory()
    }

    /**
     * Keeps the last toast so a new "saved" message cancels the previous one instead of queuing
     * behind it.
     */
    private var toast: Toast? = null

    private lateinit var binding: SettingContainerBinding

    override fun onResendRequested() {
        mailAddressViewModel.resendRegisterEmailPre()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling, so leaving an edit fragment does not leave the
        // soft keyboard open.
        hideKeyboard()
    }

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        binding = SettingContainerBinding.inflate(layoutInflater).also { binding ->
            setContentView(binding.root)
        }

        // FRAGMENT ---
        observeFragmentVisibility(settingViewModel.loading) { supportFragmentManager }
        observeApiErrors(settingViewModel.profileResult)

        observeFragmentVisibility(mailAddressViewModel.loading) { supportFragmentManager }
        observeApiErrors(mailAddressViewModel.error)

        // EVENT ---
        settingViewModel.success.observe(this, EventObserver {
            if (it) {
                toast?.cancel()
                toast = Toast.makeText(this, "保存しました", Toast.LENGTH_SHORT)
                toast?.show()
            }
            // Issues one pop per current entry. popBackStack is asynchronous, so the count stays
            // the same during the loop, and all the pops run afterwards.
            for (i in 0 until supportFragmentManager.backStackEntryCount) {
                supportFragmentManager.popBackStack()
            }

            val fragment = AccountTopFragment()
            // Edit fragments are added on top of the top fragment rather than replacing it. After
            // the pops, the existing top fragment is normally still present, so it is kept rather
            // than recreated.
            if (supportFragmentManager.findFragmentByTag(fragment.fragmentTag()) != null) {
                // The top fragment is already shown
                return@EventObserver
            }
            supportFragmentManager.beginTransaction().apply {
                // The tag set here is what the findFragmentByTag check above looks for on later
                // success events.
                replace(binding.container.id, fragment, fragment.fragmentTag())
                commit()
            }
        })

        settingViewModel.target.observe(this, EventObserver {
            showEditFragment(it)
        })
        mailAddressViewModel.targetResult.observe(this, EventObserver {
            showEditFragment(it)
        })
        mailAddressViewModel.success.observe(this, EventObserver {
            // Reload the profile from the API so the setting screen shows the new value
            settingViewModel.initialize(forceRefresh = true)
        })

        // Do process ---
        settingViewModel.initialize()
    }

    /**
     * Mail-address fields first seed mailAddressViewModel with the current value and which of the
     * two slots is being edited. Any field not listed falls to else and opens nothing.
     */
    private fun showEditFragment(target: ProfileField) {
        when (target) {
            ProfileField.Nickname -> {
                replaceFragment(NicknameFragment())
            }
            ProfileField.Password -> {
                replaceFragment(PasswordFragment())
            }
            ProfileField.MailAddress1, ProfileField.MailAddress2 -> {
                mailAddressViewModel.startEditing(
                    settingViewModel.getTargetValue(target), target
                )
                replaceFragment(AccountMailAddressFragment())
            }
            ProfileField.MailAddressNumber1, ProfileField.MailAddressNumber2 -> {
                replaceFragment(AccountMailAddressNumberFragment())
            }
            ProfileField.Gender -> {
                replaceFragment(GenderFragment())
            }
            ProfileField.Birthday -> {
                replaceFragment(BirthdayFragment())
            }
            ProfileField.Height -> {
                replaceFragment(HeightFragment())
            }
            ProfileField.Postcode -> {
                replaceFragment(AccountInputFragment())
            }
            else -> {}
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            // Uses add rather than replace, so the screen below stays alive. The back-stack entry
            // lets Back remove just this fragment, and the success handler's pop loop can unwind
            // it. commitAllowingStateLoss commits even after state is saved, but the transaction
            // may then be lost on restore.
            add(binding.container.id, fragment)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            addToBackStack(null)
            commitAllowingStateLoss()
        }
    }
}
