package jp.co.symetec.teltaria

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import androidx.fragment.app.Fragment
import app.billing3.ScreenEntryPoint
import analytics.AnalyticsEvent
import app.drawer.DrawerMenuAdapter
import app.extension.showError
import app.drawer.DrawerMenuItem
import app.home2.HomeDrawerListUiModel
import app.subscription.PlanTier
import app.dailyrecord.DailyRecord
import app.dailyrecord.MenuItem2
import app.date.DateStamp
import app.screen.ScreenCode
import challenge2.ChallengeFragment
import dashboard.FenteVioViewModel
import app.goal.model.PlanSituation
import app.home.HomeFabSliderDialogFragment
import jp.co.symetec.teltaria.setting.reminder.Reminder3MealsActivity
import jp.co.symetec.teltaria.setting.reminder.Reminder3MealsTutorialActivity
import app.home.HomeFragment
import app.home.HomePregnantViewModel
import app.ui.binding.MainDrawerBinding
import date.DateFormatter
import graph.MyGraphFragment
import graph.PressureGraphFragment
import jp.co.symetec.teltaria.advice.AdviceActivity
import jp.co.symetec.teltaria.advice.each.MealNutritionActivity
import jp.co.symetec.teltaria.auth.PlanSettingActivity
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity
import jp.co.symetec.teltaria.calendar.CalendarActivity
import jp.co.symetec.teltaria.diary.DiaryTabsFragment
import jp.co.symetec.teltaria.diary.DiaryWriterActivity
import jp.co.symetec.teltaria.diary.DiaryDetailFragment
import jp.co.symetec.teltaria.diary.DiarySearchFragment
import jp.co.symetec.teltaria.diary.DiaryUserDetailFragment
import jp.co.symetec.teltaria.diary.DiaryViewHelper
import jp.co.symetec.teltaria.diary.RecommendUsersFragment
import jp.co.symetec.teltaria.search.UsersData
import app.teltaria.util.DiaryJsonParser
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.toMealRecord
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.toWorkData
import org.json.JSONObject
import jp.co.symetec.teltaria.home.footer.FooterFabFragment
import jp.co.symetec.teltaria.home.footer.FooterTabFragment
import jp.co.symetec.teltaria.lookup.LookUpIntroActivity
import jp.co.symetec.teltaria.lookup.LookUpTopActivity
import jp.co.symetec.teltaria.meal.photos.PhotosActivity
import jp.co.symetec.teltaria.meal.search.FoodSearchActivity
import jp.co.symetec.teltaria.meal.search.photoanalysis.result.FoodPhotoAnaComposeActivity
import jp.co.symetec.teltaria.meal.search.photoanalysis.result.PhotoAnalysisViewModel
import kotlinx.coroutines.flow.first
import jp.co.symetec.teltaria.meal.recorded.FoodCheckActivity
import app.meal2.fromCode
import app.dailyrecord.toCategory
import jp.co.symetec.teltaria.meal.search.barcode.SearchJanCodeMenuActivity
import jp.co.symetec.teltaria.search.PressureInfoActivity
import jp.co.symetec.teltaria.search.body.BodyInfoActivity
import jp.co.symetec.teltaria.search.work.WorkCheckArgs
import jp.co.symetec.teltaria.search.work.WorkCheckTopFragment
import jp.co.symetec.teltaria.search.work.WorkSearchActivity
import jp.co.symetec.teltaria.setting.SettingFragment
import jp.co.symetec.teltaria.yolanda.TeltariaBodyCompositionAnalyzerSettingActivity
import jp.co.symetec.teltaria.web.WebViewActivity
import teltaria.web.ColumnFragment
import urls.Links

/**
 * The main screen: the drawer, and in its content the home screen or the tab that the footer
 * picks. A logged-in user lands here from SplashActivity; the widget and notification extras
 * come with the intent.
 */
