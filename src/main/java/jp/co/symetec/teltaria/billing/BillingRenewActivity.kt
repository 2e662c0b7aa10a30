/*
 * Shows the premium renewal screen: which courses, advice entry points and saved counts the user
 * has, plus a button that opens the store's subscription page. The launching screen and two flags
 * go into BillingRenewViewModel through setPlanState. The activity observes the view model's state
 * to show, hide and fill views, and observes its event to show a completion dialog.
 * loadPremiumUsing is called only after both observers are in place.
 */
package jp.co.symetec.teltaria.billing

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import analytics.AnalyticsEvent
import app.livedata.EventObserver
import app.ui.binding.ActivityPremiumRenewBinding
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R

class BillingRenewActivity : BaseDrawerActivity() {

    companion object {
        /**
         * Builds the launch intent; its three extra keys must match the keys read back in
         * onCreate.
         */
        fun createIntent(
            context: Context?,
            screen: String,
            fromEachAdvice: Boolean,
            fromEachGraph: Boolean
        ): Intent {
            return Intent(context, BillingRenewActivity::class.java).apply {
                putExtra("KEY_SCREEN", screen)
                putExtra("KEY_FROM_EACH_ADVICE", fromEachAdvice)
                putExtra("KEY_FROM_EACH_GRAPH", fromEachGraph)
            }
        }
    }

    private var _binding: ActivityPremiumRenewBinding? = null
    /**
     * Throws if read while _binding is null, which is why the state observer checks _binding
     * directly first.
     */
    private val binding get() = _binding!!

    private val viewModel: BillingRenewViewModel by viewModels {
        BillingRenewViewModel.BillingRenewViewModelFactory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityPremiumRenewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbarWithNavigation(binding.toolbar, getString(R.string.configPremium), 1)

        getIntent()?.extras?.let {
            viewModel.setPlanState(
                it.getString("KEY_SCREEN"),
                it.getBoolean("KEY_FROM_EACH_ADVICE"),
                it.getBoolean("KEY_FROM_EACH_GRAPH")
            )
        }
        // Runs after the intent extras, so on recreation the values from onSaveInstanceState
        // replace those from the launching intent.
        savedInstanceState?.let {
            viewModel.setPlanState(
                it.getString("KEY_SCREEN"),
                it.getBoolean("KEY_FROM_EACH_ADVICE"),
                it.getBoolean("KEY_FROM_EACH_GRAPH")
            )
        }

        binding.renew.setOnSafeClickListener { onRenewClick(it) }
        // Registers the view model as a lifecycle observer of this activity.
        lifecycle.addObserver(viewModel)
        viewModel.event.observe(
            this,
            EventObserver {
                // Logs the dialog impression, then shows a dialog. Both its OK button and
                // cancelling it finish the activity, so the screen closes either way.
                appContainer.userEventLog.get()
                    .track(AnalyticsEvent.ShowPremiumRenewDialogEvent(viewModel.sessionId))
                AlertDialog.Builder(
                    this,
                    android.R.style.Theme_Material_Light_Dialog_NoActionBar
                ).setTitle(getString(R.string.dialogInfoTitle))
                    .setMessage(getString(R.string.premium_renew_complete))
                    .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                    .setOnCancelListener { finish() }
                    .show()
            }
        )

        viewModel.state.observe(this) { state ->
            if (_binding == null) return@observe

            // Each view follows one state check. For example, a state where only hasMyRecipeCount
            // is true shows support2Using and hides support1Using, while both count texts are
            // still set.
            binding.title2.text = state.renewTitle(this)
            binding.course1Using.visibility =
                if (state.isToushitsuCourse()) View.VISIBLE else View.GONE
            binding.course7Using.visibility =
                if (state.isPopularProteinCourse()) View.VISIBLE else View.GONE
            binding.course9Using.visibility =
                if (state.isCalciumIronCourse()) View.VISIBLE else View.GONE

            binding.advice1Using.visibility =
                if (state.isFromEachAdvice()) View.VISIBLE else View.GONE
            binding.advice2Using.visibility =
                if (state.isFromEachGraph()) View.VISIBLE else View.GONE

            binding.support1Using.visibility =
                if (state.hasMySetCount()) View.VISIBLE else View.GONE
            binding.support2Using.visibility =
                if (state.hasMyRecipeCount()) View.VISIBLE else View.GONE

            binding.support1Using.text = state.mySetCountText(this)
            binding.support2Using.text = state.myRecipeCountText(this)
        }
        // Started last so that results reach the observers already registered above.
        viewModel.loadPremiumUsing()
    }

    private fun onRenewClick(v: View) {
        // With no near-expired product value, the tap does nothing, not even the analytics event.
        val productId = appContainer.systemFlags.get().getNearExpiredSkuNotRenewingValue() ?: return
        appContainer.userEventLog.get()
            .track(AnalyticsEvent.TapPremiumRenewSubscriptionEvent(viewModel.sessionId))
        // Opens the store's subscription management URL for that product id and this app's package
        // name.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions?sku=$productId&package=$packageName")
            )
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys are the ones read back by the savedInstanceState branch in onCreate.
        outState.putString("KEY_SCREEN", viewModel.sessionId)
        outState.putBoolean("KEY_FROM_EACH_ADVICE", viewModel.isPremium)
        outState.putBoolean("KEY_FROM_EACH_GRAPH", viewModel.isTrialEligible)
    }
}
