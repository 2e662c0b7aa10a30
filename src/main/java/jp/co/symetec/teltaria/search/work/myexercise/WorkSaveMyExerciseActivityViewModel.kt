/*
 * Backs the screen that creates or edits one of the user's own exercise entries, choosing the mode
 * from exerciseId. In edit mode the init block loads the entry's detail into uiModel; in create
 * mode it starts from an empty model. save checks the time, then adds or edits through the
 * HealthService. Each request raises loading before its coroutine and lowers it after the
 * response, and any ApiException is posted to error wrapped in Event.
 */
package jp.co.symetec.teltaria.search.work.myexercise

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.AlertApiException
import app.api3.ApiException
import app.api3.HealthService
import app.di.AppContainer
import search.work.myexercise.WorkSaveMyExerciseActivityUiModel
import app.livedata.Event
import kotlinx.coroutines.launch

class WorkSaveMyExerciseActivityViewModel(
    private val exerciseId: String?,
    private val myMenuRepository: HealthService,
) : ViewModel() {

    // 画面の表示モデル
    private val mutableUiModel = MutableLiveData<WorkSaveMyExerciseActivityUiModel>()
    val uiModel: LiveData<WorkSaveMyExerciseActivityUiModel> = mutableUiModel

    // インジケータ
    private val mutableLoading = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged stops observers from being called again when the same value is set
     * twice.
     */
    val loading: LiveData<Boolean> = mutableLoading.distinctUntilChanged()

    // エラー
    private val mutableError = MutableLiveData<Event<ApiException>>()
    val error: LiveData<Event<ApiException>> = mutableError

    init {
        // Null and "" both count as create mode, so an empty id never sends a detail request.
        if (exerciseId.isNullOrEmpty()) {
            // コードが無ければ、新規作成なので空のモデルを使う
            mutableUiModel.value = WorkSaveMyExerciseActivityUiModel()
        } else {
            // コードがあれば、詳細を取得して表示
            mutableLoading.value = true
            viewModelScope.launch {
                val response = myMenuRepository.getMyExerciseDetail(exerciseId)
                if (response.hasData()) {
                    val detail = response.requireData()
                    // モデル変換して変更を通知
                    mutableUiModel.value = WorkSaveMyExerciseActivityUiModel(detail)
                } else {
                    // On failure uiModel keeps no value and only the error is posted; loading is
                    // still cleared below.
                    mutableError.value = Event(response.requireError())
                }
                // インジケータを非表示にする
                mutableLoading.value = false
            }
        }
    }

    fun save(
        name:String,
        time: String,
        calorie: String,
        count: String,
        setCount:String,
        weight: String,
        onSuccess: () -> Unit
    ) {
        // 運動時間チェック
        val minute = time.toIntOrNull() ?: 0
        // Only an unparsable or zero time is rejected: "" or "abc" become 0 and stop here, while
        // "30" passes. On rejection no coroutine starts and loading is left untouched.
        if (minute == 0) {
            mutableError.value = 
                Event(AlertApiException(-1, "運動時間を入力してください。"))
            return
        }
        
        // 保存
        mutableLoading.value = true
        viewModelScope.launch {
            // The same exerciseId rule as in init picks the request: empty means add, otherwise
            // edit that id. All fields are sent as the raw strings received.
            val response = if (exerciseId.isNullOrEmpty()) {
                // コードが無ければ直接登録
                myMenuRepository.addMyExercise(
                    name,
                    time,
                    calorie,
                    count,
                    setCount,
                    weight
                )
            } else {
                // コードがあれば登録済の運動コードとして登録
                myMenuRepository.editMyExercise(
                    exerciseId,
                    name,
                    time,
                    calorie,
                    count,
                    setCount,
                    weight
                )
            }
            if (response.hasData()) {
                // onSuccess runs inside the coroutine after the response arrives, before loading
                // is set back to false.
                onSuccess()
            } else {
                mutableError.value = Event(response.requireError())
            }
            // インジケータを非表示にする
            mutableLoading.value = false
        }
    }

    // ViewModel生成用ファクトリ
    class WorkSaveMyExerciseActivityViewModelFactory(private val code: String?) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            // The code given to the factory becomes exerciseId, so it decides between create and
            // edit mode.
            return WorkSaveMyExerciseActivityViewModel(code, container.myMenuRepository.get()) as T
        }
    }
}
