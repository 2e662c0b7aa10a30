/*
 * Shows one page of meal advice for the period stored in its arguments: a day, a week or a month.
 * The page asks the pager view model to load course advice. When the contents arrive, it fills the
 * cards in a fixed order: summary, nutrient graph or list, PFC analysis, recommendations, ranking,
 * meal balance, recipes and burned calories. Display and scroll analytics events are sent along
 * the way. The advice and date are shared through the activity-scoped advice view model, which
 * also signals reloads and hands a refresh flag to the pager. The nullable view binding is cleared
 * in onDestroyView, so every asynchronous callback checks it before touching views.
 */
package jp.co.symetec.teltaria.advice

import app.ads.config.DefaultAdStrategy
import app.ads.AdViewFactory
import app.ads.showAdIfEnabled
import advice.CourseAdvice
import advice.CourseAdviceContents
import app.advice.MealBalanceBinder
import app.advice.colorizeBold
import analytics.AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.banner.BannerShareHelper
import app.dailyrecord2.InfoFragment
import app.dailyrecord2.RecordDailyViewModel
import app.dailyrecord2.WebUrls
import app.bitmap.BitmapUtils
import app.nutrition.graph.NutritionGraphProperty
import com.google.android.material.snackbar.Snackbar
import app.course.CourseAdGate
import app.ui.binding.AdviceBinding
import app.ui.binding.AdviceCardBinding
import date.DateFormatter
import app.date.DateStamp
import date.DateType
import app.di.AppContainer
import app.billing3.ScreenEntryPoint
import app.extension.destroyWebView
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.extension.wrapWithAlertDialogStyle
import app.file.ImageCacheFile
import app.imageloader.request.ImageLoadRequest
import io.Logger
import jp.co.symetec.teltaria.BaseActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.advice.each.MealNutritionActivity
import jp.co.symetec.teltaria.advice.nutrition.NutritionDetailActivity
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity
import jp.co.symetec.teltaria.billing.setupBillingView
import jp.co.symetec.teltaria.billing.showBillingScreen
import jp.co.symetec.teltaria.web.HelpWebViewActivity
import jp.co.symetec.teltaria.web.WebViewActivity
import app.livedata.EventObserver
import app.meal.MealGuideType
import app.network.UrlNormalizer
import domain.Period
import pfc.NutritionGraphPropertyAdapter
import advice.pfc.ui.PfcAdviceFragment
import app.subscription.PlanTier
import app.data.SessionTokenStore
import pregnancy.bindPregnantHelp
import app.dailyrecord.RecordCategory
import app.sponsor.RecommendType
import app.remoteconfig.RemoteConfigItem
import app.screen.ScreenCode
import share.ShareIntentBuilder
import workout.ui.ScrollVisibilityTracker
import app.ui.addFromAppParam
import app.ui.addUserTokenParam
import app.ui.captureBitmap
import app.ui.setOnSafeClickListener
import util.HealthPointUtil
import app.teltaria.util.ShareUtil
import app.overlay.DisplayHelper
import app.overlay.setVisibleIf
import java.lang.ref.WeakReference

/**
 * Fragment for one advice page, and also the click listener for most of its buttons. The host
 * activity must implement AdviceFragmentTopCallback, because onAttach casts the context to that
 * interface.
 */
class AdviceFragment : InfoFragment(), View.OnClickListener {

    companion object {

        /**
         * The period is stored as the Int form of its value under the "adviceType" key, and
         * onViewCreated reads it back with Period.fromValue. The key and the conversion must stay
         * the same on both sides.
         */
        fun newInstance(adviceType: Period) = AdviceFragment().apply {
            arguments = bundleOf("adviceType" to adviceType.value.toInt())
        }
    }

    /**
     * Stays null until onViewCreated reads the arguments. The when blocks below map a null or
     * unknown period to an empty label or to no share text.
     */
    private var adviceType: Period? = null
    /**
     * Holds the last loaded advice. It is null before the first load and after a reload trigger,
     * and loadAdvice uses that null to decide whether to request new data.
     */
    private var adviceData: CourseAdviceContents? = null
    /**
     * Set only on the single-ad path of bindRecommend. onClick uses it to choose between opening a
     * URL in the app and opening it with an external viewer.
     */
    private var recommendType: RecommendType? = null
    /**
     * Link of the single recommended ad. An empty or null value makes the ad click do nothing.
     */
    private var recommendUrl: String? = null

    // 表示ログ送信済みフラグ
    private var graphSeen = false
    /**
     * Each "seen" flag sends its page-view event once per fragment instance. The flags are fields
     * and are not reset in onDestroyView, so a rebuilt view does not log the same section twice.
     */
    private var rankingSeen = false
    private var mealBalanceSeen = false
    private var recommendSeen = false
    private var premiumRegistrationSeen = false
    /**
     * Set on the first bottom-reached callback, so the scroll-bottom event is logged at most once.
     */
    private var scrolledToBottom = false

    /**
     * Created in onViewCreated with the graph container as the view to share. The meal photo URIs
     * inside it are replaced each time a daily record loads.
     */
    private var shareHelper: BannerShareHelper? = null
    /**
     * Assigned in onAttach. It supplies the trial day count for the premium text and opens coupon
     * URLs inside the app.
     */
    private var callback: AdviceFragmentTopCallback? = null

    // ViewModels
    private val mainViewModel: AdvicePagerViewModel by viewModels { AdvicePagerViewModel.Factory() }
    /**
     * Scoped to the activity, so the loaded daily record is shared with other fragments of the
     * same activity. It provides the meal photos used for sharing.
     */
    private val nutritionViewModel: RecordDailyViewModel by activityViewModels {
        RecordDailyViewModel.Factory(requireActivity().application)
    }
    // The activity made this model with its factory; passing it here keeps the default
    // saved-state factory, which the lifecycle-viewmodel-savedstate of this build cannot requery, out.
    private val topViewModel: AdviceViewModel by activityViewModels { AdviceViewModel.AdviceViewModelFactory() }

    /**
     * Backing field for the view binding. It is null outside the window from onViewCreated to
     * onDestroyView.
     */
    private var binding: AdviceBinding? = null
    /**
     * Non-null accessor that throws when binding is null. Any code that can run after
     * onDestroyView, such as observers, layout listeners and scroll callbacks, checks binding
     * first.
     */
    private val mBinding get() = binding!!

    /**
     * Draws the nutrient graph. It gets its nutrient rows from getNutrientItems, and adviceData is
     * read on each call.
     */
    private var contentAdapter: NutritionGraphPresenter? = null
    /**
     * The four meal categories. The same list is used to load the daily record and to collect the
     * share image URIs, so both cover the same meals.
     */
    private val mealCategories = listOf(RecordCategory.Breakfast, RecordCategory.Lunch, RecordCategory.Dinner, RecordCategory.Sweets)
    /**
     * Read once when the fragment is constructed, not per request. It is added to every external
     * recommendation URL opened from onClick.
     */
    private val sessionToken: SessionTokenStore = appContainer.sessionToken.get()

