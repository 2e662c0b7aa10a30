/*
 * Tracks a batch of meal photos through upload, image analysis and food registration, and
 * publishes the result as grouped list state for the screen. Each photo lives in the private
 * `photos` list as a mutable PhotoItemState whose `status` decides which step may run next: None
 * or AnalyzeRetryWait allow upload and analysis, while AnalyzeSuccess or AddFoodRetryWait allow
 * adding foods. The usual order is addPhoto, an edit that sets a date key and meal time
 * (applyEdit), uploadPhoto, then addFoods. Every change ends in refreshPhotoList, which rebuilds
 * `photoList` from `photos` and `currentStatus`. Progress and loading go out as StateFlows, and
 * one-shot outcomes go out as Event LiveData.
 */
package jp.co.symetec.teltaria.meal.photos

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.PhotoRepository
import app.date.DateStamp
import app.dish.DishData
import app.di.AppContainer
import app.livedata.Event
import app.livedata.event
import app.meal.composable.PhotoImageItemData
import app.meal.composable.PhotoImageListData
import app.meal2.RecordAddFoodsPhotoAnalyze
import app.meal2.fromCode
import app.record.RecordAddFoodListUseCase
import com.evrerix.teltaria.domain.models.record.PhotoItemData
import jp.co.symetec.teltaria.meal.search.photoanalysis.result.FoodPhotoAnaActivity
import jp.co.symetec.teltaria.meal.search.photoanalysis.result.FoodPhotoAnaViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import meal.photos.ui.FoodEntryState
import meal.photos.ui.PhotoAnalysisState
import java.util.Date

