/*
 * Shows the premium plan purchase screen and runs the purchase flow. For users on the free or
 * trial tier, BillingViewModel's state changes drive handleBillingState, which requests plan
 * details, checks existing purchases through PurchaseCheckViewModel and, once a purchase
 * completes, sends its token and SKU to BillingPurchaseViewModel.addSubscription. The subscription
 * result shows a confirmation dialog, and authResultLiveData then decides whether the activity
 * closes with RESULT_OK or RESULT_CANCELED. Users on any other tier see the page with the purchase
 * footer hidden. Page text, plan images and the selected course all arrive through
 * BillingPurchaseViewModel LiveData, and taps, image loads and exits are logged through
 * userEventLog.
 */
package jp.co.symetec.teltaria.billing

import app.abtest.PremiumBillingAbTest
import app.abtest.YearPlanDefaultAbTest
import analytics.AnalyticsEvent
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.BaseBundle
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import billing.CourseDisplayState
import com.google.android.material.snackbar.Snackbar
import app.ui.binding.PremiumPurchaseBinding
import app.di.AppContainer
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.imageloader.request.ImageLoaderSettings
import io.Logger
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.web.MyWebViewActivity
import kotlinx.coroutines.launch
import app.livedata.EventObserver
import app.util.ActivityLiveness
import app.subscription.PlanTier
import org.json.JSONObject
import app.billing.BillingViewModel
import app.billing3.BillingResult
import app.billing3.PremiumPlan
import app.billing3.ScreenEntryPoint
import app.billing3.AddSubscription
import app.preferences.Prefs
import app.remoteconfig.HomeBottomAdConfig
import subscription.PlanState
import app.overlay.scaleDp
import app.ui.setOnSafeClickListener
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.regex.Pattern

/**
 * The activity is its own click listener for the three unselected ("off") plan buttons. Everything
 * else is wired with lambdas in onCreate, which must inflate the binding before any other member
 * touches it.
 */
class BillingPurchaseActivity : BaseDrawerActivity(), View.OnClickListener {
    /**
     * Holds the billing connection state, purchase token and purchased SKU. The screen reads and
     * writes this state from several of its methods.
     */
    private val billingViewModel by viewModels<BillingViewModel> {
        BillingViewModel.ViewModelFactory(application)
    }
    /**
     * Checks purchases the user already owns and reports the outcome through resultLiveData, which
     * handleCheckPurchase consumes.
     */
    private val purchaseViewModel by viewModels<PurchaseCheckViewModel> {
        PurchaseCheckViewModel.ViewModelFactory()
    }
    /**
     * The lambda is passed to the factory instead of a value, so each call into it reads
     * billingViewModel's current SKU trial map rather than a snapshot taken when the view model is
     * built.
     */
    private val premiumViewModel by viewModels<BillingPurchaseViewModel> {
        BillingPurchaseViewModel.BillingPurchaseViewModelFactory(
            introductoryPricesDelegate = { billingViewModel.getSkuTrialMap() },
        )
    }

    /**
     * Stays null until onCreate inflates the layout. Helpers that may run from callbacks check it
     * before using binding.
     */
    private var _binding: PremiumPurchaseBinding? = null
    /**
     * Throws if read while _binding is null, so only code that runs after onCreate's inflate may
     * use it directly.
     */
    private val binding: PremiumPurchaseBinding
        get() = _binding!!

    /**
     * Set by finish() just before the activity starts to close, so onPause can tell a programmatic
     * exit from the user leaving the app.
     */
    private var finishRequested = false

    /**
     * The title argument is not used; the dialog always shows the app name as its title.
     */
    fun showErrorMessage(
        title: String,
        message: String?,
    ) {
        val activity = this
        // Handler() binds to the calling thread's looper, so the dialog is posted and shown after
        // the current message finishes, not inside it.
        Handler().post { showMessageDialog(activity, message) }
    }

    /**
     * Expects a JSON body with a "message" field. A body that is not JSON, or that lacks that key,
     * throws, and the generic errorException text is shown instead.
     */
    override fun onFailure(
        responseCode: Int,
        content: String,
    ) {
        try {
            val json = JSONObject(content)
            showErrorMessage(getString(R.string.error), json.getString("message"))
        } catch (_: Exception) {
            showErrorMessage(getString(R.string.error), getString(R.string.errorException))
        }
    }

    /**
     * The flag must be set before super.finish(), because the onPause that follows reads it to
     * skip the AppBackEvent log.
     */
    override fun finish() {
        finishRequested = true
        super.finish()
    }