class TeltariaMainActivity : BaseDrawerActivity(),
    HomeFragment.HomeFragmentCallback,
    FooterTabFragment.TabListener,
    FooterFabFragment.TabFragmentCallback,
    HomeFabSliderDialogFragment.HomeFabSliderDialogFragmentCallback,
    DiaryTabsFragment.DiaryFragmentCallback,
    DiaryViewHelper.RefreshListener,
    DiaryViewHelper.DiaryNavigator,
    teltaria.web.LinkHandler.TabNavigator,
    TeltariaMainActivityViewModel.ActivityHolder,
    WorkCheckTopFragment.WorkCheckTopCallback,
    challenge2.ChallengeCompleteDialog.ChallengeCompleteListener {

    companion object {
        private const val REQUEST_CALENDAR = 31
        private const val REQUEST_MEAL = 32
        private const val REQUEST_WORK = 33
        private const val REQUEST_BODY = 34
        private const val DRAWER_GRAPH = 1
        private const val DRAWER_PRESSURE_GRAPH = 2
        private const val DRAWER_SETTINGS = 3
        private const val DRAWER_COLUMN = 4

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                Intent(context, TeltariaMainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }

        @JvmStatic
        fun getActivityMainViewModel(activity: TeltariaMainActivity): TeltariaMainActivityViewModel =
            activity.viewModel
    }

    private val viewModel: TeltariaMainActivityViewModel by viewModels(factoryProducer = BillingFactoryHolder)
    /** The 7-day mission that the mission sheet shows. */
    private val fenteVioViewModel: FenteVioViewModel by viewModels()
    /** The pregnancy panel's reports (birth, end of nursing), which home's HomePregnantFragment shares. */
    private val pregnantViewModel: HomePregnantViewModel by viewModels(factoryProducer = ReportFactoryHolder)
    private lateinit var binding: MainDrawerBinding

    /** Bottom margin that the tab fragments leave for the footer. */
    var headerHeight = 0

    /** The review prompt that the home screen shows; one at a time. */
    var reviewDialog: androidx.appcompat.app.AlertDialog? = null

    /** The look-up intro, finished with RESULT_OK by its next button, leads on to look-up. */
    private val lookUpIntro = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) startActivity(LookUpTopActivity.createIntent(this, currentDate))
    }

    /** The completed challenges whose dialogs are still to show, one at a time. */
    private val challengeDialogs = ArrayDeque<app.challenge4.ChallengeCompleteDialogUiModel>()

    /** yyyyMMdd of the day that home shows. */
    private var currentDate: String = DateFormatter.today("yyyyMMdd")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainDrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // the view model starts and closes the billing client with this screen
        lifecycle.addObserver(viewModel)
        // the view model fetches the day's record with this screen's Application
        viewModel.activityHolder = this
        // the home-screen widgets mirror the day that home loads (today's only)
        viewModel.dailyRecord.observe(this) { widget.WidgetUpdater.syncWidgetsWithRecord(this, it) }
        viewModel.fenteVio.observe(this) { fenteVioViewModel.updateEntity(it.peekContent()) }
        viewModel.foodPlanLive.observe(this) { showDrawerMenu(it) }
        // each completed challenge shows its dialog; the next one shows when that one is dismissed
        viewModel.mealPlanList.observe(this, app.livedata.EventObserver { it: List<app.challenge4.ChallengeCompleteDialogUiModel> ->
            challengeDialogs.addAll(it)
            if (supportFragmentManager.findFragmentByTag("challengeComplete") == null) showNextChallengeDialog()
        })
        // the day's weight and fat saved from Health Connect, a failed read of a host (once), the day's photo error
        viewModel.autoSaveBody.observe(this, app.livedata.EventObserver { it: TeltariaMainActivityViewModel.AutoSaveBodyResult ->
            showAlert(getString(R.string.dialogInfoTitle), getString(R.string.autoSaveBodyMessage,
                it.weight?.value?.toString() ?: "--", it.fat?.value?.toString() ?: "--"))
        })
        viewModel.syncFailedEvent.observe(this, app.livedata.EventObserver { _: Unit? ->
            showAlert(getString(R.string.dialogInfoTitle), getString(R.string.syncFailedMessage))
        })
        viewModel.dailyPhotoRecord.observe(this, app.livedata.EventObserver { it: app.api3.ApiException -> it.showError() })
        viewModel.futureEvent.observe(this, app.livedata.EventObserver { _: Unit? ->
            showAlert(getString(R.string.dialogInfoTitle), getString(R.string.futureRecordMessage))
        })
        // a reported birth starts nursing on the day shown; the end of nursing leads to choosing a course
        pregnantViewModel.birthdaySuccessLive.observe(this, app.livedata.EventObserver { _: Unit -> reloadRecord(currentDate) })
        pregnantViewModel.lactationEndTriggerLive.observe(this, app.livedata.EventObserver { _: Unit -> openPlanSetting(PlanSituation.CourseOnly) })
        if (savedInstanceState == null) {
            showTab(FooterTabFragment.Destination.Home)
            openMealFromIntent(intent)
        }
        // each time the screen shows, home loads its day unless that day is already loaded
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { flowOf(Unit).collect(FlowEmitCollector(this@TeltariaMainActivity)) }
        }
        openPremiumFromIntent(intent)
        // a tapped beacon notification's extras open its content (pop-up or rich push)
        intent.extras?.let { beacon2.BeaconManager.pushHandler.handleExtras(it) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openPremiumFromIntent(intent)
    }

    /** CameraActivity sends the user here with the entry point of the premium screen to open. */
    private fun openPremiumFromIntent(intent: Intent?) {
        val landing = intent?.getSerializableExtra("PremiumPurchase") as? ScreenEntryPoint ?: return
        openPremium(landing)
    }

    /** A widget's meal button or a meal reminder (KEY_WIDGET_ACTION_TYPE) opens that meal once home has loaded today. */
    private fun openMealFromIntent(intent: Intent) {
        val type = app.meal3.MealType.parse(intent.getStringExtra("KEY_WIDGET_ACTION_TYPE") ?: return)
        val menu = MenuItem2.values().firstOrNull { it.name == type.name } ?: return
        viewModel.dailyRecord.observe(this, object : androidx.lifecycle.Observer<DailyRecord> {
            override fun onChanged(value: DailyRecord) {
                viewModel.dailyRecord.removeObserver(this)
                onItemSelected(menu)
            }
        })
    }

    /** Home is the content's root; a tab or graph goes over it, so Back (or the home tab) returns to home. */
    private fun replaceContent(fragment: Fragment) {
        val home = fragment is HomeFragment
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
            if (home) return
        }
        supportFragmentManager.beginTransaction()
            .replace(binding.content.id, fragment)
            .apply { if (!home) addToBackStack(null) }
            .commit()
    }

    private fun showTab(destination: FooterTabFragment.Destination) {
        when (destination) {
            FooterTabFragment.Destination.Home -> replaceContent(HomeFragment())
            FooterTabFragment.Destination.Diary -> replaceContent(DiaryTabsFragment())
            // the record FAB opens the sheet that picks what to record
            FooterTabFragment.Destination.Writer -> HomeFabSliderDialogFragment().show(supportFragmentManager, "fab")
            // the look-up intro shows once, before the first look-up
            FooterTabFragment.Destination.LookUp -> if (app.overlay.TutorialPopups.consumeIntroFlag()) {
                lookUpIntro.launch(LookUpIntroActivity.createIntent(this))
            } else {
                startActivity(LookUpTopActivity.createIntent(this, currentDate))
            }
            FooterTabFragment.Destination.Challenge -> {
                replaceContent(ChallengeFragment())
                viewModel.loadTutorial7daysChallenge()
            }
            FooterTabFragment.Destination.Info -> Unit
        }
    }

    private fun showNextChallengeDialog() {
        val next = challengeDialogs.removeFirstOrNull() ?: return
        challenge2.ChallengeCompleteDialog.newInstance(next).show(supportFragmentManager, "challengeComplete")
    }

    override fun onDialogDismissed(fragment: androidx.fragment.app.DialogFragment) = showNextChallengeDialog()

    override fun selectTab(destination: FooterTabFragment.Destination) = showTab(destination)

    fun getCurrentDate(): String = currentDate

    override fun application(): android.app.Application = application

    override fun isSignedIn(): Boolean = app.teltaria.util.AuthUtil.isLoggedIn()

    fun updateCurrentDate(date: String) {
        currentDate = date
        viewModel.onDateSelected(date)
    }

    /** Moves home to the given day (yyyyMMdd), as the week calendar does. */
    fun openDate(date: String) = updateCurrentDate(date)

    /** Loads the day again, even the one shown (onDateSelected skips that). */
    override fun reloadRecord(date: String) {
        currentDate = date
        viewModel.loadHomeTimeline(DateStamp(date))
    }

    fun backToTop() {
        showTab(FooterTabFragment.Destination.Home)
    }

    fun navigateBack() = backToTop()

    /**
     * The drawer's rows, once the day's toggles and the account have loaded: the purchase row for a free plan,
     * the screens that open under the drawer's menu button (my graph, the blood pressure graph, the settings,
     * the column), the food-image explanation and the version; the analytics events name the last two sources.
     */
    private fun showDrawerMenu(model: HomeDrawerListUiModel) {
        val menu = DrawerMenuAdapter.ItemType.Menu
        val rows = listOfNotNull(
            if (model.userAccount.user.premiumStatus == PlanTier.Free) DrawerMenuItem.createOfType(DrawerMenuAdapter.ItemType.Premium) else null,
            DrawerMenuItem.create(DRAWER_GRAPH, 0, getString(R.string.menuGraph), menu),
            DrawerMenuItem.create(DRAWER_PRESSURE_GRAPH, 0, getString(R.string.menuPressureGraph), menu),
            DrawerMenuItem.create(DRAWER_SETTINGS, 0, getString(R.string.menuSetting), menu),
            DrawerMenuItem.create(DRAWER_COLUMN, 0, getString(R.string.menuColumn), menu),
            DrawerMenuItem.createOfType(DrawerMenuAdapter.ItemType.FoodImageProvision),
            DrawerMenuItem.createOfType(DrawerMenuAdapter.ItemType.Version),
        )
        val adapter = DrawerMenuAdapter(this, 0, rows)
        adapter.setPremiumClickListener {
            closeDrawer()
            openPremium(ScreenEntryPoint.Drawer)
        }
        adapter.setFoodImageClickListener {
            closeDrawer()
            appContainer.userEventLog.get().track(AnalyticsEvent.FoodImageProvisionEvents.explanation(
                AnalyticsEvent.FoodImageProvisionEvents.FoodImageProvisionSource.Drawer))
            startActivity(WebViewActivity.createIntent(this, Links.FoodImage.url()))
        }
        binding.drawerMenuList.adapter = adapter
        binding.drawerMenuList.setOnItemClickListener { _, _, position, _ ->
            closeDrawer()
            when (rows[position].id) {
                DRAWER_GRAPH -> openGraph(MenuItem2.Body)
                DRAWER_PRESSURE_GRAPH -> openPressureGraph()
                DRAWER_SETTINGS -> openSettings()
                DRAWER_COLUMN -> {
                    appContainer.userEventLog.get().track(AnalyticsEvent.PvColumnFromDrawerEvent())
                    replaceContent(ColumnFragment())
                }
            }
        }
    }

    fun setDrawerEnabled(enabled: Boolean) {
        binding.drawer.setDrawerLockMode(
            if (enabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
    }

    fun setTabBarVisible(visible: Boolean) {
        findViewById<View>(R.id.footer)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun hideSelectDateButton(hide: Boolean) {
        findViewById<View>(R.id.homeCalendar)?.visibility = if (hide) View.GONE else View.VISIBLE
    }

    fun onBodyProgressDialogDismissed() = updateCurrentDate(currentDate)

    fun openPlanSetting(situation: PlanSituation) {
        startActivity(PlanSettingActivity.createIntent(this, situation))
    }

    fun openGoalSetting() = openPlanSetting(PlanSituation.EditAll)

    /** `mealapp://goal` links open the goal settings. */
    fun showGoal() = openGoalSetting()

    fun showCourseDetail(courseId: String) {
        startActivity(PlanSettingActivity.createIntent(this, PlanSituation.CourseOnly, defaultCourseId = courseId))
    }

    fun openSettings() = replaceContent(SettingFragment())

    /** The weight graph, from a diary's graph button. MyGraphFragment reads no arguments and the code names no
     * endpoint for another user's weights, so it shows the viewer's own. */
    @Suppress("UNUSED_PARAMETER")
    fun showWeightGraph(userId: String?) {
        replaceContent(MyGraphFragment())
    }

    /** The calendar answers with the day tapped (or today's button) as yyyymmdd; home moves there. */
    override fun openCalendar(date: String) {
        startActivityForResult(CalendarActivity.createIntent(this, date, null), REQUEST_CALENDAR)
    }

    /**
     * Home asks for this once the reminder's setup step is due (two meals recorded): the three-meal
     * reminder's introduction, which goes on to its settings.
     */
    override fun showFabGuide() {
        startActivityForResult(
            Reminder3MealsTutorialActivity.createIntent(this), ScreenCode.REMINDER_3MEALS_TUTORIAL.requestCode
        )
    }

    override fun onItemSelected(item: MenuItem2) {
        // nothing is recorded on a future day: the view model tells the user
        if (viewModel.notifyIfFuture()) return
        when (item) {
            MenuItem2.Body -> openBody()
            MenuItem2.Work -> openWork()
            MenuItem2.Diary -> openDiary()
            MenuItem2.Barcode -> openBarcode(0, MenuItem2.Breakfast)
            MenuItem2.Pictures -> startActivityForResult(PhotosActivity.createIntent(this), REQUEST_MEAL)
            else -> openMeal(item)
        }
    }

    override fun openGraph(menu: MenuItem2) {
        // a meal's graph link (a recorded breakfast, lunch or dinner) opens that meal's nutrition and advice
        fromCode(menu.code)?.let { return startActivity(MealNutritionActivity.createAdviceEachIntent(this, currentDate, it)) }
        replaceContent(MyGraphFragment())
    }

    override fun openAdvice(date: String, showAverage: Boolean) {
        startActivity(AdviceActivity.createIntent(this, date, showAverage, 0, 0, null))
    }

    override fun openBarcode(menuCount: Int, menu: MenuItem2) {
        startActivity(SearchJanCodeMenuActivity.createIntent(this, menuCount, currentDate, menu.code.toString(), false))
    }

    override fun openPremium(source: ScreenEntryPoint) {
        startActivity(BillingPurchaseActivity.createIntent(this, source))
    }

    override fun openWork() {
        startActivityForResult(WorkSearchActivity.createIntent(this, currentDate), REQUEST_WORK)
    }

    /** The exercise search answers with WorkCheckArgs: reload home, and open the day's exercise check when asked. */
    private fun onWorkSearchResult(args: WorkCheckArgs) {
        if (args.isReloaded) reloadRecord(currentDate)
        if (args.activity != "activityNameWorkCheck") return
        supportFragmentManager.beginTransaction()
            .replace(binding.content.id, WorkCheckTopFragment.newInstance(currentDate)).addToBackStack(null).commit()
    }

    override fun onAddWorkClicked() = openWork()

    override fun onCompleteClicked() {
        supportFragmentManager.popBackStack()
        reloadRecord(currentDate)
    }

    override fun openPressure() {
        startActivityForResult(
            Intent(this, PressureInfoActivity::class.java).putExtra("yyyymmdd", currentDate)
                .putExtra("dataPressure", viewModel.dailyRecord.value?.bloodPressure), REQUEST_BODY
        )
    }

    override fun openPressureGraph() = replaceContent(PressureGraphFragment())

    override fun openDiary() {
        startActivity(Intent(this, DiaryWriterActivity::class.java).putExtra("yyyymmdd", currentDate))
    }

    override fun openDeviceConnect() {
        startActivity(Intent(this, TeltariaBodyCompositionAnalyzerSettingActivity::class.java))
    }

    /** A meal that holds foods opens as recorded (FoodCheckActivity); an empty one opens the food search. */
    override fun openMeal(menu: MenuItem2) {
        val recorded = fromCode(menu.code)?.let { viewModel.dailyRecord.value?.hasMealOrPlanData(it.toCategory()) } == true
        openMealScreen(if (recorded) FoodCheckActivity::class.java else FoodSearchActivity::class.java, menu.code)
    }

    /** Home's day, for its result (home reloads it); another day (a challenge task's) opens without that result. */
    private fun openMealScreen(screen: Class<*>, time: Int, date: String? = null) {
        val intent = Intent(this, screen).putExtra("yyyymmdd", date ?: currentDate).putExtra("time", time)
        if (date == null) startActivityForResult(intent, REQUEST_MEAL) else startActivity(intent)
    }

    /** A challenge task's meal: the day's food search for that meal. */
    fun openMealRecord(dailyRecord: DailyRecord, menuItem2ToShow: MenuItem2, needGuideInitially: Boolean) {
        openMealScreen(FoodSearchActivity::class.java, menuItem2ToShow.code, dailyRecord.dateStamp.value)
    }

    fun openBodyRecord(date: DateStamp) {
        startActivity(BodyInfoActivity.createIntent(this, date.value, false))
    }

    /** A challenge task's exercise: the day's exercise screen. */
    fun openActivityDestination(screen: ScreenCode, argument: Bundle, date: DateStamp) {
        startActivity(WorkSearchActivity.createIntent(this, date.value).putExtras(argument))
    }

    override fun openBody() {
        startActivityForResult(BodyInfoActivity.createIntent(this, currentDate, false), REQUEST_BODY)
    }

    // The diary screens open in the content over the diary tab; each list or detail is fetched
    // through the legacy client (callbacks) and handed to its fragment as the arguments it reads.

    override fun onDiaryViewDestroyed() = Unit

    /** The diary sub-screens' toolbar back. */
    override fun onRefresh() {
        supportFragmentManager.popBackStack()
    }

    /** Over the screen shown, which is hidden and keeps its view: the diary's pager keeps its pages under a sub-screen. */
    private fun pushContent(fragment: Fragment, args: Bundle) {
        fragment.arguments = args
        val shown = supportFragmentManager.findFragmentById(binding.content.id)
        supportFragmentManager.beginTransaction().apply { shown?.let { hide(it) } }.add(binding.content.id, fragment).addToBackStack(null).commit()
    }

    override fun showDiary(ownerId: String, date: String) = callbacks.requestDiaryDetail(ownerId, date)

    override fun showUserDiary(ownerId: Int) = callbacks.requestUserDetailById(ownerId)

    override fun showThemeDiaries(theme: String) = callbacks.requestThemeDiaries(theme)

    override fun searchWord(word: String) = DiaryViewHelper.openThemeDiaries(this, word)

    override fun showFollowList() = callbacks.requestMyFavoriteUsers()

    override fun showFollowerList() = callbacks.requestMyFavoritedUsers()

    override fun showFightList(diaryDate: String?) = callbacks.requestMyFightClickedUsers(diaryDate)

    override fun showUsefulList(diaryDate: String?) = callbacks.requestMyUsefulClickedUsers(diaryDate)

    override fun showDiaryMenu() = callbacks.requestRecommendUsers()

    /** A web page's diary link (LinkHandler): 0 a user's diaries, 1 my diaries (the own diary of the day is among them), 2 a user's diary of a day, else the diary tab. */
    override fun openTab(tabType: Int, ownerId: Int, date: String?) = when (tabType) {
        0 -> showUserDiary(ownerId)
        1 -> callbacks.requestSelfUserDetail()
        2 -> showDiary(ownerId.toString(), date ?: "")
        else -> showTab(FooterTabFragment.Destination.Diary)
    }

    override fun onSuccess(apiId: Int, result: String) {
        val json = JSONObject(result)
        val args = Bundle()
        val parser = DiaryJsonParser.Companion
        when (apiId) {
            711 -> {
                args.putParcelable("diaryInitData", parser.parseDiaryInit(json))
                args.putParcelableArrayList("commentDatas", ArrayList(DiaryJsonParser.parseCommentList(json.getJSONArray("comment_datas"))))
                // the writer's meals and work of that day, read as the day's record reads them
                json.optJSONObject("meal")?.let { meal ->
                    for (m in listOf("Breakfast", "Lunch", "Dinner", "Sweets")) meal.optJSONObject(m.lowercase())?.let { args.putParcelable("data$m", toMealRecord(it)) }
                    meal.optJSONObject("work")?.let { args.putParcelable("dataWork", toWorkData(it)) }
                    args.putString("calory_to_take", meal.optString("calory_to_take"))
                    args.putString("calory_to_use", meal.optString("calory_to_use"))
                }
                pushContent(DiaryDetailFragment(), args)
            }
            701 -> {
                args.putParcelable("userInitData", parser.parseUserInitList(org.json.JSONArray().put(json))[0])
                val diaries = json.getJSONObject("diary_datas")
                args.putParcelableArrayList("init_datas", ArrayList(parser.parseDiaryInitList(diaries.getJSONArray("init_datas"))))
                args.putParcelableArrayList("pager_datas", ArrayList(parser.parseDiaryMetaList(diaries.getJSONArray("pager_datas"))))
                pushContent(DiaryUserDetailFragment(), args)
            }
            715 -> {
                args.putInt("API", apiId)
                args.putParcelableArrayList("init_datas", ArrayList(parser.parseDiaryInitList(json.getJSONArray("init_datas"))))
                args.putParcelableArrayList("pager_datas", ArrayList(parser.parseDiaryMetaList(json.getJSONArray("pager_datas"))))
                pushContent(DiarySearchFragment(), args)
            }
            719, 720, 721, 722 -> {
                args.putInt("API", apiId)
                args.putParcelableArrayList("init_datas", ArrayList(parser.parseUserInitList(json.getJSONArray("init_datas"))))
                args.putParcelable("pager_datas", parser.parseUserPager(json.getJSONObject("pager_datas")))
                pushContent(DiarySearchFragment(), args)
            }
            716 -> {
                for (key in listOf("similar_users", "good_users", "classmate_users")) {
                    args.putParcelableArrayList("init_$key", ArrayList(parser.parseUserInitList(json.getJSONArray("init_datas"))))
                    args.putParcelable("pager_$key", parser.parseUserPager(json.getJSONObject("pager_datas")))
                }
                pushContent(RecommendUsersFragment(), args)
            }
        }
        refreshCallbacks()
    }

    override fun onFailure(apiId: Int, result: String) = showApiError(result)

    /**
     * The calendar answers with the day tapped (or today's button) as yyyymmdd; home moves there.
     * DiaryTabsFragment's search (request 18) answers a theme to list or a user search to run.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val date = data?.getStringExtra("yyyymmdd")
        if (requestCode == REQUEST_CALENDAR && resultCode == RESULT_OK && date != null) openDate(date)
        if (requestCode == ScreenCode.REMINDER_3MEALS_TUTORIAL.requestCode && resultCode == RESULT_OK) {
            startActivity(Reminder3MealsActivity.createIntent(this))
        }
        // the recorded meal and the food search hand over to each other; home reloads the day
        if (requestCode == REQUEST_MEAL && resultCode == RESULT_OK && data != null) {
            when (data.getStringExtra("activity")) {
                "activityNameFoodSearch" -> openMealScreen(FoodSearchActivity::class.java, data.getIntExtra("time", 0))
                "activityNameFoodCheck" -> openMealScreen(FoodCheckActivity::class.java, data.getIntExtra("time", 0))
                // a photo taken or picked for analysis, or a recorded photo tapped: its analysis result
                "activityNamePhotoAna" -> startActivityForResult(FoodPhotoAnaComposeActivity.createIntent(this, currentDate,
                    data.getStringExtra("photoId"), data.getStringExtra("photoUrl"), data.getIntExtra("time", 0),
                    data.getIntExtra("reload", 0), data.getStringExtra("type"), data.getStringExtra("source") ?: ""), REQUEST_MEAL)
            }
            // FoodPhotoAnaActivity (the v3 flag off) hands back the analysed dishes: record them as the v3 screen's submit does
            @Suppress("UNCHECKED_CAST")
            (data.getSerializableExtra("KEY_DISH_DATA_LIST") as? ArrayList<app.dish.DishData>)?.takeIf { it.isNotEmpty() }?.let { dishes ->
                val analysis = androidx.lifecycle.ViewModelProvider(this, PhotoAnalysisViewModel.ViewModelFactory())[PhotoAnalysisViewModel::class.java]
                analysis.setPhotoInput(data.getStringExtra("yyyymmdd"), data.getStringExtra("KEY_PHOTO_ID"), null, data.getIntExtra("time", 0), 0, true, "", "", ", ")
                analysis.storeDishes(dishes)
                lifecycleScope.launch(start = kotlinx.coroutines.CoroutineStart.UNDISPATCHED) { analysis.recordEventFlow.first(); reloadRecord(currentDate) }
                analysis.recordFood()
            }
            reloadRecord(currentDate)
        }
        if (requestCode == REQUEST_WORK && resultCode == RESULT_OK) onWorkSearchResult(WorkCheckArgs.fromBundle(data?.extras))
        // the body and blood pressure screens answer reload 1 once they saved: home loads the day again
        if (requestCode == REQUEST_BODY && resultCode == RESULT_OK && data?.getIntExtra("reload", 0) == 1) reloadRecord(currentDate)
        if (requestCode != 18 || resultCode != RESULT_OK || data == null) return
        when (data.getStringExtra("mode")) {
            "diaries" -> DiaryViewHelper.openThemeDiaries(this, data.getStringExtra("theme") ?: "")
            "users" -> pushContent(DiarySearchFragment(), Bundle().apply {
                putInt("API", 723)
                putParcelable("usersData", data.getParcelableExtra<UsersData>("usersData"))
            })
        }
    }
}