    /**
     * Fails fast when the host is not an AdviceFragmentTopCallback, and rethrows the cast error
     * with a message that names the required interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = try {
            context as AdviceFragmentTopCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("Activity must implements AdviceFragmentTopCallback")
        }
    }

    /**
     * Only inflates the layout. All binding and wiring happens in onViewCreated, where the binding
     * is created from the inflated view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_advice_content2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come first. Every step below reaches views through mBinding, which throws until
        // binding is set.
        binding = AdviceBinding.bind(view)
        // Prepares the billing view for the incomplete-advice case before any data is loaded.
        // checkPremiumExpired repeats the same setup once the data shows the record is incomplete.
        showBillingScreen("incomplete_advice")
        // requireArguments throws if the fragment was not created through newInstance or given
        // arguments some other way.
        adviceType = Period.fromValue(requireArguments().getInt("adviceType"))

        // Shows or hides loading UI from the pager's loading state. The child fragment manager is
        // passed lazily, so it is resolved only when it is needed.
        viewLifecycleOwner.observeFragmentVisibility(mainViewModel.loadingState) { childFragmentManager }

        // エラーハンドリング
        viewLifecycleOwner.observeApiErrors(mainViewModel.rankingResultState)

        // 栄養グラフの初期化
        contentAdapter = NutritionGraphPresenter(
            WeakReference(activity as BaseActivity?),
            WeakReference(mBinding.nutritionGraphBinding),
            { isCurrentDay -> getNutrientItems(isCurrentDay) },
            mainViewModel.nutritionGraphSpec,
            View.OnClickListener { openNutritionGraphBilling(it) },
            NutritionGraphPresenter.NutrientClickListener { tab, isShort, isCurrentDay ->
                openNutritionDetail(tab, isShort, isCurrentDay)
            })
        // setup must run before bindAdvice calls setTabTitle, setTabBarVisible or refresh on the
        // same presenter.
        contentAdapter!!.setup()

        // This fragment handles the click itself. onClick tells the buttons apart by view identity
        // or by id.
        mBinding.advicePremiumButton.setOnClickListener(this)

        // A section counts as seen once its top y is less than the current scroll offset. For
        // example, a ranking card at y = 1200 logs when scrollY reaches 1201, and only if the card
        // is VISIBLE at that moment.
        mBinding.scrollView.setScrollToBottomListener(object : CustomScrollView.ScrollToBottomListener {
            override fun onBottomReached(scrollView: CustomScrollView) {
                if (!scrolledToBottom) {
                    scrolledToBottom = true
                    appContainer.analyticsTracker().get()
                        .track(AnalyticsEvent.TrackedEvent("pv_advi_scroll_bottom"))
                }
            }

            override fun onScrolled(scrollY: Int) {
                if (binding == null) return
                if (mBinding.flGraphParent.visibility == View.VISIBLE) {
                    if (mBinding.flGraphParent.y < scrollY && !graphSeen) {
                        graphSeen = true
                        appContainer.analyticsTracker().get()
                            .track(AnalyticsEvent.TrackedEvent("pv_advi_graph"))
                    }
                }
                if (mBinding.rankingParent.visibility == View.VISIBLE) {
                    if (mBinding.rankingParent.y < scrollY && !rankingSeen) {
                        rankingSeen = true
                        appContainer.analyticsTracker().get()
                            .track(AnalyticsEvent.TrackedEvent("pv_advi_Ranking"))
                    }
                }
                if (mBinding.mealBalanceGuideBinding.root.visibility == View.VISIBLE) {
                    if (mBinding.mealBalanceGuideBinding.root.y < scrollY && !mealBalanceSeen) {
                        mealBalanceSeen = true
                        appContainer.analyticsTracker().get()
                            .track(AnalyticsEvent.TrackedEvent("pv_advi_mealBalance"))
                    }
                }
                if (mBinding.cookpadRecipeLogo.visibility == View.VISIBLE) {
                    if (mBinding.cookpadRecipeLogo.y < scrollY && !recommendSeen) {
                        recommendSeen = true
                        appContainer.analyticsTracker().get()
                            .track(AnalyticsEvent.TrackedEvent("pv_advi_recommend"))
                    }
                }
                if (mBinding.advicePremiumArea.visibility == View.VISIBLE) {
                    if (mBinding.advicePremiumArea.y < scrollY && !premiumRegistrationSeen) {
                        premiumRegistrationSeen = true
                        appContainer.analyticsTracker().get()
                            .track(AnalyticsEvent.TrackedEvent("pv_advi_premium_registration_button"))
                    }
                }
            }
        })

        // 下部エリアの高さに合わせてスクロール下端の余白を調整
        if (ShareUtil.isSupported()) {
            // Recomputes the bottom scroll margin on every global layout pass, so the margin
            // follows the height of the premium area whenever it changes or is hidden.
            mBinding.advicePremiumArea.viewTreeObserver.addOnGlobalLayoutListener {
                updateScrollMargin()
            }
        }

        // イベントリスナ設定
        mBinding.recommendAd.setOnClickListener(this)
        // Both the image ad and the text-only ad go to the same onClick branch, which opens
        // recommendUrl.
        mBinding.recommendAdNoImage.setOnClickListener(this)
        mBinding.ivBanner.setOnSafeClickListener(this)
        mBinding.btnLike.setOnSafeClickListener(this)
        mBinding.btnDislike.setOnSafeClickListener(this)
        mBinding.btnShare.setOnSafeClickListener(this)
        mBinding.changeRankingNutrition.setOnSafeClickListener(this)
        mBinding.changeRankingNutritionLock.setOnSafeClickListener(this)

        // BannerShareHelper初期化
        shareHelper = BannerShareHelper(
            requireActivity(), RemoteConfigItem.AdviceBannerConfig,
            arrayListOf<View>(mBinding.flGraphParent)
        )
        // Hides the graph's share icon and title while the share image is captured, then restores
        // them and also dismisses the graph tutorial text once sharing ends.
        shareHelper!!.setListener(object : BannerShareHelper.ShareListener {
            override fun onShareStarted() {
                mBinding.graphShareIcon.visibility = View.GONE
                mBinding.graphShareTitle.visibility = View.GONE
            }

            override fun onShareFinished() {
                mBinding.nutritionGraphBinding.tutorialText.visibility = View.GONE
                mBinding.graphShareIcon.visibility = View.VISIBLE
                mBinding.graphShareTitle.visibility = View.VISIBLE
            }
        })

        mBinding.okNgFoods.setOnSafeClickListener { openHelp(it) }

        mBinding.nutritionGraphBinding.twitterButton.setOnClickListener { shareToTwitter(it) }
        mBinding.nutritionGraphBinding.facebookButton.setOnClickListener { shareToFacebook(it) }
        mBinding.nutritionGraphBinding.lineButton.setOnClickListener { shareToLine(it) }

        // On each loaded daily record, the shared images are replaced with the photos of the four
        // meal categories.
        nutritionViewModel.detail.observe(viewLifecycleOwner) {
            // The URIs are cleared before they are added, so a reloaded record replaces the
            // earlier photos instead of adding to them.
            if (shareHelper != null) {
                shareHelper!!.shareUris.clear()
                shareHelper!!.shareUris.addAll(nutritionViewModel.collectImageUris(mealCategories))
            }
        }

        // The partner link is shown only for partner accounts. It stays hidden otherwise, and
        // onClick is never reached for it.
        if (ShareUtil.isPartnerAccount()) {
            // 提携先マイページへのリンク
            mBinding.tvPartnerLink.run {
                // The underline spans indices 0 to 18, which is the full length of this text.
                // Changing the wording needs a matching change to the span end.
                val spannableString = SpannableString("パーソナルワン\u3000マイラウンジはこちら")
                spannableString.setSpan(UnderlineSpan(), 0, 18, 0)
                text = spannableString
                setOnClickListener(this@AdviceFragment)
                visibility = View.VISIBLE
            }
        }

        // Passes each plan-switch change on to the pager view model. loadAdvice also reads the
        // current value of the same live data as its plan flag.
        topViewModel.planSwitchStateLive.observe(viewLifecycleOwner) { mainViewModel.updateShareState(it) }

        // 内部処理の準備
        observeAdviceData()
        // Each observe call below registers one observer. They run in registration order within
        // onViewCreated, before any load is started.
        observeRankingUpdate()
        observeRankingEmpty()
        observeLikeDislikeState()
        observeLikeSnackbar()
        observeReloadTrigger()

        // 処理開始
        if ((!topViewModel.flag && adviceType == Period.Day)
            || (topViewModel.flag && adviceType == Period.Week)) {
            // Only the Day page, when the shared flag is false, or the Week page, when it is true,
            // starts loading by itself. Any other page loads only when loadAdvice is called on it.
            loadAdvice()
        }
    }

    /**
     * Rechecks the incomplete-record guidance on each resume. It is skipped when there is no view.
     */
    override fun onResume() {
        super.onResume()
        if (binding == null) return
        checkPremiumExpired()
    }