    /**
     * Does not call super, so the back key does not close the activity by itself. It only asks the
     * view model to update auth with false and logs a close tap of type "back_key".
     */
    override fun onBackPressed() {
        premiumViewModel.updateAuth(false)
        appContainer.userEventLog.get().track(
            event =
                AnalyticsEvent.TapPremCloseEvent(
                    source = premiumViewModel.entryPoint.source,
                    type = "back_key",
                ),
        )
    }

    /**
     * onCreate and the page-state observer also fire these buttons through callOnClick, so the tap
     * events here are logged for automatic selections as well as real taps.
     */
    override fun onClick(view: View) {
        when (view) {
            binding.monthOffButton -> {
                appContainer.userEventLog.get().track(
                    event =
                        AnalyticsEvent.TapPremBillingPlanMonthlyEvent(
                            key = "android_premium_billing",
                            billing = premiumViewModel.premiumBillingSource,
                        ),
                )
                premiumViewModel.updateBillingCourse(PremiumPlan.MonthlyPlan)
            }

            binding.halfOffButton -> {
                appContainer.userEventLog.get().track(
                    event =
                        AnalyticsEvent.TapPremBillingPlan6MonthEvent(
                            key = "android_premium_billing",
                            billing = premiumViewModel.premiumBillingSource,
                        ),
                )
                premiumViewModel.updateBillingCourse(PremiumPlan.SixMonthPlan)
            }

            binding.yearOffButton -> {
                appContainer.userEventLog.get().track(
                    event =
                        AnalyticsEvent.TapPremBillingPlanYearlyEvent(
                            key = "android_premium_billing",
                            billing = premiumViewModel.premiumBillingSource,
                        ),
                )
                premiumViewModel.updateBillingCourse(PremiumPlan.YearlyPlan)
            }
        }
    }

    /**
     * Only scrollY and the view heights are used. The viewport height, the content height and the
     * scroll offset go to updateProgress under its own parameter names.
     */
    private fun onScrollChanged(
        v: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        premiumViewModel.updateProgress(
            readPosition = binding.scrollView.height.toFloat(),
            bottomReadingPosition = binding.scrollView.getChildAt(0).height.toFloat(),
            percentViewedContent = scrollY.toFloat(),
        )
    }

    /**
     * Handles the outcome of purchaseViewModel.checkPurchase, which both handleBillingState and
     * startPurchase call when the store already reports a purchase.
     */
    private fun handleCheckPurchase(purchaseResult: BillingResult) {
        when (purchaseResult) {
            is BillingResult.Failed -> {
                // Failed and Pending show the same "owned by another user" dialog, and only while
                // the activity is alive, so no dialog is built for a finishing or destroyed
                // activity.
                if (isActivityAlive) {
                    AlertDialog
                        .Builder(this)
                        .setTitle(getString(R.string.dialogCheckTitle))
                        .setMessage(R.string.other_user_owned)
                        .setPositiveButton(R.string.dialogOK, null)
                        .show()
                }
            }

            is BillingResult.Pending -> {
                if (isActivityAlive) {
                    AlertDialog
                        .Builder(this)
                        .setTitle(getString(R.string.dialogCheckTitle))
                        .setMessage(R.string.other_user_owned)
                        .setPositiveButton(R.string.dialogOK, null)
                        .show()
                }
            }

            is BillingResult.Cancelled -> {
                // Brings back the footer with the purchase button, which the Initial billing state
                // hides.
                setButtonsVisibility(View.VISIBLE)
            }

            is BillingResult.Purchased -> {
                showErrorMessage(getString(R.string.error), getString(R.string.errorException))
            }

            is BillingResult.Ordered -> {
                // The coroutine runs in lifecycleScope and is cancelled if the activity is
                // destroyed. onBillingSuccess runs only after queryPurchaseForProduct returns in
                // the same coroutine.
                lifecycleScope.launch {
                    val orderId = purchaseResult.orderId
                    billingViewModel.queryPurchaseForProduct(skuId = orderId)
                    onBillingSuccess()
                }
            }
        }
    }

