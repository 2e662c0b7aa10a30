/*
 * Backs a nutrient detail screen. configure stores the date, intake values, mode flags and range
 * titles. selectNutrient then posts the chosen nutrient's detail, rebuilds the ranking summary and
 * starts a ranking load through the repository. Results reach the UI through LiveData, and
 * failures come through result as one-shot events. toggleMode switches between the values and
 * valuesEach lists but only rebuilds the summary. configure must run before selectNutrient,
 * because loadRanking reads date and showDetails when it is called.
 */
package jp.co.symetec.teltaria.advice.nutrition

import advice.NutritionRankingMenuItem
import advice.NutritionalValue
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.di.AppContainer
import app.nutrition.graph.NutritionGraphProperty
import kotlinx.coroutines.launch
import app.livedata.Event
import app.livedata.event
import nutrition.NutritionSummary
import domain.repository.NutritionRepository

@StabilityInferred(parameters = 0)
class NutritionDetailViewModel(
    private val adviceRepository: NutritionRepository,
) : ViewModel() {
    /**
     * Sent as targetDate in every ranking request; it stays empty until configure runs.
     */
    var date: String = ""
        private set

    private var showDetails: Boolean = false
    private var intakeInfo: NutritionalValue? = null
    private var hasGoal: Boolean = false
    /**
     * Selects valuesEach over values and eachRangeTitle over allRangeTitle, both in intakeItems
     * and in updateRankingState.
     */
    var isEachMode: Boolean = false
        private set
    /**
     * Holds the last id given to selectNutrient, null included; updateRankingState matches item
     * keys against it.
     */
    private var selectedNutrientId: String? = null
    private var allRangeTitle: String = ""
    private var eachRangeTitle: String = ""

    private val nutrientDetailData = MutableLiveData<NutritionIntakeState?>()
    val nutrientDetail: LiveData<NutritionIntakeState?> = nutrientDetailData

    private val rankingData = MutableLiveData<NutritionSummary>()
    val ranking: LiveData<NutritionSummary> = rankingData

    private val adviceListData = MutableLiveData<List<NutritionRankingMenuItem>?>()
    val adviceList: LiveData<List<NutritionRankingMenuItem>?> = adviceListData

    private val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingData

    private val resultMediator = MediatorLiveData<Event<ApiException>>()
    val result: LiveData<Event<ApiException>> = resultMediator

    fun configure(
        yyyymmdd: String,
        showDetails: Boolean,
        intakeInfo: NutritionalValue?,
        hasGoal: Boolean,
        isEachMode: Boolean,
        intakePanelRangeTitleAll: String,
        intakePanelRangeTitleEach: String,
    ) {
        this.date = yyyymmdd
        this.showDetails = showDetails
        this.intakeInfo = intakeInfo
        this.hasGoal = hasGoal
        this.isEachMode = isEachMode
        this.allRangeTitle = intakePanelRangeTitleAll
        this.eachRangeTitle = intakePanelRangeTitleEach
    }

    fun isShowDetails(): Boolean = showDetails

    /**
     * Falls back to an empty array when intakeInfo is null or the list for the current mode is
     * null.
     */
    fun intakeItems(): Array<NutritionGraphProperty> {
        return if (isEachMode) intakeInfo?.valuesEach?.toTypedArray() ?: emptyArray()
        else intakeInfo?.values?.toTypedArray() ?: emptyArray()
    }

    /**
     * The summary is posted even when no key matches or the id is null; in that case selected is
     * null but hasGoal, the mode and the mode's title still go out.
     */
    private fun updateRankingState() {
        val list = if (isEachMode) intakeInfo?.valuesEach else intakeInfo?.values
        var selected: NutritionGraphProperty? = null
        if (list != null) {
            for (item in list) {
                if (item.key == selectedNutrientId) {
                    selected = item
                    break
                }
            }
        }
        val title = if (isEachMode) eachRangeTitle else allRangeTitle
        rankingData.value = NutritionSummary(selected, hasGoal, isEachMode, title)
    }

    /**
     * Each loadRanking call takes the next value, for example selecting A then B gives 1 and 2. If
     * A's response arrives after B was requested, 1 != 2 and it is dropped, and loading stays true
     * until B's response arrives.
     */
    private var rankingRequestId = 0

    private fun loadRanking(nutrientId: String) {
        // Clearing the list and raising loading before the launch keeps the previous nutrient's
        // list off screen while the request runs.
        adviceListData.value = null
        loadingData.value = true
        val requestId = ++rankingRequestId

        viewModelScope.launch {
            val result = adviceRepository.getNutritionRanking(rankingType = nutrientId, targetDate = date)
            // A response for a request that has since been superseded is ignored.
            if (requestId != rankingRequestId) return@launch
            loadingData.value = false

            if (result.hasData()) {
                val rankingItem = result.requireData()
                // showDetails chooses between getActualAndPlan and getActual.
                adviceListData.value = if (showDetails) {
                    rankingItem.getActualAndPlan()
                } else {
                    rankingItem.getActual()
                }
            } else {
                // Wrapping the error in an Event lets observers handle each failure once.
                resultMediator.value = event(result.requireError())
            }
        }
    }

    /**
     * A null id is still recorded, so a later toggleMode posts a summary with no nutrient, but
     * nothing is loaded and nutrientDetail is left as it was.
     */
    fun selectNutrient(nutrientId: String?) {
        selectedNutrientId = nutrientId
        if (nutrientId == null) return

        val type = NutritionType.parse(nutrientId)
        var selected: NutritionGraphProperty? = null
        for (item in intakeItems()) {
            if (item.key == nutrientId) {
                selected = item
                break
            }
        }

        // selected is null when no item in the current mode's list has this key.
        nutrientDetailData.value = NutritionIntakeState(type, selected)
        updateRankingState()
        loadRanking(nutrientId)
    }

    /**
     * Only the summary is rebuilt. nutrientDetail keeps the item from the previous mode's list,
     * and the ranking is not reloaded.
     */
    fun toggleMode() {
        isEachMode = !isEachMode
        updateRankingState()
    }

    @StabilityInferred(parameters = 1)
    class Factory : ViewModelProvider.NewInstanceFactory() {
        /**
         * Takes the repository from AppContainer and casts it. The result is cast to T unchecked,
         * whatever modelClass asks for.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NutritionDetailViewModel(
                AppContainer.getInstance().adviceRepository.get() as NutritionRepository
            ) as T
        }
    }
}
