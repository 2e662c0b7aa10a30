/*
 * Supplies the settings screen with plan display text, goal-setting state, a loading flag and
 * errors. Plan info is not loaded directly. The mediator listens to the UserAccountViewModel's
 * account LiveData and turns each non-null account's plan tier into a status string and View
 * visibility flags. loadInitialData refreshes the account and then fetches the advice courses for
 * goal setting, while updateAuth only refreshes the account. If a refresh changes the account
 * LiveData, planInfo follows. The factory takes the application from the ActivityTracker and the
 * repositories from AppContainer.
 */
package jp.co.symetec.teltaria.setting

import android.app.Application
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.account.UserAccount
import app.activity2.ActivityTracker
import advice.CourseSettingType
import advice.CourseType
import app.api3.ApiException
import app.api3.GoalRepository
import app.api3.HealthService
import app.auth.UserAccountViewModel
import app.billing3.PurchaseSource
import app.di.AppContainer
import app.livedata.Event
import model.DetailState
import model.GoalSettingState
import model.PlanInfo
import model.TextItem
import app.subscription.PlanTier
import date.DateFormatter
import jp.co.symetec.teltaria.R
import kotlinx.coroutines.launch

class SettingViewModel @VisibleForTesting internal constructor(
    application: Application,
    private val myMenuRepository: HealthService,
    private val goalSettingRepository: GoalRepository,
    private val loginUseCase: UserAccountViewModel
) : AndroidViewModel(application) {

    // プラン情報
    private val mediatorPlanInfo = MediatorLiveData<PlanInfo>()
    /**
     * A PlanInfo that equals the previous one is dropped, so recomputing the same plan causes no
     * new emission.
     */
    val planInfo: LiveData<PlanInfo> = mediatorPlanInfo.distinctUntilChanged()

    // 詳細表示
    private val mutableDetailState = MutableLiveData<DetailState>()
    val detailState: LiveData<DetailState> = mutableDetailState

    // 目標設定
    private val mutableGoalSettingState = MutableLiveData<GoalSettingState>()
    val goalSettingState: LiveData<GoalSettingState> = mutableGoalSettingState

    // インジケータ
    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading.distinctUntilChanged()

    // エラー
    private val mutableError = MutableLiveData<Event<ApiException>>()
    val error: LiveData<Event<ApiException>> = mutableError

    init {
        // Null accounts are skipped, so planInfo keeps its last value instead of being cleared.
        // The mediator observes this source only while planInfo has an active observer.
        mediatorPlanInfo.addSource(loginUseCase.accountLiveData) { account -> account?.let { onUserAccountChanged(it) } }
    }

    private fun onUserAccountChanged(userAccount: UserAccount) {
        // プランに応じた表示を通知
        val application = getApplication<Application>()
        val status: String
        // description stays empty unless the paid branch formats an expiry date, and lineHide is
        // derived from that emptiness.
        var description = ""
        val descriptionHide: Boolean
        val lineHide: Boolean
        // status, descriptionHide and lineHide are vals assigned in every branch, so this when
        // must cover every PlanTier. A new tier will not compile until it gets a branch here.
        when (userAccount.user.premiumStatus) {
            PlanTier.Free -> {
                status = application.getString(R.string.configPremiumStatNG)
                descriptionHide = true
                lineHide = true
            }
            PlanTier.Trial -> {
                // The "@@@" marker in the string resource is replaced by
                // premiumTrialRemainDateCount; for example, 7 puts "7" in its place.
                status = application.getString(R.string.configPremiumOtameshi).replace("@@@", "${userAccount.user.premiumTrialRemainDateCount}")
                descriptionHide = false
                lineHide = true
            }

            PlanTier.Premium, PlanTier.BusinessPremium -> {
                // 「使用中」の表示を通知
                status = when (userAccount.user.giabSubscriptionType) {
                    PurchaseSource.GooglePlaySubs -> {
                        // Google決済、自動継続中
                        application.getString(R.string.useGoogleIabBilling)
                    }
                    PurchaseSource.GooglePlaySubsCancelled -> {
                        // Google決済、自動継続停止
                        application.getString(R.string.unuseGoogleIabBilling)
                    }
                    else -> {
                        // それ以外
                        application.getString(R.string.configPremiumStatOK)
                    }
                }

                // 有効期限が設定されていれば表示
                val expiryDate = userAccount.user.premiumGiabSubsExpires
                if (expiryDate.isNotEmpty()) {
                    // When formatting throws, description stays "", which hides the separator line
                    // through lineHide while the status text still shows.
                    try {
                        // 日付を整形して通知
                        description = String.format(
                            "%s：%s",
                            application.getString(R.string.premiumExpires),
                            DateFormatter.format(expiryDate)
                        )
                    } catch (ex: Exception) {
                        // 期限表示エラー時は無視、状態のみ表示
                    }
                }
                descriptionHide = false
                // For example, an expiry that formats gives "label：date", so the line is VISIBLE.
                // An empty expiry leaves "", so the line is GONE, while planDescriptionHide stays
                // VISIBLE.
                lineHide = description.isEmpty()
            }

            PlanTier.HealthcarePackPremium -> {
                // プラン表示なし
                status = ""
                descriptionHide = true
                lineHide = true
            }
        }

        mediatorPlanInfo.value = PlanInfo(
            status = status,
            description = description,
            planDescriptionLineHide = if (lineHide) View.GONE else View.VISIBLE,
            planDescriptionHide = if(descriptionHide) View.GONE else View.VISIBLE
        )
    }

    fun createTextItem(text: String) = TextItem(text = text)

    fun loadInitialData() {
        viewModelScope.launch {
            // ロード開始
            mutableLoading.value = true

            // アカウント更新
            loginUseCase.refreshAccount(false)

            // 目標の設定
            val routineResponse = goalSettingRepository.loadAdviceCourses(
                false,
                CourseSettingType.GoalSetting,
                CourseType.Enabled
            )
            // Without data the previous goal state is kept and nothing is posted to error; loading
            // is still cleared after this.
            if (routineResponse.hasData()) {
                val data = routineResponse.requireData()
                mutableGoalSettingState.value = GoalSettingState(data)
            }

            // ロード終了
            mutableLoading.value = false
        }
    }

    fun updateAuth(isWalking: Boolean) {
        // ユーザ取得
        viewModelScope.launch {
            // Unlike loadInitialData, this passes isWalking through and leaves both loading and
            // goal state alone.
            loginUseCase.refreshAccount(isWalking)
        }
    }
    
    // ViewModel生成用ファクトリ
    class SettingViewModelFactory(private val activityContainer: ActivityTracker) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            // Each factory call builds a new UserAccountViewModel, so this factory never shares
            // the account source observed in init with another SettingViewModel.
            return SettingViewModel(application =  activityContainer.getApplication2(), myMenuRepository = container.myMenuRepository.get(), goalSettingRepository = container.goalSettingRepository.get(), loginUseCase = UserAccountViewModel()) as T
        }
    }
}
