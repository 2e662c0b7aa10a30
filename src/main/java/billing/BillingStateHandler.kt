/*
 * Works out whether the premium sale applies, stores the answer in the isOnSalePremium flag of
 * UserPrefs, then calls onComplete. The work starts in the constructor. A missing or Invalid
 * product clears the flag at once. Otherwise the view model's billing state moves from Connected,
 * which queries plan details, to ReadyToBilling, which runs SalePriceEligibility.
 */
package billing

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.billing.BillingViewModel
import app.billing3.PremiumPlan
import app.data.UserPrefs
import app.di.AppContainer
import billing.BillingState
import kotlinx.coroutines.launch
import subscription.PlanState
import java.lang.ref.WeakReference

/**
 * 課金状態に応じてセール対象かを判定して設定する
 */
class BillingStateHandler(lifecycleOwner: LifecycleOwner, private val billingViewModel: BillingViewModel, private val product: PlanState?, private val onComplete: () -> Unit) {

    /**
     * Held weakly so this handler does not keep the owner alive; owner becomes null once the owner
     * has been collected.
     */
    private val lifecycleOwnerRef: WeakReference<LifecycleOwner> = WeakReference(lifecycleOwner)
    private val owner: LifecycleOwner? get() = lifecycleOwnerRef.get()

    init {
        if (product == null || product.saleStatus == BillingState.Invalid) {
            (AppContainer.getInstance().featureToggleStore.get() as UserPrefs).isOnSalePremium = false
            // On this path onComplete runs synchronously inside the constructor, before the caller
            // receives the instance.
            onComplete()
        } else {
            /**
             * 課金状態をとってくる
             */
            lifecycleOwner.lifecycle.addObserver(billingViewModel)
            billingViewModel.billingStateLiveData.observe(lifecycleOwner) { handleBillingState(it) }
        }
    }

    private fun handleBillingState(state: BillingViewModel.BillingState) {
        when (state) {
            /**
             * 課金状態が接続だったらコース情報を取得
             */
            BillingViewModel.BillingState.Connected -> billingViewModel.querySubscriptionDetails(PremiumPlan.getPlanSkus())
            /**
             * ユーザーのセール対象状況を取得
             */
            BillingViewModel.BillingState.ReadyToBilling -> owner?.lifecycleScope?.launch {
                // This runs only if the owner still exists, so a collected owner means no launch
                // and no onComplete. Each ReadyToBilling emission writes the flag again and calls
                // onComplete again.
                val eligibility = SalePriceEligibility(product, billingViewModel.getSkuTrialMap())
                (AppContainer.getInstance().featureToggleStore.get() as UserPrefs).isOnSalePremium = eligibility.isEligible
                onComplete()
            }
            else -> {
            }
        }
    }
}
