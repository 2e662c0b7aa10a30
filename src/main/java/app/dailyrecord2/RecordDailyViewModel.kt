/*
 * Holds the daily record screen's state by mirroring the record service's LiveData into its own
 * observable fields and by starting record loads in viewModelScope. The init block wires the save,
 * search-result and record-data sources once. connectLoggedFoodAndImages then sets two flags that
 * change how later save and result updates are handled, and it launches the load. The Factory
 * builds the service from the app container's repository and passes in the container's UI
 * delegate.
 */
package app.dailyrecord2

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.date.DateStamp
import app.dailyrecord.DailyRecord
import app.dailyrecord.RecordCategory
import app.di.AppContainer
import app.livedata.Event
import app.record.RecordMenuService
import app.recordphoto.PhotoRecordAppServiceImpl
import app.ui2.LoadingView
import app.extension.showError
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class RecordDailyViewModel(
    application: Application,
    private val getDailyRecordAndPhotoAppService: RecordMenuService,
    private val uiDelegate: LoadingView,
    ) : AndroidViewModel(application) {

    private var loggedFoodConnected: Boolean = false
    private val loggedFlagSource: MediatorLiveData<Boolean> = MediatorLiveData()
    /**
     * distinctUntilChanged drops repeats, so observers see only changes in the save state.
     */
    val loggedFlag: LiveData<Boolean> = loggedFlagSource.distinctUntilChanged()

    val hasPhotosFlag: LiveData<Boolean> = getDailyRecordAndPhotoAppService.uploadInProgress.distinctUntilChanged()

    /**
     * Read on every result update; when true, each posted event's content is also passed to
     * showError.
     */
    private var notifyOnResult: Boolean = false
    private val resultSource: MediatorLiveData<Event<ApiException>> = MediatorLiveData()
    val result: LiveData<Event<ApiException>> = resultSource

    private val detailSource: MediatorLiveData<DailyRecord> = MediatorLiveData()
    val detail: LiveData<DailyRecord> = detailSource

    /**
     * Exposes the service's delete flag directly, without the de-duplication applied to the flags
     * above.
     */
    val canSaveFlag: LiveData<Boolean> = getDailyRecordAndPhotoAppService.deleteInProgress

    init {
        // NOTE: Publishes the result and shows its error if the caller asked for it
        fun postResult(event: Event<ApiException>) {
            // The event is published before showError runs, so result observers get it whether or
            // not notifyOnResult is set.
            resultSource.value = event
            if (notifyOnResult) {
                event.peekContent().showError()
            }
        }

        // NOTE: Forwards the saving flag from the service and, once connected,
        // updates the UI delegate.
        fun connectLoggedFlag() {
            loggedFlagSource.addSource(getDailyRecordAndPhotoAppService.saveInProgress) {
                loggedFlagSource.value = it
                // This is false unless connectLoggedFoodAndImages was called with true. When set,
                // true shows and false closes the progress dialog.
                if (loggedFoodConnected) {
                        if (it) uiDelegate.showProgressDialog()
                        else uiDelegate.closeProgressDialog()
                }
            }
        }

        fun connectResult() {
            resultSource.addSource(getDailyRecordAndPhotoAppService.menuSearchResults) { postResult(it) }
        }

        fun connectDetail() {
            detailSource.addSource(getDailyRecordAndPhotoAppService.recordData) {
                detailSource.value = it
            }
        }

        // Sources are added only here. connectLoggedFoodAndImages only changes flags, so calling
        // it again adds no duplicate observers.
        connectLoggedFlag()
        connectDetail()
        connectResult()
    }

    fun connectLoggedFood(dateStamp: DateStamp, fields: List<RecordCategory>) {
        connectLoggedFoodAndImages(dateStamp, fields, false, false)
    }

    fun connectLoggedFoodAndImages(
        dateStamp: DateStamp,
        fields: List<RecordCategory>,
        loggedFoodConnected: Boolean,
        notifyOnResult: Boolean
    ) {
        // Both flags apply to the whole view model, so the latest call decides how every later
        // save and result update is handled, including updates from earlier loads still running.
        this.loggedFoodConnected = loggedFoodConnected
        this.notifyOnResult = notifyOnResult
        viewModelScope.launch {
            getDailyRecordAndPhotoAppService.loadRecordedMenuAndPhotos(
                dateStamp,
                fields,
                false,
                getApplication()
            )
        }
    }

    fun collectImageUris(fieldList: List<RecordCategory>): ArrayList<Uri> {
        return getDailyRecordAndPhotoAppService.getPhotoUris(fieldList, getApplication())
    }

    class Factory(application: Application) : ViewModelProvider.NewInstanceFactory() {
        private val applicationRef = WeakReference(application)

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            val app = applicationRef.get()!!
            val repository = container.dailyRecordRepository.get()
            // Each create builds a new PhotoRecordAppServiceImpl around the repository taken from
            // the container.
            val photoService = PhotoRecordAppServiceImpl(repository)
            val uiDelegate = container.uiDelegate.get()

            return RecordDailyViewModel(app, photoService, uiDelegate) as T
        }
    }
}
