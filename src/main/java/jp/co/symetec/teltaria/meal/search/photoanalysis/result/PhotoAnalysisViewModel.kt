/*
 * Backs a screen that shows the dishes detected in a meal photo, lets the user tick, untick or
 * swap them, and records the ticked ones. analyzePhoto loads the dishes into the shared mutable
 * dishes list, and every edit method changes entries of that list in place and then calls
 * publishUiState to rebuild the whole UiState from it. Dialog state (loading, error or candidate
 * bottom sheet) is a separate StateFlow that each step replaces with a new object. recordFood
 * turns the ticked dishes into JSON and signals success through recordEventFlow. setPhotoInput
 * must run before analyzePhoto or recordFood, because both force-unwrap sessionId.
 */
package jp.co.symetec.teltaria.meal.search.photoanalysis.result

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.HealthRepository
import app.api3.PhotoRepository
import app.date.DateStamp
import app.di.AppContainer
import app.meal2.RecordAddFoods
import app.meal2.fromCode
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.dish.DishData
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Instrumented
class PhotoAnalysisViewModel(
    private val photoRepository: PhotoRepository,
    private val menuSearchRepository: HealthRepository,
) : ViewModel() {
    var photoId: String? = null
        private set
    var sessionId: String? = null
        private set
    var mealType: Int = 0
        private set
    private var imageUrl: String? = null
    var recordedCount: Int = 0
        private set
    private var submitEnabled = false
    var dishes: ArrayList<DishData>? = null
        private set
    var analysisSource: String = ""
        private set
    var analysisType: String = ""
        private set
    private var otherItemsSeparator: String = ", "

    /**
     * With no replay or buffer, emit suspends until current collectors take the event, and an
     * event emitted while nothing collects is lost.
     */
    private val recordEventsChannel = MutableSharedFlow<Unit>()
    val recordEventFlow: SharedFlow<Unit> = recordEventsChannel

    private val mutableUiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = mutableUiState

    private val mutableDialogState = MutableStateFlow(DialogState())
    val dialogState: StateFlow<DialogState> = mutableDialogState

    /**
     * Rebuilds the UI list from scratch on every call, so UiState always reflects the current
     * contents and checked flags of dishes.
     */
    private fun publishUiState() {
        val dishUiState = mutableListOf<DishListData>()
        dishes?.forEach { dish ->
            val menuData = dish.menuData
            // otherItems joins the names of candidates whose code differs from the dish's current
            // code; candidates A (code 1) and B (code 2) with current code 1 give "B".
            dishUiState.add(
                DishListData(
                    enabled = dish.checked,
                    dishId = dish.dishId ?: "",
                    code = menuData.code ?: "",
                    classId = menuData.classId ?: "",
                    name = menuData.name ?: "",
                    calDisp = menuData.calDisp ?: "${menuData.cal}kcal",
                    calInt = menuData.cal?.toIntOrNull() ?: 0,
                    otherItems = dish.searchDatas?.filter { menuData.code != it.code }
                        ?.map { it.name }
                        ?.joinToString(otherItemsSeparator) { it.toString() } ?: ""
                )
            )
        }
        val originalDish = dishes ?: emptyList()
        // Only checked dishes count, and a calorie that is not an integer adds 0; checked "300"
        // and "abc" give 300.
        var calTotal = 0
        dishes?.forEach {
            if (it.checked) {
                calTotal += it.menuData.cal?.toIntOrNull() ?: 0
            }
        }
        // The submit button is enabled only while at least one dish is checked.
        val buttonEnabled: Boolean = dishUiState.any { it.enabled }
        mutableUiState.value = UiState(
            dishData = dishUiState,
            originalDishData = originalDish,
            calTotal = calTotal,
            enableSubmitButton = buttonEnabled
        )
    }

    /**
     * Only stores values; nothing is loaded or published until analyzePhoto runs.
     */
    fun setPhotoInput(
        sessionId: String?,
        photoId: String?,
        imageUrl: String?,
        mealType: Int,
        recordedCount: Int,
        submitEnabled: Boolean,
        source: String,
        type: String,
        otherItemsSeparator: String,
    ) {
        this.sessionId = sessionId
        this.photoId = photoId
        this.imageUrl = imageUrl
        this.mealType = mealType
        this.recordedCount = recordedCount
        this.submitEnabled = submitEnabled
        this.analysisSource = source
        this.analysisType = type
        this.otherItemsSeparator = otherItemsSeparator
    }

    fun setRecordedCount(count: Int) {
        recordedCount = count
    }

    /**
     * Matches by dishId; if no dish matches, the list stays unchanged but the state is still
     * republished.
     */
    fun updateDish(
        dishId: String,
        name: String,
        code: String,
        cal: String,
        classId: String,
    ) {
        dishes?.firstOrNull { it.dishId == dishId }?.let { dish ->
            dish.menuData.apply {
                this.name = name
                this.code = code
                this.cal = cal
                this.classId = classId
                // Clearing calDisp makes publishUiState show the new cal value with "kcal"
                // appended.
                this.calDisp = null
            }
            dish.status = "2"
            dish.checked = true
        }
        publishUiState()
    }

    /**
     * Expects dishes to be set, and writes one entry for each checked dish only.
     */
    private fun buildAnalysisJson(): String {
        val array = JSONArray()
        try {
            dishes!!.forEach { dishData ->
                if (dishData.checked) {
                    val obj = JSONObject()
                    obj.put("type", 1)
                    // Values are parsed with toIntOrNull, and org.json's put drops the key when
                    // the value is null, so a non-numeric code or amount is left out of the entry.
                    obj.put("code", dishData.menuData.code?.toIntOrNull())
                    obj.put("amount_type", 1)
                    obj.put("amount", dishData.menuData.cal?.toIntOrNull())
                    obj.put("photoId", photoId)
                    obj.put("dish_id", dishData.dishId?.toIntOrNull())
                    // A missing or non-numeric class id is written as the string "0" instead of a
                    // number.
                    obj.put("class_id", dishData.menuData.classId?.toIntOrNull() ?: "0")
                    array.put(obj)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return array.toString()
    }

    fun analyzePhoto() {
        viewModelScope.launch {
            // The loading dialog is replaced before the result is checked, so an error dialog
            // always follows a cleared loading state.
            mutableDialogState.value = DialogState(loading = true)
            val photo = photoRepository.getMealAnalyze(sessionId!!, mealType, photoId!!)
            mutableDialogState.value = DialogState(loading = false)
            if (photo.hasData()) {
                // storeDishes does not publish, so publishUiState is called next to show the
                // loaded dishes.
                storeDishes(photo.requireData())
                publishUiState()
            } else {
                mutableDialogState.value =
                    DialogState(error = photo.error)
            }
        }
    }

    fun recordFood() {
        viewModelScope.launch {
            mutableDialogState.value = DialogState(loading = true)
            // sessionId is used as the date stamp for the record, and fromCode must map mealType
            // to a value or the !! throws.
            val savePreview = menuSearchRepository.recordAddFoods(
                RecordAddFoods(
                    DateStamp(sessionId!!),
                    fromCode(mealType)!!,
                    ArrayList()
                ).apply { json = buildAnalysisJson() }
            )
            mutableDialogState.value = DialogState(loading = false)
            if (savePreview.hasData()) {
                // On success the recorded count becomes 1, and collectors of recordEventFlow are
                // then notified.
                setRecordedCount(1)
                recordEventsChannel.emit(Unit)
            } else {
                mutableDialogState.value = DialogState(error = savePreview.error)
            }
        }
    }

    /**
     * Unlike storeDishes, this also republishes the UI state.
     */
    fun setDishes(dishData: ArrayList<DishData>) {
        dishes = dishData
        publishUiState()
    }

    /**
     * Accepts null, which empties the UI list on the next publish.
     */
    fun storeDishes(dishData: ArrayList<DishData>?) {
        dishes = dishData
    }

    /**
     * Marks only the first dish with a matching id; the state is republished even if none matches.
     */
    fun setDishChecked(dishData: DishListData, checked: Boolean) {
        dishes?.firstOrNull { it.dishId == dishData.dishId }?.apply {
            this.checked = checked
        }
        publishUiState()
    }

    fun showBottomSheet(dishData: DishListData) {
        // Returns without opening a sheet when the dish is not found.
        val dish = dishes?.firstOrNull { it.dishId == dishData.dishId } ?: return
        // Candidates from the search results other than the code currently shown for the dish
        val dishList =
            dish.searchDatas.orEmpty().filter { it.code != dishData.code }
                .map {
                    DishListData(
                        true,
                        dish.dishId ?: "",
                        it.code ?: "",
                        it.classId ?: "",
                        it.name ?: "",
                        "${it.calorie ?: ""}kcal",
                        it.calorie?.toIntOrNull() ?: 0,
                        ""
                    )
                }
        // Keywords come from every search result, including the one whose code is currently shown.
        val keywords = dish.searchDatas.orEmpty().map { it.keyword }
        BottomSheetState(
            dishId = dishData.dishId,
            dishData = dishList,
            currentCode = dishData.code,
            searchKeywords = ArrayList(keywords),
            dishEntry = dish
        ).let { mutableDialogState.value = DialogState(bottomSheet = it) }
    }


    /**
     * Finds the dish again by the sheet's dishId, then copies the chosen candidate into it the
     * same way updateDish does.
     */
    fun selectDish(
        bottomsheetState: BottomSheetState,
        selected: DishListData,
    ) {
        dishes?.firstOrNull { it.dishId == bottomsheetState.dishId }?.apply {
            menuData.apply {
                name = selected.name
                code = selected.code
                // cal comes from calInt, so a candidate whose calorie was not numeric is stored as
                // "0".
                cal = selected.calInt.toString()
                calDisp = null
                classId = selected.classId
            }
            status = "2"
            checked = true
        }
        publishUiState()
    }

    /**
     * Resetting to an empty DialogState closes the loading indicator, the error and the bottom
     * sheet together.
     */
    fun dismissDialog() {
        mutableDialogState.value = (DialogState())
    }

    /**
     * Same reset as dismissDialog.
     */
    fun showDialogError() {
        mutableDialogState.value = (DialogState())
    }

    class UiState(
        val dishData: List<DishListData> = emptyList(),
        val originalDishData: List<DishData> = emptyList(),
        val calTotal: Int = 0,
        val enableSubmitButton: Boolean = false,
    )

    /**
     * Each assignment creates a new instance, so a state normally carries only one of loading,
     * error or bottom sheet.
     */
    class DialogState(
        val loading: Boolean = false,
        val error: ApiException? = null,
        val bottomSheet: BottomSheetState? = null,
    )

    /**
     * dishEntry refers to the same DishData object held in dishes, not a copy.
     */
    class BottomSheetState(
        val dishId: String,
        val dishData: List<DishListData>,
        val currentCode: String,
        private val searchKeywords: java.util.ArrayList<String>,
        val dishEntry: DishData?
    )

    class DishListData(
        val enabled: Boolean,
        val dishId: String,
        val code: String,
        val classId: String,
        val name: String,
        val calDisp: String,
        val calInt: Int,
        val otherItems: String
    )

    /**
     * Builds the view model from the repositories held by AppContainer, casting the result to the
     * requested type without checking it.
     */
    class ViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PhotoAnalysisViewModel(
                AppContainer.getInstance().photoRepository.get(),
                AppContainer.getInstance().menuSearchRepository.get()
            ) as T
        }
    }
}
