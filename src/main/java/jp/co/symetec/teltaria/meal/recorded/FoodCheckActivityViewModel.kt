/*
 * Backs a screen that shows and edits the foods recorded for one meal, identified by a date-stamp
 * record id and a meal-time code. setupRecord must run first, because nearly every action parses
 * recordId or converts mealTime and forces a non-null result. Loading, error and record data from
 * the RecordMenuService are relayed through MediatorLiveData sources wired in init. Each user
 * action launches a coroutine in viewModelScope that raises loading, calls a use case or
 * repository, then either emits an error Event or reloads the meal through persistMealRecord.
 * One-shot signals for the view are wrapped in Event, and the nested factory builds every
 * collaborator from AppContainer.
 */
package jp.co.symetec.teltaria.meal.recorded

import advice.createCourseFromId
import analytics.AnalyticsEvent
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.account.UserAccount
import app.api3.ApiException
import app.api3.DailyRecordRepository
import app.api3.HealthRepository
import app.api3.HealthService
import app.api3.Resource
import app.data.AppPrefs
import app.data.UserPrefs
import app.dailyrecord.NutritionUnit
import app.dailyrecord.RecordCategory
import app.dailyrecord.toCategory
import app.date.DateStampParser
import app.di.AppContainer
import app.livedata.Event
import app.livedata.event
import app.meal.editing.EditingMenuItem
import app.meal2.ToppingExtraList
import app.meal2.fromCode
import app.record.MenuSearchUseCase
import app.record.RecordAddFoodUseCase
import app.record.RecordDetailUseCase
import app.record.RecordMenuCategories
import app.record.RecordMenuService
import app.record.ToppedFoodRecordUseCase
import app.mealsearch.createMealSearchTypeCode
import app.mealsearch.MealSearchTypeCode
import app.mealstate.MealRecordState
import app.number.TwoDecimalValue
import app.overlay.TutorialPopups
import app.recordphoto.PhotoRecordAppServiceImpl
import app.remoteconfig.EditFoodBannerAdsFlag
import app.remoteconfig.MealRecordSaleBannerFlag
import app.search.FreeWordSearchCode
import app.subscription.PlanTier
import com.evrerix.teltaria.domain.models.meal.food.topping.MenuDataTopping
import com.evrerix.teltaria.domain.models.record.meal.MealRecord
import domain.repository.AgreementRepository
import kotlinx.coroutines.launch
import planner.state.MealEligibility
import java.lang.ref.WeakReference
import java.math.BigDecimal

/**
 * Every collaborator arrives through the constructor, so the factory at the bottom is the one
 * place they are assembled.
 */
