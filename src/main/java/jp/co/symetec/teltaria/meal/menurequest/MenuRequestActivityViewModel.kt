/*
 * Drives a four-step flow that builds a user-contributed menu from photos, a food name, nutrition
 * and quantity, then submits it as a menu request or, in edit mode, as an image provision. One
 * UserContributedMenu held in mutableMenu is the single source of truth. Every change goes through
 * updateMenu, and three MediatorLiveData rebuild their screen models from it. onNextPressed and
 * onBackPressed move through RequestScreen and start the network work: OCR after the photo step,
 * and submission after the last step. Outcomes leave as events on result, completed and error.
 */
package jp.co.symetec.teltaria.meal.menurequest

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsTracker
import analytics.AnalyticsEvent
import app.api3.ApiException
import app.api3.HealthRepository as MenuSearchRepository
import app.api3.HealthService as MyMenuRepository
import food2.BrandName
import food2.FoodName
import food2.FoodPhotos
import food2.QuantityUnit
import food2.UserContributedMenu
import app.di.AppContainer
import app.food2.FoodItem
import app.food2.FoodNutrient
import foodname.FoodNameUiModel
import food.JanCode
import food.JanCodeMenu
import jp.co.symetec.teltaria.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.livedata.Event
import app.livedata.event
import app.mealsearch.MealSearchTypeCode
import app.food3.EditingItem
import app.number.TwoDecimalValue
import app.nutrition2.NutritionDetailUiModel
import ui.menurequest.QuantityUiModel

