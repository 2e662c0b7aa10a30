package jp.co.symetec.teltaria.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.activity2.ActivityTracker
import app.billing3.ScreenEntryPoint
import app.dailyrecord2.InfoFragment
import app.di.AppContainer
import app.extension.observeFragmentVisibility
import app.preferences.Prefs
import app.setting.otherservices.OtherServicesFragment
import app.teltaria.util.AuthUtil
import app.teltaria.util.ShareUtil
import app.ui.binding.SettingsBinding
import billing.BillingCheckFragment
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaApi
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity
import jp.co.symetec.teltaria.debug.DebugEventLogger
import jp.co.symetec.teltaria.debug.DeveloperMenuActivity
import jp.co.symetec.teltaria.diary.DiarySettingActivity
import jp.co.symetec.teltaria.setting.account.AccountSettingActivity
import jp.co.symetec.teltaria.setting.dorvilix.DorvilixActivity
import jp.co.symetec.teltaria.setting.reminder.Reminder3MealsActivity
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * The settings screen, which the drawer's settings row puts in the main screen's content: the plan
 * and its expiry (SettingViewModel.planInfo), the rows that open the other setting screens, and
 * log-out. The other-services list and the purchase check open in the same content, as the
 * settings' children ("fragmentSettingChild"); Back returns here.
 */
class SettingFragment : InfoFragment(), View.OnClickListener {

    private val viewModel: SettingViewModel by viewModels {
        SettingViewModel.SettingViewModelFactory(ActivityTracker())
    }

    private var _binding: SettingsBinding? = null
    private val binding: SettingsBinding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = SettingsBinding.bind(view)
        (activity as BaseDrawerActivity).setupToolbarWithNavigation(
            binding.toolbar, getString(R.string.menuSetting), BaseDrawerActivity.NavigationMode.Hamburger.value
        )
        for (row in listOf(binding.configPremium, binding.reSendBillingInfo, binding.configLink1, binding.configLink2,
            binding.configNotification, binding.configOtherServices, binding.configDiary,
            binding.configLinkDeveloperMenu, binding.btnLogout)) {
            row.setOnClickListener(this)
        }
        // the developer menu is offered where a shake opens it (App registers the shake on this rule)
        binding.configLinkDeveloperMenu.visibility = if (DebugEventLogger.shouldShowDebugToast) View.VISIBLE else View.GONE

        viewModel.planInfo.observe(viewLifecycleOwner) { plan ->
            binding.configPremiumStat.text = plan.status
            binding.configPremiumExpires.text = plan.description
            binding.configPremiumExpires.visibility = plan.planDescriptionLineHide
            binding.configPremiumSetting.visibility = plan.planDescriptionHide
        }
        viewLifecycleOwner.observeFragmentVisibility(viewModel.loading) { childFragmentManager }
        viewModel.loadInitialData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onClick(v: View) {
        val host = requireActivity()
        when (v.id) {
            R.id.config_premium -> startActivity(BillingPurchaseActivity.createIntent(host, ScreenEntryPoint.Setting))
            R.id.reSendBillingInfo -> openChild(BillingCheckFragment())
            R.id.config_link_1 -> startActivity(Intent(host, AccountSettingActivity::class.java))
            R.id.config_link_2 -> startActivity(Intent(host, DorvilixActivity::class.java))
            R.id.config_notification -> startActivity(Reminder3MealsActivity.createIntent(host))
            R.id.config_other_services -> openChild(OtherServicesFragment())
            R.id.config_diary -> startActivity(Intent(host, DiarySettingActivity::class.java))
            R.id.config_link_developer_menu -> DeveloperMenuActivity.launch(host)
            R.id.btn_logout -> logout(host as TeltariaMainActivity)
        }
    }

    /** A setting screen that lives in the main screen's content, in this screen's place. */
    private fun openChild(fragment: Fragment) {
        parentFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(id, fragment, "fragmentSettingChild")
            .addToBackStack(null)
            .commit()
    }

    /**
     * Main's loads end first, as the session does: a load that went on would read what the log-out clears (the
     * course header the profile) or, refused the ended token, log in again. Then the server's log-out (it needs
     * the session's token), then the app's, whatever the answer.
     */
    private fun logout(host: TeltariaMainActivity) {
        val api = TeltariaApi(host)
        api.setListener(object : TeltariaApi.ApiCallback {
            override fun onSuccess(id: Int, response: String) = endSession(host)
            override fun onFailure(id: Int, response: String) = endSession(host)
        })
        val loads = TeltariaMainActivity.getActivityMainViewModel(host).viewModelScope.coroutineContext.job
        host.lifecycleScope.launch {
            loads.cancelAndJoin()
            api.requestLogout(Prefs.getAppUuid())
        }
    }

    /** Forgets the login and the user's stored data; the splash then finds no login and opens the guide. */
    private fun endSession(host: Activity) {
        AppContainer.getInstance().systemFlags.get().logout()
        AuthUtil.clearDataFromJava(host) { ShareUtil.goToSplash(host) }
    }
}
