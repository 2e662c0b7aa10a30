/*
 * Holds the graph screen's state. It loads a weight summary, caches its daily rows in the local
 * database, and adds a pregnancy weight guide when the user is in pregnant mode. The view observes
 * loading, error events, the graph model and the selected-point model. loadGraph must finish
 * before updateSelectedGraph, getDaysBetween or getPregnantGoalZone see real data; until then they
 * fall back to defaults.
 */
package graph

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.GoalRepository
import app.api3.GraphRepository
import app.calctime.LocalCalcTimeStore
import app.database.TeltariaDbHelper
import app.di.AppContainer
import io.Logger
import kotlinx.coroutines.launch
import app.livedata.Event
import app.livedata.event
import app.measurement.PregnancyWeightGuide
import app.pregnancy2.PregnancyMode

internal class MyGraphViewModel(
    private val graphRepository: GraphRepository,
    private val goalSettingRepository: GoalRepository,
) : ViewModel() {

    private val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Observers are notified only when loading actually flips, not on repeated identical values.
     */
    val loadingState: LiveData<Boolean> = loadingLiveData.distinctUntilChanged()

    /**
     * Errors are wrapped in Event so a one-off message can be consumed once, not replayed on
     * re-observation.
     */
    private val errorEventData: MutableLiveData<Event<ApiException>> = MutableLiveData()
    val errorEvents: LiveData<Event<ApiException>> = errorEventData

    private val graphUiModelMediator = MediatorLiveData<MyGraphUiModel>()
    private val graphUiModelLiveData: LiveData<MyGraphUiModel> = graphUiModelMediator

    private val selectedGraphUiModelMediator = MediatorLiveData<MyGraphSelectedUiModel>()
    private val selectedGraphUiModelLiveData: LiveData<MyGraphSelectedUiModel> =
        selectedGraphUiModelMediator

    fun getGraphUiModel(): LiveData<MyGraphUiModel> = graphUiModelLiveData

    fun getSelectedGraphUiModel(): LiveData<MyGraphSelectedUiModel> = selectedGraphUiModelLiveData

    /**
     * Falls back to one week when nothing is loaded yet or the guide gives no full span.
     */
    fun getDaysBetween(): Int = graphUiModelLiveData.value?.daysBetween ?: 7 /* 1週間分 */

    fun getPregnantGoalZone(): PregnancyWeightGuide? =
        graphUiModelLiveData.value?.pregnantGoalZone

    fun loadGraph() {
        // This runs on viewModelScope, so the LiveData values are set directly rather than posted,
        // and the work is cancelled with the ViewModel.
        viewModelScope.launch {
            loadingLiveData.value = true

            // グラフ一覧を取得
            val localCalcTimeStore = LocalCalcTimeStore()

            // If the stored row total no longer matches the table's row count, the daily cache is
            // wiped before fetching, so stale rows are not mixed with new ones.
            if (!localCalcTimeStore.verifyTotal(TeltariaDbHelper.countEntries("all_data_daily"))) {
                TeltariaDbHelper().clearDailyData()
            }
            val graphResponse = graphRepository.fetchWeightSummary(
                forceRefresh = false,
                localCalcTimeStore.calcTime,
            )

            // A failed summary stops the load. It emits the error and ends loading without
            // publishing any graph model.
            if (!graphResponse.hasData()) {
                errorEventData.value = graphResponse.requireError().event()
                loadingLiveData.value = false // これ以降ローディングしない
                return@launch
            }
            val weightSummary = graphResponse.requireData()

            // グラフ一覧を追加
            val total = try {
                // An insert failure is logged and recorded as a total of 0. The next verifyTotal
                // check then compares against that 0.
                TeltariaDbHelper.insertAllDataDaily(weightSummary.datas)
            } catch (e: Exception) {
                Logger.error(e, e.message)
                0L
            }
            // Storing the new calc time, the row count received and the rows inserted lets the
            // next load decide whether the cache is still consistent.
            localCalcTimeStore.updateCalcTime(
                weightSummary.calcTime,
                weightSummary.datas.size.toLong(),
                total,
            )

            // 妊婦モードの時のみ目安体重を取得
            val pregnantGoalZone = loadPregnancyGoalZone()

            // The model is published only after the guide lookup. A failed guide lookup still
            // shows the graph, just without a pregnancy zone.
            graphUiModelMediator.value = MyGraphUiModel(
                graphAllData = weightSummary,
                pregnantGoalZone = pregnantGoalZone,
            )

            loadingLiveData.value = false // これ以降ローディングしない
        }
    }

    /**
     * Reads the goal settings first and fetches the guide only in pregnant mode. Any failure emits
     * an error event and returns null, and never aborts the caller.
     */
    private suspend fun loadPregnancyGoalZone(): PregnancyWeightGuide? {
        val goalSummaryResponse = goalSettingRepository.getGoalRegistered(needWebSummary = false)
        if (!goalSummaryResponse.hasData()) {
            errorEventData.value = goalSummaryResponse.requireError().event()
            return null
        }

        val goalSummary = goalSummaryResponse.requireData()
        val initialState = goalSummary.initialState
        // A missing initial state counts as not pregnant.
        if (initialState?.mode != PregnancyMode.Pregnant) {
            return null
        }

        val graphListResponse = graphRepository.fetchPregnancyWeightGuide(forceRefresh = false)
        return if (graphListResponse.hasData()) {
            graphListResponse.requireData()
        } else {
            errorEventData.value = graphListResponse.requireError().event()
            null
        }
    }

    fun updateSelectedGraph(yyyymmdd: String?, weight: String, otherVal: String, otherUnit: String) {
        // Falls back to -1 when the model has not loaded or has no target weight. A non-positive
        // goal makes MyGraphSelectedUiModel skip the goal text.
        val weightGoal = graphUiModelLiveData.value?.targetWeight ?: -1f // 未設定なら-1を送る
        // The guide comes from the current graph model, so a selection made before loading
        // finishes has no pregnancy text.
        val graphSelectedUiModel = MyGraphSelectedUiModel(
            weightGoal = weightGoal,
            yyyymmdd = yyyymmdd,
            weight = weight,
            otherVal = otherVal,
            otherUnit = otherUnit,
            pregnantGoalZone = getPregnantGoalZone(),
        )
        selectedGraphUiModelMediator.value = graphSelectedUiModel
    }

    /**
     * The unchecked cast holds only when the requested class is MyGraphViewModel; the repositories
     * come from the shared AppContainer.
     */
    class GraphViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        @Suppress(names = ["UNCHECKED_CAST"])
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val appContainer = AppContainer.getInstance()
            return MyGraphViewModel(
                appContainer.graphRepository.get(),
                appContainer.goalSettingRepository.get(),
            ) as T
        }
    }
}
