/*
 * Hosts the mail-address settings screens in one container and coordinates two view models:
 * DorvilixViewModel drives which fragment is shown, while AccountMailAddressViewModel handles
 * address editing. Loading and error streams from both models feed the shared loading-fragment and
 * API-error helpers. Edit targets from either model go through handleEditTarget, which opens the
 * matching edit fragment on the back stack. A successful account edit re-initializes
 * DorvilixViewModel. All observers are attached in onCreate before the initial initialize() call.
 */
package jp.co.symetec.teltaria.setting.dorvilix

import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.account.ui.AccountMailAddressFragment
import app.account.ui.AccountMailAddressNumberFragment
import app.extension.fragmentTag
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.livedata.EventObserver
import app.dorvilix.ProfileField
import app.overlay.hideKeyboard
import app.ui.binding.SettingContainerBinding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.auth.RegistrationHelpDialogFragment
import jp.co.symetec.teltaria.setting.account.AccountMailAddressViewModel
import dorvilix.ui.DiaryNotificationFragment
import dorvilix.ui.DorviLixFragment

class DorvilixActivity : BaseDrawerActivity(), RegistrationHelpDialogFragment.Callback {

    private val dorvilixViewModel: DorvilixViewModel by viewModels(
        factoryProducer = DorvilixViewModelFactoryHolder
    )
    private val accountViewModel: AccountMailAddressViewModel by viewModels(
        factoryProducer = AccountViewModelFactoryHolder
    )

    /**
     * Kept so each save cancels the previous toast instead of queuing another.
     */
    private var toast: Toast? = null

    private lateinit var binding: SettingContainerBinding

    /**
     * Dialog callback that forwards the resend request to the account model.
     */
    override fun onResendRequested() {
        accountViewModel.resendRegisterEmailPre()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the pop so a keyboard left open by an edit fragment is dismissed.
        hideKeyboard()
    }

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        binding = SettingContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        observeFragmentVisibility(dorvilixViewModel.loadingStatus) { supportFragmentManager }
        observeApiErrors(dorvilixViewModel.errorEvent)

        observeFragmentVisibility(accountViewModel.loading) { supportFragmentManager }
        observeApiErrors(accountViewModel.error)

        dorvilixViewModel.booleanEvent.observe(
            this, EventObserver { saved ->
                if (saved) {
                    toast?.cancel()
                    toast = Toast.makeText(this, "保存しました", Toast.LENGTH_SHORT)
                    toast?.show()
                }
                // メールマガジン画面がまだ表示されていなければ表示する
                val next = DorviLixFragment()
                // The event fires for both true and false, but the fragment is placed only once:
                // if its tag is already present, nothing changes.
                if (supportFragmentManager.findFragmentByTag(next.fragmentTag()) != null) {
                    return@EventObserver
                }
                supportFragmentManager.beginTransaction().apply {
                    // A replace outside the back stack, so back never returns to the previous
                    // container content.
                    replace(binding.container.id, next, next.fragmentTag())
                    commit()
                }
            }
        )

        dorvilixViewModel.reloadEvent.observe(
            this, EventObserver {
                // バックスタックをすべて戻す
                repeat(supportFragmentManager.backStackEntryCount) {
                    supportFragmentManager.popBackStack()
                }
            }
        )
        dorvilixViewModel.targetEvent.observe(
            this, EventObserver {
                handleEditTarget(it)
            }
        )

        dorvilixViewModel.closeEvent.observe(
            this, EventObserver {
                showFragment(DiaryNotificationFragment())
            }
        )

        accountViewModel.targetResult.observe(
            this, EventObserver {
                // Edit targets from the account model use the same routing as those from the
                // dorvilix model.
                handleEditTarget(it)
            }
        )
        accountViewModel.success.observe(
            this, EventObserver {
                // Reloads the data after an account edit, with snackbar and loading indicator
                // enabled.
                dorvilixViewModel.initialize(
                    showSnackbar = true,
                    loading = true
                )
            }
        )


        dorvilixViewModel.initialize()
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            // Adds on top of the current fragment rather than replacing it, so back returns to the
            // screen below.
            add(binding.container.id, fragment)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            addToBackStack(null)
            // Does not throw if state is already saved, but the transaction can be lost on
            // restore.
            commitAllowingStateLoss()
        }
    }

    private fun handleEditTarget(target: ProfileField) {
        when (target) {
            ProfileField.MailAddress1, ProfileField.MailAddress2 -> {
                // The account model is primed with the current address and field before its
                // fragment is created; the number variants skip this step.
                accountViewModel.startEditing(
                    dorvilixViewModel.mailAddressFor(target),
                    target
                )
                showFragment(AccountMailAddressFragment())
            }
            ProfileField.MailAddressNumber1, ProfileField.MailAddressNumber2 -> {
                showFragment(AccountMailAddressNumberFragment())
            }
            else -> {
                // 何もしない
            }
        }
    }
}
