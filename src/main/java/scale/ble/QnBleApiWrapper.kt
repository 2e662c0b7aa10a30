package scale.ble

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.AnalyticsEvent
import app.body.sdk.AnalyzerDevice
import app.body.sdk.BodyCompositionMeasuredData
import app.body.sdk.SdkErrorCode
import app.body.sdk.UserProfile
import app.di.AppContainer
import app.livedata.Event
import app.livedata.event
import app.dorvilix.Gender
import app.dorvilix.stripCmSuffix
import app.number.OneDecimalValue
import app.scale.model.ErrorCode
import app.scale.model.FitnessGoal
import app.scale.model.ShapeType
import app.ui.ExternalLinkHelper
import com.qn.device.out.QNBleBroadcastDevice
import com.qn.device.out.QNBleDevice
import com.qn.device.out.QNBleKitchenDevice
import com.qn.device.out.QNScaleData
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import qe.a_2
import qe.b
import qe.c

class QnBleApiWrapper(
    private val context: Context
) {
    private val apiLazy = lazy {
        com.qn.device.out.a_2.k(context)
    }
    /**
     * The API is created on first access, which happens in init through initApi.
     */
    private val api by apiLazy
    private val prefs = AppContainer.getInstance().localStorage.get()
    private val mutableResult = MutableLiveData<Event<BodyCompositionMeasuredData>>()
    val result: LiveData<Event<BodyCompositionMeasuredData>> = mutableResult

    init {
        initApi()
    }

    // The config file and app id depend on whether the production environment is active.
    private fun initApi() {
        val config = "file:///android_asset/${
            if (ExternalLinkHelper.apiClient().environment().get().isProduction) {
                "qnconfig_production.qn"
            } else {
                "qnconfig_staging.qn"
            }
        }"
        val secret = if (ExternalLinkHelper.apiClient().environment().get().isProduction) {
            "YOUR_PRODUCTION_APP_ID"
        } else {
            "YOUR_STAGING_APP_ID"
        }
        api.l(secret, config) { result, _ ->
            onInitResult(result)
        }
    }

    /**
     * This replaces the scan listener set by awaitDevice so the old listener and its continuation
     * are no longer held.
     */
    fun clearCallbacks() {
        api.z(null)
        api.C { result, _ ->

        }
    }

    /**
     * The MAC is saved so that later scans without pairing and startReconnect accept only this
     * device.
     */
    suspend fun startPairing(): AnalyzerDevice {
        val device = awaitDevice(true)
        saveMac(device.mac)
        return AnalyzerDevice(
            mac = device.mac,
            type = device.name,
            name = device.bluetoothName
        )
    }

    /**
     * The measurement listener is registered before scanning, so it is in place once the device is
     * connected.
     */
    suspend fun startConnectIfPossible(profile: UserProfile) {
        api.A(object : c {
            override fun a(qnBleDevice: QNBleDevice?, status: Int) {

            }

            override fun c(qnBleDevice: QNBleDevice?, status: Int) {

            }

            override fun d(qnBleDevice: QNBleDevice?, status: Int) {

            }

            override fun f(qnBleDevice: QNBleDevice?, sn: String) {

            }

            override fun g(
                qnBleDevice: QNBleDevice?,
                datas: MutableList<out com.qn.device.out.c>?
            ) {

            }

            override fun h(device: QNBleDevice?, data: QNScaleData?) {
                // Callbacks without data are dropped; postValue lets this run off the main thread.
                val nonNullData = data ?: return
                mutableResult.postValue(
                    nonNullData.convertScaleData().event()
                )
            }

            override fun j(qnBleDevice: QNBleDevice?, value: Double) {

            }
        })
        // The container is taken once and shared by both error callbacks.
        val appContainer = AppContainer.getInstance()
        val device = awaitDevice(false)
        // A height such as "170.5cm" is stripped to "170.5" and truncated to 170; text that is not
        // a number throws NumberFormatException here.
        val height = profile.height.stripCmSuffix().toFloat().toInt()
        val sex = if (profile.gender == Gender.MALE) "male" else "female"
        val birthday = profile.birthday
        val shape = ShapeType.SHAPE_NONE
        val fitnessGoal = FitnessGoal.GOAL_NONE

        // The height is capped at 240 before the user is built, so 250 is sent as 240.
        api.d(
            device,
            api.c(
                "0",
                height.coerceAtMost(240),
                sex,
                birthday,
                0,
                shape,
                fitnessGoal,
                0.0,
                { result, error ->
                    onDeviceError(
                        appContainer,
                        result,
                        error
                    )
                }),
            { result, error ->
                onConnectError(
                    appContainer,
                    result,
                    error
                )
            }
        )
    }

    /**
     * An empty string marks that no device is saved, as hasSavedMac checks.
     */
    fun clearSavedMac() {
        saveMac("")
    }

    fun hasSavedMac() = savedMac.isNotEmpty()

    /**
     * The scan and measurement listeners are cleared before reconnecting by MAC; with no saved MAC
     * nothing is started.
     */
    fun startReconnect() {
        api.z(null)
        api.C { _, _ ->

        }
        api.A(null)
        // A single read keeps the check and the call on the same value.
        val savedMac = savedMac
        if (savedMac.isNotEmpty()) {
            api.e(
                savedMac
            ) { result, error ->
                onDisconnect(result, error)
            }
        }
    }

    // Values are read from the scale data by the SDK's numeric item codes.
    private fun QNScaleData.convertScaleData() = BodyCompositionMeasuredData(
        bmi = OneDecimalValue.parse(d(1).toString()).toString(),
        bodyFat = OneDecimalValue.parse(d(3).toString()).toString(),
        bodyWaterRatio = OneDecimalValue.parse(d(2).toString()).toString(),
        skeletalMuscleRatio = d(9).toInt().toString(),
        skeletonWaterRatio = OneDecimalValue.parse(d(12).toString()).toString(),
        visceralFatRating = d(5).toInt().toString(),
        baseMetabolicRate = OneDecimalValue.parse(d(6).toString()).toString(),
        metabolicAge = OneDecimalValue.parse(d(7).toString()).toString(),
        boneMass = OneDecimalValue.parse(d(13).toString()).toString(),
        muscleRatio = OneDecimalValue.parse(d(8).toString()).toString(),
        fatMass = OneDecimalValue.parse(d(11).toString()).toString(),
        bodyAge = d(14).toInt().toString(),
        tdee = OneDecimalValue.parse(d(4).toString()).toString(),
    )

    private suspend fun awaitDevice(withUnpaired: Boolean): QNBleDevice = suspendCoroutine {
        api.z(object : a_2 {
            private var ignoreFurther = false

            override fun a() = Unit

            override fun b() = Unit

            override fun d(device: QNBleKitchenDevice) = Unit

            override fun e(device: QNBleBroadcastDevice) = Unit

            // Only the first match resumes the continuation, because resuming it twice throws;
            // without pairing, only the device whose MAC equals the saved one is accepted.
            override fun c(device: QNBleDevice) {
                if (
                    !ignoreFurther && (
                            withUnpaired || device.mac == savedMac
                            )
                ) {
                    it.resume(device)
                    ignoreFurther = true
                }
            }

            // Every scan failure is recorded, but it resumes the continuation only if nothing has
            // resumed it yet.
            override fun f(code: Int) {
                val cause = SdkErrorCode.fromCode(code)
                val exception = Exception("ことり体組成計のスキャンに失敗: $code, ${cause.description}")
                AppContainer.getInstance().newRelicRecordException.get().recordException(exception)
                if (!ignoreFurther) {
                    it.resumeWithException(Exception(cause.description))
                    ignoreFurther = true
                }
            }
        })
        api.B(object: b {
            override fun a(code: Int, message: String?) {
                // An OK code here is not a failure, so it neither records nor resumes.
                if (code == ErrorCode.OK.toInt()) {
                    return
                }
                val cause = SdkErrorCode.fromCode(code)
                val exception = Exception("ことり体組成計のスキャンに失敗: $code, $message, ${cause.description}")
                AppContainer.getInstance().newRelicRecordException.get().recordException(exception)
                it.resumeWithException(Exception(cause.description))
            }
        })
    }

    private fun saveMac(mac: String) {
        prefs.savedMac = mac
    }

    private fun onInitResult(result: Int) {
    }

    /**
     * An OK result returns early; any other code is recorded, tracked and rethrown with only the
     * description as its message.
     */
    private fun onDeviceError(appContainer: AppContainer, result: Int, error: String) {
        if (result == ErrorCode.OK.toInt()) {
            return
        }
        val cause = SdkErrorCode.fromCode(result)
        val exception = Exception("ユーザの作成に失敗: $result, $error, ${cause.description}")
        appContainer.newRelicRecordException.get().recordException(exception)
        appContainer.userEventLog.get().track(AnalyticsEvent.SyncBodyCompositionScaleErrorEvent())
        throw Exception(cause.description)
    }

   private fun onConnectError(appContainer: AppContainer, result: Int, error: String) {
        if (result == ErrorCode.OK.toInt()) {
            return
        }
        val cause = SdkErrorCode.fromCode(result)
        val exception = Exception("ことり体組成計の接続に失敗: $result, $error, ${cause.description}")
        appContainer.newRelicRecordException.get().recordException(exception)
        appContainer.userEventLog.get().track(AnalyticsEvent.SyncBodyCompositionScaleErrorEvent())
        throw Exception(cause.description)
    }

    /**
     * Disconnect failures are recorded but never thrown.
     */
    private fun onDisconnect(result: Int, error: String) {
        if (result == ErrorCode.OK.toInt()) {
            return
        }
        val cause = SdkErrorCode.fromCode(result)
        val exception = Exception("ことり体組成計の切断に失敗: $result, $error, ${cause.description}")
        AppContainer.getInstance().newRelicRecordException.get().recordException(exception)
    }

    /**
     * This is read from preferences on every access, so a saved MAC is seen at once.
     */
    private val savedMac get() = prefs.savedMac
}
