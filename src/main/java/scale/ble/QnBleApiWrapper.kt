/*
 * Wraps the scale's Bluetooth SDK manager so the app can pair with a body composition scale,
 * connect with a user profile and receive measurements. Suspending calls turn the SDK's discovery
 * callbacks into one device result. Pairing takes the first device found and stores its MAC in
 * preferences, and connecting later waits for a device with that stored MAC. Each measurement is
 * converted into BodyCompositionMeasuredData and posted to the result LiveData. Failure codes are
 * recorded as handled exceptions, and disconnect only logs them.
 */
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
import com.qn.device.out.QNScaleStoreData
import com.qn.device.out.ScaleBleManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import listener.DiscoveryListener
import listener.ResultCallback
import listener.ScaleCallback

class QnBleApiWrapper(
    private val context: Context
) {
    /**
     * The manager is fetched on first access through api, which is inside initApi during
     * construction, because every property initializer runs before the init block.
     */
    private val apiLazy = lazy {
        ScaleBleManager.getInstance(context)
    }
    private val api by apiLazy
    private val prefs = AppContainer.getInstance().systemFlags.get()
    /**
     * Writes use postValue because the SDK listener may call from a background thread; if several
     * posts land before the main thread runs, observers see only the last one.
     */
    private val mutableResult = MutableLiveData<Event<BodyCompositionMeasuredData>>()
    val result: LiveData<Event<BodyCompositionMeasuredData>> = mutableResult

    init {
        initApi()
    }

    // The config file and app id depend on whether the production environment is active.
    private fun initApi() {
        val config = "file:///android_asset/${
            if (AppContainer.getInstance().appFlavor.get().isProduction) {
                "qnconfig_production.qn"
            } else {
                "qnconfig_staging.qn"
            }
        }"
        val secret = if (AppContainer.getInstance().appFlavor.get().isProduction) {
            "YOUR_PRODUCTION_APP_ID"
        } else {
            "YOUR_STAGING_APP_ID"
        }
        // The SDK's message argument is dropped, and only the numeric result reaches onInitResult.
        api.initSdk(secret, config) { result, _ ->
            onInitResult(result)
        }
    }

    /**
     * Detaches the discovery listener before stopping the scan, so no discovery reaches the
     * listener that awaitDevice installed; the stop result is ignored.
     */
    fun clearCallbacks() {
        api.setBleDeviceDiscoveryListener(null)
        api.stopBleDeviceDiscovery { result, _ ->

        }
    }

    /**
     * Suspends until any device is discovered, because withUnpaired is true. It then persists that
     * device's MAC so that later connects can filter on it. Its deviceType becomes the name, and
     * name2 becomes the Bluetooth name.
     */
    suspend fun startPairing(): AnalyzerDevice {
        val device = awaitDevice(true)
        saveMac(device.mac)
        return AnalyzerDevice(
            mac = device.mac,
            name = device.deviceType,
            blueToothName = device.name2
        )
    }

    /**
     * The data listener is registered before discovery and connection, so a measurement arriving
     * right after connect already has a handler.
     */
    suspend fun startConnectIfPossible(profile: UserProfile) {
        api.setDataListener(object : ScaleCallback {
            override fun onGetElectric(qnBleDevice: QNBleDevice?, status: Int) {

            }

            override fun onScaleStateChange(qnBleDevice: QNBleDevice?, status: Int) {

            }

            override fun onScaleEvent(qnBleDevice: QNBleDevice?, status: Int) {

            }

            override fun onGetSn(qnBleDevice: QNBleDevice?, sn: String?) {

            }

            override fun onGetStoredScale(
                qnBleDevice: QNBleDevice?,
                datas: MutableList<QNScaleStoreData>?
            ) {

            }

            override fun onGetScaleData(device: QNBleDevice?, data: QNScaleData?) {
                // A null measurement is dropped without posting anything.
                val nonNullData = data ?: return
                mutableResult.postValue(
                    nonNullData.convertScaleData().event()
                )
            }

            override fun onGetUnsteadyWeight(qnBleDevice: QNBleDevice?, value: Double) {

            }
        })
        val appContainer = AppContainer.getInstance()
        // Waits only for the device whose MAC equals the stored one.
        val device = awaitDevice(false)
        // toFloat throws NumberFormatException on non-numeric text, and toInt truncates, so 172.9
        // becomes 172.
        val height = profile.height.stripCmSuffix().toFloat().toInt()
        // Any gender other than MALE is sent as female.
        val sex = if (profile.gender == Gender.MALE) "male" else "female"
        val birthday = profile.birthday
        val shape = ShapeType.SHAPE_NONE
        val fitnessGoal = FitnessGoal.GOAL_NONE

        // The user is built with fixed placeholders for the id, shape, goal and the numeric
        // arguments. Height is capped, so 250 is sent as 240. Both callbacks route non-OK codes to
        // handlers that record, track and throw.
        api.connectDevice(
            device,
            api.buildUserDefault(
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
     * Stores an empty string, which makes hasSavedMac return false, because the check is
     * isNotEmpty.
     */
    fun clearSavedMac() {
        saveMac("")
    }

    fun hasSavedMac() = savedMac.isNotEmpty()

    /**
     * This does not reconnect. It stops discovery, removes the data listener so no further
     * measurements are posted, and disconnects the stored device if there is one.
     */
    fun startReconnect() {
        api.setBleDeviceDiscoveryListener(null)
        api.stopBleDeviceDiscovery { _, _ ->

        }
        api.setDataListener(null)
        // The getter reads preferences on every access, so a local copy keeps the check and the
        // disconnect call on the same value.
        val savedMac = savedMac
        if (savedMac.isNotEmpty()) {
            api.disconnectDevice(
                savedMac
            ) { result, error ->
                onDisconnect(result, error)
            }
        }
    }

    // Values are read from the scale data by the SDK's numeric item codes.
    private fun QNScaleData.convertScaleData() = BodyCompositionMeasuredData(
        weight = OneDecimalValue.parseOrZero(getItemValue(4).toString()).toString(),
        bmi = OneDecimalValue.parseOrZero(getItemValue(1).toString()).toString(),
        bodyFat = OneDecimalValue.parseOrZero(getItemValue(3).toString()).toString(),
        bodyWaterRate = OneDecimalValue.parseOrZero(getItemValue(2).toString()).toString(),
        skeletalMuscleRate = getItemValue(9).toInt().toString(),
        proteinRate = OneDecimalValue.parseOrZero(getItemValue(12).toString()).toString(),
        visceralFatLevel = getItemValue(5).toInt().toString(),
        metabolism = OneDecimalValue.parseOrZero(getItemValue(6).toString()).toString(),
        metabolicAge = OneDecimalValue.parseOrZero(getItemValue(7).toString()).toString(),
        boneMass = OneDecimalValue.parseOrZero(getItemValue(13).toString()).toString(),
        muscleMass = OneDecimalValue.parseOrZero(getItemValue(8).toString()).toString(),
        leanBodyMass = OneDecimalValue.parseOrZero(getItemValue(11).toString()).toString(),
        subcutaneousFatRate = OneDecimalValue.parseOrZero(getItemValue(14).toString()).toString(),
    )

    /**
     * A continuation from suspendCoroutine may be resumed only once, so ignoreFurther stops later
     * discoveries or scan failures from resuming it again after the first outcome.
     */
    private suspend fun awaitDevice(withUnpaired: Boolean): QNBleDevice = suspendCoroutine {
        api.setBleDeviceDiscoveryListener(object : DiscoveryListener {
            private var ignoreFurther = false

            override fun onStartScan() = Unit

            override fun onStopScan() = Unit

            override fun onKitchenDeviceDiscover(device: QNBleKitchenDevice?) = Unit

            override fun onBroadcastDeviceDiscover(device: QNBleBroadcastDevice?) = Unit

            override fun onDeviceDiscover(device: QNBleDevice) {
                // With withUnpaired true, the first device discovered wins; otherwise only a
                // device whose MAC equals the stored one is accepted.
                if (
                    !ignoreFurther && (
                            withUnpaired || device.mac == savedMac
                            )
                ) {
                    it.resume(device)
                    ignoreFurther = true
                }
            }

            // Every scan failure is recorded, but only the first outcome resumes the caller, with
            // the SDK error description as the message.
            override fun onScanFail(code: Int) {
                val cause = SdkErrorCode.findByCode(code)
                val exception = Exception("ことり体組成計のスキャンに失敗: $code, ${cause.description}")
                AppContainer.getInstance().newRelicRecordException.get().recordHandledException(exception)
                if (!ignoreFurther) {
                    it.resumeWithException(Exception(cause.description))
                    ignoreFurther = true
                }
            }
        })
        api.startBleDeviceDiscovery(object: ResultCallback {
            // The OK code means the scan started, and the caller keeps waiting for
            // onDeviceDiscover. Any other code records the failure and resumes the caller with an
            // exception.
            override fun onResult(code: Int, message: String?) {
                if (code == ErrorCode.OK.code) {
                    return
                }
                val cause = SdkErrorCode.findByCode(code)
                val exception = Exception("ことり体組成計のスキャンに失敗: $code, $message, ${cause.description}")
                AppContainer.getInstance().newRelicRecordException.get().recordHandledException(exception)
                it.resumeWithException(Exception(cause.description))
            }
        })
    }

    private fun saveMac(mac: String) {
        prefs.setPairedBodyCompositionMac(mac)
    }

    private fun onInitResult(result: Int) {
    }

    /**
     * Called with the result of building the user. A non-OK result is recorded, tracked as a sync
     * error event, and rethrown using the SDK error's description.
     */
    private fun onDeviceError(appContainer: AppContainer, result: Int, error: String?) {
        if (result == ErrorCode.OK.code) {
            return
        }
        val cause = SdkErrorCode.findByCode(result)
        val exception = Exception("ユーザの作成に失敗: $result, $error, ${cause.description}")
        appContainer.newRelicRecordException.get().recordHandledException(exception)
        appContainer.userEventLog.get().track(AnalyticsEvent.SyncBodyCompositionScaleErrorEvent())
        throw Exception(cause.description)
    }

   /**
    * Same steps as onDeviceError, applied to the connect result.
    */
   private fun onConnectError(appContainer: AppContainer, result: Int, error: String?) {
        if (result == ErrorCode.OK.code) {
            return
        }
        val cause = SdkErrorCode.findByCode(result)
        val exception = Exception("ことり体組成計の接続に失敗: $result, $error, ${cause.description}")
        appContainer.newRelicRecordException.get().recordHandledException(exception)
        appContainer.userEventLog.get().track(AnalyticsEvent.SyncBodyCompositionScaleErrorEvent())
        throw Exception(cause.description)
    }

    /**
     * Unlike the connect handlers, a failed disconnect is only recorded and is neither tracked nor
     * thrown.
     */
    private fun onDisconnect(result: Int, error: String?) {
        if (result == ErrorCode.OK.code) {
            return
        }
        val cause = SdkErrorCode.findByCode(result)
        val exception = Exception("ことり体組成計の切断に失敗: $result, $error, ${cause.description}")
        AppContainer.getInstance().newRelicRecordException.get().recordHandledException(exception)
    }

    /**
     * Re-read from preferences on each access rather than cached, so saveMac and clearSavedMac
     * take effect at once for discovery filtering.
     */
    private val savedMac get() = prefs.getPairedBodyCompositionMacValue()
}
