/*
 * Renders the home screen for one day's record and routes its taps to the host activity. On view
 * creation it binds the layout, builds the Google Fit helper and the four meal-photo holders, and
 * subscribes to LiveData on three activity-scoped view models. Each dailyRecord emission calls
 * setupCaloriePager, which wires the pager, the welcome message and the listeners, then calls
 * bindMealSections to draw body, blood pressure, meals, exercise, diary, ads and tutorials.
 * Navigation goes through HomeFragmentCallback, which onAttach requires of the host. The view
 * bindings exist only between onViewCreated and onDestroyView, and onStart picks the launch
 * dialogs that onResume then checks before offering a review.
 */
package app.home

import analytics.AnalyticsEvent.TrackedEvent
import analytics.AnalyticsEvent.Day2UserEvent
import analytics.AnalyticsEvent.Day5UserEvent
import analytics.AnalyticsEvent.Day8UserEvent
import analytics.AnalyticsEvent.HomeImageCameraIconEvent
import analytics.AnalyticsEvent.PaymentInductionHomeEvent
import analytics.AnalyticsEvent.PsRecommendExpiredEvent
import analytics.AnalyticsEvent.PvHomeEvent
import analytics.AnalyticsEvent.PvHomeGoalEvent
import analytics.AnalyticsEvent.ShowTutorialEvent
import analytics.AnalyticsEvent.TapBodyWeightVisibleEvent
import analytics.AnalyticsEvent.TapHomeAdviceEvent
import analytics.AnalyticsEvent.TopScreenEvent
import app.abtest.PremiumAdviceAbTest
import jp.co.symetec.teltaria.billing.PremiumAdviceSampleActivity
import app.ads.config.AdHeaderType
import app.ads.AdViewFactory
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextPaint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.text.HtmlCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.dailyrecord2.InfoFragment
import app.bitmap.BitmapUtils
import com.evrerix.teltaria.domain.models.record.PhotoItemData
import com.evrerix.teltaria.domain.models.record.WorkItemData
import com.evrerix.teltaria.domain.models.record.meal.menu.EatenFood
import com.google.android.material.switchmaterial.SwitchMaterial
import remoteconfig.RemoteConfigAccessor
import advice.createCourseFromId
import app.ui.binding.HomeBinding
import app.ui.binding.LayoutWelcomeShareBinding
import app.ui.binding.MainScreenBinding
import app.ui.binding.TimelineMenusListRowBinding
import app.ui.binding.TimelineWorkListRowBinding
import app.ui.binding.TutorialGoalSettingBinding
import app.ui.binding.TutorialHomeAdviceButtonBinding
import date.DateFormatter
import app.di.AppContainer
import app.livedata.EventObserver
import jp.co.symetec.teltaria.home.HomePregnantFragment
import app.googlefit2.GoogleFitConnector
import app.googlefit.GoogleFitConnectHelper
import app.overlay.DisplayHelper
import app.overlay.TutorialPopups
import app.overlay.roundDpToPx
import app.imageloader.request.ImageLoaderSettings
import io.Logger
import io.repro.android.Repro
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import jp.co.symetec.teltaria.TeltariaApi
import jp.co.symetec.teltaria.BaseActivity
import jp.co.symetec.teltaria.web.MyWebViewActivity
import app.dailyrecord2.WebUrls
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.TeltariaMainActivityViewModel
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.home.WeekCalendarFragment
import jp.co.symetec.teltaria.home.footer.FooterFabFragment
import jp.co.symetec.teltaria.web.HelpWebViewActivity
import jp.co.symetec.vendor.ObservableScrollView
import teltaria.web.LinkHandler
import app.rounding.FloatRounding
import app.measure.DecimalBase
import app.measure.DecimalValue
import app.measure.PhaseState
import app.measure.StatusCode
import number.NumberText
import app.dorvilix.SetupStep
import app.dorvilix.HomeGuideStep
import app.goal.pfc.PfcGoalFragment
import app.goal.pfc.PfcGoalViewModel
import dialog2.ImageZoomDialogFragment
import dialog2.MealPhotoChooser
import app.goal.model.PlanSituation
import app.preferences.Prefs
import app.billing3.ScreenEntryPoint
import review.RateDialog
import review.ReviewManagerFactory
import app.dailyrecord.MenuItem2
import app.dailyrecord.RecordCategory
import share.ShareIntentBuilder
import app.home2.HomeCourseHeaderUiModel
import app.home2.TimelineAllBinder
import app.home2.TimelineAllUiModel
import app.toggle.ToggleConverter
import app.toggle.ToggleState
import app.ui.captureBitmap
import app.ui.globalClickGuard
import app.teltaria.util.ImageGenerator
import app.teltaria.util.ShareUtil
import app.workout.UnitType

/**
 * The fragment is itself the click, scroll and refresh listener, so the same instance is passed to
 * every view it wires, and onClick tells the views apart by id.
 */