    /**
     * Reads the current LiveData value instead of taking it as a parameter, so both the state
     * observer and the initialization event can call it and act on the same latest state.
     */
    private fun handleBillingState() {
        val stateValue = billingViewModel.billingStateLiveData.value
        if (stateValue == null) {
            Logger.debug("[billing] stateValue is null -> recieved")
            return
        } else {
            Logger.debug("[billing] ${stateValue.name} -> recieved")
        }
        when (stateValue) {
            BillingViewModel.BillingState.Initial -> {
                setButtonsVisibility(View.GONE)
            }

            BillingViewModel.BillingState.Connected -> {
                // Connected is an intermediate step: asking for subscription details of the plan
                // SKUs is expected to move the state on toward ReadyToBilling.
                billingViewModel.querySubscriptionDetails(PremiumPlan.getPlanSkus())
            }

            BillingViewModel.BillingState.ReadyToBilling -> {
                lifecycleScope.launch {
                    // Looks for existing purchases across all SKUs, not only the plan SKUs. Any
                    // purchase found goes through checkPurchase instead of re-enabling the
                    // purchase buttons.
                    val purchased = billingViewModel.getPurchaseJson(PremiumPlan.getAllSkus())
                    if (purchased.isNotEmpty()) {
                        purchaseViewModel.checkPurchase(purchased)
                    } else {
                        setButtonsVisibility(View.VISIBLE)
                    }
                    // The page is requested whether or not a purchase was found, so the plan
                    // content loads in both cases.
                    premiumViewModel.getPage()
                }
            }

            BillingViewModel.BillingState.SuccessBillingFlow -> {
                onBillingSuccess()
            }

            BillingViewModel.BillingState.Error -> {
                showErrorSnackbar(billingViewModel)
            }

            else -> Unit
        }
    }

    /**
     * Used before every dialog to avoid building one on an activity that is finishing or
     * destroyed.
     */
    private val isActivityAlive: Boolean
        get() = ActivityLiveness().isActivityAlive(activity = this)

    /** The user's plan as last stored; a user with none stored is on the free plan. */
    private val planTier: PlanTier
        get() = appContainer.systemFlags.get().planTier ?: PlanTier.Free

    /**
     * Only the exact stored string "1" enables purchases; any other value, or no value, leaves
     * purchases off and startPurchase shows the configNotBayPremium message.
     */
    private val isPremiumEnabled: Boolean
        get() = "1" == Prefs.getString(key = "premium_enable_giabsubs")

    /**
     * Toolbar navigation for free and trial users: it logs a "header" close tap and asks the view
     * model to update auth with false instead of finishing directly.
     */
    private fun onHeaderClick(v: View) {
        appContainer.userEventLog.get().track(
            event =
                AnalyticsEvent.TapPremCloseEvent(
                    source = premiumViewModel.entryPoint.source,
                    type = "header",
                ),
        )
        premiumViewModel.updateAuth(false)
    }

    /**
     * Toolbar navigation for users on any other tier closes the screen with RESULT_CANCELED.
     */
    private fun onCloseClick(v: View) {
        finishWithResult(false)
    }

    private fun onPurchaseClick(v: View) {
        startPurchase()
    }

    /**
     * finish() sets finishRequested, so leaving through this button is not also logged as an
     * app-back event.
     */
    private fun onNotNowClick(v: View) {
        appContainer.userEventLog.get().track(
            event = AnalyticsEvent.TrackedEvent("tap_prem_billing_not_now"),
        )
        finish()
    }