class MenuRequestActivityViewModel(
    private val menuSearchRepository: MenuSearchRepository,
    private val myMenuRepository: MyMenuRepository,
    private val userEventLog: AnalyticsTracker
) : ViewModel() {

    /**
     * Outcomes posted on result. Contributed comes after a successful request plus My item add,
     * from addMyItemPositive, or from onContributeClick. LogExistFood comes from applyJanCodeMenu,
     * FoodImageProvisionFinish after a successful image provision, and Cancel when back leaves the
     * flow.
     */
    enum class MenuRequestResult {
        Contributed,
        LogExistFood,
        FoodImageProvisionFinish,
        Cancel
    }
    /**
     * Steps in the order that onNextPressed advances through them and onBackPressed reverses them.
     */
    enum class RequestScreen {
        TakePictures,
        FoodName,
        NutritionDetail,
        Quantity
    }

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading
    private val mutableError = MutableLiveData<Event<ApiException>>()
    val error: LiveData<Event<ApiException>> = mutableError
    /**
     * Only showDialog and hideDialog change this flag.
     */
    private val _dialogVisible = MutableStateFlow(false)
    val dialogVisible: StateFlow<Boolean> = _dialogVisible
    private val mutableScreen = MutableLiveData<RequestScreen>()
    val screen: LiveData<RequestScreen> = mutableScreen
    private val mutableCompleted = MutableLiveData<Event<Unit>>()
    val completed: LiveData<Event<Unit>> = mutableCompleted
    private val mutableResult = MutableLiveData<Event<MenuRequestResult>>()
    val result: LiveData<Event<MenuRequestResult>> = mutableResult

    /**
     * Set to a new menu in init, and updateMenu only ever assigns a non-null menu, so the !! reads
     * below hold after construction.
     */
    private val mutableMenu = MutableLiveData<UserContributedMenu>()
    /**
     * Its photo fields are read when loadNutritionOcrData, contributeMenu and submitImageProvision
     * are launched.
     */
    val draftMenu = FoodPhotos("", "", "")
    private val mutableFormState = MediatorLiveData<FoodNameUiModel>()
    val formState: LiveData<FoodNameUiModel> = mutableFormState

    /**
     * Set from a JAN code lookup or from the My item added after contribution; applyCodeToMenu and
     * submitImageProvision read it.
     */
    var selectedCode: FoodItem? = null
        private set
    /**
     * The menu returned by menuRequestAdd, kept so that addMyItemPositive can register it as a My
     * item later.
     */
    var contributedMenu: EditingItem? = null
    /**
     * When null, contributeMenu stops after the request and posts completed instead of adding a My
     * item; applyJanCodeMenu sets it to FreeWord.
     */
    var inputMethod: MealSearchTypeCode? = null

    private val mutableListState = MediatorLiveData<NutritionDetailUiModel>()
    val listState: LiveData<NutritionDetailUiModel> = mutableListState

    // Nutrition photo whose OCR result was last applied to the menu
    var searchQuery: String? = null
    /**
     * Handle of the latest OCR load, which onNextPressed checks to decide whether the nutrition
     * screen must show loading.
     */
    private var nutritionJob: Job? = null
    /**
     * Quantity units are fetched once; selectedItems is a read-only view of this same list, so it
     * reflects the later addAll.
     */
    private val mutableSelectedItems = mutableListOf<QuantityUnit>()
    val selectedItems: List<QuantityUnit> = mutableSelectedItems

    private val mutableNutritionState = MediatorLiveData<QuantityUiModel>()
    val nutritionState: LiveData<QuantityUiModel> = mutableNutritionState

    /**
     * Read only when formState is rebuilt, so a change shows up only on the next menu update.
     */
    var editMode = false

    init {
        mutableMenu.value = UserContributedMenu()
        // Each mediator rebuilds its model whenever the menu changes while that mediator is being
        // observed.
        mutableFormState.addSource(mutableMenu) {
            mutableFormState.value = FoodNameUiModel(it, editMode)
        }
        mutableListState.addSource(mutableMenu) {
            mutableListState.value = NutritionDetailUiModel(it, selectedItems)
        }
        mutableNutritionState.addSource(mutableMenu) {
            // Carries the previously checked radio id into the new model, so a menu update does
            // not reset the quantity choice.
            mutableNutritionState.value = nutritionState.value?.let { old -> QuantityUiModel(it, old.checkedRadioButtonId) } ?: QuantityUiModel(it)
        }
        // The flow starts on the photo step, so screen holds a value from construction on.
        showScreen(RequestScreen.TakePictures)
    }

    private fun loadNutritionOcrData(nutritionPhotoBase64: String) {
        nutritionJob = viewModelScope.launch {
            // Units are fetched only on the first run. On failure the error is posted and OCR is
            // not attempted; on success the menu's unit defaults to the first unit's name.
            if (selectedItems.isEmpty()) {
                val result = menuSearchRepository.getMenuRequestQuantityUnits()
                if (!result.hasData()) {
                    mutableLoading.value = false
                    mutableError.value = Event(result.requireError())
                    return@launch
                }
                mutableSelectedItems.addAll(result.requireData())
                updateMenu {
                    it.copy(
                        foodQuantityUnit = selectedItems[0].name
                    )
                }
            }
            // OCR is skipped when the photo string is empty or this exact photo was already
            // applied, so going back and forward again does not repeat the call. A failed OCR
            // leaves the menu unchanged and posts no error.
            if (nutritionPhotoBase64.isEmpty() || searchQuery == nutritionPhotoBase64) {
                mutableLoading.value = false
                return@launch
            }
            val result = menuSearchRepository.foodPackageNutritionOCR(nutritionPhotoBase64)
            if (result.hasData()) {
                updateMenu { it.withOcrResult(result.requireData()) }
                searchQuery = nutritionPhotoBase64
            }
            // Clears loading on every exit, including the loading that onNextPressed turned on
            // while this job was still running.
            mutableLoading.value = false
        }
    }

    private fun contributeMenu() {
        // Cleared first so that values from an earlier attempt do not survive a failed one.
        contributedMenu = null
        selectedCode = null
        viewModelScope.launch {
            mutableLoading.value = true
            val result = myMenuRepository.menuRequestAdd(
                mutableMenu.value!!,
                draftMenu.packagePhoto1Base64,
                draftMenu.ingredientPhotoBase64
            )
            if (!result.hasData()) {
                mutableLoading.value = false
                mutableError.value = Event(result.requireError())
                return@launch
            }
            contributedMenu = result.data
            // Without an input method the flow ends with completed. Otherwise the new menu is also
            // added to My items, and selectedCode becomes the added item.
            if (inputMethod == null) {
                mutableLoading.value = false
                mutableCompleted.value = event(Unit)
                return@launch
            }
            val addResult = myMenuRepository.myItemAdd(result.requireData())
            mutableLoading.value = false
            if (!addResult.hasData()) {
                mutableError.value = Event(addResult.requireError())
                return@launch
            }
            selectedCode = addResult.data
            mutableResult.value = event(MenuRequestResult.Contributed)
        }
    }

    private fun submitImageProvision() {
        viewModelScope.launch {
            mutableLoading.value = true
            // A missing JAN code, brand or selected code is sent as an empty string; the food name
            // read still needs the menu to be set.
            val result = menuSearchRepository.provideImageAdd(
                draftMenu.packagePhoto1Base64,
                currentSource?.code.orEmpty(),
                mutableMenu.value?.brandName?.name.orEmpty(),
                mutableMenu.value!!.foodName.name.orEmpty(),
                selectedCode?.code.orEmpty()
            )
            mutableLoading.value = false
            if (!result.hasData()) {
                mutableError.value = Event(result.requireError())
                return@launch
            }
            // The analytics event is tracked only after a successful provision.
            userEventLog.track(AnalyticsEvent.FoodImageProvisionEvents.submitProvision())
            mutableResult.value = event(MenuRequestResult.FoodImageProvisionFinish)
        }
    }

    fun hideDialog() {
        _dialogVisible.value = false
    }

    fun applyCodeToMenu() {
        // Copies the code's description into the brand name and its category into the food name;
        // does nothing when no code is selected.
        selectedCode?.let {
            updateMenu { oldMenu ->
                oldMenu.copy(
                    brandName = BrandName(it.description),
                    foodName = FoodName(it.category)
                )
            }
        }
    }

    fun onQuantityRadioChecked(checkedId: Int) {
        // Checking the same button again returns early, so a quantity set through
        // onDecimalPlaceSelected is not overwritten.
        if (nutritionState.value?.checkedRadioButtonId == checkedId) {
            return
        }

        // Written into the current model in place, without emitting; the mediator carries it into
        // the model built on the next menu update.
        nutritionState.value?.checkedRadioButtonId = checkedId

        when(checkedId) {
            // Unknown and same-quantity both take foodTotalQuantity from nutritionPackageQuantity.
            // Other ids leave it for onDecimalPlaceSelected to set.
            R.id.radioButtonQuantityUnknown, R.id.radioButtonSameQuantity -> {
                updateMenu { oldMenu ->
                    oldMenu.copy(
                        foodTotalQuantity = oldMenu.nutritionPackageQuantity
                    )
                }
            }
        }
    }

    fun onBackPressed() {
        when (screen.value) {
            RequestScreen.TakePictures -> mutableResult.value = event(MenuRequestResult.Cancel)
            RequestScreen.FoodName -> {
                // In edit mode, back on the name step leaves the flow, just as next on that step
                // submits instead of advancing.
                if (editMode) {
                    mutableResult.value = event(MenuRequestResult.Cancel)
                } else {
                    showScreen(RequestScreen.TakePictures)
                }
            }
            RequestScreen.NutritionDetail -> showScreen(RequestScreen.FoodName)
            RequestScreen.Quantity -> showScreen(RequestScreen.NutritionDetail)
            null -> Unit
        }
    }

    fun onNextPressed() {
        when (screen.value) {
            RequestScreen.TakePictures -> {
                showScreen(RequestScreen.FoodName)
                // OCR starts in the background as the user moves to the name step, but not in edit
                // mode.
                if (!editMode) {
                    loadNutritionOcrData(draftMenu.nutritionPhotoBase64)
                }
            }
            RequestScreen.FoodName -> {
                if (editMode) {
                    submitImageProvision()
                } else {
                    showScreen(RequestScreen.NutritionDetail)
                    // Loading is shown only if the OCR job has not finished yet; the job clears it
                    // itself when it ends.
                    if (nutritionJob?.isActive == true) {
                        mutableLoading.value = true
                    }
                }
            }
            RequestScreen.NutritionDetail -> showScreen(RequestScreen.Quantity)
            // Quantity is the last step, so next submits the menu.
            RequestScreen.Quantity -> contributeMenu()
            null -> Unit
        }
    }

    fun onContributeClick() {
        mutableResult.value = event(MenuRequestResult.Contributed)
    }

    fun addMyItemPositive() {
        viewModelScope.launch {
            // Does nothing unless contributeMenu has stored a contributed menu.
            val item = contributedMenu ?: return@launch
            mutableLoading.value = true
            val result = myMenuRepository.myItemAdd(item)
            if (!result.hasData()) {
                mutableLoading.value = false
                mutableError.value = Event(result.requireError())
                return@launch
            }
            selectedCode = result.data
            mutableResult.value = event(MenuRequestResult.Contributed)
        }
    }

    /**
     * Stores the JAN code, takes the ready-made food as selectedCode and marks the input as
     * FreeWord, so a later contributeMenu also adds a My item. When logFood is true the flow ends
     * at once with LogExistFood.
     */
    fun applyJanCodeMenu(janCodeMenu: JanCodeMenu, logFood: Boolean) {
        updateMenu { oldMenu ->
            oldMenu.copy(
                janCode = janCodeMenu.janCode
            )
        }
        selectedCode = janCodeMenu.readyMadeFood
        inputMethod = MealSearchTypeCode.FreeWord
        if (logFood) {
            mutableResult.value = event(MenuRequestResult.LogExistFood)
        }
    }

    fun onDecimalPlaceSelected(decimalPlace2nd: TwoDecimalValue) {
        updateMenu { oldMenu ->
            oldMenu.copy(
                foodTotalQuantity = decimalPlace2nd
            )
        }
    }

    /**
     * Returns the menu's quantity unit name, which loadNutritionOcrData defaults to the first
     * fetched unit.
     */
    fun getFoodName(): String? {
        return mutableMenu.value!!.foodQuantityUnit
    }

    fun getNutritionFacts(): FoodNutrient? {
        return mutableMenu.value!!.nutrient
    }

    /**
     * Returns the menu's nutrientRangeMax, while getNutritionFacts returns nutrient.
     */
    fun getNutritionDetails(): FoodNutrient? {
        return mutableMenu.value!!.nutrientRangeMax
    }

    /**
     * Read from the menu on each access, so it follows the JAN code set by applyJanCodeMenu.
     */
    val currentSource: JanCode?
        get() = mutableMenu.value?.janCode

    @VisibleForTesting
    fun showScreen(screen: RequestScreen) {
        mutableScreen.value = screen
    }

    fun showDialog() {
        _dialogVisible.value = true
    }

    /**
     * The block receives the current menu and returns its replacement. Setting the value
     * re-triggers the observing mediators, and it must happen on the main thread as
     * LiveData.setValue requires.
     */
    fun updateMenu(newMenuCreateBlock: (UserContributedMenu) -> UserContributedMenu) {
        mutableMenu.value = newMenuCreateBlock(mutableMenu.value!!)
    }

    @StabilityInferred(parameters = 1)
    class ViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        /**
         * Builds this ViewModel from the AppContainer instance whatever modelClass is passed,
         * returning it through an unchecked cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            return MenuRequestActivityViewModel(
                menuSearchRepository = container.menuSearchRepository.get(),
                myMenuRepository = container.myMenuRepository.get(),
                userEventLog = container.userEventLog.get()
            ) as T
        }
    }
}
