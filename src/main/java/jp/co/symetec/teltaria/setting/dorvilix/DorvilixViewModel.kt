/*
 * Drives a notification-settings screen. It loads a DorviLix through ApiRepository, keeps the last
 * loaded copy and publishes it as two LiveData UI models, along with one-shot events for errors,
 * snackbars, reloads, target picks and closing. Each setter compares the requested value with the
 * stored state and, only if they differ, hands a mutation to updateDorviLix. That method saves
 * every receive group plus the diary reject times, then reloads on success or restores the UI on
 * failure. initialize has to finish one successful load before any setter or mailAddressFor runs,
 * because they read the lateinit dorviLix.
 */
package jp.co.symetec.teltaria.setting.dorvilix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.ApiRepository
import app.di.AppContainer
import app.livedata.Event
import app.livedata.event
import app.dorvilix.DorviLix
import app.dorvilix.ProfileField
import app.dorvilix.ReceiveFlag
import app.dorvilix.RejectTime
import app.dorvilix.RejectTimeSlot
import kotlinx.coroutines.launch
import dorvilix.ui.DiaryNotificationUiModel
import dorvilix.ui.DorvilixUiModel
import org.json.JSONArray

class DorvilixViewModel(
    private val settingRepository: ApiRepository
) : ViewModel() {
    /**
     * Holds the last settings the server returned, and loadDorviLix is the only place that assigns
     * it. Reading it before the first successful load throws UninitializedPropertyAccessException.
     */
    private lateinit var dorviLix: DorviLix
    private val mutableLoading = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged passes on only real changes, so observers see no repeated true or false
     * when loading states overlap.
     */
    val loadingStatus: LiveData<Boolean> = mutableLoading.distinctUntilChanged()
    private val mutableErrorEvent = MutableLiveData<Event<ApiException>>()
    val errorEvent: LiveData<Event<ApiException>> get() = mutableErrorEvent
    private val mutableUiModel = MutableLiveData<DorvilixUiModel>()
    val uiModel: LiveData<DorvilixUiModel> get() = mutableUiModel
    private val mutableDiaryNotification = MutableLiveData<DiaryNotificationUiModel>()
    val diaryNotification: LiveData<DiaryNotificationUiModel> get() = mutableDiaryNotification
    /**
     * Carries the showSnackbar argument of the latest successful load: true after a save, and
     * whatever initialize was given otherwise.
     */
    private val mutableBooleanEvent = MutableLiveData<Event<Boolean>>()
    val booleanEvent: LiveData<Event<Boolean>> get() = mutableBooleanEvent
    private val mutableReloadEvent = MutableLiveData<Event<Unit>>()
    val reloadEvent: LiveData<Event<Unit>> get() = mutableReloadEvent
    private val mutableTargetEvent = MutableLiveData<Event<ProfileField>>()
    val targetEvent: LiveData<Event<ProfileField>> get() = mutableTargetEvent
    private val mutableCloseEvent = MutableLiveData<Event<Unit>>()
    val closeEvent: LiveData<Event<Unit>> get() = mutableCloseEvent

    /**
     * Each request starts from the last loaded dorviLix, which only loadDorviLix replaces.
     * Setters compare against that same stored state.
     */
    private fun updateDorviLix(update: (DorviLix) -> Unit) {
        val updatedDorviLix = dorviLix.copy()
            .apply { update.invoke(this) }
        // receive settings of each mail group, sent as one JSON array
        val receivers = JSONArray().apply {
            // All five groups go out in every request, in the order column, cheer, then the three
            // diary groups, even when only one flag changed.
            put(updatedDorviLix.column.toJson())
            put(updatedDorviLix.cheer.toJson())
            put(updatedDorviLix.diary.diaryCommentCommentAdd.toJson())
            put(updatedDorviLix.diary.diaryDiaryCommentAdd.toJson())
            put(updatedDorviLix.diary.diaryFavoriteAdd.toJson())
        }

        viewModelScope.launch {
            mutableLoading.value = true
            // The reject range travels beside the JSON as the raw values of the two RejectTime
            // objects.
            val response =
                settingRepository.setDorviLix(
                    settings = receivers.toString(),
                    diaryRejectTimeStart = updatedDorviLix.diary.rejectTimeStart.value,
                    diaryRejectTimeEnd = updatedDorviLix.diary.rejectTimeEnd.value
                )

            if (response.hasData())
                // A successful save is followed by a fresh fetch with showSnackbar true, so the
                // stored state and both UI models come from the server rather than from the local
                // copy.
                loadDorviLix(true)
            else {
                // On failure the UI is rebuilt from the stored dorviLix, not the edited copy,
                // so the switches go back to the last loaded values.
                mutableUiModel.value = DorvilixUiModel(dorviLix)
                mutableDiaryNotification.value = DiaryNotificationUiModel(dorviLix)
                mutableErrorEvent.value = event(response.requireError())
            }
            // Reset only after the save and any reload have finished, because loadDorviLix
            // suspends inside this coroutine.
            mutableLoading.value = false
        }
    }

    /**
     * On failure the previous dorviLix and UI models stay as they were, and only an error event is
     * emitted. If no load has succeeded yet, dorviLix stays uninitialized.
     */
    private suspend fun loadDorviLix(showSnackbar: Boolean) {
        val response = settingRepository.getDorviLix()
        if (response.hasData()) {
            dorviLix = response.requireData()
            mutableUiModel.value = DorvilixUiModel(dorviLix)
            mutableDiaryNotification.value = DiaryNotificationUiModel(dorviLix)
            mutableBooleanEvent.value = event(showSnackbar)
        } else
            mutableErrorEvent.value = event(response.requireError())
    }

    /**
     * Numbers map to flags as follows: 1 and 2 are cheer email1 and email2, 3 and 4 are column, 5
     * and 6 are diaryDiaryCommentAdd, 7 and 8 are diaryCommentCommentAdd, and 9 and 10 are
     * diaryFavoriteAdd. For example, a stored Receive with isReceive true sends nothing.
     */
    fun setMailAddress4Receive(isReceive: Boolean) {
        val isReceiving = dorviLix.column.email2Flag == ReceiveFlag.Receive
        if (isReceiving == isReceive)
            return

        updateDorviLix {
            it.column.email2Flag = ReceiveFlag.fromBoolean(isReceive)
        }
    }

    fun setMailAddress5Receive(isReceive: Boolean) {
        // Like the other setters, this compares against the stored dorviLix, not against a save
        // still in flight. A second toggle made before the reload is therefore judged against the
        // old state.
        val isReceiving = dorviLix.diary.diaryDiaryCommentAdd.email1Flag == ReceiveFlag.Receive
        if (isReceiving == isReceive)
            return

        updateDorviLix {
            it.diary.diaryDiaryCommentAdd.email1Flag = ReceiveFlag.fromBoolean(isReceive)
        }
    }

    fun setMailAddress6Receive(isReceive: Boolean) {
        val isReceiving = dorviLix.diary.diaryDiaryCommentAdd.email2Flag == ReceiveFlag.Receive
        if (isReceiving == isReceive)
            return

        updateDorviLix {
            it.diary.diaryDiaryCommentAdd.email2Flag = ReceiveFlag.fromBoolean(isReceive)
        }
    }

    fun setMailAddress7Receive(isReceive: Boolean) {
        val isReceiving = dorviLix.diary.diaryCommentCommentAdd.email1Flag == ReceiveFlag.Receive
        if (isReceiving == isReceive)
            return

        updateDorviLix {
            it.diary.diaryCommentCommentAdd.email1Flag = ReceiveFlag.fromBoolean(isReceive)
        }
    }

    fun setMailAddress8Receive(isReceive: Boolean) {
        val isReceiving = dorviLix.diary.diaryCommentCommentAdd.email2Flag == ReceiveFlag.Receive
        if (isReceiving == isReceive)
            return

        updateDorviLix {
            it.diary.diaryCommentCommentAdd.email2Flag = ReceiveFlag.fromBoolean(isReceive)
        }
    }

    fun setMailAddress9Receive(isReceive: Boolean) {
        val isReceiving = dorviLix.diary.diaryFavoriteAdd.email1Flag == ReceiveFlag.Receive
        if (isReceiving == isReceive)
            return

        updateDorviLix {
            it.diary.diaryFavoriteAdd.email1Flag = ReceiveFlag.fromBoolean(isReceive)
        }
    }

    fun setMailAddress10Receive(isReceive: Boolean) {
        val isReceiving = dorviLix.diary.diaryFavoriteAdd.email2Flag == ReceiveFlag.Receive
        if (isReceiving == isReceive)
            return

        updateDorviLix {
            it.diary.diaryFavoriteAdd.email2Flag = ReceiveFlag.fromBoolean(isReceive)
        }
    }

    fun setRejectTimeRange(rejectTimeStart: RejectTime, rejectTimeEnd: RejectTime) {
        // Nothing happens until a diary model has been published, which needs a successful load.
        val diaryNotification = diaryNotification.value ?: return
        // Compares against the shown model, which may hold a half-set range that was never saved,
        // rather than against dorviLix.
        if (diaryNotification.rejectTimeStart == rejectTimeStart &&
            diaryNotification.rejectTimeEnd == rejectTimeEnd)
            return

        when {
            // The only branch is for exactly one empty end, for example a start chosen but no end
            // yet. Two set ends fall through to a save, and so do two empty ends, which saves a
            // cleared range.
            rejectTimeStart.isEmpty && !rejectTimeEnd.isEmpty ||
                !rejectTimeStart.isEmpty && rejectTimeEnd.isEmpty -> {
                // only one end of the range is set: show the selection without saving it
                mutableDiaryNotification.value =
                    DiaryNotificationUiModel(dorviLix, rejectTimeStart, rejectTimeEnd)
                return
            }
        }

        updateDorviLix {
            it.diary.rejectTimeStart = rejectTimeStart
            it.diary.rejectTimeEnd = rejectTimeEnd
        }
    }

    /**
     * Unlike updateDorviLix, this sets the loading flag, runs the fetch and clears the flag inside
     * one coroutine, so the flag covers the whole load.
     */
    fun initialize(showSnackbar: Boolean = false, loading: Boolean = false) {
        viewModelScope.launch {
            mutableLoading.value = true
            loadDorviLix(showSnackbar)
            if (loading)
                // reloadEvent fires whenever loading is true, whether or not the fetch succeeded.
                mutableReloadEvent.value = event(Unit)

            mutableLoading.value = false
        }
    }

    fun requestClose() {
        mutableCloseEvent.value = event(Unit)
    }

    /**
     * Only emits the chosen field. The observer decides what to do with it.
     */
    fun selectTarget(target: ProfileField) {
        mutableTargetEvent.value = event(target)
    }

    fun setReceiveTime(receiveTime: RejectTimeSlot) {
        // Equality between RejectTimeSlot values decides whether a request is sent at all.
        if (dorviLix.cheer.receiveTime == receiveTime)
            return

        updateDorviLix {
            it.cheer.receiveTime = receiveTime
        }
    }

    fun setMailAddress1Receive(isReceive: Boolean) {
        val isReceiving = dorviLix.cheer.email1Flag == ReceiveFlag.Receive
        if (isReceiving == isReceive)
            return

        updateDorviLix {
            it.cheer.email1Flag = ReceiveFlag.fromBoolean(isReceive)
        }
    }

    fun setMailAddress2Receive(isReceive: Boolean) {
        val isReceiving = dorviLix.cheer.email2Flag == ReceiveFlag.Receive
        if (isReceiving == isReceive)
            return

        updateDorviLix {
            it.cheer.email2Flag = ReceiveFlag.fromBoolean(isReceive)
        }
    }

    fun setMailAddress3Receive(isReceive: Boolean) {
        val isReceiving = dorviLix.column.email1Flag == ReceiveFlag.Receive
        if (isReceiving == isReceive)
            return

        updateDorviLix {
            it.column.email1Flag = ReceiveFlag.fromBoolean(isReceive)
        }
    }

    /**
     * MailAddress1 returns email1, and every other ProfileField returns email2.
     */
    fun mailAddressFor(target: ProfileField): String {
        val mailAddress1 = ProfileField.MailAddress1
        return if (target == mailAddress1) {
            dorviLix.email1
        } else {
            dorviLix.email2
        }
    }


    /**
     * The factory takes the repository from the AppContainer singleton and ignores modelClass. The
     * unchecked cast returns this view model whatever class is requested.
     */
    class Factory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val settingRepository = AppContainer.getInstance().settingRepository.get()
            return DorvilixViewModel(settingRepository) as T
        }
    }
}