    private fun showErrorSnackbar(viewModel: BillingViewModel) {
        // TextUtils.isEmpty treats null and "" alike, so no snackbar appears when the view model
        // has no error text.
        val message = viewModel.getErrorMessage()
        if (!TextUtils.isEmpty(message)) {
            Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Runs after a completed billing flow or an ordered purchase. It needs the purchased SKU from
     * billingViewModel; without it the step is logged as an error and the generic error dialog is
     * shown.
     */
    private fun onBillingSuccess() {
        val sku = billingViewModel.getPurchasedSku()
        if (sku == null) {
            val e = Throwable("onSuccessBilling : sku == null")
            Logger.error(e, e.message)
            showErrorMessage(getString(R.string.error), getString(R.string.errorException))
            return
        }
        // The footer is hidden before the server call, so the purchase button cannot start a
        // second purchase while addSubscription is in flight.
        setButtonsVisibility(View.GONE)
        if (!appContainer.appFlavor.get().isProduction) {
            // The purchase token is written to the log only in non-production builds.
            Logger.info("[billing] ${billingViewModel.getPurchaseToken()}")
        }
        // A null token is sent as an empty string. The result arrives later through
        // subscriptionResultLiveData.
        premiumViewModel.addSubscription(
            billingViewModel.getPurchaseToken().orEmpty(),
            sku.value,
        )
    }

    /**
     * isSuccess is logged as the text "true" or "false" in the isDefault field. Callers pass the
     * literal string "null" as the URL when a bundled image is shown.
     */
    private fun trackPurchaseEvent(
        imgUrl: String,
        isSuccess: Boolean,
        function: String?,
    ) {
        appContainer.userEventLog.get().track(
            event =
                AnalyticsEvent.PvBillingPageImageEvent(
                    url = imgUrl,
                    isDefault = isSuccess.toString(),
                    section = function,
                ),
        )
    }

    /**
     * Moves the footer and its shadow together. When the binding is not inflated yet, the call
     * does nothing.
     */
    private fun setButtonsVisibility(visibility: Int) {
        if (_binding == null) return

        binding.footerLayout.visibility = visibility
        binding.footerShadow.visibility = visibility
    }

    /**
     * A null or empty sale URL shows the bundled defaultImageId. Otherwise the image is loaded
     * remotely through a WeakReference, so a pending load does not keep the ImageView reachable.
     */
    private fun loadPlanIcon(
        imageView: ImageView,
        item: PremiumPlanInfo.PlanImage,
    ) {
        if (item.saleImageUrl.isNullOrEmpty()) {
            imageView.setImageResource(item.defaultImageId)
        } else {
            appContainer.imageRepository.get().loadWithSettings(
                url = item.saleImageUrl,
                settings =
                    ImageLoaderSettings(
                        imageViewWeakRef = WeakReference(imageView),
                    ),
            )
        }
    }

    /**
     * The dialog has no cancel listener, so only the OK button calls onDialogOkClicked; dismissing
     * with back or an outside tap does nothing further.
     */
    private fun showMessageDialog(
        activity: BillingPurchaseActivity,
        message: String?,
    ) {
        if (activity.isActivityAlive) {
            AlertDialog
                .Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(
                    android.R.string.ok,
                ) {
                        dialog: DialogInterface,
                        which: Int,
                    ->
                    onDialogOkClicked(activity, dialog, which)
                }.show()
        }
    }

    private fun onDialogOkClicked(
        activity: BillingPurchaseActivity,
        dialog: DialogInterface,
        which: Int,
    ) {
        // Pressing OK on any message dialog asks the view model to update auth with true.
        activity.premiumViewModel.updateAuth(true)
    }

    /**
     * Order of checks: a course must be selected, the registration tap is logged, and then the
     * premium flag decides whether a purchase can start.
     */
    private fun startPurchase() {
        val course = premiumViewModel.billingCourse
        if (course == null) {
            showErrorMessage(getString(R.string.dialogInfoTitle), getString(R.string.errorBillingNotSelected))
            return
        }
        val tracker = appContainer.userEventLog.get()
        val bundle = Bundle()
        // The bundle keys match the ones PremBillingPaymentEvent uses on success, so registration
        // and payment events carry the same source and term fields.
        bundle.putString("android_premium_billing", premiumViewModel.premiumBillingSource)
        bundle.putString("term_month", course.period.rawValue)
        tracker.logEvent2("tap_prem_billing_registration", bundle)

        if (isPremiumEnabled) {
            lifecycleScope.launch {
                // Existing purchases are checked again before launching the billing flow, so a
                // user who already owns a plan goes to handleCheckPurchase instead of buying
                // again.
                val purchaseJson = billingViewModel.getPurchaseJson(PremiumPlan.getAllSkus())
                if (purchaseJson.isNotEmpty()) {
                    purchaseViewModel.checkPurchase(purchaseJson)
                } else {
                    // The purchase dialog is launched with the selected course's SKU. Its
                    // completion comes back as the SuccessBillingFlow billing state.
                    billingViewModel.launchBillingFlow(this@BillingPurchaseActivity, course.sku)
                }
            }
        } else {
            showErrorMessage(getString(R.string.dialogInfoTitle), getString(R.string.configNotBayPremium))
        }
    }

    /**
     * Called from onCreate for users outside the free and trial tiers and after every page-state
     * update, so it can run more than once. Each call sets the same values.
     */
    private fun bindFooter() {
        if (_binding == null) return

        binding.background.visibility = View.VISIBLE

        // フッター画像を設定
        if (PremiumBillingAbTest.isProposalGraph() || PremiumBillingAbTest.isProposalList()) {
            // 高さを画像に合わせる
            binding.premiumFooter.setImageResource(R.drawable.premium_footer_v2)
            // Only the v2 footer gets WRAP_CONTENT; the default footer keeps its layout height.
            binding.premiumFooter.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            binding.premiumFooter.setImageResource(R.drawable.premium_footer)
        }

        binding.premiumFooter.visibility = View.VISIBLE
        binding.kiyakuAndPolicy.visibility = View.VISIBLE
    }

    /**
     * Opens the linked page in MyWebViewActivity, using the matched link text as the page title
     * and the map value as the URL.
     */
    private inner class LinkSpan(
        private val entry: Map.Entry<String, String>,
    ) : ClickableSpan() {
        override fun onClick(view: View) {
            val intent =
                Intent(this@BillingPurchaseActivity, MyWebViewActivity::class.java).apply {
                    putExtra("title", entry.key)
                    putExtra("url", entry.value)
                }
            startActivity(intent)
        }
    }

    /**
     * Each key in linkMap is compiled as a regular expression, so regex metacharacters in the link
     * text act as pattern syntax. Only the first match of each key is linked.
     */
    private fun linkifyText(
        textStr: String,
        linkMap: Map<String, String>,
    ): SpannableString {
        val textContent = textStr
        val textSpan = SpannableString(textContent)
        for (entry in linkMap.entries) {
            var index = 0
            var startIndex = 0
            val pattern = Pattern.compile(entry.key)
            val matcher = pattern.matcher(textContent)
            // When a key is not found, start and end both stay 0, so the span is set over the
            // empty range at position 0.
            if (matcher.find()) {
                startIndex = matcher.start()
                index = matcher.end()
            }
            // For example, if the text is "Terms and Privacy" and the key is "Privacy", the match
            // gives start 10 and end 17, and that range becomes clickable.
            textSpan.setSpan(LinkSpan(entry), startIndex, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return textSpan
    }

    /**
     * true maps to RESULT_OK and false to RESULT_CANCELED. finish() then sets finishRequested
     * before closing.
     */
    private fun finishWithResult(result: Boolean) {
        if (result) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        /**
         * このActivityを作るためのintentを返す
         * @param activity parent activity
         */
        fun createIntent(
            activity: Activity,
            landing: ScreenEntryPoint,
            altSource: String = "",
        ): Intent {
            // onCreate reads both extras back by these same keys. A missing landing falls back to
            // ScreenEntryPoint.Default and a missing source to "".
            val i = Intent(activity, BillingPurchaseActivity::class.java)
            // The cast requires ScreenEntryPoint to be Serializable; if it is not, the cast throws
            // here.
            i.putExtra("KEY_LANDING", landing as Serializable)
            i.putExtra("ALT_SOURCE_KEY", altSource)
            return i
        }

        /**
         * Passed to setButtonsVisibility for users outside the free and trial tiers.
         */
        private const val HIDDEN_VISIBILITY: Int = View.GONE
    }

    /**
     * Logs an app-back event whenever the screen is paused without finish() having been called,
     * for example when the user switches apps.
     */
    override fun onPause() {
        super.onPause()

        // finishRequested is set in finish(), which runs before the pause it causes, so
        // programmatic exits are excluded.
        if (!finishRequested) {
            appContainer.userEventLog.get().track(
                event =
                    AnalyticsEvent.AppBackEvent(
                        source = premiumViewModel.entryPoint.source,
                    ),
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflation must happen first, because every later step in onCreate and every observer
        // reads binding.
        _binding =
            PremiumPurchaseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ローディングの表示
        observeFragmentVisibility(premiumViewModel.distinctLoadingState) { supportFragmentManager }

        // エラーの表示
        observeApiErrors(premiumViewModel.errorStateLiveData)

        // ツールバーの表示
        setupToolbarWithNavigation(
            binding.toolbar,
            getString(R.string.configPremium),
            1,
        )

        // LANDINGの取得
        val landing = intent.getSerializableExtra("KEY_LANDING") as? ScreenEntryPoint
        // An unknown or missing extra becomes ScreenEntryPoint.Default, so entryPoint is never
        // null for the analytics and button logic below.
        premiumViewModel.entryPoint = landing ?: ScreenEntryPoint.Default

        // ALTSOURCEの取得
        premiumViewModel.sourceName = intent.getStringExtra("ALT_SOURCE_KEY") ?: ""
        // Called once per creation, after the entry point and source are set and before any
        // billing work starts.
        premiumViewModel.markStartTime()

        // ディープリンクから遷移時はパスを遷移元とする
        val uri = intent.data
        // A deep link replaces any ALT_SOURCE_KEY value. For example, the path "/campaign/spring"
        // becomes "campaign/spring", while "/" or a null path becomes "" and then "deep_link".
        if (uri != null) {
            val path = uri.path
            // Strip the leading '/' characters
            val param = (path ?: "").dropWhile { it == '/' }

            // Use "deep_link" when the path is empty
            premiumViewModel.sourceName = param.ifEmpty { "deep_link" }
        }

        // ステータスによって表示を切り替える
        when (planTier) {
            // Free and trial users get the billing connection and both purchase observers. Users
            // on any other tier skip billing entirely.
            PlanTier.Free, PlanTier.Trial -> {
                // 未加入の場合

                // ヘッダーの設定
                binding.toolbar.setNavigationOnClickListener { v: View -> onHeaderClick(v) }
                // 今はしないボタン
                if (premiumViewModel.entryPoint == ScreenEntryPoint.TrialDialog) {
                    // The not-now button appears only when the screen was opened from the trial
                    // dialog.
                    binding.notNowButton.visibility = View.VISIBLE
                } else {
                    binding.notNowButton.visibility = View.GONE
                }

                // billingViewModelライフサイクル設定
                lifecycle.addObserver(billingViewModel)

                // オブザーバーを設定
                billingViewModel.billingStateLiveData.observe(this) { handleBillingState() }
                // Receives purchaseViewModel.checkPurchase results from both handleBillingState
                // and startPurchase.
                purchaseViewModel.resultLiveData.observe(this) { purchaseResult ->
                    handleCheckPurchase(
                        purchaseResult,
                    )
                }
            }

            else -> {
                // ヘッダーの設定
                binding.toolbar.setNavigationOnClickListener { v: View -> onCloseClick(v) }

                // プレミアムのヘッダーロゴ
                binding.headerIcon.setImageResource(R.drawable.premium)
                // The footer image and policy text are shown for users outside the free and trial
                // tiers, while the purchase buttons are hidden on the next line.
                bindFooter()

                // ボタン領域非表示
                setButtonsVisibility(HIDDEN_VISIBILITY)
            }
        }

        // 月単位押下
        binding.monthOffButton.setOnClickListener(this)
        // 6ヶ月単位押下
        binding.halfOffButton.setOnClickListener(this)
        // 年単位押下
        binding.yearOffButton.setOnClickListener(this)

        // 購入ボタン押下
        binding.purchaseButton.setOnSafeClickListener { v: View -> onPurchaseClick(v) }
        // 今はしないボタン押下
        binding.notNowButton.setOnClickListener { v: View -> onNotNowClick(v) }

        // 初期表示のプランを選択
        if (YearPlanDefaultAbTest.isProposal()) {
            // callOnClick runs onClick, so the default selection both sets the billing course and
            // logs the plan tap event. A later page state may change the selection again through
            // introOffer.
            binding.yearOffButton.callOnClick()
        } else {
            binding.halfOffButton.callOnClick()
        }

        // Keys are the visible link texts from string resources and must appear in
        // kiyakuAndPolicy's text for linkifyText to find them.
        val linkMap: MutableMap<String, String> = HashMap()
        linkMap.put(
            getString(R.string.linkText_kiyaku),
            "https://column.service.example/kiyaku/kiyaku-premium/?from-app=2&webview=true",
        )
        linkMap.put(
            getString(R.string.linkText_policy),
            "https://column.service.example/app-privacy-policy/?from-app=2&webview=true",
        )
        // The plain text is replaced with a SpannableString holding one LinkSpan per map entry.
        binding.kiyakuAndPolicy.text = linkifyText(binding.kiyakuAndPolicy.text.toString(), linkMap)
        // ClickableSpan receives taps only when the TextView has LinkMovementMethod set.
        binding.kiyakuAndPolicy.movementMethod = LinkMovementMethod.getInstance()

        // リスナー
        binding.scrollView.setOnScrollChangeListener { v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            onScrollChanged(
                v,
                scrollX,
                scrollY,
                oldScrollX,
                oldScrollY,
            )
        }

        // コース情報画面更新
        premiumViewModel.courseStateLiveData.observe(this) { uiModel: CourseDisplayState ->
            if (_binding == null) return@observe
            // The purchase button's label follows the selected course.
            binding.purchaseButton.text = uiModel.title
            // Each plan has a selected ("on") and an unselected ("off") button, and the state
            // gives each view its own visibility value.
            binding.monthOnButton.visibility = uiModel.monthlyVisibility
            binding.monthOffButton.visibility = uiModel.monthlyInverseVisibility
            binding.halfOnButton.visibility = uiModel.yearlyVisibility
            binding.halfOffButton.visibility = uiModel.yearlyInverseVisibility
            binding.yearOnButton.visibility = uiModel.lifetimeVisibility
            binding.yearOffButton.visibility = uiModel.lifetimeInverseVisibility
        }

        // --- Subscription ---
        premiumViewModel.subscriptionResultLiveData.observe(
            this,
            EventObserver<AddSubscription> { result ->
                if (BillingRestoreHelper.hasZeroResult(result)) {
                    // A zero result counts as success. When the purchased SKU or its plan cannot
                    // be resolved, the observer returns without tracking, without a dialog and
                    // without clearing the retry flag.
                    val sku = billingViewModel.getPurchasedSku() ?: return@EventObserver
                    val plan = PremiumPlan.findBySku(sku) ?: return@EventObserver
                    val event: AnalyticsEvent = AnalyticsEvent.PremBillingPaymentEvent()
                    // If the event carries no bundle, the extra fields are skipped but the payment
                    // event is still tracked.
                    val bundle: BaseBundle? = event.bundle?.params
                    if (bundle != null) {
                        bundle.putString("android_premium_billing", premiumViewModel.premiumBillingSource)
                        bundle.putString("term_month", plan.period.rawValue)
                        if (premiumViewModel.entryPoint == ScreenEntryPoint.HomeBottomAd) {
                            // The creative name is added only when the screen came from the home
                            // bottom ad.
                            bundle.putString("creative", HomeBottomAdConfig.imageFileName)
                        }
                        if (premiumViewModel.sourceName.isNotEmpty()) {
                            // An empty source name is left out of the bundle instead of being sent
                            // as "".
                            bundle.putString("source", premiumViewModel.sourceName)
                        }
                    }
                    appContainer.userEventLog.get().track(event)
                    // A second, plan-specific completion event is tracked. Periods other than
                    // these three get none.
                    when (plan.period) {
                        PremiumPlan.PlanPeriod.OneMonth ->
                            appContainer.userEventLog.get().track(AnalyticsEvent.OneMonthCourseBillingCompletionEvent())
                        PremiumPlan.PlanPeriod.SixMonths ->
                            appContainer.userEventLog.get().track(AnalyticsEvent.SixMonthsCourseBillingCompletionEvent())
                        PremiumPlan.PlanPeriod.TwelveMonths ->
                            appContainer.userEventLog.get().track(AnalyticsEvent.TwelveMonthsCourseBillingCompletionEvent())
                        else -> Unit
                    }
                    // Both the OK button and cancel ask the view model to update auth with true,
                    // so any way of closing the dialog leads to the same auth step.
                    if (isActivityAlive) {
                        AlertDialog
                            .Builder(this)
                            .setTitle(getString(R.string.dialogInfoTitle))
                            .setMessage(getString(R.string.okPremiumBilling))
                            .setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int ->
                                premiumViewModel.updateAuth(true)
                            }.setOnCancelListener {
                                premiumViewModel.updateAuth(true)
                            }.show()
                    }
                    // The retry flag is cleared only on this success path.
                    BillingRestoreHelper.clearRetryFlag()
                    return@EventObserver
                }
                // Any non-zero result shows its message in the error dialog. The OK button there
                // also asks the view model to update auth with true.
                showErrorMessage(getString(R.string.error), result.message)
            },
        )
        // The Boolean becomes the activity result: true closes with RESULT_OK, false with
        // RESULT_CANCELED.
        premiumViewModel.authResultLiveData.observe(this, EventObserver<Boolean> { authResult ->
            finishWithResult(authResult)
        })

        // ページ情報更新
        premiumViewModel.pageStateLiveData.observe(this, EventObserver<PremiumPlanInfo> { uiModel ->
            if (_binding == null) return@EventObserver

            // 説明タイトル
            if (uiModel.hasTitle()) {
                // The header block and its sub-views are set only when the page has a title;
                // otherwise the whole block is hidden.
                binding.premiumHeader.visibility = View.VISIBLE

                // タイトル
                binding.premiumIcon.visibility =
                    if (uiModel.isStandard()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                binding.premiumHeaderTitle.apply {
                    setText(uiModel.titleRes)
                    // verticalOffset is applied as the TextView's gravity value.
                    gravity = uiModel.verticalOffset

                    // A titleSize of 0 or less keeps the size from the layout.
                    if (uiModel.titleSize > 0f) {
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiModel.titleSize)
                    }
                }

                // サブタイトル
                binding.premiumHeaderSubTitle.apply {
                    if (uiModel.hasSubTitle()) {
                        visibility = View.VISIBLE
                        setText(uiModel.subTitleRes)
                    } else {
                        visibility = View.GONE
                    }
                }

                // コンテンツ
                binding.premiumHeaderContent.apply {
                    if (uiModel.hasContent()) {
                        visibility = View.VISIBLE
                        setText(uiModel.contentRes)

                        // The content view takes its size from subtitleSize, and again only when
                        // that value is positive.
                        if (uiModel.subtitleSize > 0) {
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiModel.subtitleSize)
                        }
                    } else {
                        visibility = View.GONE
                    }
                }

                // 補足情報
                binding.premiumHeaderSupplement.apply {
                    if (uiModel.hasSupplement()) {
                        visibility = View.VISIBLE
                        setText(uiModel.supplementRes)
                    } else {
                        visibility = View.GONE
                    }
                }
            } else {
                binding.premiumHeader.visibility = View.GONE
            }

            // 期間テキスト
            val periodText = uiModel.periodText
            // periodText is used as an image URL for the introductory banner. When it is null or
            // empty, the banner is left as it is.
            if (!periodText.isNullOrEmpty()) {
                AppContainer.getInstance().imageRepository.get().loadWithSettings(
                    url = periodText,
                    settings =
                        ImageLoaderSettings(
                            imageViewWeakRef = WeakReference(binding.introductoryBanner),
                        ),
                )
            }

            // 月額
            loadPlanIcon(binding.monthOnButton, uiModel.monthImage)
            // Each plan's selected and unselected buttons get separate images, each falling back
            // to its bundled default when it has no sale URL.
            loadPlanIcon(binding.monthOffButton, uiModel.monthOffImage)

            // 半年
            loadPlanIcon(binding.halfOnButton, uiModel.halfYearImage)
            loadPlanIcon(binding.halfOffButton, uiModel.halfYearOffImage)

            // 年額
            loadPlanIcon(binding.yearOnButton, uiModel.yearImage)
            loadPlanIcon(binding.yearOffButton, uiModel.yearOffImage)

            // 初期選択対象
            uiModel.introOffer?.let { introOffer ->
                when(introOffer) {
                    // The page's introductory offer picks the initial plan through callOnClick,
                    // overriding the default chosen in onCreate and logging the plan tap again.
                    PlanState.Plan.Monthly -> binding.monthOffButton.callOnClick()
                    PlanState.Plan.Half -> binding.halfOffButton.callOnClick()
                    PlanState.Plan.Year -> binding.yearOffButton.callOnClick()
                    else -> {}
                }
            }

            // 初回価格の規約表示
            binding.kiyakuAndPolicyIntroductoryPrice.visibility = if (uiModel.isEligibleForPlan()) View.VISIBLE else View.GONE

            // ヘッダー画像
            val saleText = uiModel.saleText
            // In the graph and list test variants, bundled images are used. Their views are logged
            // with the literal URL "null" for the sections "summary" and "detail".
            if (PremiumBillingAbTest.isProposalGraph() ||
                PremiumBillingAbTest.isProposalList()
            ) {
                // No remote load happens in this branch, so success is logged directly as true.
                trackPurchaseEvent("null", true, "summary")
                if (PremiumBillingAbTest.isProposalGraph()) {
                    binding.headerIcon.setImageResource(R.drawable.premium_graph)
                } else {
                    binding.headerIcon.setImageResource(R.drawable.premium_list)
                }
                trackPurchaseEvent("null", true, "detail")
                binding.premiumDetail.setImageResource(R.drawable.premium_detail)
                // Margins are given in dp and converted with scaleDp. For example, the header icon
                // gets a top margin of -20dp, and the six-month button gets 4dp on each side.
                binding.background.setBackgroundResource(R.drawable.premium_plan_bg)
                (binding.headerIcon.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    0,
                    scaleDp(-20f).toInt(),
                    0,
                    0,
                )
                (binding.background.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
                (binding.halfOnButton.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    scaleDp(4f).toInt(),
                    0,
                    scaleDp(4f).toInt(),
                    0,
                )
                (binding.monthOnButton.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    scaleDp(20f).toInt(),
                    0,
                    0,
                    0,
                )
                (binding.yearOnButton.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    0,
                    0,
                    scaleDp(20f).toInt(),
                    0,
                )
            } else {
                // Outside the test variants, a null or empty saleText shows the bundled premium
                // header and logs it with the URL "null" as a success.
                if (saleText.isNullOrEmpty()) {
                    trackPurchaseEvent("null", true, null)
                    binding.headerIcon.setImageResource(R.drawable.premium)
                } else {
                    // A remote sale header falls back to the bundled premium image on error and
                    // logs the saleText URL with false on failure or true once the image is ready.
                    AppContainer.getInstance().imageRepository.get().loadWithSettings(
                        url = saleText,
                        settings = ImageLoaderSettings(
                            imageViewWeakRef = WeakReference(binding.headerIcon),
                            errorImageRes = R.drawable.premium,
                            onLoadFailed = { trackPurchaseEvent(saleText, false, null) },
                            onResourceReady = { trackPurchaseEvent(saleText, true, null) },
                        ),
                    )
                }
            }

            // Runs after every page-state update, so free and trial users see the footer once page
            // content arrives.
            bindFooter()
        })

        // Re-reads the current billing state when initialization finishes, only for free and trial
        // users, in addition to the billing state observer registered above.
        premiumViewModel.initializedEventLiveData.observe(this, EventObserver<Unit> {
            if (planTier == PlanTier.Free || planTier == PlanTier.Trial) {
                handleBillingState()
            }
        })
        // Called last, after every observer above has been registered.
        premiumViewModel.initialize()
    }

    override fun onResume() {
        super.onResume()

        // A pending progress dialog is restored each time the screen returns to the foreground.
        appContainer.uiDelegate.get().restoreProgressDialog()
    }
}