class PhotosActivityViewModel(
    private val repository: PhotoRepository,
    private val addFoodUseCase: RecordAddFoodListUseCase
) : ViewModel() {
    /**
     * Supplies the URL passed to repository.addPhoto; when it is null at upload time, every photo
     * that still needs uploading is marked AnalyzeErrorData instead.
     */
    private var uploader: ImageUploader? = null
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _progress = MutableStateFlow(0.0f)
    val progress: StateFlow<Float> = _progress

    private val _deleting = MediatorLiveData<Boolean>()
    val deleting: LiveData<Boolean> = _deleting

    private val _uploadResult = MediatorLiveData<Event<ApiException>>()
    val uploadResult: LiveData<Event<ApiException>> = _uploadResult

    private val _status = MediatorLiveData<Event<FoodEntryState>>()
    val status: LiveData<Event<FoodEntryState>> = _status

    private val _photoList = MutableStateFlow(PhotoListState(status = FoodEntryState.Initial))
    val photoList: StateFlow<PhotoListState> = _photoList

    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText

    /**
     * Holds the edit produced by hideEditDialog until applyEdit consumes it and resets it to null.
     */
    private val _editRequest = MutableStateFlow<PhotoEditResult?>(null)
    val editRequest: StateFlow<PhotoEditResult?> = _editRequest

    private val _deleteTarget = MutableStateFlow<PhotoEditResult?>(null)
    val deleteTarget: StateFlow<PhotoEditResult?> = _deleteTarget

    private val _imageRequest = MutableStateFlow<PhotoEditResult?>(null)
    val imageRequest: StateFlow<PhotoEditResult?> = _imageRequest

    private val _dialogVisible = MutableStateFlow(false)
    val dialogVisible: StateFlow<Boolean> = _dialogVisible

    /**
     * Chooses which photos refreshPhotoList shows: AddFood and AddFoodError narrow the list, and
     * any other value shows every photo.
     */
    private var currentStatus: FoodEntryState = FoodEntryState.Initial
    /**
     * Only coroutines from viewModelScope, which run on the main thread, change this list. Because
     * those coroutines suspend at repository calls, another launch can modify it in the middle of
     * a loop.
     */
    private val photos = ArrayList<PhotoItemState>()

    /**
     * Clears the pending request before the checks, so a null result or a result missing its date
     * key or meal time still consumes it and changes nothing. A full edit resets the photo to None
     * so uploadPhoto's status check lets it through, and only that one photo is uploaded and
     * analysed.
     */
    fun applyEdit(result: PhotoEditResult?) {
        _editRequest.value = null
        val data = result ?: return
        val remoteId = data.remoteId ?: return
        val nutrition = data.nutrition ?: return
        val item = photos.firstOrNull { it.index == data.photoData.index } ?: return
        item.remoteId = remoteId
        item.nutrition = nutrition
        item.status = PhotoAnalysisState.None
        refreshPhotoList()
        uploadPhoto(item.index)
    }

    /**
     * Deletes every uploaded photo from the server except those already Completed. A photo leaves
     * the local list only when the server delete returns data, so a failed delete leaves it
     * visible. Complete is always emitted at the end, even if some deletes failed.
     */
    fun onDeleteAllImage() {
        viewModelScope.launch {
            _deleting.value = true
            photos.filter { it.photoItemData?.photoId?.isNotEmpty() == true }.forEach { item ->
                if (item.status != PhotoAnalysisState.Completed) {
                    val serverPhotoId = item.photoItemData?.photoId ?: return@forEach
                    val result = repository.deletePhoto(serverPhotoId)
                    if (result.hasData()) {
                        photos.remove(item)
                    }
                }
            }
            refreshPhotoList()
            _deleting.value = false
            _status.value = event(FoodEntryState.Complete)
        }
    }

    /**
     * A photo that has no server id is neither deleted nor removed, and the method returns with
     * `deleting` reset. A failed server delete also keeps the photo in the list.
     */
    fun onImageDelete(index: Int) {
        viewModelScope.launch {
            _deleting.value = true
            val item = photos.firstOrNull { it.index == index }
            val serverPhotoId = item?.photoItemData?.photoId
            if (item == null || serverPhotoId == null) {
                _deleting.value = false
                return@launch
            }
            val result = repository.deletePhoto(serverPhotoId)
            if (result.hasData()) {
                photos.remove(item)
            }
            refreshPhotoList()
            _deleting.value = false
        }
    }

    fun getUploader(): ImageUploader? = uploader

    fun setUploader(value: ImageUploader?) {
        uploader = value
    }

    fun showDialog() {
        _dialogVisible.value = true
    }

    fun setDeleteTarget(value: PhotoEditResult?) {
        _deleteTarget.value = value
    }

    fun hideEditDialog(value: PhotoEditResult?) {
        _dialogVisible.value = false
        _editRequest.value = value
    }

    fun setImageRequest(value: PhotoEditResult?) {
        _imageRequest.value = value
    }

    fun setSearchText(text: String) {
        _searchText.value = text
    }

    /**
     * Matches result.dishDataId against the local photo index. The status becomes AnalyzeRetryWait
     * only for an image-upload or analysis error and is otherwise left unchanged. When photoId or
     * localPhotoUrl is missing, the server photo data is cleared, so uploadPhoto will upload the
     * image again. The list is refreshed even when no photo matches.
     */
    fun onAnalysisResult(result: FoodPhotoAnaActivity.ResultContract.ResultData) {
        val item = photos.firstOrNull { it.index == result.dishDataId }
        if (item != null) {
            item.dishDataList = result.dishes
            if (result.photoId != null && result.localPhotoUrl != null) {
                item.photoItemData = PhotoItemData(result.photoId, result.localPhotoUrl, "1")
            } else {
                item.photoItemData = null
            }
            item.remoteId = result.yyyymmdd
            item.nutrition = PhotoImageListData.MealTime.findByMealTimeType(result.time)
            if (result.operation == FoodPhotoAnaViewModel.ErrorOperation.IMAGE_UPLOAD ||
                result.operation == FoodPhotoAnaViewModel.ErrorOperation.ANALYZE
            ) {
                item.status = PhotoAnalysisState.AnalyzeRetryWait
            }
            item.changed = true
        }
        refreshPhotoList()
    }

    fun addPhoto(index: Int, localImageUri: Uri, date: Date?) {
        photos.addPhoto(index, localImageUri, date)
    }

    /**
     * With a null index, every photo is processed in list order; otherwise only the photo with
     * that index is. The list is refreshed synchronously before the coroutine starts.
     */
    fun uploadPhoto(index: Int? = null) {
        refreshPhotoList()
        viewModelScope.launch {
            _loading.value = true
            _progress.value = 0.0f
            var progressCount = 0
            // Iterates over a copy, so removals made by other coroutines while this one suspends
            // cannot disturb the loop.
            val target = if (index == null) photos.toList() else photos.filter { it.index == index }
            // Each photo advances the progress twice: once for the upload, once for the analysis.
            val totalSteps = target.size * 2
            for (item in target) {
                val remoteId = item.remoteId
                val mealTime = item.nutrition
                if (remoteId != null && mealTime != null &&
                    (item.status == PhotoAnalysisState.None ||
                            item.status == PhotoAnalysisState.AnalyzeRetryWait)
                ) {
                    // True when the photo id is null or empty, so a photo that already has a
                    // server id skips the upload and goes straight to analysis.
                    if (item.photoItemData?.photoId?.isEmpty() != false) {
                        val currentUploader = uploader
                        if (currentUploader != null) {
                            val imageUrl = currentUploader.uploadImage(item.localImageUri)
                            val result = repository.addPhoto(remoteId, mealTime.mealTimeType, imageUrl)
                            if (result.hasData()) {
                                item.photoItemData = result.requireData()
                                // A photo stored on the server without this flag set to "1"
                                // becomes AnalyzeErrorData, which then fails the analysis check
                                // below.
                                if (item.photoItemData?.enableImgana != "1") {
                                    item.status = PhotoAnalysisState.AnalyzeErrorData
                                }
                            } else {
                                item.error = result.error
                                // A status code of -1 marks the error as retryable
                                // (AnalyzeRetryWait), and any other error is final
                                // (AnalyzeErrorData). The analysis step uses the same rule.
                                item.status = if (result.error?.statusCode == -1) {
                                    PhotoAnalysisState.AnalyzeRetryWait
                                } else {
                                    PhotoAnalysisState.AnalyzeErrorData
                                }
                            }
                        } else {
                            item.status = PhotoAnalysisState.AnalyzeErrorData
                        }
                    }
                }
                refreshPhotoList()
                // Progress advances even when a step is skipped, so with two photos it always
                // moves 0.25, 0.5, 0.75, 1.0. With an empty target the loop never runs, so the
                // division by zero steps never happens.
                progressCount++
                _progress.value = progressCount.toFloat() / totalSteps
                val serverPhotoId = item.photoItemData?.photoId
                if (mealTime != null && serverPhotoId != null && remoteId != null &&
                    (item.status == PhotoAnalysisState.None ||
                            item.status == PhotoAnalysisState.AnalyzeRetryWait)
                ) {
                    val result = repository.getMealAnalyze(remoteId, mealTime.mealTimeType, serverPhotoId)
                    if (result.hasData()) {
                        item.dishDataList = result.requireData()
                        item.status = PhotoAnalysisState.AnalyzeSuccess
                    } else {
                        item.error = result.error
                        item.status = if (result.error?.statusCode == -1) {
                            PhotoAnalysisState.AnalyzeRetryWait
                        } else {
                            PhotoAnalysisState.AnalyzeErrorData
                        }
                    }
                }
                refreshPhotoList()
                progressCount++
                _progress.value = progressCount.toFloat() / totalSteps
            }
            _loading.value = false
            // Checks every photo, not only the target, so a retryable failure left from an earlier
            // call still yields UserEditWithError.
            currentStatus = if (photos.none { it.status == PhotoAnalysisState.AnalyzeRetryWait }) {
                FoodEntryState.UserEdit
            } else {
                FoodEntryState.UserEditWithError
            }
            refreshPhotoList()
        }
    }

    /**
     * Setting AddFood first makes refreshPhotoList show only photos that can be added. Photos with
     * no selected dish are marked Completed without a server call. A failure switches the state to
     * AddFoodError and keeps that photo as AddFoodRetryWait, so a later call retries only those
     * photos. Completed photos are then removed, and the state becomes Complete only if no failure
     * occurred.
     */
    fun addFoods() {
        viewModelScope.launch {
            _loading.value = true
            _progress.value = 0.0f
            currentStatus = FoodEntryState.AddFood
            // Clears the server data of error and retry-wait photos, so their photoId becomes null
            // and the loop below skips them.
            deleteAllErrorImage()
            var progressCount = 0
            // With no photos the loop never runs, so the division below never happens.
            val totalCount = photos.size
            for (item in photos.toList()) {
                val mealTime = item.nutrition?.let { fromCode(it.mealTimeType) }
                val photoId = item.photoItemData?.photoId
                val dishes = item.dishDataList
                if ((item.status == PhotoAnalysisState.AnalyzeSuccess ||
                            item.status == PhotoAnalysisState.AddFoodRetryWait) &&
                    item.remoteId != null && mealTime != null && photoId != null
                ) {
                    if (dishes.any { it.selected }) {
                        val params = RecordAddFoodsPhotoAnalyze(
                            DateStamp(item.remoteId!!),
                            mealTime,
                            photoId,
                            dishes
                        )
                        val result = addFoodUseCase.invoke(params)
                        if (result.hasData()) {
                            item.status = PhotoAnalysisState.Completed
                        } else {
                            item.error = result.error
                            item.status = PhotoAnalysisState.AddFoodRetryWait
                            currentStatus = FoodEntryState.AddFoodError
                        }
                    } else {
                        item.status = PhotoAnalysisState.Completed
                    }
                }
                progressCount++
                _progress.value = progressCount.toFloat() / totalCount
            }
            photos.removeIf { it.status == PhotoAnalysisState.Completed }
            if (currentStatus == FoodEntryState.AddFood) {
                currentStatus = FoodEntryState.Complete
            }
            refreshPhotoList()
            _loading.value = false
            _status.value = Event(currentStatus)
        }
    }

    fun clearPhotos() {
        photos.clear()
    }

    /**
     * Creates a new PhotoListState on every call; since that class has identity equality, the
     * StateFlow always emits.
     */
    private fun refreshPhotoList() {
        val listState = PhotoListState(status = currentStatus)
        val filtered = when (currentStatus) {
            FoodEntryState.AddFoodError -> photos.filter {
                it.status == PhotoAnalysisState.AddFoodRetryWait
            }
            FoodEntryState.AddFood -> photos.filter {
                it.status == PhotoAnalysisState.AddFoodRetryWait ||
                        it.status == PhotoAnalysisState.AnalyzeSuccess
            }
            else -> photos
        }
        val visible = filtered.filter {
            it.status != PhotoAnalysisState.AnalyzeErrorData &&
                    it.status != PhotoAnalysisState.NoExifFile
        }
        // Groups photos by date key while keeping their first-seen order within each group.
        val grouped = LinkedHashMap<String?, MutableList<PhotoItemState>>()
        for (item in visible) {
            grouped.getOrPut(item.remoteId) { ArrayList() }
                .add(item)
        }
        // compareBy places a null key before any string, so keys "b", null, "a" come out as null,
        // "a", "b".
        grouped.toSortedMap(compareBy<String?> { it }).forEach { (date, group) ->
            listState.items.add(
                PhotoImageListData(
                    yyyymmdd = date,
                    caloriesSum = null,
                    photos = buildPhotoItems(group)
                )
            )
        }
        // Photos without EXIF and photos with analysis errors are left out of the date groups and
        // added after them as separate groups; only the error group sets hasError.
        val noExif = filtered.filter { it.status == PhotoAnalysisState.NoExifFile }
        if (noExif.isNotEmpty()) {
            listState.items.add(
                PhotoImageListData(
                    yyyymmdd = null,
                    caloriesSum = null,
                    hasError = false,
                    photos = buildPhotoItems(noExif)
                )
            )
        }
        val errorItems = filtered.filter { it.status == PhotoAnalysisState.AnalyzeErrorData }
        if (errorItems.isNotEmpty()) {
            listState.items.add(
                PhotoImageListData(
                    yyyymmdd = null,
                    caloriesSum = null,
                    hasError = true,
                    photos = buildPhotoItems(errorItems)
                )
            )
        }
        _photoList.value = listState
    }

    /**
     * Uses the local index as photoId, and the server URL for the image when present, otherwise
     * the local URI string.
     */
    private fun buildPhotoItems(list: List<PhotoItemState>): List<PhotoImageItemData> {
        val result = ArrayList<PhotoImageItemData>()
        for (item in list) {
            result.add(
                PhotoImageItemData(
                    photoId = item.index,
                    mealTime = item.nutrition,
                    calorie = summarizeDishIds(item.dishDataList),
                    imageUrl = item.photoItemData?.photoUrl ?: item.localImageUri.toString(),
                    hasRemoteImage = item.photoItemData?.photoUrl != null,
                    status = item.status
                )
            )
        }
        return result
    }

    /**
     * Must run before the add loop in addFoods. A photo keeps its server data when its delete
     * fails, but its error status still makes addFoods skip it.
     */
    private suspend fun deleteAllErrorImage() {
        val items = photos.filter { it.photoItemData?.photoId?.isNotEmpty() == true }
        for (item in items) {
            val photoId = item.photoItemData?.photoId ?: continue
            val status = item.status
            if (status == PhotoAnalysisState.AnalyzeErrorData ||
                status == PhotoAnalysisState.AnalyzeRetryWait
            ) {
                val result = repository.deletePhoto(photoId)
                if (result.hasData()) {
                    item.photoItemData = null
                }
            }
        }
        refreshPhotoList()
    }

    /**
     * Returns null when DishData.total gives null, so the item then has no calorie text.
     */
    private fun summarizeDishIds(list: List<DishData>): String? {
        return DishData.total(list)?.toString()
    }

    /**
     * Returns the first photo with that local index, or null when none matches.
     */
    fun findPhoto(index: Int): PhotoItemState? = photos.firstOrNull { it.index == index }

    /**
     * Builds the view model from the AppContainer singleton and ignores modelClass; the unchecked
     * cast holds only when this view model is the class requested.
     */
    class Factory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            val repository = container.photoRepository.get()
            val healthRepository = container.menuSearchRepository.get()
            val systemFlags = container.systemFlags.get()
            val addFoodUseCase = RecordAddFoodListUseCase(healthRepository, systemFlags)
            return PhotosActivityViewModel(repository, addFoodUseCase) as T
        }
    }

    /**
     * Carries the edited photo together with the date key and meal time chosen for it; applyEdit
     * acts on it only when both are non-null.
     */
    class PhotoEditResult(
        val photoData: PhotoItemState,
        var remoteId: String?,
        var nutrition: PhotoImageListData.MealTime?
    )

    /**
     * The index is the local key used by every lookup in the view model, and by analysis results
     * through dishDataId. remoteId holds the date key used for grouping and for server requests,
     * and nutrition holds the meal time.
     */
    class PhotoItemState(
        val index: Int,
        val localImageUri: Uri,
        var status: PhotoAnalysisState = PhotoAnalysisState.None,
        var remoteId: String? = null,
        var nutrition: PhotoImageListData.MealTime? = null,
        var photoItemData: PhotoItemData? = null,
        var dishDataList: ArrayList<DishData> = ArrayList(),
        var error: ApiException? = null,
        var changed: Boolean = false,
    )

    /**
     * refreshPhotoList fills items in order: the date groups, then the no-EXIF group, then the
     * error group.
     */
    class PhotoListState(
        var items: MutableList<PhotoImageListData> = ArrayList(),
        val status: FoodEntryState
    )

    /**
     * The string returned by uploadImage is sent to repository.addPhoto as the image URL.
     */
    interface ImageUploader {
        suspend fun uploadImage(uri: Uri): String
    }
}
