/*
 * Drives the expiry path of a Google Play plan through the app's own account reload and expiry
 * checker, with the BillingClient replaced by one whose answers are fixed. The test first sets an
 * end date that has already passed and expects the reload to report the free plan. It then moves
 * the end three days ahead and swaps the container's expiry checker for one built on that client.
 * The main screen's check must record the plan's SKU in the system flags before the advice screen
 * is built, so waitFor polls for each step in turn, and the banner's click must start the renew
 * screen.
 */
package jp.co.symetec.teltaria.billing

import android.app.Activity
import android.view.View
import app.billing.PremiumExpiryChecker
import app.billing3.PremiumPlan
import app.di.AppContainer
import app.subscription.PlanTier
import com.android.billingclient.api.*
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.advice.AdviceActivity
import jp.co.symetec.teltaria.advice.AdviceFragment
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** J21: a Google Play plan that doesn't renew shows, in its last week, the expiry banner that opens the renew screen;
 * a plan whose end has passed logs in free. */
@RunWith(AppTestRunner::class)
class BillingRenewActivityTest {
    /** Play as this test has it (the real client can't reach the store here): the plan was bought and doesn't renew. */
    private class StoreWithAPlanNotRenewing(private val sku: String) : BillingClient() {
        /**
         * One successful result is shared by every answer that reports success.
         */
        private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
        override fun isReady() = true
        /**
         * The purchase query answers with one purchase of the given SKU, with purchaseState 1
         * (purchased) and autoRenewing false.
         */
        override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
            listener.onQueryPurchasesResponse(ok, listOf(Purchase("""{"productIds":["$sku"],"purchaseState":1,"autoRenewing":false}""", "")))
        override fun endConnection() {}
        /**
         * Setup is reported finished at once, on the caller's thread, so code that connects first
         * goes straight on to its queries without waiting.
         */
        override fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(ok)
        override fun getConnectionState() = ConnectionState.CONNECTED
        override fun isFeatureSupported(feature: String) = ok
        /**
         * From here on, each call this test gives no answer for throws
         * UnsupportedOperationException, so a code path that reaches one fails the test instead of
         * getting an invented result.
         */
        override fun launchBillingFlow(a: Activity, p: BillingFlowParams) = throw UnsupportedOperationException()
        override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = throw UnsupportedOperationException()
        override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = throw UnsupportedOperationException()
        override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = throw UnsupportedOperationException()
        override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) = throw UnsupportedOperationException()
        override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) = throw UnsupportedOperationException()
        override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = throw UnsupportedOperationException()
        override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = throw UnsupportedOperationException()
        override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = throw UnsupportedOperationException()
        override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = throw UnsupportedOperationException()
        override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = throw UnsupportedOperationException()
        override fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) = throw UnsupportedOperationException()
        override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = throw UnsupportedOperationException()
        override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) = throw UnsupportedOperationException()
        override fun queryPurchasesAsync(t: String, l: PurchasesResponseListener) = throw UnsupportedOperationException()
        override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = throw UnsupportedOperationException()
    }

    @Test
    fun aPlanNotRenewingShowsTheExpiryBannerThatOpensTheRenewScreen() {
        val mail = "renew@example.com"
        val user = StandInUser(mail).logIn()
        val c = AppContainer.getInstance()
        // a plan whose end has passed logs in as the free plan
        val ended = LocalDateTime.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
        user.call("_stub/subscription?mail=$mail&state=paid&expires=$ended", null)
        // loadAgreement(true) reloads the account, requireData() fails if the load gave no data,
        // and premiumStatus is read from the returned user rather than from the system flags.
        assertEquals(PlanTier.Free, runBlocking { c.userAccountRepository.get().loadAgreement(true) }.requireData().user.premiumStatus)

        // After this call the service's plan ends in three days, and the container's expiry
        // checker uses the client above, so every check from here on sees a plan that doesn't
        // renew.
        val sku = planEndingInThreeDaysNotRenewing(user)

        // the main screen checks the plan on resume
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        // The main screen's check does not finish on the test thread; polling until the flag holds
        // the SKU keeps the advice screen from being built before the check has recorded it.
        waitFor("the plan's check") { c.systemFlags.get().getNearExpiredSkuNotRenewingValue() == sku }

        // BASIC_ISO_DATE formats the date as yyyyMMdd with no separators, the form passed to
        // AdviceActivity.createIntent here.
        val today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
        val advice = Robolectric.buildActivity(AdviceActivity::class.java,
            AdviceActivity.createIntent(main, today, false, 0, 0, null)).setup().get()
        var banner: View? = null
        waitFor("the expiry banner") {
            // Only the AdviceFragment whose adviceType argument is 0 is searched. The clickable
            // part of the banner is its child with id parent. A missing fragment, view or child
            // leaves banner null.
            banner = advice.supportFragmentManager.fragments.filterIsInstance<AdviceFragment>()
                .firstOrNull { it.arguments?.getInt("adviceType") == 0 }?.view?.findViewById<View>(R.id.premium_expired_alert)?.findViewById(R.id.parent)
            // The poll ends only when the banner is both visible and has a click listener, so the
            // performClick below acts on a banner that is ready; a null banner keeps the poll
            // going.
            banner?.hasOnClickListeners() == true && banner?.visibility == View.VISIBLE
        }
        banner!!.performClick()
        assertEquals(BillingRenewActivity::class.java.name, shadowOf(advice).nextStartedActivity.component?.className)
    }

    companion object {
        /** The stand-in's plan ends in three days, and Play (this test's store) says it doesn't renew; the plan's SKU. */
        fun planEndingInThreeDaysNotRenewing(user: StandInUser): String {
            val c = AppContainer.getInstance()
            // Three days ahead falls inside the last week, the window in which the class comment
            // has the banner shown.
            val ends = LocalDateTime.now().plusDays(3).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
            user.call("_stub/subscription?mail=${user.mail}&state=paid&expires=$ends", null)
            // The account is reloaded so the app holds the end date the service now gives, not the
            // one from the earlier login.
            runBlocking { c.userAccountRepository.get().loadAgreement(true) }
            // The first SKU PremiumPlan lists is the one the client reports as bought, and the
            // value the test later expects in the flags.
            val sku = PremiumPlan.getAllSkus().first().value
            // dagger.Lazy builds the checker only when it is first asked for. A main screen
            // created after this call therefore gets a checker over the current repository, the
            // flags and the client above.
            c.premiumExpiredCheckAppService = dagger.Lazy {
                PremiumExpiryChecker(RuntimeEnvironment.getApplication(), c.userAccountRepository.get(), c.systemFlags.get(), StoreWithAPlanNotRenewing(sku))
            }
            return sku
        }
    }
}