class FoodCheckActivityViewModel(
    private val dailyRecordAndPhotoAppService: RecordMenuService,
    private val menuSearchRepository: HealthRepository,
    private val myMenuRepository: HealthService,
    private val userAccountRepository: AgreementRepository,
    private val showAdviceJudgment: MealEligibility,
    private val recordAddFoodUseCase: RecordAddFoodUseCase,
    private val recordEditFoodUseCase: ToppedFoodRecordUseCase,
    private val recordDeleteFoodUseCase: MenuSearchUseCase,
    private val recordGetExtraUseCase: RecordDetailUseCase,
    private val systemFlags: AppPrefs
) : ViewModel() {

    /**
     * Outcome of onClickShowAdvice, delivered once through accessStateLive: Enable when either
     * meal check passes, MealRecordGuide when only hasPremiumAccess holds, and PremiumLanding
     * otherwise.
     */
    enum class FoodEditAccess {
        Enable,
        MealRecordGuide,
        PremiumLanding,
    }

    /**
     * Pairs the topping extras loaded by getFoodExtra with the item they belong to. Two instances
     * are equal only when both the list and the item id match.
     */
    class FoodExtra(val toppingExtra: ToppingExtraList, val itemId: String) {
        override fun hashCode(): Int {
            return (toppingExtra.hashCode() * 31) + itemId.hashCode()
        }
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FoodExtra) return false
            return toppingExtra == other.toppingExtra && itemId == other.itemId
        }

        override fun toString(): String {
            return "FoodExtra(toppingExtra=$toppingExtra, itemId=$itemId)"
        }
    }

    /**
     * Decides once, at construction, whether the edit-food banner shows and whether it shows as an
     * upsell or as a sale. Properties initialise in declaration order, so bannerData and
     * premiumMessage must stay above isShowSale, which calls shouldShowUpsell and reads
     * bannerData.
     */
    class EditFoodBannerAdsUiModel(
        private val time: Int,
        private val isUnder15Plan: Boolean,
        private val premiumStatus: PlanTier,
        private val onSale: Boolean
    ) {

        /**
         * Looked up from the meal type that fromCode gives for time. It may be null, and
         * shouldShowUpsell reads it only through safe calls.
         */
        val bannerData = EditFoodBannerAdsFlag.getBannerData(fromCode(time))

        val premiumMessage = MealRecordSaleBannerFlag.getBannerText()

        /**
         * The sale shows only when the upsell does not, so the two are mutually exclusive.
         * Example: an under-15 plan makes the upsell false; with onSale true, a tier whose
         * isPaidOrTrial is false and a non-empty text, the sale becomes true.
         */
        private val isShowSale =
            !shouldShowUpsell() && onSale && !premiumStatus.isPaidOrTrial() && premiumMessage.isNotEmpty()

        /**
         * True when either the upsell or the sale qualifies.
         */
        val isShow = shouldShowUpsell() || isShowSale

        val showSale = isShowSale

        /**
         * The checks run in order and the first match returns false. With a null bannerData, both
         * banner checks evaluate false, so the upsell shows unless the plan or tier excludes it.
         */
        fun shouldShowUpsell(): Boolean {
            if (isUnder15Plan) {
                return false
            }
            if (premiumStatus == PlanTier.BusinessPremium || premiumStatus == PlanTier.HealthcarePackPremium) {
                return false
            }

            val isEmptyBanner = bannerData?.image_url?.isEmpty() == true
            if (isEmptyBanner) {
                return false
            }

            if (bannerData?.show_premium_user_flag == false && premiumStatus == PlanTier.Premium) {
                return false
            }

            return true
        }

        /**
         * Only the four constructor arguments take part. bannerData and premiumMessage are read
         * from remote flags at construction, so two equal models can still carry different banner
         * contents.
         */
        override fun hashCode(): Int {
            var result = time.hashCode()
            result = 31 * result + isUnder15Plan.hashCode()
            result = 31 * result + premiumStatus.hashCode()
            result = 31 * result + onSale.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EditFoodBannerAdsUiModel) return false

            if (time != other.time) return false
            if (isUnder15Plan != other.isUnder15Plan) return false
            if (premiumStatus != other.premiumStatus) return false
            if (onSale != other.onSale) return false

            return true
        }

        override fun toString(): String {
            return "EditFoodBannerAdsUiModel(time=$time, isUnder15Plan=$isUnder15Plan, premiumStatus=$premiumStatus, onSale=$onSale)"
        }
    }

    /**
     * Set only by setupRecord and parsed by DateStampParser. getFoodExtra, deleteFood and editFood
     * return early when it is null, while the other actions force the parsed value and throw.
     */
    var recordId: String? = null
        private set
    var mealTime = 0
        private set
    /**
     * Publicly writable. It is switched to DISPLAY_IMAGE after a successful photo save, deletion,
     * plan conversion or edit.
     */
    var displayMode = 0

    private val loadingMediator = MediatorLiveData<Boolean>()

    val loading: LiveData<Boolean> = loadingMediator

    private val errorMediator = MediatorLiveData<Event<ApiException>>()

    val error: LiveData<Event<ApiException>> = errorMediator

    /**
     * Exposes the service's deleteInProgress stream unchanged under this name.
     */
    val premiumStatus: LiveData<Boolean> = dailyRecordAndPhotoAppService.deleteInProgress

    /**
     * Only its current value is read, in onClickShowAdvice.
     */
    private val userInfo: LiveData<UserAccount?> = userAccountRepository.observeAgreement()

    private val adviceMediator = MediatorLiveData<Event<Unit>>()

    val adviceResult: LiveData<Event<Unit>> = adviceMediator

    private val mealRecordMediator = MediatorLiveData<MealRecordState>()

    val mealRecordState: LiveData<MealRecordState> = mealRecordMediator

    private val bannerMediator = MediatorLiveData<EditFoodBannerAdsUiModel>()

    val banner: LiveData<EditFoodBannerAdsUiModel> = bannerMediator

    private val extraMediator = MediatorLiveData<Event<FoodExtra>>()

    val extraResult: LiveData<Event<FoodExtra>> = extraMediator

    /**
     * Written only by onClickShowAdvice.
     */
    private val accessState = MutableLiveData<Event<FoodEditAccess>>()

    val accessStateLive: LiveData<Event<FoodEditAccess>> = accessState

    /**
     * Receives the picture type when selectPictType finds planned, unlocked foods.
     */
    private val mealPictTypeMediator = MediatorLiveData<Event<String>>()

    val mealPictType: LiveData<Event<String>> = mealPictTypeMediator

    /**
     * Receives the picture type from selectPictType in every other case, and from convertFoodPlans
     * after a successful conversion and reload.
     */
    private val pictTypeSource = MutableLiveData<Event<String>>()

    val pictTypeSourceLive: LiveData<Event<String>> = pictTypeSource

    /**
     * Carries the item id whose amount editFood rejected.
     */
    private val amountErrorSource = MutableLiveData<Event<String>>()

    val amountError: LiveData<Event<String>> = amountErrorSource

    /**
     * Fired when convertFoodPlans succeeds without a picture type.
     */
    private val eatTimeSignal = MutableLiveData<Event<Unit>>()

    val eatTimeSignalLive: LiveData<Event<Unit>> = eatTimeSignal

    /**
     * Read once at construction and copied into every MealRecordState this class builds.
     */
    private val canShowAdvice = TutorialPopups.isAdviceEnabled()

    /**
     * Throws if fromCode returns null for the current mealTime, so it must be called only after
     * setupRecord.
     */
    private fun buildRecordIdentifier(): RecordCategory {
        return fromCode(mealTime)!!.toCategory()
    }

    /**
     * False while no state has been published yet.
     */
    val isMealRecordLocked: Boolean
        get() = mealRecordState.value?.isLocked == true

    /**
     * Passed as the first argument to each use case, so the same actions are routed by the current
     * record state.
     */
    val isMealRecordPremium: Boolean
        get() = mealRecordState.value?.isPremium == true

    /** The meal shown is the day's plan. */
    val isPlan: Boolean
        get() = isMealRecordPremium

    /**
     * Zero when no record is loaded.
     */
    val menuCount: Int
        get() = mealRecord?.menuCount ?: 0

    /**
     * These sources stay wired for the ViewModel's lifetime. Each recordData emission is wrapped
     * with the mealTime current at that moment, so setupRecord must precede the first load.
     */
    init {
        loadingMediator.addSource(dailyRecordAndPhotoAppService.saveInProgress) {
            loadingMediator.setValue(it)
        }
        errorMediator.addSource(dailyRecordAndPhotoAppService.menuSearchResults) {
            errorMediator.setValue(it)
        }
        mealRecordMediator.addSource(dailyRecordAndPhotoAppService.recordData) {
            mealRecordMediator.setValue(
                MealRecordState(
                    mealTime,
                    it,
                    canShowAdvice
                )
            )
        }
    }

    /**
     * Reloads menus and photos for this record's date and its single meal category. Every success
     * path uses it to refresh the screen after a change.
     */
    private suspend fun persistMealRecord(context: Context) {
        val requestedAt = DateStampParser.parse(recordId)!!
        dailyRecordAndPhotoAppService.loadRecordedMenuAndPhotos(
            requestedAt,
            listOf(buildRecordIdentifier()),
            context = context
        )
    }

    /**
     * Builds an EditingMenuItem from the current date, meal type and search code, then lets the
     * add-food use case store it. Failure comes back in the Resource rather than being emitted
     * here.
     */
    private suspend fun addFoodRecord(
        mealSearchTypeCode: MealSearchTypeCode,
        keyWord: String,
        readOnlyAmount: String? = null,
        searchCode: FreeWordSearchCode = FreeWordSearchCode.createEmpty()
    ): Resource<Unit> {
        val item = EditingMenuItem(
            DateStampParser.parse(recordId), fromCode(
                mealTime
            ),
            createMealSearchTypeCode(mealSearchTypeCode, keyWord),
            TwoDecimalValue.parseOrNull(
                // My* entries are always recorded with an amount of 1
                when (mealSearchTypeCode) {
                    MealSearchTypeCode.MyRecipe,
                    MealSearchTypeCode.MyItem,
                    MealSearchTypeCode.MyCompanyCafeteria -> "1"
                    else -> readOnlyAmount
                }
            ),
            searchCode = searchCode
        )
        // The result goes back to the caller, such as deleteFood, which decides whether to report
        // an error or reload.
        return recordAddFoodUseCase.invoke(isMealRecordPremium, item)
    }

    /**
     * Runs only after the delete use case has succeeded. It passes this record's date, category
     * and item id to the service's deleteRecord.
     */
    private fun saveRecordMemo(itemId: String) {
        displayMode = DISPLAY_IMAGE
        dailyRecordAndPhotoAppService.deleteRecord(
            DateStampParser.parse(recordId)!!,
            buildRecordIdentifier(),
            itemId
        )
    }

    /**
     * With a null recordId it returns without touching loading. Otherwise loading is cleared on
     * both the success path and the error path.
     */
    fun getFoodExtra(itemId: String) {
        if (recordId == null) {
            return
        }
        viewModelScope.launch {
            loadingMediator.setValue(true)
            val result = recordGetExtraUseCase.loadRecordDetail(
                isMealRecordPremium,
                recordId!!,
                itemId,
                mealTime
            )
            if (result.hasData()) {
                extraMediator.setValue(event(FoodExtra(result.requireData(), itemId)))
            } else {
                errorMediator.setValue(Event(result.requireError()))
            }
            loadingMediator.setValue(false)
        }
    }

    /**
     * Builds its request from the meal category only, with no date.
     */
    fun getRecordPhotoUris(context: Context): ArrayList<Uri> {
        return dailyRecordAndPhotoAppService.getPhotoUris(listOf(
            fromCode(mealTime)!!.toCategory()
        ), context)
    }

    /**
     * Throws if recordId is null or unparseable.
     */
    fun countRecordPhotos(): Int {
        return dailyRecordAndPhotoAppService.countRecordedItems(
            DateStampParser.parse(recordId)!!,
            buildRecordIdentifier()
        )
    }

    fun loadAllMenus(context: Context) {
        viewModelScope.launch {
            persistMealRecord(context)
        }
    }

    /**
     * Returns silently when no user value is loaded yet. Loading is cleared before the result is
     * inspected, so both the error exit and the normal exit leave it false.
     */
    fun onClickShowAdvice() {
        val user = userInfo.getValue() ?: return
        viewModelScope.launch {
            loadingMediator.setValue(true)
            val requestedAt = DateStampParser.parse(recordId)!!
            val dailyRecord =
                dailyRecordAndPhotoAppService.loadRecordDaily(
                    requestedAt,
                    RecordMenuCategories().getMealCategories()
                )
            loadingMediator.setValue(false)
            if (!dailyRecord.hasData()) {
                errorMediator.setValue(event(dailyRecord.requireError()))
                return@launch
            }
            // The first matching branch wins. Example: a day missing main meals, for a user who
            // fails isEligibleForMeal but passes hasPremiumAccess, yields MealRecordGuide.
            val access = when {
                showAdviceJudgment.hasAllMainMeals(dailyRecord.requireData()) ->
                    FoodEditAccess.Enable

                showAdviceJudgment.isEligibleForMeal(user, dailyRecord.requireData()) ->
                    FoodEditAccess.Enable

                showAdviceJudgment.hasPremiumAccess(user) ->
                    FoodEditAccess.MealRecordGuide

                else ->
                    FoodEditAccess.PremiumLanding
            }
            accessState.setValue(event(access))
        }
    }

    /**
     * Replaces the record state with one built only from mealTime and canShowAdvice. The banner is
     * built on the first call only, so a later call with another mealTime keeps the first banner.
     */
    fun setupRecord(recordId: String?, mealTime: Int, displayMode: Int) {
        this.recordId = recordId
        this.mealTime = mealTime
        this.displayMode = displayMode
        mealRecordMediator.setValue(MealRecordState(mealTime, canShowAdvice = canShowAdvice))
        if (bannerMediator.getValue() == null) {
            bannerMediator.setValue(
                EditFoodBannerAdsUiModel(
                    mealTime,
                    (AppContainer.getInstance().featureToggleStore.get() as UserPrefs)
                        .lastCourseId.createCourseFromId().isUnder15Plan(),
                    (AppContainer.getInstance().systemFlags.get() as AppPrefs).getPremiumStatus(),
                    (AppContainer.getInstance().featureToggleStore.get() as UserPrefs)
                        .isOnSalePremium
                )
            )
        }
    }

    /**
     * Ignored until a record state exists. Example: hasPlannedFoods true with isLocked false goes
     * to mealPictType, while a locked state goes to pictTypeSource.
     */
    fun selectPictType(pictType: String) {
        val state = mealRecordState.value ?: return
        if (state.hasPlannedFoods && !state.isLocked) {
            mealPictTypeMediator.setValue(event(pictType))
        } else {
            pictTypeSource.setValue(event(pictType))
        }
    }

    /**
     * Hands eatTime to the service's addRecord for this date and meal category.
     */
    fun updateEatTime(eatTime: String) {
        dailyRecordAndPhotoAppService.addRecord(
            DateStampParser.parse(recordId)!!,
            buildRecordIdentifier(),
            eatTime
        )
    }


    /**
     * Returns before any loading when there is no record or its menus are null. Menu ids are
     * joined as, for example, "a,b", and a null id throws. mealTime is sent as the date argument
     * in string form.
     */
    fun convertFoodPlans(context: Context, pictType: String? = null) {
        val foodData: MealRecord = mealRecord ?: return
        val foodIds = foodData.menus?.joinToString(separator = ",") { it.id!! } ?: return
        viewModelScope.launch {
            loadingMediator.setValue(true)
            val result = menuSearchRepository
                .convertFoodPlans(id = recordId!!, date = mealTime.toString(), value = foodIds)
            if (!result.hasData()) {
                errorMediator.setValue(Event(result.requireError()))
            } else {
                displayMode = DISPLAY_IMAGE
                // The suspend reload finishes before pictType is emitted, so observers react to an
                // already refreshed record.
                if (pictType == null) {
                    eatTimeSignal.setValue(event(Unit))
                } else {
                    persistMealRecord(context)
                    pictTypeSource.setValue(event(pictType))
                }
            }
            loadingMediator.setValue(false)
        }
    }

    /**
     * Holds the context weakly so the coroutine does not keep the screen alive. If the context has
     * been collected, the re-add still runs but the reload is skipped.
     */
    fun deleteFood(context: Context, itemId: String, foodName: String? = null) {
        if (recordId == null) {
            return
        }
        val contextRef = WeakReference(context)
        viewModelScope.launch {
            loadingMediator.setValue(true)
            val result =
                recordDeleteFoodUseCase.searchMenu(
                    isMealRecordPremium,
                    recordId!!,
                    itemId
                )
            if (!result.hasData()) {
                errorMediator.setValue(Event(result.requireError()))
                loadingMediator.setValue(false)
                return@launch
            }
            saveRecordMemo(itemId)
            // With no foodName, the deletion is only logged as delete_food. With a name, the food
            // is re-added as a MyRecipe entry, which the amount rule in addFoodRecord records as
            // 1.
            if (foodName.isNullOrEmpty()) {
                AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.TrackedEvent("delete_food"))
                loadingMediator.setValue(false)
                return@launch
            }
            val addFoodData: Resource<Unit> = addFoodRecord(
                MealSearchTypeCode.MyRecipe,
                foodName, null
            )
            if (addFoodData.hasData()) {
                contextRef.get()?.let { context ->
                    persistMealRecord(context)
                }
            } else {
                errorMediator.setValue(Event(addFoodData.requireError()))
            }
            loadingMediator.setValue(false)
        }
    }


    /**
     * Hands photoId to the service's updateRecord for this date and meal category.
     */
    fun savePhotoId(photoId: String) {
        displayMode = DISPLAY_IMAGE
        dailyRecordAndPhotoAppService.updateRecord(
            DateStampParser.parse(recordId)!!,
            buildRecordIdentifier(),
            photoId
        )
    }

    /**
     * Sends the serving unit, amount and optional toppings to the edit use case. The amount check
     * runs before any loading is shown.
     */
    fun editFood(
        context: Context,
        itemId: String,
        serveType: NutritionUnit?,
        valueScale: String?,
        toppingExtraList: MenuDataTopping? = null,
        editType: String = ""
    ) {
        if (recordId == null) {
            return
        }
        val contextRef = WeakReference(context)
        // Amounts below 0.1 are rejected
        if (serveType == NutritionUnit.Amount && BigDecimal(valueScale).compareTo(
                BigDecimal(
                    "0.1"
                )
            ) < 0
        ) {
            amountErrorSource.setValue(event(itemId))
            return
        }
        viewModelScope.launch {
            loadingMediator.setValue(true)
            val result = recordEditFoodUseCase.addToppedFoodRecord(
                isMealRecordPremium, recordId!!, itemId, serveType,
                valueScale, toppingExtraList
            )
            // Success is logged with editType, which defaults to an empty string.
            if (result.hasData()) {
                AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.EditFoodEvent(editType))
                displayMode = DISPLAY_IMAGE
                val context = contextRef.get()
                if (context != null) {
                    persistMealRecord(context)
                }
            } else {
                errorMediator.setValue(Event(result.requireError()))
            }
            loadingMediator.setValue(false)
        }
    }

    /**
     * Null until recordData has delivered a record for the current state.
     */
    val mealRecord: MealRecord?
        get() {
            return mealRecordMediator.getValue()?.mealRecord
        }


    companion object {
        /**
         * The display mode set after each successful mutation.
         */
        const val DISPLAY_IMAGE = 1
    }

    /**
     * Wraps the daily record repository in PhotoRecordAppServiceImpl. The same health repository
     * feeds all four use cases and the menuSearchRepository parameter. The returned instance is
     * cast to T without a check.
     */
    class FoodCheckViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        public override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            val healthRepository = container.menuSearchRepository.get()
            val dailyRecordRepository = container.dailyRecordRepository.get() as DailyRecordRepository
            val dailyPhotoRecordService = PhotoRecordAppServiceImpl(dailyRecordRepository)
            val healthService = container.myMenuRepository.get()
            val userInfoRepository = container.userAccountRepository.get() as AgreementRepository
            val showAdviceJudgment = MealEligibility()
            return FoodCheckActivityViewModel(
                dailyPhotoRecordService, healthRepository, healthService, userInfoRepository,
                showAdviceJudgment, RecordAddFoodUseCase(healthRepository, container.systemFlags.get() as AppPrefs),
                ToppedFoodRecordUseCase(healthRepository),
                MenuSearchUseCase(healthRepository), RecordDetailUseCase(healthRepository),
                container.systemFlags.get() as AppPrefs
            ) as T
        }
    }

}
