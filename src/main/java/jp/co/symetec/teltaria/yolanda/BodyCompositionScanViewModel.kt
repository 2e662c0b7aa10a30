/*
 * Runs the body composition scale sync screen. startConnectDevice fetches the user profile once
 * and caches it in profile. It then turns the profile into an SDK UserProfile and passes it to the
 * health sync repository for upload. startPairingDevice loads the sync settings and posts them to
 * pairingResultLiveData. Failures from either method go to errorLiveData, and stopScan and
 * disconnect call straight into the repository.
 */
package jp.co.symetec.teltaria.yolanda

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.api3.ApiRepository
import app.body.sdk.AnalyzerDevice
import app.body.sdk.UserProfile
import app.dorvilix.UserProfile as Profile
import app.di.AppContainer
import app.health.sync.HealthConnectRepository
import app.livedata.Event
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BodyCompositionScanViewModel(
    private val cooperationAppRepository: HealthConnectRepository,
    private val settingRepository: ApiRepository,
    private val userEventLog: AnalyticsTracker,
) : ViewModel() {

    private val pairingResult = MutableLiveData<Event<AnalyzerDevice>>()
    val pairingResultLiveData: LiveData<Event<AnalyzerDevice>> = pairingResult

    val connectionState = cooperationAppRepository.getSyncStateLiveData()

    private val error = MutableLiveData<Event<Exception>>()
    val errorLiveData: LiveData<Event<Exception>> = error

    private val finishEvent = MutableLiveData<Event<Unit>>()
    val finishEventLiveData: LiveData<Event<Unit>> = finishEvent

    /**
     * This is a cache across calls: when it is set before startConnectDevice, the profile fetch is
     * skipped entirely.
     */
    var profile: Profile? = null

    fun signalFinish() {
        finishEvent.value = Event(Unit)
    }

    fun startConnectDevice() {
        // The start event is tracked before the coroutine runs, so it is logged even when the
        // profile fetch or upload later fails.
        userEventLog.track(AnalyticsEvent.SyncBodyCompositionScaleStartEvent())
        viewModelScope.launch {
            try {
                // プロファイルを取得しアップロードする
                if (profile == null) {
                    val res = settingRepository.getProfile()
                    if (res.hasData()) {
                        this@BodyCompositionScanViewModel.profile = res.requireData()
                    } else {
                        // A fixed message is used when the error carries none, and the launch
                        // returns without uploading anything.
                        error.postValue(Event(Exception(res.requireError().message ?: "プロフィールの取得に失敗")))
                        userEventLog.track(AnalyticsEvent.SyncBodyCompositionScaleErrorEvent())
                        return@launch
                    }
                }

                // This copies the property into a local val because a mutable var cannot be
                // smart-cast to non-null.
                val profile = this@BodyCompositionScanViewModel.profile ?: return@launch
                // The birthday must be in yyyyMMdd form, so "19900215" becomes 15 Feb 1990. A
                // string that cannot be parsed throws ParseException and lands in the catch below.
                val date = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                    .parse(profile.birthday) ?: Date()
                val userProfile = UserProfile(profile.height, profile.gender, date)
                cooperationAppRepository.uploadFitData(userProfile)

            } catch (e: Exception) {
                e.printStackTrace()
                userEventLog.track(AnalyticsEvent.SyncBodyCompositionScaleErrorEvent())
                error.postValue(Event(e))
            }
        }
    }

    fun startPairingDevice() {
        viewModelScope.launch {
            try {
                val oesDevice = cooperationAppRepository.loadSyncSettings()
                // Unlike startConnectDevice, a failure here posts the error without tracking an
                // analytics error event.
                pairingResult.postValue(Event(oesDevice))
            } catch (e: Exception) {
                e.printStackTrace()
                error.postValue(Event(e))
            }
        }
    }

    fun stopScan() {
        userEventLog.track(AnalyticsEvent.SyncBodyCompositionScaleEndEvent())
        // The end event is tracked before reset, so it is logged even if reset throws.
        cooperationAppRepository.reset()
    }

    fun disconnect() {
        cooperationAppRepository.cancelSync()
    }

    /**
     * The factory builds the view model from AppContainer singletons. It ignores modelClass, which
     * is why the cast to T is unchecked.
     */
    class BodyCompositionScanViewModelFactory() : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            return BodyCompositionScanViewModel(
                container.cooperationAppRepository.get(),
                container.settingRepository.get(),
                container.userEventLog.get(),
            ) as T
        }
    }
}
