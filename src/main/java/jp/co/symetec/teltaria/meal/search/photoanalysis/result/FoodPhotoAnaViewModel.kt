/*
 * Holds the state of a meal photo analysis screen: StateFlows for loading, progress, edit data,
 * the dialog and errors, plus LiveData lists of analyzed dishes. analyzePhoto runs analysis on a
 * photo that is already on the server. handleAnalyzeResult either parks a changed date and meal
 * type in pendingEdit while manual edit mode is on, or starts updateDate at once. updateDate
 * deletes the server photo, uploads the image again through photoUploader, registers it with
 * addPhoto and analyzes it, stepping progress from 0 to 1. Failed steps become a PhotoError
 * through reportError, and initialize must supply imageUri before updateDate runs.
 */
package jp.co.symetec.teltaria.meal.search.photoanalysis.result

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.PhotoRepository
import app.api3.Resource
import com.evrerix.teltaria.domain.models.record.PhotoItemData
import app.meal.composable.PhotoImageListData
import app.di.AppContainer
import app.dish.DishData
import app.extension.toLocalDateOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.dorvilix.ShowStatus
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Built by FoodPhotoAnaViewModelFactory below with the repository taken from AppContainer.
 */
class FoodPhotoAnaViewModel(
    private val photoApiRepository: PhotoRepository,
) : ViewModel() {
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _progress = MutableStateFlow<Float?>(null)
    val progress: StateFlow<Float?> = _progress

    private val _editData = MutableStateFlow<PhotoExifEditData?>(null)
    val editData: StateFlow<PhotoExifEditData?> = _editData

    private val _analyzeResult = MutableStateFlow<PhotoExifEditData?>(null)
    val analyzeResult: StateFlow<PhotoExifEditData?> = _analyzeResult

    private val _mealDate = MutableStateFlow<PhotoExifEditData?>(null)
    val mealDate: StateFlow<PhotoExifEditData?> = _mealDate

    private val _dialogVisible = MutableStateFlow(false)
    val dialogVisible: StateFlow<Boolean> = _dialogVisible

    private val _pendingEdit = MutableStateFlow<PhotoExifEditData?>(null)
    val pendingEdit: StateFlow<PhotoExifEditData?> = _pendingEdit

    private val _error = MutableStateFlow<PhotoError?>(null)

    val error = _error

    interface PhotoUploader {
        suspend fun uploadPhoto(uri: Uri): String?
    }

    /**
     * In updateDate its photoId is sent as userCode to addPhoto and as the date argument of
     * photoAnalyzeApi, and it then becomes this view model's photoId.
     */
    class PhotoExifEditData(
        var photoId: String? = null,
        var analysis: PhotoImageListData.MealTime? = null
    )

    /**
     * When it is unset, uploadPhoto yields null, so updateDate reports an IMAGE_UPLOAD error.
     */
    var photoUploader: PhotoUploader? = null

    /**
     * Set by every successful analysis; updateDate clears it to null once the delete step has
     * passed.
     */
    private val _photoList = MutableLiveData<ArrayList<DishData>?>(null)
    val photoList: LiveData<ArrayList<DishData>?> = _photoList

    /**
     * Filled only by the analysis at the end of updateDate, so it stays null if that analysis
     * fails.
     */
    private val _history = MutableLiveData<ArrayList<DishData>?>(null)
    val history: LiveData<ArrayList<DishData>?> = _history

    var photoId: String? = null
        set

    /**
     * updateDate deletes the photo under this key (an empty key when null), clears it after the
     * upload attempt, and stores the new key from addPhoto.
     */
    var serverPhotoKey: String? = null

    var localPhotoPath: String? = null
        private set

    var imageUri: String? = null
        private set

    var mealType: Int = 0
        set

    var sortOrder: Int = 0
        set

    /**
     * Only updateDate writes it, resetting it to NONE.
     */
    var lastOperation: ErrorOperation = ErrorOperation.NONE

    /**
     * Decides whether handleAnalyzeResult waits in pendingEdit or calls beginDateUpdate right
     * away.
     */
    private var manualEditMode: Boolean = false

    private suspend fun photoAnalyzeApi(
        yyyymmdd: String,
        mealType: Int,
        photoId: String
    ): Resource<ArrayList<DishData>> {

        // 保存日付が無いか1か月以上前なら REQUIRE_SHOW にする
        val appPrefs = AppContainer.getInstance().systemFlags.get()
        // Text that cannot be parsed gives null, which also counts as "never shown".
        val lastShownDate = appPrefs.getPhotoAnalyzeMicroSurveyLastDateText().toLocalDateOrNull()
        // MONTHS.between counts whole months: from the 10th of one month to the 9th of the next it
        // is 0 and nothing changes, while on the 10th it is 1.
        if (lastShownDate == null || ChronoUnit.MONTHS.between(lastShownDate, LocalDate.now()) >= 1) {
            appPrefs.showStatus = ShowStatus.REQUIRE_SHOW
        }

        val result = photoApiRepository.getMealAnalyze(yyyymmdd, mealType, photoId)

        // The result is returned whether it succeeds or fails, so updateDate can also put the same
        // data into history.
        if (result.hasData()) {
            _photoList.value = result.requireData()
        } else {
            reportError(
                exception = result.error,
                operation = ErrorOperation.ANALYZE
            )
        }

        return result
    }

    private fun reportError(
        exception: ApiException?,
        operation: ErrorOperation
    ) {
        // statusCode -1 is treated as a network error; any other code, or no exception at all,
        // counts as a transaction error.
        val message = exception?.cause?.message
        val reason = if (exception != null) {
            if (exception.statusCode == -1) {
                ErrorReason.NETWORK_ERROR
            } else {
                ErrorReason.TRANSACTION_ERROR
            }
        } else {
            ErrorReason.TRANSACTION_ERROR
        }

        _error.value = PhotoError(
            message = message,
            errorOperation = operation,
            errorReason = reason
        )
    }

    fun clearEditData() {
        _editData.value = null
    }

    fun handleAnalyzeResult(editData: FoodPhotoAnaViewModel.PhotoExifEditData?) {
        if (editData == null) {
            _editData.value = null
            return
        }

        val analysis = editData.analysis
        // Same photoId and same meal type means nothing changed, so edit data is cleared and no
        // update runs.
        if (photoId == editData.photoId && analysis != null && mealType == analysis.mealTimeType) {
            _editData.value = null
            return
        }

        if (manualEditMode) {
            _pendingEdit.value = editData
        } else {
            beginDateUpdate(editData)
        }
    }

    fun analyzePhoto(
        yyyymmdd: String,
        mealType: Int,
        photoId: String
    ) {
        // Progress goes back to null here, while updateDate sets steps between 0 and 1.
        _progress.value = null
        _loading.value = true

        viewModelScope.launch {
            // loading is cleared whatever the result is; failures arrive through error.
            photoAnalyzeApi(yyyymmdd,mealType, photoId)
            _loading.value = false
        }
    }

    fun setManualEditMode(enabled: Boolean) {
        manualEditMode = enabled
    }

    fun initialize(
        photoId: String?,
        serverPhotoKey: String?,
        localPhotoPath: String?,
        imageUri: String?,
        mealType: Int,
        sortOrder: Int,
        manualEditMode: Boolean,
        source: String,
        type: String,
    ) {
        this.photoId = photoId
        this.serverPhotoKey = serverPhotoKey
        this.localPhotoPath = localPhotoPath
        this.imageUri = imageUri
        this.mealType = mealType
        this.sortOrder = sortOrder
        this.manualEditMode = manualEditMode
        // source and type are declared below and are only stored here.
        this.source = source
        this.type = type
    }

    var source: String = ""
        private set

    var type: String = ""
        private set

    fun showDialog() {
        _dialogVisible.value = true
    }

    fun setAnalyzeResult(data: PhotoExifEditData?) {
        _analyzeResult.value = data
    }

    /**
     * Hides the dialog and publishes the chosen data as the current edit.
     */
    fun applyEditData(photoExifEditData: PhotoExifEditData) {
        _dialogVisible.value = false
        _editData.value = photoExifEditData
    }

    fun setMealDate(data: PhotoExifEditData?) {
        _mealDate.value = data
    }


    fun updateDate(mealDateTime: PhotoExifEditData) {
        _progress.value = 0.0f
        _loading.value = true

        viewModelScope.launch {

            lastOperation = ErrorOperation.NONE

            // Only a network failure (statusCode -1) stops the update; any other delete failure
            // falls through to the upload.
            val deleteResult = photoApiRepository.deletePhoto(
                id = serverPhotoKey.orEmpty()
            )

            // 通信エラーの場合のみ中断する
            if (!deleteResult.hasData()) {
                val exception = deleteResult.error
                if (exception != null && exception.statusCode == -1) {
                    reportError(
                        exception = deleteResult.error,
                        operation = ErrorOperation.IMAGE_DELETE
                    )

                    _loading.value = false
                    return@launch
                }
            }

            _photoList.value = null
            _history.value = null

            _progress.value = 0.2f


            // imageUri!! throws when initialize passed a null imageUri.
            val uploadPhoto: String? = photoUploader?.uploadPhoto(Uri.parse(imageUri!!))
            // The old server photo is gone, so its key is dropped before the new one is known.
            serverPhotoKey = null

            // When the upload fails, editData is kept, whereas an addPhoto failure below clears
            // it.
            if (uploadPhoto == null) {
                _loading.value = false

                reportError(
                    exception = null,
                    operation = ErrorOperation.IMAGE_UPLOAD
                )

            } else {
                val uploadResult: Resource<PhotoItemData> =
                    photoApiRepository.addPhoto(
                        userCode = mealDateTime.photoId!!,
                        code = mealDateTime.analysis!!.mealTimeType,
                        targetDate = uploadPhoto
                    )

                // Progress runs 0.0 at start, 0.2 after delete, 0.6 after addPhoto, then 1.0 when
                // done.
                _progress.value = 0.6f

                if (!uploadResult.hasData()) {
                    reportError(
                        exception = uploadResult.error,
                        operation = ErrorOperation.IMAGE_UPLOAD
                    )

                    _loading.value = false
                    _editData.value = null

                } else {
                    // photoId and mealType take the new values, so a later handleAnalyzeResult
                    // with the same values is treated as unchanged.
                    serverPhotoKey = uploadResult.requireData().photoId
                    photoId = mealDateTime.photoId
                    mealType = mealDateTime.analysis!!.mealTimeType

                    // 解析実行
                    val analyzeResult = photoAnalyzeApi(mealDateTime.photoId!!, mealDateTime.analysis!!.mealTimeType, serverPhotoKey!!)

                    // If analysis fails, editData stays set and history stays null, but progress
                    // still reaches 1.0.
                    if (analyzeResult.hasData()) {
                        _editData.value = null
                        _history.value = analyzeResult.requireData()
                    }

                    _progress.value = 1.0f
                    _loading.value = false

                }

            }

        }

    }

    /**
     * Clears pendingEdit first so a parked edit is not applied twice; handleAnalyzeResult also
     * goes through here.
     */
    fun beginDateUpdate(photoExifEditData: PhotoExifEditData) {
        _pendingEdit.value = null
        updateDate(photoExifEditData)
    }

    fun clearPendingEdit() {
        _pendingEdit.value = null
    }

    enum class ErrorOperation {
        NONE,
        IMAGE_DELETE,
        IMAGE_UPLOAD,
        ANALYZE
    }

    enum class ErrorReason {
        NETWORK_ERROR,
        TRANSACTION_ERROR
    }

    fun clearError() {
        _error.value = null
    }

    /**
     * errorReason is private, so callers can read only message and errorOperation.
     */
    class PhotoError(
        val message: String?,
        val errorOperation: ErrorOperation,
        private val errorReason: ErrorReason
    )

    /**
     * Builds the view model with the photo repository from AppContainer, whatever modelClass is
     * asked for.
     */
    class FoodPhotoAnaViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FoodPhotoAnaViewModel(
                AppContainer.getInstance().photoRepository.get()
            ) as T
        }
    }

}