    /**
     * super.onDestroyView runs first, yet binding is still set until the last line, so the web
     * view can still be reached here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Feedback is sent only when the page view ends in Like or Dislike, with a label built
        // from the period. A day is "daily_total" only when the record is known to be complete. A
        // null adviceData gives "daily_current".
        if (mainViewModel.feedbackState.value == AdvicePagerViewModel.Feedback.Like
            || mainViewModel.feedbackState.value == AdvicePagerViewModel.Feedback.Dislike) {
            val type = when (adviceType) {
                Period.Day -> if (adviceData?.isNotRecorded() == false) "daily_total" else "daily_current"
                Period.Week -> "weekly"
                Period.Month -> "monthly"
                else -> ""
            }
            appContainer.analyticsTracker().get().track(
                AnalyticsEvent.TapAdviceFeedbackEvent(
                    mainViewModel.feedbackState.value?.feedbackType ?: "",
                    adviceData?.getAuthcode(),
                    topViewModel.date,
                    type
                )
            )
        }
        // The embedded video web view is destroyed before the binding is dropped, so no web view
        // outlives the page.
        mBinding.recommendMovieAdWebView.destroyWebView()
        binding = null
    }

    // コールバック登録
    private fun observeAdviceData() {
        // Runs for each new advice contents. The contents are stored, shared with the activity
        // model and bound to the views. The scroll view is shown only after binding, and a visible
        // scroll view later stops loadAdvice from starting another load.
        mainViewModel.adviceContentsState.observe(viewLifecycleOwner) {
            if (binding == null) return@observe

            adviceData = it
            topViewModel.updateAdvice(it)
            bindAdvice(it)
            bindPremiumState(it)
            checkPremiumExpired()
            mBinding.scrollView.visibility = View.VISIBLE

            // Loads the daily record only when none is loaded yet and a date is known. That record
            // supplies the share photos through the detail observer in onViewCreated.
            if (nutritionViewModel.detail.value == null && topViewModel.date != null) {
                nutritionViewModel.connectLoggedFoodAndImages(DateStamp(topViewModel.date!!), mealCategories, false, false)
            }

            // The label uses the same mapping as the feedback event in onDestroyView. A day with a
            // finished record is "daily_total", an unfinished one is "daily_current", and an
            // unknown period gives an empty label.
            val gaLabel = when (adviceType) {
                Period.Day -> if (!it.isNotRecorded()) "daily_total" else "daily_current"
                Period.Week -> "weekly"
                Period.Month -> "monthly"
                else -> ""
            }
            AppContainer.getInstance().analyticsTracker().get().track(AnalyticsEvent.PvAdviceEvent(gaLabel))

            // Only for a finished daily record: stores the formatted health point for the date and
            // logs it with five intake totals. Each total is looked up by nutrient key and is null
            // when that key is missing.
            if (!it.isNotRecorded() && it.getAdviceType() == Period.Day) {
                HealthPointUtil.save(topViewModel.date, HealthPointUtil.format(it.getHealthPoint()))
                AppContainer.getInstance().analyticsTracker().get().track(
                    AnalyticsEvent.PvAdviceMealCompletedEvent(
                        it.getHealthPoint(),
                        it.getNutritionalValue()?.values?.firstOrNull { nutrient -> nutrient.key == "energy" }?.intakeTotalAmount,
                        it.getNutritionalValue()?.values?.firstOrNull { nutrient -> nutrient.key == "protein" }?.intakeTotalAmount,
                        it.getNutritionalValue()?.values?.firstOrNull { nutrient -> nutrient.key == "lipid" }?.intakeTotalAmount,
                        it.getNutritionalValue()?.values?.firstOrNull { nutrient -> nutrient.key == "toushitsu" }?.intakeTotalAmount,
                        it.getNutritionalValue()?.values?.firstOrNull { nutrient -> nutrient.key == "carbohydrate" }?.intakeTotalAmount
                    )
                )
            }
        }
    }

    /**
     * Each one-shot event from the pager's errorState rebuilds the ranking card. EventObserver
     * delivers an event only once, so a configuration change does not repeat the rebuild.
     */
    private fun observeRankingUpdate() {
        mainViewModel.errorState.observe(viewLifecycleOwner, EventObserver {
            bindRanking()
        })
    }

    /**
     * Shows a dialog for each one-shot snackbarState event. Dismissing it in any way reopens the
     * nutrient picker, so the user can choose another ranking.
     */
    private fun observeRankingEmpty() {
        mainViewModel.snackbarState.observe(viewLifecycleOwner, EventObserver {
            AlertDialog.Builder(
                requireContext(), android.R.style.Theme_Material_Light_Dialog_NoActionBar)
                .setTitle(R.string.dialogCheckTitle)
                .setMessage(R.string.dialogNutritionRankingEmpty)
                .setPositiveButton(android.R.string.ok, null).apply {
                    setOnDismissListener { showPfcDialog() }
                }.show()
        })
    }

    /**
     * Redraws both feedback buttons from the state's icon and tint resources. Only the like button
     * gets a background tint.
     */
    private fun observeLikeDislikeState() {
        mainViewModel.feedbackState.observe(viewLifecycleOwner) { state ->
            if (binding == null) return@observe
            mBinding.btnLike.icon = ContextCompat.getDrawable(requireContext(), state.icLike)
            mBinding.btnLike.backgroundTintList = ContextCompat.getColorStateList(requireContext(), state.bgLike)
            mBinding.btnDislike.icon = ContextCompat.getDrawable(requireContext(), state.icDislike)
        }
    }