class HomeFragment : InfoFragment(), View.OnClickListener, ObservableScrollView.OnScrollListener,
	NestedScrollView.OnScrollChangeListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Root binding, set in onViewCreated and nulled in onDestroyView; read through
	 * requireHomeBindingRoot.
	 */
	private var binding: MainScreenBinding? = null
	/**
	 * Binding of the scrolling content inside the root binding. It has the same lifetime as
	 * binding, and late callbacks test it for null before touching views.
	 */
	private var homeBinding: HomeBinding? = null
	/**
	 * Assigned in setupCaloriePager before it calls bindMealSections; bindEatenFoods and
	 * bindWorkItems dereference it with !!, so they depend on that order.
	 */
	private var rowInflater: LayoutInflater? = null
	/**
	 * The terms dialog currently shown. showTermsDialog dismisses any earlier one before replacing
	 * it, and a successful agreement request dismisses it.
	 */
	private var termsDialog: AlertDialog? = null
	/**
	 * Host activity, cast in onAttach; every navigation call goes through it with !!.
	 */
	private var callback: HomeFragmentCallback? = null
	/**
	 * Set at the end of onStart to whether a launch dialog was shown; onResume only checks for a
	 * review when this is false.
	 */
	private var startDialogShown = false

	/**
	 * Googleフィット接続
	 */
	private var googleFitManager: GoogleFitConnectHelper? = null
	/**
	 * Persistent Google Fit flags read and written by the disconnect dialog and the step-count
	 * switch dialog (reconnect deny, button hidden).
	 */
	private val googleFitConnectFlags = AppContainer.getInstance().googleFitConnectFlags.get()
	/**
	 * Shared tap guard: onClick ignores any tap for which tryClick returns false.
	 */
	private val clickGuard = globalClickGuard
	/**
	 * Maps each of the four meal categories to its photo container and spinner. Filled in
	 * onViewCreated and cleared in onDestroyView, so lookups after that return null and the
	 * callers return or skip.
	 */
	private val mealSections = HashMap<RecordCategory, MealSectionHolder>()

	/**
	 * Activity-scoped, so it is shared with the host and sibling fragments; it supplies homeParam,
	 * dailyRecord, the event LiveData and the future-date and ad checks used here.
	 */
	private val homeViewModel: TeltariaMainActivityViewModel by activityViewModels(factoryProducer = jp.co.symetec.teltaria.BillingFactoryHolder)

	/**
	 * Activity-scoped; used only to decide whether the Google Fit step-count prompt appears in an
	 * empty exercise section.
	 */
	private val fitSyncViewModel: FitSyncViewModel by activityViewModels {
		FitSyncViewModel.FitSyncViewModelFactory()
	}

	/**
	 * Activity-scoped; its DialogState events open the PFC goal screen and, when that screen
	 * closes, trigger a reload if the goal changed.
	 */
	private val mealGuidanceViewModel: PfcGoalViewModel by activityViewModels {
		PfcGoalViewModel.PfcGoalViewModelFactory()
	}

	// 利用規約リンク：下線なしで指定色にし、タップで規約を WebView で開く
	private fun makeTermsSpan(linkColor: Int): ClickableSpan = object : ClickableSpan() {
		override fun onClick(view: View) {
			// The title and URL travel as intent extras to the web view activity.
			val intent = Intent(activity, MyWebViewActivity::class.java)
			intent.putExtra("title", getString(R.string.terms1))
			startActivity(intent.putExtra("url", WebUrls.TERMS_URL))
		}

		override fun updateDrawState(ds: TextPaint) {
			ds.isUnderlineText = false
			ds.color = linkColor
		}
	}

	// 規約同意の送信結果：onSuccess は同意時刻を消してダイアログを閉じ、onFailure は結果を Activity に渡す
	private val agreementCallback = object : TeltariaApi.ApiCallback {
		override fun onSuccess(code: Int, result: String) {
			// Clears the stored time that showTermsDialog appends to the agreement request path,
			// then closes the dialog.
			Prefs.putString("agreementLatestTime", null)
			termsDialog?.dismiss()
		}

		override fun onFailure(code: Int, result: String) {
			// The host is cast to BaseActivity to show the error text returned by the request; the
			// dialog stays open, so the user can press agree again.
			val baseActivity = activity as BaseActivity?
			baseActivity!!.showError(result)
		}
	}

	/**
	 * Throws NullPointerException outside the onViewCreated..onDestroyView window.
	 */
	private val requireHomeBindingRoot: MainScreenBinding
		get() = binding!!

	/**
	 * Same window as requireHomeBindingRoot; callbacks that may arrive late read homeBinding
	 * directly and return when it is null.
	 */
	private val requireHomeBinding: HomeBinding
		get() = homeBinding!!

	// 表示中のレコード日付(yyyyMMdd)、無ければ今日の日付
	private fun getCurrentRecordDate(): String {
		// The date stamp comes from the loaded record. Null at any step, or an empty string, falls
		// back to today in the same yyyyMMdd form, so callers can take substrings of the year and
		// month.
		val dateStamp = homeViewModel.homeParam?.dailyRecord?.dateStamp?.value
		return if (dateStamp.isNullOrEmpty()) {
			DateFormatter.today("yyyyMMdd")
		} else {
			dateStamp
		}
	}

	/**
	 * The host must implement HomeFragmentCallback. A wrong host fails here with a
	 * ClassCastException carrying a clear message, not later at the first navigation call.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)
		try {
			callback = context as HomeFragmentCallback
		} catch (e: ClassCastException) {
			throw ClassCastException("Context must implement HomeFragmentCallback")
		}
	}

	/**
	 * Only inflates the layout; all binding and wiring happens in onViewCreated.
	 */
	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_home, container, false)
	}

	/**
	 * Binding must come first because every later step reads the bindings. Observers use
	 * viewLifecycleOwner, so they stop when the view is destroyed and are registered again on the
	 * next view.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Tracked every time a view is created, including re-creation after returning to this
		// fragment.
		AppContainer.getInstance().analyticsTracker().get().track(TopScreenEvent())
		binding = MainScreenBinding.bind(view)
		// HomeBinding wraps the content layout nested inside the root binding, so both bindings
		// refer to views of one inflated tree.
		homeBinding = HomeBinding.bind(requireHomeBindingRoot.contentScrollingBinding.root)

		// GoogleFit接続結果のコールバック
		val connectionListener: GoogleFitConnector.ConnectionListener =
			object : GoogleFitConnector.ConnectionListener {
				// On success the step-count prompt and switch are hidden. Only when the connection
				// state actually changed is a confirmation shown, and closing it reloads the shown
				// day. On failure the switch is turned off. Nothing happens once the activity or
				// the view is gone.
				override fun onConnectionChanged(success: Boolean, changed: Boolean) {
					if (activity != null && homeBinding != null) {
						if (success) {
							if (changed) {
								val connectedDialog =
									GoogleFitConnectHelper.createConnectedDialog(requireActivity())
								// The reload waits for the user to close the confirmation, so it
								// happens after the dialog rather than behind it.
								connectedDialog.setOnDismissListener { callback!!.reloadRecord(getCurrentRecordDate()) }
								connectedDialog.show()
							}
							requireHomeBinding.tvGoogleFitStepCount.visibility = View.GONE
							requireHomeBinding.swGoogleFitStepCount.visibility = View.GONE
						} else {
							// スイッチをOFFにする
							requireHomeBinding.swGoogleFitStepCount.isChecked = false
						}
					}
				}
			}
		// A new client is created for each view, and the helper combines it with the persistent
		// flags.
		val fitApiClient = GoogleFitConnector.create(requireActivity(), connectionListener)
		googleFitManager = GoogleFitConnectHelper(fitApiClient, googleFitConnectFlags)

		// Toolbar right button; handled in onClick as header_btn_right, which opens the calendar.
		requireHomeBindingRoot.headerBtnRight.setOnClickListener(this)

		// 食事写真表示用の領域
		val holderB = MealSectionHolder().apply {
			container = requireHomeBinding.llBreakfastPhoto
			progressBar = requireHomeBinding.llBreakfastPhotoProgress
		}
		mealSections[RecordCategory.Breakfast] = holderB
		val holderL = MealSectionHolder().apply {
			container = requireHomeBinding.llLunchPhoto
			progressBar = requireHomeBinding.llLunchPhotoProgress
		}
		mealSections[RecordCategory.Lunch] = holderL
		val holderD = MealSectionHolder().apply {
			container = requireHomeBinding.llDinnerPhoto
			progressBar = requireHomeBinding.llDinnerPhotoProgress
		}
		mealSections[RecordCategory.Dinner] = holderD
		val holderS = MealSectionHolder().apply {
			container = requireHomeBinding.llSweetsPhoto
			progressBar = requireHomeBinding.llSweetsPhotoProgress
		}
		mealSections[RecordCategory.Sweets] = holderS

		// Each emission rebinds the course header first and then asks the view model to refresh
		// the footer FAB.
		homeViewModel.footerFabLive.observe(viewLifecycleOwner, EventObserver { uiModel: HomeCourseHeaderUiModel ->
			bindCourseCard(uiModel)
			homeViewModel.updateFooterFab()
		})

		// On this event the goal-setting tutorial balloon is shown and the pregnancy panel is
		// replaced with a new instance, so it binds the current day again.
		homeViewModel.notificationEventLive.observe(viewLifecycleOwner, EventObserver { _: Unit? ->
			showGoalSettingTutorial()
			// the pregnancy or nursing panel binds the day just loaded (it hides itself without the link)
			childFragmentManager.beginTransaction()
				.replace(R.id.homePregnant, HomePregnantFragment()).commitAllowingStateLoss()
		})

		// 目標PFC設定
		mealGuidanceViewModel.state.observe(viewLifecycleOwner, EventObserver { state: PfcGoalViewModel.DialogState? ->
			when (state) {
				PfcGoalViewModel.DialogState.RequestOpen -> {
					AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_tab_pfcAdjust"))
					PfcGoalFragment.showInFragment(this, R.id.homeRootView, "PfcBalanceSettingFragment")
				}

				PfcGoalViewModel.DialogState.Closed -> {
					// A close with no PFC change skips the reload.
					if (mealGuidanceViewModel.hasPfcChanged()) {
						// 目標PFC変更後にロード
						callback!!.reloadRecord(getCurrentRecordDate())
					}
				}

				else -> {}
			}
		})

		// GoogleFit切断の通知
		homeViewModel.premiumEventLive.observe(viewLifecycleOwner, EventObserver { _: Unit? ->
			getGoogleFitManager()!!.showMessageDialog(
				requireActivity(),
				R.string.dialogGoogleFitDisconnected,
				View.OnClickListener { googleFitConnectFlags.setReConnectDeny(true) },
				null
			)
		})

		// 利用規約の同意
		homeViewModel.recordLive.observe(viewLifecycleOwner, EventObserver { _: Long ->
			showTermsDialog()
		})

		// Recomputes the advice sale banner whenever the food plan changes; the emitted value is
		// not read.
		homeViewModel.foodPlanLive.observe(viewLifecycleOwner) {
			updateAdviceSaleWindow()
		}

		// カレンダーを表示する
		childFragmentManager.beginTransaction()
			.replace(
				R.id.home_calendar_h,
				WeekCalendarFragment(),
				"fragmentNameHomeCalendar"
			).commitAllowingStateLoss()
		// The host must be a BaseDrawerActivity.
		val activity = getActivity() as BaseDrawerActivity?
		activity!!.setupToolbar(
			requireHomeBindingRoot.toolbar,
			getCurrentRecordDate().substring(0, 4) + getString(R.string.year) + getCurrentRecordDate().substring(4, 6).toInt() + getString(R.string.month)
		)

		// 初回起動日からの経過日数を判定
		val firstDate = Prefs.getString("firstDate")
		val todayDate = DateFormatter.today("yyyyMMdd")
		if (TextUtils.isEmpty(firstDate)) {
			Prefs.putString("firstDate", todayDate)
		} else {
			try {
				val cal = Calendar.getInstance()
				cal.time = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(firstDate)!!

				// 2日目
				cal.add(Calendar.DATE, 1)
				if (DateFormatter.format("yyyyMMdd", cal) == todayDate) {
					AppContainer.getInstance().analyticsTracker().get().track(Day2UserEvent())
				}

				// 5日目
				cal.add(Calendar.DATE, 3)
				if (DateFormatter.format("yyyyMMdd", cal) == todayDate) {
					AppContainer.getInstance().analyticsTracker().get().track(Day5UserEvent())
				}

				// 8日目
				cal.add(Calendar.DATE, 3)
				if (DateFormatter.format("yyyyMMdd", cal) == todayDate) {
					AppContainer.getInstance().analyticsTracker().get().track(Day8UserEvent())
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		AppContainer.getInstance().analyticsTracker().get().track(PvHomeEvent())
		RemoteConfigAccessor.getInstance().clearPending()
		// the day's timeline is drawn for each record that loads (openDate, the week calendar, reloads)
		homeViewModel.dailyRecord.observe(viewLifecycleOwner) {
			// The observed value itself is not read; the pager and timeline are drawn from
			// challengeSummary, and nothing is drawn while it is null.
			val summary = homeViewModel.challengeSummary
			if (summary != null) {
				setupCaloriePager(summary)
			}
		}
		// 写真
		loadMealPhotos(RecordCategory.Breakfast, homeViewModel.photosFor(RecordCategory.Breakfast))
		loadMealPhotos(RecordCategory.Lunch, homeViewModel.photosFor(RecordCategory.Lunch))
		loadMealPhotos(RecordCategory.Dinner, homeViewModel.photosFor(RecordCategory.Dinner))
		loadMealPhotos(RecordCategory.Sweets, homeViewModel.photosFor(RecordCategory.Sweets))
	}

	/**
	 * Required by ObservableScrollView.OnScrollListener; nothing is needed when scrolling stops.
	 */
	override fun onScrollStopped(dy: Int) {}

	/**
	 * Sets translationY to max(header top, scrollY). With header top 300, scrollY 120 gives 300
	 * and scrollY 450 gives 450, so the advice area follows the scroll once the header has
	 * scrolled past.
	 */
	override fun onScrollChange(
		v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int,
		oldScrollY: Int
	) {
		// アドバイス領域をタイムライン上端より上に行かせない
		requireHomeBinding.adviceArea.translationY =
			requireHomeBinding.tLineHeader.top.coerceAtLeast(scrollY).toFloat()
	}

	/**
	 * Same placement as onScrollChange, but it returns when the view is already destroyed, because
	 * the global layout listener can still call it late.
	 */
	override fun onScrolled(scrollX: Int, scrollY: Int) {
		val homeBinding = homeBinding ?: return
		homeBinding.adviceArea.translationY = homeBinding.tLineHeader.top.coerceAtLeast(scrollX).toFloat()
	}

	/**
	 * Dropping the holders and bindings releases the views; requireHome* throws after this until
	 * the next onViewCreated.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		mealSections.clear()
		binding = null
		homeBinding = null
	}

	/**
	 * The force-refresh flag is set before the reload is requested. The refresh spinner is stopped
	 * at once, without waiting for the load to finish.
	 */
	override fun onRefresh() {
		homeViewModel.setForceRefresh(true)
		requireHomeBinding.root.isRefreshing = false
		callback!!.reloadRecord(getCurrentRecordDate())
	}

	/**
	 * onStart runs first, so startDialogShown is current here; when a launch dialog was shown
	 * (including the review started from onStart), no second review check is made.
	 */
	override fun onResume() {
		super.onResume()
		if (!startDialogShown) {
			checkReview()
		}
	}

	/**
	 * Runs its checks before super.onStart. Each Prefs flag for health-care end and trial end is
	 * cleared before its dialog is shown, so each of those appears once. Several of these dialogs
	 * can appear in one start. The review check and in-app messages only run when none of the
	 * earlier ones was shown.
	 */
	override fun onStart() {
		val currentActivity = activity
		var dialogDisplayed = false
		// do_reconnect is not cleared here, so this dialog returns on every start while it stays
		// "1".
		if ("1" == Prefs.getString("do_reconnect")) {
			// 再接続状態
			showReconnectDialog()
			dialogDisplayed = true
		}
		if (Prefs.getBoolean("showHealthCareEnd")) {
			Prefs.putBoolean("showHealthCareEnd", false)
			showHealthCareEndDialog()
			dialogDisplayed = true
		}
		if (Prefs.getBoolean("showOtameshiEnd")) {
			Prefs.putBoolean("showOtameshiEnd", false)
			AppContainer.getInstance().analyticsTracker().get().track(PsRecommendExpiredEvent())
			showOtameshiEndDialog()
			dialogDisplayed = true
		}
		if (shouldShowCampaign()) {
			// キャンペーンPOP
			showCampaignDialog()
			dialogDisplayed = true
		}
		// When the review check runs here it marks a dialog as shown, so the in-app message step
		// below and the check in onResume are skipped.
		if (!dialogDisplayed && AppContainer.getInstance().ratingTrigger.get().isActive) {
			checkReview()
			dialogDisplayed = true
		}
		// In-app messages on foreground transition are turned on only when no dialog appeared and
		// the course built from lastCourseId is not enabled.
		if (!dialogDisplayed && !AppContainer.getInstance().featureToggleStore.get().lastCourseId.createCourseFromId().enabled) {
			Repro.enableInAppMessagesOnForegroundTransition(currentActivity)
		}
		// Read by onResume.
		startDialogShown = dialogDisplayed
		super.onStart()
		// tabHomeボタンを無効にする (the footer fragment's tab: its view exists once home has started)
		requireHomeBindingRoot.root.findViewById<View>(R.id.tabHome).isEnabled = false
	}

	/**
	 * One handler serves every view wired with this. Taps rejected by the click guard are logged
	 * and dropped before the id dispatch.
	 */
	override fun onClick(v: View) {
		val canExecute = clickGuard.tryClick()
		if (!canExecute) {
			Logger.info("globalButtonClick : false(HomeFragment.onClick)")
			return
		}
		when (v.id) {
			// Returns silently without homeParam or a record. The advice opens when all main meals
			// are recorded or the meal is eligible. Otherwise, a user with premium access gets an
			// info dialog, and everyone else is sent toward premium: the sample screen under
			// proposal A, the premium screen otherwise.
			R.id.advice -> {
				val homeParam = homeViewModel.homeParam ?: return
				val dailyRecord = homeParam.dailyRecord ?: return
				AppContainer.getInstance().analyticsTracker().get().track(TapHomeAdviceEvent(null))
				val dailyRecordEvent = homeViewModel.dailyRecordEvent.value
				val adviceJudgment = homeViewModel.showAdviceJudgment
				if (adviceJudgment.hasAllMainMeals(dailyRecord) || adviceJudgment.isEligibleForMeal(
						dailyRecordEvent, dailyRecord
					)
				) {
					AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("pv_home_advice"))
					callback!!.openAdvice(getCurrentRecordDate(), false)
					// Under the A/B test, an opened advice without premium access is tracked with
					// "0"; the premium path below tracks "1".
					if (!adviceJudgment.hasPremiumAccess(dailyRecordEvent) && PremiumAdviceAbTest.isEnabled()) {
						AppContainer.getInstance().analyticsTracker().get().track(TapHomeAdviceEvent("0"))
					}
				} else if (adviceJudgment.hasPremiumAccess(dailyRecordEvent)) {
					showInfoDialog(
						resources.getString(R.string.dialogInfoTitle),
						resources.getString(R.string.advice_each_ng)
					)
				} else {
					AppContainer.getInstance().analyticsTracker().get().track(PaymentInductionHomeEvent())
					// proposal A shows the premium advice sample first; it leads on to this same entry point
					if (PremiumAdviceAbTest.isProposalA()) {
						startActivity(PremiumAdviceSampleActivity.createIntent(requireActivity(), dailyRecord))
					} else {
						callback!!.openPremium(ScreenEntryPoint.AdviceForCurrentLevel)
					}
					if (PremiumAdviceAbTest.isEnabled()) {
						AppContainer.getInstance().analyticsTracker().get().track(TapHomeAdviceEvent("1"))
					}
				}
			}

			// The record prompt and the filled body row open the same body screen.
			R.id.recordBody, R.id.rlBody -> {
				AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_body"))
				callback!!.openBody()
			}

			R.id.bodyGraph -> {
				AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_weightGraph"))
				callback!!.openGraph(MenuItem2.Body)
			}

			R.id.rlPressure, R.id.rlPressureAdd -> callback!!.openPressure()
			R.id.rlPressureGraph -> callback!!.openPressureGraph()
			R.id.rlBreakfast -> {
				AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_breakfast"))
				callback!!.openMeal(MenuItem2.Breakfast)
			}

			R.id.rlBreakfastGraph -> {
				AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_nutritionGraph"))
				callback!!.openGraph(MenuItem2.Breakfast)
			}

			// menuCount is the meal record's count, or 0 when the day has no record for that meal.
			R.id.llBreakfastBarcode -> {
				val currentCallback = callback!!
				val record =
					homeViewModel.homeParam!!.dailyRecord.getMealRecord(RecordCategory.Breakfast)
				currentCallback.openBarcode(record?.menuCount ?: 0, MenuItem2.Breakfast)
			}

			// Photo buttons do nothing for a future date; see openPhotoPicker.
			R.id.llBreakfastPict -> openPhotoPicker(MenuItem2.Breakfast)
			R.id.rlLunch -> {
				AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_lunch"))
				callback!!.openMeal(MenuItem2.Lunch)
			}

			R.id.rlLunchGraph -> {
				AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_nutritionGraph"))
				callback!!.openGraph(MenuItem2.Lunch)
			}

			R.id.llLunchBarcode -> {
				val currentCallback = callback!!
				val record = homeViewModel.homeParam!!.dailyRecord.getMealRecord(RecordCategory.Lunch)
				currentCallback.openBarcode(record?.menuCount ?: 0, MenuItem2.Lunch)
			}

			R.id.llLunchPict -> openPhotoPicker(MenuItem2.Lunch)
			R.id.rlDinner -> {
				AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_dinner"))
				callback!!.openMeal(MenuItem2.Dinner)
			}

			R.id.rlDinnerGraph -> {
				AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_nutritionGraph"))
				callback!!.openGraph(MenuItem2.Dinner)
			}

			R.id.llDinnerBarcode -> {
				val currentCallback = callback!!
				val record = homeViewModel.homeParam!!.dailyRecord.getMealRecord(RecordCategory.Dinner)
				currentCallback.openBarcode(record?.menuCount ?: 0, MenuItem2.Dinner)
			}

			R.id.llDinnerPict -> openPhotoPicker(MenuItem2.Dinner)
			R.id.rlSweets -> {
				AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_snack"))
				callback!!.openMeal(MenuItem2.Sweets)
			}

			R.id.llSweetsBarcode -> {
				val currentCallback = callback!!
				val record = homeViewModel.homeParam!!.dailyRecord.getMealRecord(RecordCategory.Sweets)
				currentCallback.openBarcode(record?.menuCount ?: 0, MenuItem2.Sweets)
			}

			R.id.llSweetsPict -> openPhotoPicker(MenuItem2.Sweets)
			R.id.rlWork, R.id.rlWorkAdd -> {
				AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_motion"))
				callback!!.openWork()
			}

			R.id.rlDiary, R.id.rlDiaryAdd -> {
				AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_diary"))
				callback!!.openDiary()
			}

			R.id.header_btn_right -> {
				AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_calendar"))
				callback!!.openCalendar(getCurrentRecordDate())
			}

			// Stores the shown record date under welcomeshow and hides the welcome card for this
			// view.
			R.id.btnCloseWelcome -> {
				AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_healthTips_close"))
				Prefs.putString("welcomeshow", getCurrentRecordDate())
				requireHomeBinding.timeLineWelcome.visibility = View.GONE
			}

			R.id.home_welcome_share -> {
				AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_message_share"))
				// Only wired when a welcome message exists, because setupCaloriePager sets this
				// listener in its non-empty branch.
				shareWelcomeMessage()
			}

			// The bottom ad is a premium entry point, tagged HomeBottomAd.
			R.id.bottomAd -> callback!!.openPremium(ScreenEntryPoint.HomeBottomAd)
			R.id.connectDevice -> openDeviceConnect()

			else -> {}
		}
	}

	/**
	 * 体重、コース、目標の表示とタップ時の制御
	 */
	private fun bindCourseCard(
		homeViewData: HomeCourseHeaderUiModel
	) {
		// The header is hidden first, so a model with isHeaderVisible false leaves it hidden, and
		// no analytics fire for it.
		requireHomeBinding.courseHeader.root.visibility = View.GONE
		if (!homeViewData.isHeaderVisible) {
			return
		}

		// The tracked event carries the weight visibility as "visible" or "invisible" together
		// with the goal title.
		val bodyWeightStatus = if (homeViewData.isWeightVisible) {
			"visible"
		} else {
			"invisible"
		}
		AppContainer.getInstance().analyticsTracker().get().track(PvHomeGoalEvent(bodyWeightStatus, homeViewData.goalTitle))

		requireHomeBinding.courseHeader.root.visibility = View.VISIBLE
		requireHomeBinding.courseHeader.courseName.text = homeViewData.goalNote
		requireHomeBinding.courseHeader.courseName.visibility =
			if (homeViewData.goalNote.isNotEmpty()) View.VISIBLE else View.GONE
		updateWeightVisibility(homeViewData, homeViewData.isWeightVisible)
		// The listener is removed before isChecked is set so that restoring the state does not
		// fire the listener's analytics, and it is then attached again.
		requireHomeBinding.courseHeader.weightVisible.setOnCheckedChangeListener(null)
		requireHomeBinding.courseHeader.weightVisible.isChecked = homeViewData.isWeightVisible
		requireHomeBinding.courseHeader.weightVisible.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
			updateWeightVisibility(homeViewData, isChecked)
			val status = if (isChecked) {
				"visible"
			} else {
				"invisible"
			}
			AppContainer.getInstance().analyticsTracker().get().track(TapBodyWeightVisibleEvent(status))
		}
		// With a host that is not the main activity, as? yields null and the tap only tracks.
		requireHomeBinding.courseHeader.courseName.setOnClickListener {
			(getActivity() as? TeltariaMainActivity)?.openPlanSetting(PlanSituation.CourseOnly)
			AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_goal_course_edit"))
		}
		requireHomeBinding.courseHeader.editGoal.setOnClickListener {
			openGoalSetting()
		}
	}

	/**
	 * Writes the choice to systemFlags on every call, including the initial bind. When hidden,
	 * both the current and the goal weight show the same placeholder string.
	 */
	private fun updateWeightVisibility(
		homeViewData: HomeCourseHeaderUiModel,
		isChecked: Boolean
	) {
		AppContainer.getInstance().systemFlags.get().setWeightVisible(isChecked)
		if (isChecked) {
			requireHomeBinding.courseHeader.currentWeight.text = homeViewData.weightText
			requireHomeBinding.courseHeader.goalWeight.text = homeViewData.weightDisplay
		} else {
			val invisibleString = getString(R.string.home_course_header_weight_invisible)
			requireHomeBinding.courseHeader.currentWeight.text = invisibleString
			requireHomeBinding.courseHeader.goalWeight.text = invisibleString
		}
	}

	/**
	 * Tracked even when the host is not the main activity and nothing opens.
	 */
	private fun openGoalSetting() {
		(activity as? TeltariaMainActivity)?.openGoalSetting()
		AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_goal_setting_button"))
	}

	/**
	 * Does nothing when the view model reports a future date.
	 */
	private fun openDeviceConnect() {
		if (homeViewModel.isFutureDate()) {
			return
		}
		callback!!.openDeviceConnect()
	}

	/**
	 * Returns without tracking for a future date. The chooser receives the record date and the
	 * meal's numeric code as a string for its time parameter.
	 */
	private fun openPhotoPicker(menu: MenuItem2) {
		if (homeViewModel.isFutureDate()) {
			return
		}
		AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("tap_home_photo"))
		AppContainer.getInstance().analyticsTracker().get().track(HomeImageCameraIconEvent())
		val activity = requireActivity()
		val recordDate = getCurrentRecordDate()
		val menuCode = menu.code.toString()
		MealPhotoChooser(activity, recordDate, time = menuCode).show2()
	}

	private fun showOtameshiEndDialog() {
		// The trial-end notice opens the premium screen tagged TrialDialog rather than a dialog.
		callback!!.openPremium(ScreenEntryPoint.TrialDialog)
	}

	/**
	 * Returns when there is no record or no view, so the foodPlanLive observer can call it at any
	 * time. The banner shows only when the UI model reports saleOnlyAdvice, computed from whether
	 * all main meals are recorded and whether premium advice is enabled.
	 */
	private fun updateAdviceSaleWindow() {
		val param = homeViewModel.homeParam ?: return
		val record = param.dailyRecord ?: return
		val adviceJudgment = homeViewModel.showAdviceJudgment
		val homeBinding = homeBinding ?: return

		// セール表示判定
		val premiumUiModel = HomeAdvicePremiumUiModel(
			isShowFullAdvice = adviceJudgment.hasAllMainMeals(record),
			isEnablePremiumAdvice = AppContainer.getInstance().featureToggleStore.get().isPremiumAdviceEnabled
		)
		homeBinding.adviceSaleWindow.visibility = if (premiumUiModel.saleOnlyAdvice) View.VISIBLE else View.GONE
	}

	/**
	 * Untitled dialog on a transparent window. campaignDisplay is set once it is shown, so
	 * shouldShowCampaign returns false afterwards.
	 */
	private fun showCampaignDialog() {
		val dialog = Dialog(requireActivity())
		dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
		dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		dialog.setContentView(R.layout.dialog_cp_pop)
		dialog.show()
		Prefs.putBoolean("campaignDisplay", true)
	}

	/**
	 * True only when all three hold: member type 0 or 1, the campaign not shown yet, and the
	 * current time on or after the first parsed bound and before the second. A parse failure is
	 * printed and gives false.
	 */
	private fun shouldShowCampaign(): Boolean {
		// The campaign only applies to member types 0 and 1, the Free and Trial plan codes.
		val memberType = AppContainer.getInstance().systemFlags.get().getPremiumStatus().value.toInt()
		if (memberType != 0 && memberType != 1) {
			return false
		}
		if (Prefs.getBoolean("campaignDisplay")) {
			return false
		}
		try {
			val format: DateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
			val currentTimeMillis = System.currentTimeMillis()
			if (format.parse("2017/11/01")!!.time <= currentTimeMillis) {
				if (currentTimeMillis < format.parse("2017/12/01")!!.time) {
					return true
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return false
	}

	/**
	 * Only switching on does anything; turning the switch back off calls this again with false and
	 * returns at the top, so the handlers below cannot loop. The dialog button sets the
	 * button-hidden flag and turns the switch off. Cancelling turns it off and hides the prompt if
	 * that flag is set and the view still exists.
	 */
	private fun onGoogleFitSwitchChanged(
		switchMaterial: SwitchMaterial,
		isChecked: Boolean,
		@StringRes messageRes: Int
	) {
		if (!isChecked) {
			return
		}
		googleFitManager!!.showMessageDialog(
			requireActivity(),
			messageRes,
			View.OnClickListener {
				googleFitConnectFlags.setButtonHidden(true)
				switchMaterial.isChecked = false
			},
			DialogInterface.OnCancelListener {
				switchMaterial.isChecked = false
				if (googleFitConnectFlags.isButtonHidden() && homeBinding != null) {
					requireHomeBinding.tvGoogleFitStepCount.visibility = View.GONE
					requireHomeBinding.swGoogleFitStepCount.visibility = View.GONE
				}
			}
		)
	}

	/**
	 * Builds the message with both keywords as links, then shows a dialog that cannot be
	 * cancelled. Declining finishes the activity. Agreeing sends the request, and only the
	 * request's success callback closes the dialog.
	 */
	private fun showTermsDialog() {
		val text: String = getString(R.string.dialogTermsMsg)
		val keywords = arrayOf(
			getString(R.string.dialogTermsText1),
			getString(R.string.dialogTermsText2)
		)

		val spannableString = SpannableString(text)
		val color = ContextCompat.getColor(requireActivity(), R.color.textBlue)
		for (keyword in keywords) {
			val start: Int = text.indexOf(keyword)
			// A new span is created per keyword because attaching the same span object a second
			// time would move it rather than add a second range; each covers [start, start +
			// keyword length).
			spannableString.setSpan(
				makeTermsSpan(color),
				start,
				keyword.length + start,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
			)
		}

		val messageTextView = TextView(getActivity()).apply {
			setText(spannableString)
			// ClickableSpan taps are delivered only through a movement method such as
			// LinkMovementMethod.
			movementMethod = LinkMovementMethod.getInstance()
			setTextColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
		}
		val padding12 = DisplayHelper.dpToPx(requireActivity(), 12f).toInt()
		messageTextView.setPadding(padding12, padding12, padding12, padding12)

		// Keeps a single terms dialog even if the record event fires again.
		termsDialog?.dismiss()

		termsDialog = AlertDialog.Builder(getActivity())
			.setTitle(R.string.dialogTerms)
			.setView(messageTextView)
			.setPositiveButton(R.string.dialogTermsOk, null)
			.setNegativeButton(R.string.dialogTermsCancel) { _: DialogInterface?, _: Int ->
				getActivity()?.finish()
			}.setCancelable(false)
			.show()
		// The button's listener is replaced after show(), which bypasses AlertDialog's automatic
		// dismiss, so the dialog stays up until agreementCallback succeeds.
		termsDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
			// 同意するボタンを押したときの処理
			val api = TeltariaApi(getActivity())
			api.setListener(agreementCallback)
			val params = Bundle()
			params.putString("method", "get")
			// The path ends with the stored agreement time read at tap time; the request shows a
			// progress indicator.
			params.putString("action", "/agreement/regist/" + Prefs.getString("agreementLatestTime"))
			api.setNeedsProgress(true)
			api.sendRequest(773, params)
		}

		// Centres the title by looking up the platform's alertTitle view id; a missing or
		// different view raises an exception, which is printed, and the title keeps its default
		// alignment.
		try {
			val titleViewId = resources.getIdentifier("alertTitle", "id", "android")
			val titleView = termsDialog?.findViewById<View>(titleViewId)
			(titleView as TextView).gravity = Gravity.CENTER
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * The touch listener opens the goal setting on ACTION_DOWN and returns false, so the touch is
	 * not consumed and continues to the button's other handlers. The balloon is placed when the
	 * edit-goal button is laid out, with the shadow masks passed in as tutorial views.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private fun showGoalSettingTutorial() {
		AppContainer.getInstance().analyticsTracker().get().track(ShowTutorialEvent("goal_setting"))
		val balloon = TutorialGoalSettingBinding.inflate(LayoutInflater.from(context), null, false)
		balloon.goalSettingButton.setOnTouchListener { _: View?, event: MotionEvent? ->
			if (event != null && event.action == MotionEvent.ACTION_DOWN) {
				openGoalSetting()
			}
			false
		}
		TutorialPopups.showWhenLaidOut(
			requireActivity(),
			this,
			requireHomeBindingRoot.touchMask,
			requireHomeBindingRoot.contentScrollingBinding.courseHeader.editGoal,
			balloon.root,
			roundDpToPx(-40),
			tutorialViews = listOf(requireHomeBindingRoot.shadowMaskHeader, requireHomeBindingRoot.shadowMask)
		)
	}

	/**
	 * Not cancelable, so OK is the only way out; it opens help page 2 only while the fragment is
	 * still attached.
	 */
	private fun showReconnectDialog() {
		AlertDialog.Builder(activity).setTitle(R.string.titleDAccount)
			.setMessage(R.string.dialogDAuthReconnect)
			.setPositiveButton(R.string.dialogOK) { _: DialogInterface?, _: Int ->
				if (activity != null) {
					startActivity(HelpWebViewActivity.createHelpIntent(activity, 2))
				}
			}
			.setCancelable(false).show()
	}

	/**
	 * Informational only; OK just closes it.
	 */
	private fun showHealthCareEndDialog() {
		AlertDialog.Builder(activity).setTitle(getString(R.string.app_name))
			.setMessage(R.string.dialogHealthCareEnd)
			.setPositiveButton(android.R.string.ok, null).show()
	}

	/**
	 * Builds an off-screen card with the date, the HTML welcome message and the character image,
	 * renders it to a bitmap, saves it for sharing and opens the share sheet with the share tag
	 * text.
	 */
	private fun shareWelcomeMessage() {
		val shareBinding = LayoutWelcomeShareBinding.bind(
			layoutInflater.inflate(R.layout.layout_welcome_share, null, false)
		)
		shareBinding.date.text = DateFormatter.formatDisplayDate(getCurrentRecordDate())
		shareBinding.message.text = HtmlCompat.fromHtml(homeViewModel.homeParam?.message!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
		shareBinding.chara.setImageResource(ShareUtil.getCharacterIconRes(homeViewModel.homeParam?.charaPose))
		// Lays out the share card off screen at exactly 430 dp wide with unconstrained height, so
		// captureBitmap has a real size. The bitmap is recycled once saved. Saving must return a URI to
		// share.
		shareBinding.root.measure(
			View.MeasureSpec.makeMeasureSpec(ShareUtil.dpToPx(requireContext(), 430f), View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
		)
		shareBinding.root.layout(0, 0, shareBinding.root.measuredWidth, shareBinding.root.measuredHeight)
		val bitmap = shareBinding.root.captureBitmap()
		val uri = ShareUtil.getShareImageUri(activity, bitmap)
		BitmapUtils.recycleBitmap(bitmap)
		val shareIntentBuilder = ShareIntentBuilder()
		shareIntentBuilder.share(requireActivity(), getString(R.string.share_tag), uri!!)
	}

	/**
	 * Does nothing unless the rating trigger is active. An eligible user gets the in-app review
	 * flow; anyone else gets the app's own rate dialog. Any exception is logged rather than
	 * thrown.
	 */
	private fun checkReview() {
		try {
			if (!AppContainer.getInstance().ratingTrigger.get().isActive) {
				return
			}
			if (AppContainer.getInstance().ratingTrigger.get().isEligible) {
				requestInAppReview()
			} else {
				showRateDialog()
			}
		} catch (e: Exception) {
			Logger.error(e, e.message)
		}
	}

	/**
	 * isReviewed is set before the flow is requested, so it stays set even if the request or the
	 * launch fails. The launch only happens when the request succeeds with a non-null result.
	 * Non-production builds show a toast when the flow completes.
	 */
	private fun requestInAppReview() {
		val activity = activity ?: return
		AppContainer.getInstance().systemFlags.get().isReviewed = true
		val manager = ReviewManagerFactory.createReviewManager(activity)
		manager.requestReviewFlow().addOnCompleteListener { task ->
			Logger.debug("request successful:" + task.isSuccessful)
			if (task.isSuccessful) {
				val result = task.result
				if (result != null) {
					val launchTask = manager.launchReviewFlow(activity, result)
					launchTask.addOnCompleteListener {
						Logger.debug("review complete.")
						if (!AppContainer.getInstance().appFlavor.get().isProduction) {
							Toast.makeText(
								activity,
								"[ST] \u30ec\u30d3\u30e5\u30fc\u8a98\u5c0e\u304c\u30c8\u30ea\u30ac\u30fc\u3055\u308c\u307e\u3057\u305f\u3002",
								Toast.LENGTH_SHORT
							).show()
						}
					}
				}
			} else if (task.exception != null) {
				// A failed request with an exception only prints it; no fallback dialog is shown.
				task.exception!!.printStackTrace()
			}
		}
	}

	/**
	 * Any rate dialog still held on the activity is dismissed first, so at most one stays
	 * referenced; with another host nothing shows.
	 */
	private fun showRateDialog() {
		val activity = activity as? TeltariaMainActivity ?: return
		activity.reviewDialog?.dismiss()
		activity.reviewDialog = RateDialog.showRateDialog(activity)
	}

	/**
	 * Turns a touch into a character offset: subtract the padding, add the scroll, then find the
	 * line and the offset in it. With x = 50, left padding 10 and scrollX 0, the horizontal
	 * position is 40. DOWN on a link selects its range; UP dispatches it. A touch outside every
	 * link clears the selection and goes to the default handling.
	 */
	private inner class LinkTouchMovementMethod : LinkMovementMethod() {
		override fun onTouchEvent(
			widget: TextView, buffer: Spannable,
			event: MotionEvent
		): Boolean {
			val action = event.action
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
				var x = event.x.toInt()
				var y = event.y.toInt()

				x -= widget.totalPaddingLeft
				y -= widget.totalPaddingTop

				x += widget.scrollX
				y += widget.scrollY

				val layout = widget.layout
				val line = layout.getLineForVertical(y)
				val off = layout.getOffsetForHorizontal(line, x.toFloat())

				val link = buffer.getSpans(off, off, ClickableSpan::class.java)

				if (link.isNotEmpty()) {
					if (action == MotionEvent.ACTION_UP) {
						val span = link[0]
						if (span is URLSpan) {
							val uri = Uri.parse(span.url)
							// The advice_7days_average host opens the advice with the average
							// view; other URLs go to LinkHandler, and the span's own onClick runs
							// only if LinkHandler does not handle it.
							if ("advice_7days_average" == uri.host) {
								callback!!.openAdvice(getCurrentRecordDate(), true)
							} else {
								val handler = LinkHandler()
								val handled = handler.handleUrl(getActivity(), null, uri.toString())
								if (!handled) {
									link[0].onClick(widget)
								}
							}
						} else {
							span.onClick(widget)
						}
					} else {
						Selection.setSelection(
							buffer, buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0])
						)
					}
					return true
				}
				Selection.removeSelection(buffer)
			}

			return super.onTouchEvent(widget, buffer, event)
		}
	}

	/**
	 * Both fields are set in onViewCreated; loadMealPhotos dereferences them with !!, and
	 * bindMealSections reaches them through ?.
	 */
	private inner class MealSectionHolder {
		var container: LinearLayout? = null
		var progressBar: ContentLoadingProgressBar? = null
	}

	/**
	 * Pages are added in the order intake, output, PFC. Intake and PFC share one condition, and
	 * output depends on the calorie-goal toggle. With intake allowed and the goal disabled, the
	 * pages are [intake, PFC] at positions 0 and 1. viewEventNames is filled in the same order, so
	 * names[position] tracks the right tab.
	 */
	private fun setupCaloriePager(data: TimelineAllUiModel) {
		val caloriePager = requireHomeBinding.caloriePager
		val items = ArrayList<HomeAdvicePagerAdapter.PageEntry>()
		val viewEventNames = ArrayList<String>()
		// 摂取カロリーとPFCバランスのタブを表示するか
		val showIntake: Boolean = AppContainer.getInstance().featureToggleStore.get().isPfcSetupEnabled() ||
			AppContainer.getInstance().featureToggleStore.get().lastCourseId.createCourseFromId().enabled
		if (showIntake) {
			val intakeTitle = getString(R.string.strTakeCalorie)
			items.add(HomeAdvicePagerAdapter.PageEntry(RecordFragment::class.java, intakeTitle))
			viewEventNames.add("tap_home_tab_intake")
		}
		if (ToggleConverter.fromString(data.dailyRecord.visibility.caloryGoal) == ToggleState.Enable) {
			val outputTitle = getString(R.string.strUseCalorie)
			items.add(HomeAdvicePagerAdapter.PageEntry(HistoryFragment::class.java, outputTitle))
			viewEventNames.add("tap_home_tab_output")
		}
		if (showIntake) {
			val pfcTitle = getString(R.string.strPfcBalance)
			items.add(HomeAdvicePagerAdapter.PageEntry(PlanFragment::class.java, pfcTitle))
			viewEventNames.add("tap_home_tab_pfc")
		}
		// A new adapter is set on every dailyRecord emission. Old page listeners are cleared
		// first, so repeated draws do not add duplicate tracking.
		caloriePager.adapter = HomeAdvicePagerAdapter(childFragmentManager, items)
		caloriePager.clearOnPageChangeListeners()
		caloriePager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

			override fun onPageSelected(position: Int) {
				// Position 1 additionally tracks a flick event, whatever page sits there.
				if (position == 1) {
					AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent("flick_home_cals_next"))
				}
				// The bound check keeps a position without a name from being tracked.
				if (position < viewEventNames.size) {
					AppContainer.getInstance().analyticsTracker().get().track(TrackedEvent(viewEventNames[position]))
				}
				// 表示中のタブを保存
				AppContainer.getInstance().featureToggleStore.get().setHomePfcTabPosition(position)
			}
		})
		val caloriePagerTabSingle = requireHomeBinding.caloriePagerTabSingle
		val caloriePagerTab = requireHomeBinding.caloriePagerTab
		caloriePagerTab.setupWithViewPager(caloriePager)
		// One page shows its title as plain text in place of tabs; zero pages falls into the tab
		// branch with no tabs.
		if (items.size == 1) {
			// 1ページのみなのでタブではなくテキストで表示
			caloriePagerTabSingle.text = items[0].title
			caloriePagerTabSingle.visibility = View.VISIBLE
			caloriePagerTab.visibility = View.INVISIBLE
		} else {
			caloriePagerTabSingle.visibility = View.GONE
			caloriePagerTab.visibility = View.VISIBLE
			// Any exception from reading or applying the stored position is swallowed, and the
			// pager keeps the page set by the new adapter.
			try {
				// 前回表示していたタブを復元する
				val lastPage = AppContainer.getInstance().featureToggleStore.get().getHomePfcTabPosition()
				if (lastPage != null) {
					caloriePager.currentItem = lastPage
				}
			} catch (ignored: Exception) {
			}
		}
		requireHomeBinding.advice.setOnClickListener(this@HomeFragment)
		requireHomeBinding.tLineLayout.setOnScrollChangeListener(this@HomeFragment)
		// After each layout pass, the advice offset is applied again from the timeline's current
		// scroll; it does nothing once the view is destroyed.
		requireHomeBinding.tLineLayout.viewTreeObserver.addOnGlobalLayoutListener {
			val currentBinding = homeBinding
			if (currentBinding != null) {
				onScrolled(currentBinding.tLineLayout.scrollY, currentBinding.tLineLayout.scrollY)
			}
		}

		// swipe up to refresh
		requireHomeBinding.root.setOnRefreshListener(this@HomeFragment)
		requireHomeBinding.root.setColorSchemeResources(R.color.colorPrimary)

		// Must be assigned before bindMealSections at the end of this method, which inflates
		// timeline rows with it.
		rowInflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		val message = homeViewModel.homeParam?.message
		// Without a message, the welcome card is hidden and, when ads are enabled, a header ad is
		// attached. With a message, its HTML is shown and links inside it go through
		// LinkTouchMovementMethod.
		if (TextUtils.isEmpty(message)) {
			// メッセージが無い場合は広告を表示
			requireHomeBinding.timeLineWelcome.visibility = View.GONE
			if (ShareUtil.isAdEnabled()) {
				AdViewFactory.createAdViewForFragment(this, AdHeaderType())
					.attachToView(requireHomeBinding.rlAd)
			}
		} else {
			requireHomeBinding.btnCloseWelcome.setOnClickListener(this@HomeFragment)
			requireHomeBinding.homeWelcomeShare.setOnClickListener(this@HomeFragment)
			val mikiMessage = requireHomeBinding.mikiMessage
			mikiMessage.text = HtmlCompat.fromHtml(message!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
			mikiMessage.movementMethod = LinkTouchMovementMethod()
			requireHomeBinding.homeWelcomeChara.setImageResource(
				ShareUtil.getCharacterIconRes(homeViewModel.homeParam?.charaPose)
			)
		}
		// Drawn last, after rowInflater and the listeners are in place.
		bindMealSections(data)
	}

	/**
	 * Requires getMealRecord to return a record for each of the four categories; each section
	 * shows either a prompt or content depending on the record.
	 */
	private fun bindMealSections(data: TimelineAllUiModel) {
		val c = data.dailyRecord
		val body = c.body
		val breakfastRecord = c.getMealRecord(RecordCategory.Breakfast)!!
		val lunchRecord = c.getMealRecord(RecordCategory.Lunch)!!
		val dinnerRecord = c.getMealRecord(RecordCategory.Dinner)!!
		val sweetsRecord = c.getMealRecord(RecordCategory.Sweets)!!
		val workItems = c.work
		val diary = c.diary
		val bloodPressure = c.bloodPressure
		val timelineAllBinder = TimelineAllBinder()
		timelineAllBinder.bindTimelineItem(
			requireContext(),
			requireHomeBindingRoot.root.findViewById<View>(R.id.footer_fragment),
			requireHomeBinding,
			data
		)
		// The sale banner is recomputed on every timeline draw as well as on food-plan changes.
		updateAdviceSaleWindow()
		val activity = getActivity()
		requireHomeBinding.rlBody.setOnClickListener(this)
		requireHomeBinding.connectDevice.setOnClickListener(this)
		//---------------------------------------
		// 体組成エリア
		//---------------------------------------
		if ("0" == body.doBody
			&& TextUtils.isEmpty(body.condition)
			&& !c.hasCompleteSleep() && !c.hasBodyShape()
		) {
			// Reached when doBody is "0", condition is empty, and there is neither complete sleep
			// nor body shape data; only the record prompt is shown.
			requireHomeBinding.recordBody.setOnClickListener(this)
			requireHomeBinding.recordBody.visibility = View.VISIBLE
		} else {
			requireHomeBinding.btnBody.visibility = View.VISIBLE
			requireHomeBinding.llBodyContent.visibility = View.VISIBLE
			requireHomeBinding.bodySeparator.visibility = View.VISIBLE
			requireHomeBinding.bodyGraph.setOnClickListener(this)
			requireHomeBinding.bodyGraph.visibility = View.VISIBLE
			// Non-positive weight shows "--"; otherwise the raw string gets "kg", so "52.3"
			// becomes "52.3kg". Fat works the same way with "%".
			requireHomeBinding.tvWeight.text =
				if (DecimalBase.isNonPositive(body.weight)) "--" else String.format("%skg", body.weight)
			requireHomeBinding.tvFat.text =
				if (DecimalValue.isNonPositive(body.fat)) "--" else String.format("%s%%", body.fat)
			if (c.hasCompleteSleep()) {
				// Sleep is summed in seconds. Above 3600, hours with one decimal: 27000 gives
				// 7.5時間. Above 60, whole minutes: 1800 gives 30分. At 60 or below, the text is not
				// set.
				val sleep: Float = c.sumSleepValues()
				if (sleep > 3600.0f) {
					requireHomeBinding.tvSleep.text = String.format(
						Locale.JAPAN,
						"%1\$.1f時間",
						FloatRounding.round(sleep / 3600.0f, 1)
					)
				} else if (sleep > 60.0f) {
					requireHomeBinding.tvSleep.text = String.format(
						Locale.JAPAN,
						"%1\$.0f分",
						FloatRounding.round(sleep / 60.0f, 0)
					)
				}
			} else {
				requireHomeBinding.tvSleep.text = "--"
			}
			// Icons are 20 dp squares with 4 dp side margins. The row is emptied first, so
			// redrawing a day does not duplicate icons.
			val iconSize: Int = DisplayHelper.dpToPx(activity!!, 20f).toInt()
			val iconMargin: Int = DisplayHelper.dpToPx(activity, 4f).toInt()
			val conditionIcon = ViewGroup.MarginLayoutParams(iconSize, iconSize)
			conditionIcon.leftMargin = iconMargin
			conditionIcon.rightMargin = iconMargin
			requireHomeBinding.llCondition.removeAllViews()
			if (c.hasBodyShape()) {
				val measureIcon = ImageView(activity)
				measureIcon.setImageResource(R.drawable.ic_measure)
				requireHomeBinding.llCondition.addView(measureIcon, conditionIcon)
			}
			val bodyUsable = c.dailyRecordFeatureToggle.bodyUsable
			// This icon needs the toggle enabled, the stored sex preference "2", and a wtrouble
			// value other than "0".
			if (bodyUsable.isVisibleSeiri == ToggleState.Enable && Prefs.getString("sex") == "2" && "0" != body.wtrouble) {
				val wtIcon = ImageView(activity)
				wtIcon.setImageResource(R.drawable.ic_wtrouble_home)
				requireHomeBinding.llCondition.addView(wtIcon, conditionIcon)
			}
			if (bodyUsable.isVisibleMorningSickness == ToggleState.Enable && body.morningSicknessValue == PhaseState.During) {
				val morningSickness = ImageView(activity)
				morningSickness.setImageResource(R.drawable.ic_morning_sickness_home)
				requireHomeBinding.llCondition.addView(morningSickness, conditionIcon)
			}
			// お通じ項目
			if (bodyUsable.isVisibleOtuji == ToggleState.Enable) {
				// Only Done and None have icons; any other status adds nothing.
				when (body.gthroughStatus) {
					StatusCode.Done -> {
						val gthroughDoneIcon = ImageView(activity)
						gthroughDoneIcon.setImageResource(R.drawable.ic_gthrough_done_home)
						requireHomeBinding.llCondition.addView(gthroughDoneIcon, conditionIcon)
					}

					StatusCode.None -> {
						val gthroughNoneIcon = ImageView(activity)
						gthroughNoneIcon.setImageResource(R.drawable.ic_gthrough_none_home)
						requireHomeBinding.llCondition.addView(gthroughNoneIcon, conditionIcon)
					}

					else -> {}
				}
			}
			// The condition view is always added, even with no image when condition is null or not
			// "0", "1" or "2"; it then takes an empty slot.
			val conditionImv = ImageView(activity)
			val conditionValue: String? = body.condition
			if (conditionValue != null) {
				when (conditionValue) {
					"0" -> conditionImv.setImageResource(R.drawable.ic_condition_bad_home)
					"1" -> conditionImv.setImageResource(R.drawable.ic_condition_normal_home)
					"2" -> conditionImv.setImageResource(R.drawable.ic_condition_good_home)
				}
			}
			requireHomeBinding.llCondition.addView(conditionImv, conditionIcon)
		}

		//---------------------------------------
		// 血圧エリア
		//---------------------------------------
		if ("1" == Prefs.getString("enable_medical") && bloodPressure != null) {
			// Reached only when the enable_medical preference is "1" and the day has a blood
			// pressure record; otherwise the whole row is hidden.
			requireHomeBinding.rlPressure.setOnClickListener(this)
			// Summary "0" shows the add prompt. Otherwise each reading shows as systolic/diastolic
			// with the unit, and falls back to "--/--" when either half is empty.
			if ("0" == bloodPressure.summary) {
				requireHomeBinding.rlPressureAdd.setOnClickListener(this)
				requireHomeBinding.rlPressureAdd.visibility = View.VISIBLE
			} else {
				requireHomeBinding.btnPressure.visibility = View.VISIBLE
				requireHomeBinding.llPressureContent.visibility = View.VISIBLE
				requireHomeBinding.pressureSeparator.visibility = View.VISIBLE
				requireHomeBinding.rlPressureGraph.setOnClickListener(this)
				requireHomeBinding.rlPressureGraph.visibility = View.VISIBLE
				if (!TextUtils.isEmpty(bloodPressure.morningSystolic) && !TextUtils.isEmpty(bloodPressure.morningDiastolic)) {
					requireHomeBinding.tvPressureMorning.text = String.format(
						"%s/%s %s", bloodPressure.morningSystolic, bloodPressure.morningDiastolic,
						getString(R.string.strUnitMmhg)
					)
				} else {
					requireHomeBinding.tvPressureMorning.text =
						String.format("--/-- %s", getString(R.string.strUnitMmhg))
				}
				if (!TextUtils.isEmpty(bloodPressure.nightSystolic) && !TextUtils.isEmpty(bloodPressure.nightDiastolic)) {
					requireHomeBinding.tvPressureNight.text = String.format(
						"%s/%s %s", bloodPressure.nightSystolic, bloodPressure.nightDiastolic,
						getString(R.string.strUnitMmhg)
					)
				} else {
					requireHomeBinding.tvPressureNight.text =
						String.format("--/-- %s", getString(R.string.strUnitMmhg))
				}
			}
		} else {
			requireHomeBinding.rlPressure.visibility = View.GONE
		}

		//---------------------------------------
		// 朝食エリア
		// (the timeline is drawn again for each day that loads, so each meal hides the state it is not in)
		//---------------------------------------
		requireHomeBinding.rlBreakfast.setOnClickListener(this)
		// A recorded meal shows its content and hides the add row. Eat status "2" shows one
		// placeholder food named with the not-eaten string and no calories or graph. Any other
		// status lists the menus with the total in kcal. Lunch and dinner below follow the same
		// pattern.
		if (breakfastRecord.hasRecords) {
			requireHomeBinding.llBreakfastContent.visibility = View.VISIBLE
			requireHomeBinding.llBreakfastAddRow.visibility = View.GONE
			val menuItems: List<EatenFood>
			if ("2" == breakfastRecord.eat) {
				menuItems = listOf(EatenFood.create(getString(R.string.noEat)))
			} else {
				requireHomeBinding.rlBreakfastGraph.setOnClickListener(this)
				requireHomeBinding.rlBreakfastGraph.visibility = View.VISIBLE
				menuItems = breakfastRecord.menus
				requireHomeBinding.tvBreakfastCal.text = String.format(Locale.US, "%skcal", breakfastRecord.total)
			}
			bindEatenFoods(requireHomeBinding.llBreakfastContent, menuItems)
			// The time is set in both eat branches.
			requireHomeBinding.tvBreakfastTime.text = breakfastRecord.time
		} else {
			// バーコード・写真追加ボタン表示
			requireHomeBinding.llBreakfastAddRow.visibility = View.VISIBLE
			requireHomeBinding.llBreakfastContent.visibility = View.GONE
			requireHomeBinding.llBreakfastBarcode.setOnClickListener(this)
			requireHomeBinding.llBreakfastPict.setOnClickListener(this)
		}
		// With photos, the photo area and separator are shown; without them, only the spinner is
		// hidden.
		if (breakfastRecord.photos.isNotEmpty()) {
			requireHomeBinding.breakfastPhotoSeparator.visibility = View.VISIBLE
			requireHomeBinding.llBreakfastPhotoArea.visibility = View.VISIBLE
		} else {
			mealSections[RecordCategory.Breakfast]?.progressBar?.hide()
		}

		//---------------------------------------
		// 昼食エリア
		//---------------------------------------
		requireHomeBinding.rlLunch.setOnClickListener(this)
		// Same logic as breakfast, with the lunch views.
		if (lunchRecord.hasRecords) {
			requireHomeBinding.llLunchContent.visibility = View.VISIBLE
			requireHomeBinding.llLunchAddRow.visibility = View.GONE
			val menuItems: List<EatenFood>
			if ("2" == lunchRecord.eat) {
				menuItems = listOf(EatenFood.create(getString(R.string.noEat)))
			} else {
				requireHomeBinding.rlLunchGraph.setOnClickListener(this)
				requireHomeBinding.rlLunchGraph.visibility = View.VISIBLE
				menuItems = lunchRecord.menus
				requireHomeBinding.tvLunchCal.text = String.format(Locale.US, "%skcal", lunchRecord.total)
			}
			bindEatenFoods(requireHomeBinding.llLunchContent, menuItems)
			requireHomeBinding.tvLunchTime.text = lunchRecord.time
		} else {
			requireHomeBinding.llLunchAddRow.visibility = View.VISIBLE
			requireHomeBinding.llLunchContent.visibility = View.GONE
			requireHomeBinding.llLunchBarcode.setOnClickListener(this)
			requireHomeBinding.llLunchPict.setOnClickListener(this)
		}
		if (lunchRecord.photos.isNotEmpty()) {
			requireHomeBinding.lunchPhotoSeparator.visibility = View.VISIBLE
			requireHomeBinding.llLunchPhotoArea.visibility = View.VISIBLE
		} else {
			mealSections[RecordCategory.Lunch]?.progressBar?.hide()
		}

		//---------------------------------------
		// 夕食エリア
		//---------------------------------------
		requireHomeBinding.rlDinner.setOnClickListener(this)
		// Same logic as breakfast, with the dinner views.
		if (dinnerRecord.hasRecords) {
			requireHomeBinding.llDinnerContent.visibility = View.VISIBLE
			requireHomeBinding.llDinnerAddRow.visibility = View.GONE
			val menuItems: List<EatenFood>
			if ("2" == dinnerRecord.eat) {
				menuItems = listOf(EatenFood.create(getString(R.string.noEat)))
			} else {
				requireHomeBinding.rlDinnerGraph.setOnClickListener(this)
				requireHomeBinding.rlDinnerGraph.visibility = View.VISIBLE
				menuItems = dinnerRecord.menus
				requireHomeBinding.tvDinnerCal.text = String.format(Locale.US, "%skcal", dinnerRecord.total)
			}
			bindEatenFoods(requireHomeBinding.llDinnerContent, menuItems)
			requireHomeBinding.tvDinnerTime.text = dinnerRecord.time
		} else {
			requireHomeBinding.llDinnerAddRow.visibility = View.VISIBLE
			requireHomeBinding.llDinnerContent.visibility = View.GONE
			requireHomeBinding.llDinnerBarcode.setOnClickListener(this)
			requireHomeBinding.llDinnerPict.setOnClickListener(this)
		}
		if (dinnerRecord.photos.isNotEmpty()) {
			requireHomeBinding.dinnerPhotoSeparator.visibility = View.VISIBLE
			requireHomeBinding.llDinnerPhotoArea.visibility = View.VISIBLE
		} else {
			mealSections[RecordCategory.Dinner]?.progressBar?.hide()
		}

		//---------------------------------------
		// 間食エリア
		//---------------------------------------
		requireHomeBinding.rlSweets.setOnClickListener(this)
		// Same as the other meals, except that snacks have no nutrition graph button.
		if (sweetsRecord.hasRecords) {
			requireHomeBinding.llSweetsContent.visibility = View.VISIBLE
			requireHomeBinding.llSweetsAddRow.visibility = View.GONE
			val menuItems: List<EatenFood>
			if ("2" == sweetsRecord.eat) {
				menuItems = listOf(EatenFood.create(getString(R.string.noEat)))
			} else {
				menuItems = sweetsRecord.menus
				requireHomeBinding.tvSweetsCal.text = String.format(Locale.US, "%skcal", sweetsRecord.total)
			}
			bindEatenFoods(requireHomeBinding.llSweetsContent, menuItems)
			requireHomeBinding.tvSweetsTime.text = sweetsRecord.time
		} else {
			requireHomeBinding.llSweetsAddRow.visibility = View.VISIBLE
			requireHomeBinding.llSweetsContent.visibility = View.GONE
			requireHomeBinding.llSweetsBarcode.setOnClickListener(this)
			requireHomeBinding.llSweetsPict.setOnClickListener(this)
		}
		if (sweetsRecord.photos.isNotEmpty()) {
			requireHomeBinding.sweetsPhotoSeparator.visibility = View.VISIBLE
			requireHomeBinding.llSweetsPhotoArea.visibility = View.VISIBLE
		} else {
			mealSections[RecordCategory.Sweets]?.progressBar?.hide()
		}

		//---------------------------------------
		// 運動エリア
		//---------------------------------------
		requireHomeBinding.rlWork.setOnClickListener(this)
		// Record flag "0" means no exercise is recorded: the add row shows and, when
		// fitSyncViewModel asks for it, the Google Fit step-count switch appears, its changes
		// going to onGoogleFitSwitchChanged.
		if ("0" == workItems.recordFlag) {
			requireHomeBinding.rlWorkAdd.setOnClickListener(this)
			requireHomeBinding.rlWorkAdd.visibility = View.VISIBLE
			if (fitSyncViewModel.shouldShowConnectPrompt(homeViewModel.homeParam?.dailyRecord)) {
				requireHomeBinding.tvGoogleFitStepCount.visibility = View.VISIBLE
				val swGoogleFitStepCount = requireHomeBinding.swGoogleFitStepCount
				swGoogleFitStepCount.visibility = View.VISIBLE
				swGoogleFitStepCount.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
					onGoogleFitSwitchChanged(
						swGoogleFitStepCount, isChecked, R.string.dialogStartGoogleFitStepCount
					)
				}
			}
		} else {
			requireHomeBinding.btnWork.visibility = View.VISIBLE
			requireHomeBinding.llWorkContent.visibility = View.VISIBLE
			// Status "2" means "no exercise" was chosen. items on the record is replaced with one
			// placeholder item where only the noWork text is non-empty.
			if ("2" == workItems.recordFlag) {
				// 運動しないを選択した場合
				workItems.items.apply {
					clear()
					add(
						WorkItemData(
							"",
							"",
							"",
							"",
							getString(R.string.noWork),
							"",
							"",
							"",
							"",
							"",
							""
						)
					)
				}
			} else {
				// The total calories are shown only for real exercise entries, not for the
				// placeholder.
				requireHomeBinding.tvWorkCal.text = String.format(Locale.US, "%skcal", workItems.totalCalorie)
			}
			// Draws whatever the items list holds now, including the single placeholder.
			bindWorkItems(requireHomeBinding.llWorkContent, workItems.items)
		}

		//---------------------------------------
		// 日記エリア
		//---------------------------------------
		requireHomeBinding.rlDiary.setOnClickListener(this)
		// With diary content, the text is shown; otherwise the add row is shown and wired to
		// onClick.
		if (diary.hasContent()) {
			requireHomeBinding.btnDiary.visibility = View.VISIBLE
			requireHomeBinding.tvDiary.visibility = View.VISIBLE
			requireHomeBinding.tvDiary.text = diary.content
		} else {
			requireHomeBinding.rlDiaryAdd.setOnClickListener(this)
			requireHomeBinding.rlDiaryAdd.visibility = View.VISIBLE
		}
		// 下部広告
		if (homeViewModel.isBottomAdVisible()) {
			// The bottom ad image is loaded from the view model's ad unit into the view, and
			// tapping it opens premium.
			requireHomeBinding.bottomAd.visibility = View.VISIBLE
			requireHomeBinding.bottomAd.setOnClickListener(this)
			val imageLoader = AppContainer.getInstance().imageRepository.get()
			val adUnit = homeViewModel.getAdBottomUnit()
			imageLoader.loadWithSettings(adUnit, ImageLoaderSettings.forImageView(requireHomeBinding.bottomAd))
		}
		// Timing for the home timeline ends only while it is being tracked, so a second draw does
		// not end it again.
		if (AppContainer.getInstance().newRelicMeasureTime.get().isTracking("load_home_timeline")) {
			AppContainer.getInstance().newRelicMeasureTime.get().endTracking("load_home_timeline", "time_to_load_ms")
		}
		// チュートリアルの表示
		val tutorialPopups = TutorialPopups
		// Only the first matching step runs, in this order: FAB writer guide; advice-button
		// balloon, which needs a main meal record; look-up trial; home tutorial with multi-photo
		// FAB; finishing the guide, which asks the host to show the FAB guide.
		if (tutorialPopups.shouldShowGuide(HomeGuideStep.HomeFab, false)) {
			homeViewModel.setFooterFabType(FooterFabFragment.FabType.Writer)
		} else if ((breakfastRecord.hasRecords || lunchRecord.hasRecords || dinnerRecord.hasRecords)
			&& tutorialPopups.shouldShowGuide(HomeGuideStep.HomeAdviceButton, false)
		) {
			val balloon = TutorialHomeAdviceButtonBinding.inflate(LayoutInflater.from(getContext()), null, false)
			TutorialPopups.showWhenLaidOut(
				requireActivity(),
				this,
				requireHomeBindingRoot.touchMask,
				requireHomeBindingRoot.contentScrollingBinding.adviceArea,
				balloon.root,
				roundDpToPx(-10)
			)
		} else if (tutorialPopups.isTrialEligibleToday(c.dateType)) {
			// The look-up tutorial is tracked when eligible, even if consumeTrialEligibility then
			// returns false and the FAB stays as it is.
			AppContainer.getInstance().analyticsTracker().get().track(ShowTutorialEvent("look_up_food"))
			if (tutorialPopups.consumeTrialEligibility(c.dateType)) {
				homeViewModel.setFooterFabType(FooterFabFragment.FabType.LookUp)
			}
		} else if (tutorialPopups.consumeHomeTutorial(c)) {
			homeViewModel.setFooterFabType(FooterFabFragment.FabType.MultiPhoto)
		} else if (tutorialPopups.markGuideFinished()) {
			callback!!.showFabGuide()
		}
		// After one timeline draw, REQUIRE_SHOW becomes INITIALIZE; other steps are left as they
		// are.
		if (AppContainer.getInstance().systemFlags.get().setupStep == SetupStep.REQUIRE_SHOW) {
			AppContainer.getInstance().systemFlags.get().setupStep = SetupStep.INITIALIZE
		}
	}

	/**
	 * Clears the layout, then adds one row per food followed by a 1 dp light-gray divider with 12
	 * dp side margins, the last row included. Calories are hidden when null, empty or the string
	 * "null". The amount is formatted by NumberText with 2 as the precision argument, and a null
	 * amount leaves only the unit text.
	 */
	private fun bindEatenFoods(layout: LinearLayout, list: List<EatenFood>) {
		val activity = requireActivity()
		val params = ViewGroup.MarginLayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			DisplayHelper.dpToPx(activity, 1.0f).toInt()
		)
		params.leftMargin = DisplayHelper.dpToPx(activity, 12.0f).toInt()
		params.rightMargin = DisplayHelper.dpToPx(activity, 12.0f).toInt()
		val calorieUnit = getString(R.string.strUnitCalorie)
		layout.removeAllViews()
		for (food in list) {
			val amount = food.ate
			val calorie = food.takenCalory
			val name = food.name
			val unit = food.unit
			val row = TimelineMenusListRowBinding.bind(
				rowInflater!!.inflate(R.layout.timeline_menus_list_row, layout, false)
			)
			row.menuName.text = name
			if (calorie != null && calorie != "" && calorie != "null") {
				// For example, calorie "120" is shown as "120" directly followed by the calorie
				// unit string.
				row.menuCalorie.text = String.format(Locale.US, "%s%s", calorie, calorieUnit)
			} else {
				row.menuCalorie.visibility = View.GONE
			}
			val amountText = amount?.let { NumberText.format(it, 2) } ?: ""
			row.menuAmount.text = String.format(Locale.US, "%s%s", amountText, unit)
			layout.addView(row.root)
			val divider = View(activity)
			divider.setBackgroundColor(ContextCompat.getColor(activity, R.color.lightGray))
			layout.addView(divider, params)
		}
	}

	/**
	 * Same row-and-divider layout as bindEatenFoods, with 8 dp side margins; the item's unit code
	 * picks the amount label.
	 */
	private fun bindWorkItems(layout: LinearLayout, list: List<WorkItemData>) {
		val activity = activity!!
		val height = DisplayHelper.dpToPx(activity, 1.0f).toInt()
		val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
		params.leftMargin = DisplayHelper.dpToPx(activity, 8.0f).toInt()
		params.rightMargin = DisplayHelper.dpToPx(activity, 8.0f).toInt()
		layout.removeAllViews()
		for (item in list) {
			val row = TimelineWorkListRowBinding.bind(
				rowInflater!!.inflate(R.layout.timeline_work_list_row, layout, false)
			)
			row.workName.text = item.name
			val usedCalory = item.calorie
			// Calorie is hidden when used_calory is empty or the string "null". Amount is hidden
			// when empty, and otherwise is suffixed with the label for its UnitType.
			if (usedCalory != "" && usedCalory != "null") {
				row.workCalorie.text = String.format(
					Locale.US, "%s%s", item.calorie,
					resources.getString(R.string.strUnitCalorie)
				)
			} else {
				row.workCalorie.visibility = View.GONE
			}
			if (TextUtils.isEmpty(item.amount)) {
				row.workAmount.visibility = View.GONE
			} else {
				// The when has no else branch, so it covers exactly the three UnitType values that
				// parseOrDefault can return.
				val unit = when (UnitType.parseOrDefault(item.unitCode)) {
					UnitType.Steps -> getString(R.string.strWorkAmountWalk)
					UnitType.Minutes -> getString(R.string.strWorkAmount)
					UnitType.Calorie -> getString(R.string.strUnitCalorie)
				}
				row.workAmount.text = String.format(Locale.US, "%s%s", item.amount, unit)
			}
			layout.addView(row.root)
			val divider = View(activity)
			divider.setBackgroundColor(ContextCompat.getColor(activity, R.color.lightGray))
			layout.addView(divider, params)
		}
	}

	// 食事写真のサムネイルを表示する
	private fun loadMealPhotos(
		category: RecordCategory,
		photos: List<PhotoItemData>?
	) {
		// Returns when the view is gone and the holders were cleared.
		val holder = mealSections[category] ?: return

		// The spinner is hidden before the empty check, so a meal without photos still loses its
		// spinner.
		holder.progressBar!!.hide()
		if (photos == null || photos.isEmpty()) return

		// Old thumbnails are removed only when there are photos to show.
		holder.container!!.removeAllViews()
		val activityResources = requireActivity().resources
		// 6 dp in pixels; with density 2.0 this is 12 px, used for padding and corner radius.
		val padding6 = (6 * activityResources.displayMetrics.density).toInt()

		val params = LinearLayout.LayoutParams(
			resources.getDimensionPixelSize(R.dimen.thumbnailSize),
			resources.getDimensionPixelSize(R.dimen.thumbnailSize)
		)

		val size = photos.size
		var index = 0
		for (photoItem in photos) {
			val photoName = photoItem.photoId
			if (photoItem.photoUrl.isNullOrEmpty()) return
			// Thumbnails come from a cache file named with a leading dot before the photo id;
			// photos without a cached file are skipped.
			val file = File(requireActivity().cacheDir, ".$photoName")
			if (file.exists()) {
				try {
					val imageView = ImageView(activity)
					// The first thumbnail gets double left padding and the last double right
					// padding. A single photo takes the first branch, so it has no right padding.
					// index grows for skipped files too, so padding follows the list position.
					if (index == 0) {
						imageView.setPadding(padding6 * 2, padding6, 0, padding6)
					} else if (index == size - 1) {
						imageView.setPadding(padding6, padding6, padding6 * 2, padding6)
					} else {
						imageView.setPadding(padding6, padding6, 0, padding6)
					}
					val roundedDrawable = RoundedBitmapDrawableFactory.create(
						activityResources, ImageGenerator.createScaledThumbnail(file)
					)
					roundedDrawable.cornerRadius = padding6.toFloat()
					imageView.setImageDrawable(roundedDrawable)
					imageView.tag = photoName
					// The tag holds the photo id, so the tap rebuilds the same cache path and
					// opens it in the zoom dialog.
					imageView.setOnClickListener { view: View ->
						ImageZoomDialogFragment.newInstance(requireActivity().cacheDir.toString() + "/." + view.tag)
							.show(parentFragmentManager, "FullImageDialogFragment")
					}
					holder.container!!.addView(imageView, params)
				} catch (e: Exception) {
					// A failure in one thumbnail is printed, and the loop continues with the next
					// photo.
					e.printStackTrace()
				}
			}
			index++
		}
	}

	/**
	 * Returns null before onViewCreated has built the helper.
	 */
	fun getGoogleFitManager(): GoogleFitConnectHelper? {
		return googleFitManager
	}

	/**
	 * Contract the host must implement, checked in onAttach; every date passed is the yyyyMMdd
	 * value from getCurrentRecordDate.
	 */
	interface HomeFragmentCallback {
		fun openCalendar(date: String)

		fun showFabGuide()

		fun openGraph(menu: MenuItem2)

		/**
		 * showAverage is true only for the advice_7days_average link in the welcome message.
		 */
		fun openAdvice(date: String, showAverage: Boolean)

		fun reloadRecord(date: String)

		/**
		 * menuCount is the meal's current menu count, or 0 when there is no record.
		 */
		fun openBarcode(menuCount: Int, menu: MenuItem2)

		fun openPremium(source: ScreenEntryPoint)

		fun openWork()

		fun openPressure()

		fun openPressureGraph()

		fun openDiary()

		fun openDeviceConnect()

		fun openMeal(menu: MenuItem2)

		fun openBody()
	}
}