    /**
     * Shows the like or dislike confirmation on each likeState emission.
     */
    private fun observeLikeSnackbar() {
        mainViewModel.likeState.observe(viewLifecycleOwner) {
            Snackbar.make(mBinding.root, R.string.advice_like_dislike_snackbar, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * A refresh drops the cached advice and hides the scroll view. Together these two steps make
     * the next loadAdvice call request fresh data. The cache is cleared even when the view is
     * gone.
     */
    private fun observeReloadTrigger() {
        topViewModel.refreshEventsLive.observe(viewLifecycleOwner) {
            adviceData = null
            if (binding == null) return@observe
            mBinding.scrollView.visibility = View.INVISIBLE
        }
    }


    // 共通処理
    private fun updateScrollMargin() {
        // The scroll view uses the premium area's current height as its bottom margin, so its last
        // content is not covered by that area.
        if (binding == null) return
        mBinding.scrollView.setScrollBottomMargin(mBinding.advicePremiumArea.height)
    }

    // データ読み込み
    fun loadAdvice() {
        // Public entry point for starting or refreshing the load. It does nothing while there is
        // no view.
        if (binding == null) return

        // 取得済みのデータを共有
        adviceData?.let {
            // With data already loaded, only the shared activity model is updated, so the host
            // sees this page's advice again, and no request is sent.
            topViewModel.updateAdvice(it)
        }

        // 新規ロード判定（キャッシュなしかつ非表示時）
        if (adviceData == null && mBinding.scrollView.visibility != View.VISIBLE) {
            // Requests data only when a date is known. A null plan flag counts as false.
            // adviceType must be set, and onViewCreated does this before any call can reach here.
            topViewModel.date?.let { date ->
                mainViewModel.loadCourseAdvice(
                    DateStamp(date), adviceType!!, topViewModel.planSwitchStateLive.value ?: false, false)
            }
        }
    }


    // インターフェース・Click
    override fun onClick(v: View) {
        // Clicks that arrive after the view is destroyed are ignored.
        if (binding == null) return

        // Branches are tested in order: view identity first, then ids. The first match wins.
        when {
            // Logs the tap, opens the purchase screen with the advice-bottom entry point, then
            // logs the payment-induction event.
            v == mBinding.advicePremiumButton -> {
                appContainer.analyticsTracker().get()
                    .track(AnalyticsEvent.TrackedEvent("tap_advi_premiumService"))
                startActivity(BillingPurchaseActivity.createIntent(requireActivity(), ScreenEntryPoint.AdviceBottom))
                appContainer.analyticsTracker().get().track(AnalyticsEvent.PaymentInductionAdviceEvent())
            }
            // Opens the course's balance help page in the help web view. Nothing happens when
            // there is no advice or no URL.
            v == mBinding.mealBalanceGuideBinding.balanceHelpButton -> {
                val s = adviceData?.getCourse()?.balanceUrl
                if (s != null) {
                    startActivity(Intent(activity, HelpWebViewActivity::class.java).putExtra("url", s))
                }
            }
            // Handles the single recommended ad. The URL is checked for emptiness, then for the
            // premium deep link, then decorated, then opened in the app for coupon types or by an
            // external viewer otherwise.
            v == mBinding.recommendAd || v == mBinding.recommendAdNoImage -> {
                try {
                    Logger.debug("recommendType = $recommendType , url = $recommendUrl")
                } catch (e: Exception) {
                    Logger.error(e, e.message)
                }
                // URL未設定
                if (TextUtils.isEmpty(recommendUrl)) {
                    // An empty or null URL makes the tap do nothing.
                    return
                }
                // プレミアム版は特別処理
                if (recommendUrl == "teltaria://premium_registration"
                    || recommendUrl!!.startsWith("teltaria://premium_registration/")) {
                    // A premium-registration deep link starts the purchase screen for a result
                    // instead of opening a URL. The text after a fixed number of characters is
                    // passed as the referer, or "deep_link" when nothing remains.
                    val referer = recommendUrl!!.drop(29)
                    requireActivity().startActivityForResult(
                        BillingPurchaseActivity.createIntent(
                            requireActivity(),
                            ScreenEntryPoint.Default,
                            referer.ifEmpty { "deep_link" }),
                        ScreenCode.BILLING.requestCode
                    )
                    return
                }
                // Adds the from-app parameter and then the user token parameter before the URL is
                // opened in either way.
                val url = addUserTokenParam(addFromAppParam(recommendUrl!!), sessionToken)

                // クーポン詳細はアプリ内で開く
                if (recommendType == RecommendType.CouponDetailMultiPerUser) {
                    // Coupon-detail ads open through the host's callback instead of an external
                    // viewer.
                    callback!!.openWebUrl(url)
                    return
                }
                val intent = (Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                startActivity(intent)
            }
            // Handles the list-style recommendation views. The link comes from the view's tag, and
            // a null or empty tag does nothing.
            v.id == R.id.recommendBinding || v.id == R.id.recommendColumnParent -> {
                if (v.tag == null) {
                    return
                }
                val linkUrl = v.tag as String
                if (TextUtils.isEmpty(linkUrl)) {
                    return
                }
                // プレミアム版は特別処理
                if (linkUrl == "teltaria://premium_registration"
                    || linkUrl.startsWith("teltaria://premium_registration/")) {
                    // Same premium deep-link handling as the single ad above.
                    val referer = linkUrl.drop(29)
                    requireActivity().startActivityForResult(
                        BillingPurchaseActivity.createIntent(
                            requireActivity(),
                            ScreenEntryPoint.Default,
                            referer.ifEmpty { "deep_link" }),
                        ScreenCode.BILLING.requestCode
                    )
                    return
                }
                // Decorated the same way as the single ad. The coupon check reads recommendType,
                // which only the single-ad path of bindRecommend assigns.
                val url = addUserTokenParam(addFromAppParam(linkUrl), sessionToken)

                if (recommendType == RecommendType.CouponDetailMultiPerUser) {
                    callback!!.openWebUrl(url)
                } else {
                    val intent = (Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    startActivity(intent)
                }
            }
            // Opens the fixed partner page in the help web view.
            v == mBinding.tvPartnerLink -> {
                startActivity(Intent(activity, HelpWebViewActivity::class.java)
                    .putExtra("url", "https://www.partner-shop.example/Personal/Mypage"))
            }
            // Logs the remote-config banner's image name, then opens its configured link with an
            // external viewer.
            v.id == R.id.ivBanner -> {
                // 設定値の読み込み
                val config = RemoteConfigItem.AdviceRecipeConfig
                val bundle = Bundle()

                // ログイベントの発行
                bundle.putString("banner_url", config.imageFileName)
                appContainer.analyticsTracker().get().logEvent2("tap_advi_nativeAd_osusume", bundle)

                val uri = Uri.parse(config.linkUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            // Like and dislike only notify the view model. The button look and the snackbar change
            // through the feedback and like observers.
            v.id == R.id.btnLike -> {
                mainViewModel.like()
            }
            v.id == R.id.btnDislike -> {
                mainViewModel.dislike()
            }
            // Logs the share tap. The advice card is shared only when advice has been loaded.
            v.id == R.id.btnShare -> {
                appContainer.analyticsTracker().get().track(
                    AnalyticsEvent.TrackedEvent("tap_advice_message_share"))
                adviceData?.let {
                    shareAdvice(it)
                }
            }
            // Users without the lock see the nutrient picker. Locked users are sent to the
            // purchase screen instead.
            v == mBinding.changeRankingNutrition -> {
                showPfcDialog()
            }
            v == mBinding.changeRankingNutritionLock -> {
                requireActivity().startActivityForResult(
                    BillingPurchaseActivity.createIntent(
                        requireActivity(),
                        ScreenEntryPoint.AdviceRanking),
                    ScreenCode.BILLING.requestCode
                )
            }
        }
    }

    /**
     * Makes the PFC container visible and adds PfcAdviceFragment only if the container holds no
     * fragment yet, so repeated binds do not stack copies.
     */
    private fun loadPfcFragment() {
        childFragmentManager.let {
            mBinding.pfcLayout.visibility = View.VISIBLE
            if (it.findFragmentById(mBinding.pfcLayout.id) == null) {
                childFragmentManager.beginTransaction()
                    .replace(mBinding.pfcLayout.id, PfcAdviceFragment())
                    .commit()
            }
        }
    }

    // データ表示準備
    private fun calcBarWidth(value: Int, total: Int, width: String): Int {
        // Scales value against total onto a width passed as a string, using integer math that
        // rounds down. For example, 1500 against 2000 on 150 gives 112. A total of 0 throws
        // ArithmeticException.
        return value * width.toInt() / total
    }

    /**
     * Draws the calorie bar into layout from list. Index 0 is an over-goal flag ("1" means over),
     * index 1 is the goal and index 2 is the current value. Bars are sized in dp and then
     * converted to px.
     */
    private fun drawCalorieBar(layout: LinearLayout, list: List<String>, showGoal: Boolean) {
        if (binding == null) return

        // Must run after layout, because it reads the graph's measured width. A width of 0 would
        // make every bar 0 wide.
        val density = DisplayHelper.getDensity(requireContext())
        // maxW is in dp, because the bar widths below are computed in dp and converted back to px
        // with DisplayHelper.dpToPx.
        val maxW: Int = (mBinding.adviceCaloryGraph.width / density).toInt()
        // The goal sits at the middle of the bar. The left half covers 0 up to the goal and the
        // right half covers the goal up to twice the goal.
        val maxW2: Int = maxW / 2
        // Pixel offset that centres the goal marker on the middle of the bar.
        val currentOffsetX: Float = maxW2 * density - mBinding.adviceCaloryGraphGoal.width / 2
        // Old bar pieces are removed first, so redrawing never adds bars side by side.
        layout.removeAllViews()

        // Throws if the list has fewer than three entries or if the goal or value is not an
        // integer.
        val hasOver = list[0] == "1"
        val goal = list[1].toInt()
        val value = list[2].toInt()

        // 目標を表示しない場合は現在値のみ表示
        if (!showGoal) {
            // Without a goal there is no bar: only the current value is shown as text.
            mBinding.calorieGraph.visibility = View.GONE
            mBinding.calorieCurrent.visibility = View.VISIBLE
            mBinding.calorieCurrentValue.text = value.toString()
            return
        }

        if (hasOver) {
            // The over-goal bar is scaled against twice the goal and capped at the full width.
            // With maxW 300, goal 2000 and value 2500, barW = 2500*300/4000 = 187.
            var barW = calcBarWidth(value, (goal * 2), maxW.toString())
            if (barW > maxW) barW = maxW
            val barPx = DisplayHelper.dpToPx(requireContext(), barW.toFloat()).toInt()
            val lp = LinearLayout.LayoutParams(barPx, DisplayHelper.dpToPx(requireContext(), 18f).toInt())
            val view = LinearLayout(activity)
            layout.addView(view, lp)
            // A bar shorter than full width gets a left-rounded fill plus a background piece for
            // the rest. In the example this is 300 - 187 = 113 dp, and the goal marker stays
            // centred.
            if (barW < maxW) {
                view.setBackgroundResource(R.drawable.shape_graph_calorie_corner_left_shortage)
                val lp2 = LinearLayout.LayoutParams(DisplayHelper.dpToPx(requireContext(), (maxW - barW).toFloat()).toInt(), DisplayHelper.dpToPx(requireContext(), 18f).toInt())
                val view2 = LinearLayout(activity)
                view2.setBackgroundResource(R.drawable.shape_graph_calorie_corner_background)
                layout.addView(view2, lp2)
                mBinding.adviceCaloryGraphGoal.translationX = currentOffsetX
            } else {
                // At twice the goal or more, the bar fills the whole width. The goal marker moves
                // to goal/value of the width instead: goal 2000 and value 5000 on 300 dp puts it
                // at 120 dp.
                view.setBackgroundResource(R.drawable.shape_graph_calorie_corner_round_shortage)
                val w = calcBarWidth(goal, value, maxW.toString())
                mBinding.adviceCaloryGraphGoal.translationX = DisplayHelper.dpToPx(requireContext(), w.toFloat()).toInt().toFloat()
            }
            // The current-value marker sits at the right end of the filled bar.
            mBinding.memoriImage.translationX = barPx.toFloat()
        } else {
            // Under the goal, the fill uses only the left half. With maxW2 150, value 1500 and
            // goal 2000, the fill is 112 dp.
            val shortageW = calcBarWidth(value, goal, maxW2.toString())
            val shortagePx = DisplayHelper.dpToPx(requireContext(), shortageW.toFloat()).toInt()
            val lpC = LinearLayout.LayoutParams(shortagePx, DisplayHelper.dpToPx(requireContext(), 18f).toInt())
            val viewC = LinearLayout(activity)
            viewC.setBackgroundResource(R.drawable.shape_graph_calorie_corner_left_shortage)
            layout.addView(viewC, lpC)
            // Fills the rest of the left half up to the goal. In the example this is 150 - 112 =
            // 38 dp.
            val lpC2 = LinearLayout.LayoutParams(DisplayHelper.dpToPx(requireContext(), (maxW2 - shortageW).toFloat()).toInt(), DisplayHelper.dpToPx(requireContext(), 18f).toInt())
            val viewC2 = LinearLayout(activity)
            viewC2.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.graphCalorieBarToGoalBg))
            layout.addView(viewC2, lpC2)
            // The right half is maxW minus maxW2, not maxW2 again, so an odd width such as 301
            // still adds up: 150 + 151.
            val lpG = LinearLayout.LayoutParams(DisplayHelper.dpToPx(requireContext(), (maxW - maxW2).toFloat()).toInt(), DisplayHelper.dpToPx(requireContext(), 18f).toInt())
            val viewG = LinearLayout(activity)
            viewG.setBackgroundResource(R.drawable.shape_graph_calorie_corner_background)
            layout.addView(viewG, lpG)
            mBinding.adviceCaloryGraphGoal.translationX = currentOffsetX
            mBinding.memoriImage.translationX = shortagePx.toFloat()
            mBinding.memoriImage.translationX = shortagePx.toFloat()
        }
    }

    // データ表示
    /**
     * 消費カロリーの表示
     */
    private fun bindCalorieSummary(contents: CourseAdviceContents) {
        // The burned-calorie card is hidden, and nothing else here is bound, when the contents
        // have no burned-calorie data.
        val burnedCalorie = contents.getBurnedCalorie()
        mBinding.cvWorkCaloryParent.visibility = if (burnedCalorie != null) View.VISIBLE else View.GONE
        if (burnedCalorie == null) return
        val values = burnedCalorie.value

        // values[1] is the goal and values[2] is the amount used. Both texts are set even when the
        // goal row is hidden.
        mBinding.adviceCaloryGoalParent.visibility = if (contents.isVisibleCaloryGoal) View.VISIBLE else View.GONE
        mBinding.adviceCaloryGoalValue.text = values[1]
        mBinding.adviceCaloryUseValue.text = values[2]

        if (contents.isVisibleCaloryGoal) {
            // values[0] == "0" means the goal was missed. The status label then shows the shortage
            // as goal minus used, for example 300 when the goal is 2400 and 2100 was used.
            if (values[0] == "0") {
                mBinding.calorieStatusLabel.visibility = View.VISIBLE
                mBinding.calorieStatusLabel.text = resources.getString(R.string.advice_calory_status_ng)
                mBinding.calorieStatusLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.graphShortageLabel))
                mBinding.calorieStatusLabel.setBackgroundResource(R.drawable.shape_graph_amount_label_shortage)
                val shortage = values[1].toInt() - values[2].toInt()
                mBinding.adviceCaloryShortageValue.text = " %s ".format(shortage)
                mBinding.adviceCaloryShortageValue.visibility = View.VISIBLE
                mBinding.adviceCaloryShortageUnit.visibility = View.VISIBLE
            } else {
                mBinding.calorieStatusOk.visibility = View.VISIBLE
            }
        }

        // グラフはレイアウト確定後に描画
        mBinding.adviceWorkCaloryGraph.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Draws once, after the first layout pass, when the graph has a width. The listener
            // then removes itself, so later layouts do not redraw the bar.
            override fun onGlobalLayout() {
                if (binding == null) return
                drawCalorieBar(mBinding.adviceWorkCaloryGraph, values, contents.isVisibleCaloryGoal)
                mBinding.adviceWorkCaloryGraph.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // The message is bold-coloured first, and a null result becomes empty text before the HTML
        // is parsed.
        mBinding.adviceWorkCaloryMessage.text = HtmlCompat.fromHtml(
            colorizeBold(burnedCalorie.message, requireContext()) ?: "",
            HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * クックパッドレシピ
     */
    private fun bindCookpadRecipes(contents: CourseAdviceContents) {
        // Fills the recipe card. When there is no nutritional value, the method returns before any
        // visibility is changed.
        val course = contents.getCourse()
        val nutritionalValue = contents.getNutritionalValue() ?: return
        val recipeNames = nutritionalValue.recommendFood
        // The logo and card are shown only when there are recipe names and the course has
        // calories. Otherwise both are hidden and nothing more is bound.
        val visibility = (recipeNames.isNotEmpty() && course.hasCalorie)

        mBinding.cookpadRecipeLogo.visibility = if (visibility) View.VISIBLE else View.GONE
        mBinding.cvCookpadRecipeParent.visibility = if (visibility) View.VISIBLE else View.GONE

        if (!visibility) return
        val params = TableLayout.LayoutParams(
            TableLayout.LayoutParams.WRAP_CONTENT,
            TableLayout.LayoutParams.WRAP_CONTENT)
        // Each row gets a 1 dp bottom margin.
        params.setMargins(0, 0, 0, DisplayHelper.dpToPx(requireContext(), 1f).toInt())

        mBinding.adviceCookpadMessage.text =
            HtmlCompat.fromHtml(
                colorizeBold(nutritionalValue.message, requireContext()) ?: "",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        // 画面に表示
        val recipeUrls = nutritionalValue.recommendFoodKw
        val layoutInflater = requireActivity()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val listener = View.OnClickListener { openRecipe(it) }
        // One row per recipe name. Names and URLs are paired by index, so the URL list must be at
        // least as long as the name list. The row root keeps its normalized URL as a tag, and
        // openRecipe reads that tag.
        for (index in recipeNames.indices) {
            val row = TableRow(activity)
            val menu = layoutInflater.inflate(R.layout.advice_cookpad_recipe_row, row)
            val text = menu.findViewById<View>(R.id.tv_recommend_food_name) as TextView
            text.text = recipeNames[index]
            mBinding.adviceRecipeTable.addView(row, params)
            val iv = menu.findViewById<LinearLayout>(R.id.ll_recommend_row_root)
            iv.tag = UrlNormalizer().normalizeUrl(recipeUrls[index])
            iv.setOnClickListener(listener)
        }

        showCookpadBanner(course)
    }

    /**
     * Logs the tap, then opens the URL stored in the tapped row's tag in the in-app web view.
     */
    private fun openRecipe(view: View) {
        appContainer.analyticsTracker().get().track(
            AnalyticsEvent.TrackedEvent("tap_advi_recommend_recipe"))
        startActivity(WebViewActivity.createIntent(activity, view.tag.toString()))
    }

    /**
     * レシピ欄のバナー
     */
    private fun showCookpadBanner(course: CourseAdvice) {
        // The banner is skipped when the remote config is empty or the course gate does not allow
        // an ad.
        val config = RemoteConfigItem.AdviceRecipeConfig
        if (config.isEmpty) {
            return
        }
        if (!CourseAdGate().canShowAd(course)) {
            return
        }
        val imageUrl = config.imageUrl
        // Loads the configured image into the banner when there is a URL. Otherwise the banner is
        // hidden.
        if (!TextUtils.isEmpty(imageUrl)) {
            mainViewModel.imageRepository.loadRequest(
                ImageLoadRequest(imageUrl, WeakReference(mBinding.ivBanner), 0, 0, false, true))
        } else {
            mBinding.ivBanner.setVisibleIf(false)
        }
        // バナーが表示されたら一度だけ通知する
        if (topViewModel.refreshTrigger.value == null) {
            // Tracking is set up only while the shared refresh trigger is unset. Once the banner
            // becomes visible, the callback posts the trigger and returns false. It also returns
            // false when the fragment is detached or the trigger is already set, and returns true
            // while the banner is still not visible.
            ScrollVisibilityTracker(mBinding.scrollView, mutableListOf<View>(mBinding.ivBanner)) { inpView, visible ->
                if (isDetached) {
                    false
                } else if (topViewModel.refreshTrigger.value != null) {
                    false
                } else if (!visible!!) {
                    true
                } else if (mBinding.ivBanner == inpView) {
                    topViewModel.refreshTrigger.postValue(Unit)
                    false
                } else {
                    true
                }
            }
        }
    }

    /**
     * Exactly one of the two balance cards is shown, depending on the guide type selected in the
     * pager's contents spec. MealIntakeEvaluate needs a non-null meal balance guide.
     */
    private fun bindMealBalance(contents: CourseAdviceContents) {
        // When does not need an else here, so any new MealGuideType value will not compile until
        // it is handled.
        when (mainViewModel.contentsSpec.selection) {
            MealGuideType.MealBalanceRating -> {
                mBinding.mealBalanceGuideBinding.root.visibility = View.VISIBLE
                mBinding.cvVegetableBalanceParent.visibility = View.GONE

                val binder = MealBalanceBinder(mainViewModel.contentsSpec)
                binder.bind2(requireActivity(), mBinding.mealBalanceGuideBinding, this)
            }
            MealGuideType.MealIntakeEvaluate -> {
                mBinding.mealBalanceGuideBinding.root.visibility = View.GONE
                mBinding.cvVegetableBalanceParent.visibility = View.VISIBLE
                AdviceViewBuilder.addBalanceRows(
                    mainViewModel.contentsSpec,
                    contents.getCourse(),
                    activity,
                    contents.getMealBalanceGuide()!!,
                    mBinding.llVegetableBalance
                )
            }
            MealGuideType.None -> {
                mBinding.mealBalanceGuideBinding.root.visibility = View.GONE
                mBinding.cvVegetableBalanceParent.visibility = View.GONE
            }
        }
    }

    /**
     * Rebuilds the ranking card from the pager's current ranking key and contents spec. The old
     * rows are removed first, so each call replaces the card's contents.
     */
    private fun bindRanking() {
        val ranking = AdviceRankingUiModel(mainViewModel.rankingKey, mainViewModel.contentsSpec)

        // 前回のランキングデータをクリア
        mBinding.ranking.removeAllViews()

        // ランキングカードの表示制御
        mBinding.rankingParent.visibility = if (ranking.isCourseMenusAvailable) View.VISIBLE else View.GONE

        // ランキングタイトルの設定
        mBinding.rankingTitleText.text = getString(R.string.advice_title_ranking_common, ranking.rankingTitle)

        // 栄養素切り替えボタンの表示制御
        mBinding.changeRankingNutrition.visibility = if (ranking.showBalanceRanking) View.VISIBLE else View.GONE
        mBinding.changeRankingNutritionLock.visibility = if (ranking.showPlainRanking) View.VISIBLE else View.GONE

        // The trailing lambda receives the tapped row's menu items and runs for each tap.
        AdviceViewBuilder.addRankingItems(
            ranking.rankingTitle, ranking.menus, ranking.fiberPrMenus,
            mBinding.ranking, ranking.isRankingMenusPresent,
            ranking.balanceEnabled, ranking.isFlagged
        ) { each ->
            if (appContainer.systemFlags.get().planTier.let { it != null && it != PlanTier.Free }) {
                // Only a paid tier, meaning non-null and not Free, opens the menu nutrition
                // screen. The tap is logged before the daily task is checked, and a null task ends
                // the tap without opening anything.
                appContainer.analyticsTracker().get().track(AnalyticsEvent.TapMenuNutritionEvent())

                // Menu items that are null or have no authcode are left out of the array passed
                // on.
                val current = mainViewModel.contentsSpec.dailyTask ?: return@addRankingItems
                startActivity(
                    MealNutritionActivity.createMenuIntent(
                        requireContext(),
                        current.getDateStamp().value,
                        null,
                        each.mapNotNull { it?.authcode }.toTypedArray(),
                        current.isActualAndPlanActive
                    ))
            } else {
                // Free or unknown tiers get the purchase screen with the menu-nutrition entry
                // point.
                requireActivity().startActivityForResult(
                    BillingPurchaseActivity.createIntent(
                        requireActivity(),
                        ScreenEntryPoint.MenuNutrition),
                    ScreenCode.BILLING.requestCode
                )
            }
        }
    }

    /**
     * Used for supported advice instead of the graph. It requires loaded adviceData with a meal
     * balance guide, and both lists are cleared first.
     */
    private fun bindNutrientList() {
        mBinding.llNutrientList.removeAllViews()
        AdviceViewBuilder.addFoodItems(mBinding.llNutrientList, getNutrientItems(false))
        mBinding.llNutrientSubList.removeAllViews()
        AdviceViewBuilder.addMealBalanceItems(mBinding.llNutrientSubList, adviceData!!.getMealBalanceGuide()!!)
    }

    /**
     * Builds the nutrient rows from the current adviceData at the time of the call. The graph
     * presenter calls this again on each refresh.
     */
    private fun getNutrientItems(isCurrentDay: Boolean): List<NutritionGraphProperty> {
        return AdvicePagerUiModel.getNutritionList(isCurrentDay, adviceData)
    }

    /**
     * Logs the graph lead tap and opens the purchase screen for a result, with the number-toggle
     * entry point.
     */
    private fun openNutritionGraphBilling(view: View) {
        appContainer.analyticsTracker().get().track(
            AnalyticsEvent.TapPremiumLeadButtonEvent("advice_nutrition_graph"))
        requireActivity().startActivityForResult(
            BillingPurchaseActivity.createIntent(
                requireActivity(),
                ScreenEntryPoint.AdviceNumToggle),
            ScreenCode.BILLING.requestCode
        )
    }

    /**
     * Turns off the graph tutorial for good through the system flags before opening the detail
     * screen. Missing advice falls back to an empty date, false, a null value and empty meal text.
     */
    private fun openNutritionDetail(tab: String, isShort: Boolean, isCurrentDay: Boolean) {
        mBinding.nutritionGraphBinding.tutorialText.visibility = View.GONE
        AppContainer.getInstance().systemFlags.get().showTutorial = false
        startActivity(
            NutritionDetailActivity.createIntent(
                requireContext(),
                topViewModel.date ?: "",
                adviceData?.isActualAndPlanActive ?: false,
                tab,
                adviceData?.getNutritionalValue(),
                isShort,
                getString(R.string.advice_each_now, adviceData?.getEatTypes() ?: ""),
                isCurrentDay)
        )
    }

    private fun showPfcDialog() {
        val adapter = NutritionGraphPropertyAdapter(requireContext(), mainViewModel.contentsSpec.extras)
        // The picker opens with the second item checked. Choosing any item dismisses it, reloads
        // the ranking for that nutrient key and logs the key.
        AlertDialog.Builder(requireActivity().wrapWithAlertDialogStyle())
            .setSingleChoiceItems(adapter, 1) { dialog, which ->
                dialog.dismiss()
                // The adapter is built from contentsSpec.extras, so each item is a
                // NutritionGraphProperty with the key used for the ranking request.
                val item = adapter.getItem(which) as NutritionGraphProperty
                mainViewModel.getNutritionRanking(item.key)
                appContainer.analyticsTracker().get().track(AnalyticsEvent.TapAdviRankingEvent(item.key))
            }
            .setTitle(R.string.dialogPfcCustomTitle)
            .setNegativeButton(R.string.dialogCancel, null)
            .show()
    }

    // クリックイベントの設定

    private fun openHelp(view: View) {
        startActivity(Intent(activity, HelpWebViewActivity::class.java).putExtra("url", WebUrls.OK_NG_FOODS))
    }

    /**
     * シェア文作成
     */
    private fun shareToTwitter(view: View) {
        // The text share needs loaded advice. The text depends on the period, and for a day also
        // on whether the record is finished.
        val contents = adviceData ?: return
        val shareQuery = StringBuilder()

        appContainer.analyticsTracker().get().track(AnalyticsEvent.TrackedEvent("tap_advi_twitter"))
        // A finished day shares the date and formatted health point. An unfinished day shares the
        // summary short name. A week or month uses fixed text, and an unknown period shares only
        // an empty text.
        when (adviceType) {
            Period.Day -> if (!contents.isNotRecorded()) {
                val date = topViewModel.date
                // When formatting the date throws, the raw date string from index 4 is used
                // instead. A null date gives a null day.
                val day: String? = try {
                    DateFormatter.changeFormatToJpnYearMonthDay(date).substring(5)
                } catch (e: Exception) {
                    date?.substring(4)
                }
                val healthPoint = HealthPointUtil.format(contents.getHealthPoint())
                shareQuery.append("\n")
                shareQuery.append("アドバイスをお伝えします。")
                shareQuery.append(day)
                shareQuery.append("のあすけん健康度は")
                shareQuery.append(healthPoint)
                shareQuery.append("点です。")
                shareQuery.append("\n")
                shareQuery.append("#あすけん")
                shareQuery.append(" ")
                shareQuery.append("https://app.adjust.com/11r99711")
            } else {
                val summaryShortName = contents.getSummaryShortName()
                shareQuery.append("\n")
                shareQuery.append("アドバイスをお伝えします。")
                shareQuery.append(summaryShortName)
                shareQuery.append("\n")
                shareQuery.append("#あすけん")
                shareQuery.append(" ")
                shareQuery.append("https://app.adjust.com/11r99711")
            }
            Period.Week -> shareQuery.append("\n過去7日間のアドバイスをお伝えします。\n#あすけん https://app.adjust.com/11r99711")
            Period.Month -> shareQuery.append("\n月間平均のアドバイスをお伝えします。\n#あすけん https://app.adjust.com/11r99711")
            else -> {}
        }
        // Sends the built text through the share helper, then records the advice share through
        // ShareUtil's once-a-day tracking.
        shareHelper!!.shareToOthers(shareQuery.toString())
        ShareUtil.trackDailyOnce("advice_share")
    }

    /**
     * Facebookボタンタップ時の動作
     */
    private fun shareToFacebook(view: View) {
        // Logs the tap, then lets the share helper run the whole share flow for this service.
        appContainer.analyticsTracker().get().track(AnalyticsEvent.TrackedEvent("tap_advi_facebook"))
        shareHelper!!.shareToFacebook()
    }

    /**
     * LINEボタンタップ時の動作
     */
    private fun shareToLine(view: View) {
        // Same as the Facebook button, for the LINE share.
        appContainer.analyticsTracker().get().track(AnalyticsEvent.TrackedEvent("tap_advi_line"))
        shareHelper!!.shareToLine()
    }

    // ユーティリティ
    private fun checkPremiumExpired() {
        // Does nothing until advice is loaded. A record that is not finished gets the billing
        // guidance, and a finished one leaves the view as it is.
        if (adviceData != null) {
            // 記録が完了していない場合に案内を表示する
            val isCompleted = adviceData?.isNotRecorded() == false
            if (!isCompleted) {
                mBinding.premiumExpiredAlert.setupBillingView("incomplete_advice", true)
            }
        }
    }

    /**
     * Binds one advice contents to every card. Earlier rows are cleared first, because this runs
     * again on each new load into the same views.
     */
    private fun bindAdvice(contents: CourseAdviceContents) {
        // 前回表示分をリセットしておく
        mBinding.adviceRecipeTable.removeAllViews()
        mBinding.llVegetableBalance.removeAllViews()

        // Pregnancy help is bound from the day type, selection and title in the activity model,
        // not from the advice contents.
        mBinding.pregnantHelp.bindPregnantHelp(topViewModel.dayType, topViewModel.selected, topViewModel.title)

        // The UI model turns the contents and selected recommendation into visibility flags and
        // texts. shareAdvice builds the same model for the share card.
        val uiModel = AdvicePagerUiModel(mainViewModel.selectedRecommend, topViewModel.dayType == DateType.Future, contents)
        mBinding.planHelp.visibility = if (uiModel.hasHealthPoint) View.VISIBLE else View.GONE
        mBinding.planHelp.text = getString(uiModel.titleRes)
        mBinding.cardMiki.visibility = if (uiModel.isNotToday) View.VISIBLE else View.GONE

        mBinding.characterImage.setImageResource(uiModel.characterIconRes)
        mBinding.characterMessage.text = uiModel.buildAdviceMessage(requireContext(), false)

        mBinding.statusLayout.visibility = if (uiModel.isSupportFlag) View.VISIBLE else View.GONE
        mBinding.iconBreakfast.setColorFilter(ContextCompat.getColor(requireContext(), uiModel.breakfastRecordColor), PorterDuff.Mode.SRC_IN)
        mBinding.iconLunch.setColorFilter(ContextCompat.getColor(requireContext(), uiModel.lunchRecordColor), PorterDuff.Mode.SRC_IN)
        mBinding.iconDinner.setColorFilter(ContextCompat.getColor(requireContext(), uiModel.dinnerRecordColor), PorterDuff.Mode.SRC_IN)
        mBinding.planDotBreakFast.visibility = if (uiModel.hasBreakfastPlan) View.VISIBLE else View.GONE
        mBinding.planDotLunch.visibility = if (uiModel.hasLunchPlan) View.VISIBLE else View.GONE
        mBinding.planDotDinner.visibility = if (uiModel.hasDinnerPlan) View.VISIBLE else View.GONE
        mBinding.healthPoint.text = HealthPointUtil.format(uiModel.adviceText)
        mBinding.healthPoint.visibility = if (uiModel.isShareable) View.VISIBLE else View.GONE
        mBinding.healthPointUnit.visibility = if (uiModel.isShareable) View.VISIBLE else View.GONE
        mBinding.yuruHealthPointIcon.visibility =
            if (uiModel.isShareable && HealthPointUtil.isYuruMode()) View.VISIBLE else View.GONE

        mBinding.summaryMessageText.text = uiModel.getFormattedText(requireContext())
        mBinding.okNgFoods.visibility = if (uiModel.isNotSupport) View.VISIBLE else View.GONE
        mBinding.cvNutrientListParent.visibility = if (uiModel.isSupportAdvice) View.VISIBLE else View.GONE
        mBinding.cvNutrientSubListParent.visibility = if (uiModel.isSupportAdvice) View.VISIBLE else View.GONE
        mBinding.flGraphParent.visibility = if (uiModel.isNutritionShown) View.VISIBLE else View.GONE
        // The banner is shown only when it is available and the advice can be shared. It is never
        // hidden again here, so a banner shown earlier stays on a later bind.
        if (shareHelper!!.isBannerAvailable && uiModel.isShareable) {
            shareHelper!!.showBanner(mBinding.ivTwitterBanner)
            mBinding.ivTwitterBanner.visibility = View.VISIBLE
        }

        // グラフ
        if (uiModel.isSupportAdvice) {
            // Supported advice shows the nutrient lists. Otherwise the graph is refreshed with the
            // course nutrients, and its tab title and bar are set from the model.
            bindNutrientList()
        } else {
            contentAdapter!!.setTabTitle(uiModel.buildNowLabel(requireContext()))
            contentAdapter!!.setTabBarVisible(uiModel.isTodayAdvice)
            contentAdapter!!.refresh(false, contents.getCourse().nutrients)
        }
        mBinding.nutritionGraphBinding.twitterButton.visibility = if (uiModel.isDetailVisible) View.VISIBLE else View.GONE
        mBinding.nutritionGraphBinding.facebookButton.visibility = if (uiModel.isDetailVisible) View.VISIBLE else View.GONE
        mBinding.nutritionGraphBinding.lineButton.visibility = if (uiModel.isDetailVisible) View.VISIBLE else View.GONE

        // PFC分析
        mBinding.pfcLayout.visibility = if (uiModel.isFeedbackAdvice) View.VISIBLE else View.GONE
        // The PFC fragment is added only when needed. When it is not, the container above is
        // already hidden.
        if (uiModel.isFeedbackAdvice) {
            loadPfcFragment()
        }

        // おすすめ
        bindRecommend(uiModel)

        // ランキング
        bindRanking()
        // 食事バランス
        bindMealBalance(contents)
        // クックパッドレシピ
        bindCookpadRecipes(contents)

        // 消費カロリー
        bindCalorieSummary(contents)
    }

    /**
     * プレミアム案内と広告
     */
    private fun bindPremiumState(contents: CourseAdviceContents) {
        // Paid tiers other than Trial hide the premium area. Trial shows the header, and for an
        // unfinished day also the two texts. Free or an unknown tier leaves the area as the layout
        // defines it.
        if (appContainer.systemFlags.get().planTier.let { it != null && it != PlanTier.Free && it != PlanTier.Trial }) {
            mBinding.advicePremiumArea.visibility = View.GONE
        } else if (appContainer.systemFlags.get().planTier == PlanTier.Trial) {
            mBinding.advicePremiumHeader.visibility = View.VISIBLE
            if (contents.getAdviceType() == Period.Day && contents.isNotRecorded()) {
                // "@@@" in the resource text is replaced with the host's day count.
                mBinding.advicePremiumPrTxt1.text = resources.getString(R.string.advice_premium_pr_txt1)
                    .replace("@@@", "" + callback!!.dayCount)
                mBinding.advicePremiumPrTxt2.text = resources.getString(R.string.advice_premium_pr_txt2)
                mBinding.advicePremiumPrTxt1.visibility = View.VISIBLE
                mBinding.advicePremiumPrTxt2.visibility = View.VISIBLE
            }
        }

        // The block runs only when ads are enabled for this container. It shows the ads-off link,
        // which opens the purchase screen, and then loads an ad into the given container.
        showAdIfEnabled(mBinding.rectangleAdLayout) { adContainerView ->
            val closeAdsRoot = mBinding.closeAdsBinding.root
            closeAdsRoot.visibility = View.VISIBLE
            mBinding.closeAdsBinding.billingPageText.setOnSafeClickListener {
                val tracker = appContainer.analyticsTracker().get()
                val event = AnalyticsEvent.TrackedEvent("tap_ads_off")
                event.putString("pv", "advice")
                tracker.track(event)

                requireActivity().startActivityForResult(
                    BillingPurchaseActivity.createIntent(
                        requireActivity(),
                        ScreenEntryPoint.AdsOff),
                    ScreenCode.BILLING.requestCode
                )
            }
            // The ad view is tied to this fragment and uses the default ad strategy.
            AdViewFactory.createAdViewForFragment(
                this@AdviceFragment, DefaultAdStrategy()
            ).attachToView(adContainerView).load()
        }
    }

    private fun bindRecommend(uiModel: AdvicePagerUiModel) {
        // On a day without recommendations, all recommendation views are hidden and the
        // recommendation fields keep their earlier values.
        if (!uiModel.isRecommendedDay) {
            mBinding.cvRecommendAd.visibility = View.GONE
            mBinding.recommend.visibility = View.GONE
            mBinding.recommendAdNoImage.visibility = View.GONE
            mBinding.recommendAd.visibility = View.GONE
            mBinding.recommendMovieAdWebView.visibility = View.GONE
            return
        }

        // With no recommendation data, the views keep their current state.
        val recommendList = uiModel.recommend ?: return
        // The list style hides the section when there are no ads and no columns. Its views use
        // this fragment as their click listener and reach the tag-based branch of onClick.
        if (uiModel.isRecommendListFlag) {
            mBinding.recommend.visibility = if (recommendList.adList.isEmpty() &&
                recommendList.columnList.isEmpty()) View.GONE else View.VISIBLE
            // Runs even when the list section was hidden as empty.
            RecommendAdSection.bindFirstRecommend(mBinding.recommendBinding, recommendList, this)
            RecommendAdSection.bindColumns(mBinding.columns, recommendList, this)
        } else {
            // The single-ad style first hides every ad view, then shows only what the first ad
            // needs. With no ads, everything stays hidden.
            mBinding.cvRecommendAd.visibility = View.GONE
            mBinding.recommendAdNoImage.visibility = View.GONE
            mBinding.recommendAd.visibility = View.GONE
            mBinding.recommendMovieAdWebView.visibility = View.GONE
            val ad = recommendList.adList.firstOrNull() ?: return

            // Stores the ad's type and link for onClick. Both stay set until another single ad
            // replaces them.
            recommendType = ad.recommendType
            recommendUrl = ad.linkUrl
            mBinding.tvRecommendTitle.text = ad.sponsorName
            mBinding.recommendAdDetailHtml.text = HtmlCompat.fromHtml(
                colorizeBold(ad.detailHtml, requireContext()) ?: "",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            mBinding.cvRecommendAd.visibility = View.VISIBLE

            // An ad without an image shows the sponsor name as text. Otherwise the image is loaded
            // into the image ad view.
            if (ad.linkImage.isEmpty()) {
                mBinding.recommendAdNoImage.text = ad.sponsorName
                mBinding.recommendAdNoImage.visibility = View.VISIBLE
            } else {
                mainViewModel.imageRepository.loadRequest(ImageLoadRequest(ad.linkImage, WeakReference(mBinding.recommendAd)))
                mBinding.recommendAd.visibility = View.VISIBLE
            }

            // YouTube動画の埋め込み
            if (recommendType == RecommendType.FixedProductYouTube) {
                // The video is shown only for the fixed YouTube product type. That type must carry
                // video data.
                val video = ad.video
                mBinding.recommendMovieAdWebView.visibility = View.VISIBLE
                // Builds an iframe for the video id that starts autoplay muted and fills the web
                // view.
                val html = ("<iframe"
                        + " id=\"ytplayer\""
                        + " type=\"text/html\""
                        + " width=\"100%\""
                        + " height=\"100%\""
                        + " src=\"https://www.youtube.com/embed/"
                        + video!!.videoId
                        + "?autoplay=1&mute=1\""
                        + " frameborder=\"0\" >"
                        + "</iframe>")
                // JavaScript is turned on for the embedded player before the HTML is loaded.
                val webSettings = mBinding.recommendMovieAdWebView.settings
                webSettings.javaScriptEnabled = true
                // Loads the HTML string with no MIME type or encoding given.
                mBinding.recommendMovieAdWebView.loadData(html, null, null)
            }
        }
    }

    /**
     * Adviceのシェアをする
     */
    private fun shareAdvice(contents: CourseAdviceContents) {
        // The share card is inflated without a parent. It is never attached to the screen, only
        // drawn to a bitmap.
        val card = layoutInflater.inflate(R.layout.layout_advice_share, null, false)
        val m = AdviceCardBinding.bind(card)
        val uiModel = AdvicePagerUiModel(mainViewModel.selectedRecommend, topViewModel.dayType == DateType.Future, contents)
        m.adviceDate.text = DateFormatter.formatShareDate(contents.getDateStamp().value)
        m.charaMessage.text = uiModel.buildAdviceMessage(requireContext(), true)
        m.summaryMessage.text = uiModel.getFormattedText(requireContext())
        m.charaImage.setImageResource(uiModel.characterIconRes)
        m.healthPoint.text = HealthPointUtil.format(uiModel.adviceText)
        m.healthPoint.visibility = if (uiModel.isShareable) View.VISIBLE else View.GONE
        m.healthPointUnit.visibility = if (uiModel.isShareable) View.VISIBLE else View.GONE
        m.yuruHealthPointIcon.visibility =
            if (uiModel.isShareable && HealthPointUtil.isYuruMode()) View.VISIBLE else View.GONE

        // Measures the card at exactly 430 dp wide with an unbounded height, then lays it out at
        // that size. Without this step the card would have no size to capture.
        m.root.measure(
            View.MeasureSpec.makeMeasureSpec(ShareUtil.dpToPx(requireContext(), 430f), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        m.root.layout(0, 0, m.root.measuredWidth, m.root.measuredHeight)

        // Captures the laid-out card, then saves it to the share image file and gets back a URI.
        val bmp = m.root.captureBitmap()
        val uri = ShareUtil.saveBitmapToUri(activity, bmp, ImageCacheFile.SnsShareImageFile)
        // The bitmap is recycled once the image is saved. Nothing is shared when no URI was
        // returned.
        BitmapUtils.recycleBitmap(bmp)
        val shareIntentBuilder = ShareIntentBuilder()
        if (uri != null) shareIntentBuilder.share(requireActivity(), getString(R.string.share_tag), uri)
    }

    /**
     * Implemented by the host activity and checked in onAttach. dayCount feeds the trial premium
     * text, and openWebUrl opens coupon links inside the app.
     */
    interface AdviceFragmentTopCallback {
        val dayCount: Int
        fun openWebUrl(url: String)
    }
}
