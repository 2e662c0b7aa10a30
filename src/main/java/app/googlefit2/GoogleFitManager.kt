/*
 * Reads one day's steps, weight, body fat and sleep sessions from the Google Fit history and
 * sessions clients, gathers them into a FitData, and can write a weight back. connect runs from
 * init and builds the clients from the last signed-in account, but only when the ConnectionPrefs
 * flag is set; otherwise isConnected stays false and loads return an empty FitData. loadFitData
 * resets state and sets the fitness and sleep time ranges from the base date, then awaits the
 * three reads in turn. The request builders read those ranges, so the ranges must be set first. A
 * read that fails resumes with null and leaves its fields at their defaults.
 */
package app.googlefit2

import android.content.Context
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.HistoryClient
import com.google.android.gms.fitness.SessionsClient
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.request.SessionReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.fitness.result.SessionReadResponse
import com.google.android.gms.tasks.OnCompleteListener
import app.data.ConnectionPrefs
import app.date.DateStamp
import app.date.DateUtils
import app.date.TimeSet
import app.dailyrecord.ExternalBodyData
import app.health.sync.FitDataSelector
import app.mapper2.DecimalAmountParser
import app.mapper2.DecimalValueParser
import cooperate.health.FitData
import io.Logger
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max

/**
 * The same dateSpec is passed to the default sleep selector, so both compute ranges with one
 * DateUtils.
 */
class GoogleFitManager @VisibleForTesting constructor(
    private val context: Context,
    private val googleFitConnectFlags: ConnectionPrefs,
    private val dateSpec: DateUtils = DateUtils(),
    private val googleFitSleepSpec: FitDataSelector = FitDataSelector(dateSpec)
) {
    /**
     * Both clients stay null until connect finds a signed-in account; a null historyClient makes
     * isConnected false.
     */
    private var historyClient: HistoryClient? = null
    private var sessionsClient: SessionsClient? = null
    /**
     * Base date of the last load, null after reset, which makes getSleepRange return null.
     */
    private var currentDate: DateStamp? = null
    private var fitnessTimeRange: TimeSet = TimeSet.getInstance()
    private var sleepTimeRange: TimeSet = TimeSet.getInstance()

    /**
     * Only this class replaces it, and reset discards the previous instance instead of clearing
     * it.
     */
    var fitData: FitData = FitData()
        private set

    init {
        connect()
    }

    /**
     * 基準日、各データの時間枠や fitData を初期化
     */
    private fun reset() {
        // Called by both connect and loadFitData, so each load starts from empty data and default
        // ranges.
        currentDate = null
        fitnessTimeRange = TimeSet.getInstance()
        sleepTimeRange = TimeSet.getInstance()
        fitData = FitData()
    }

    // Suspend 関数でのステップ取得.
    private suspend fun readStepsAsync(): DataReadResponse? = suspendCoroutine { cancellableContinuation ->
        val client = historyClient
        // suspendCoroutine must be resumed exactly once, so every branch returns after resuming;
        // null covers no client, a failed task and an exception.
        if (client == null) {
            // historyClient が null の場合はエラーとして null を返す
            cancellableContinuation.resume(null)
            return@suspendCoroutine
        }

        // The try covers building and issuing the request; the completion listener runs later,
        // outside it.
        try {
            val readRequest: DataReadRequest = buildStepsRequest()

            client
                .readData(readRequest)
                .addOnCompleteListener(OnCompleteListener<DataReadResponse> { task ->
                    if (!task.isSuccessful) {
                        cancellableContinuation.resume(null)
                        return@OnCompleteListener
                    }

                    // response を結果として返す
                    val response = task.result
                    cancellableContinuation.resume(response)
                })
        } catch (t: Throwable) {
            Logger.error(t, t.message)
            cancellableContinuation.resume(null)
        }
    }

    // Suspend 関数での体重取得
    private suspend fun readWeightAsync(): DataReadResponse? = suspendCoroutine { cancellableContinuation ->
        val client = historyClient
        if (client == null) {
            // historyClient が null の場合はエラーとして null を返す
            cancellableContinuation.resume(null)
            return@suspendCoroutine
        }

        // Unlike the steps read, this is not wrapped in try, so an exception while building or
        // issuing the request propagates out of loadFitData.
        val readRequest = buildWeightRequest()
        client
            .readData(readRequest)
            .addOnCompleteListener(OnCompleteListener<DataReadResponse> { task ->
                if (!task.isSuccessful) {
                    cancellableContinuation.resume(null)
                    return@OnCompleteListener
                }

                // response を結果として返す
                val response = task.result
                cancellableContinuation.resume(response)
            })
    }

    // Suspend 関数での睡眠セッション取得
    private suspend fun readSleepAsync(): SessionReadResponse? = suspendCoroutine { cancellableContinuation ->
        // sessionsClient が null の場合はエラーとして null を返す
        val client = sessionsClient ?: run {
            // A missing sessions client yields null, so the sleep list simply stays empty.
            cancellableContinuation.resume(null)
            return@suspendCoroutine
        }

        client
            .readSession(buildSleepRequest())
            .addOnCompleteListener(OnCompleteListener<SessionReadResponse> { task ->
                if (!task.isSuccessful) {
                    cancellableContinuation.resume(null)
                    return@OnCompleteListener
                }

                // response を結果として返す
                val response = task.result
                cancellableContinuation.resume(response)
            })
    }

    private fun buildStepsRequest(): DataReadRequest {
        // Aggregates the estimated_steps stream published by the Google Play services package,
        // rather than any single app's raw stream.
        val source = DataSource.Builder()
            .setAppPackageName("com.google.android.gms")
            .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
            .setType(1)
            .setStreamName("estimated_steps")
            .build()

        // Bucketed by one day, so the result arrives in buckets and goes through the bucket branch
        // of processDataReadResponse.
        return DataReadRequest.Builder()
            .aggregate(source)
            .bucketByTime(1, TimeUnit.DAYS)
            .setTimeRange(fitnessTimeRange.startTime, fitnessTimeRange.endTime, TimeUnit.MILLISECONDS)
            .build()
    }

    private fun buildWeightRequest(): DataReadRequest {
        // Raw, non-aggregated read of weight and body fat, so the result arrives in dataSets
        // rather than buckets.
        return DataReadRequest.Builder()
            .read(DataType.TYPE_WEIGHT)
            .read(DataType.TYPE_BODY_FAT_PERCENTAGE)
            .setLimit(1)
            .setTimeRange(fitnessTimeRange.startTime, fitnessTimeRange.endTime, TimeUnit.MILLISECONDS)
            .build()
    }

    private fun buildSleepRequest(): SessionReadRequest {
        // Takes sleep sessions from every app, limited to sleepTimeRange, which the selector
        // offsets from the base date.
        return SessionReadRequest.Builder()
            .readSessionsFromAllApps()
            .includeSleepSessions()
            .read(DataType.TYPE_SLEEP_SEGMENT)
            .setTimeInterval(sleepTimeRange.startTime, sleepTimeRange.endTime, TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * Clients and data are cleared first, so a call with the flag off or with no signed-in account
     * leaves the manager disconnected and empty.
     */
    fun connect() {
        // サービスを nullize
        historyClient = null
        sessionsClient = null

        // データをリセット
        reset()

        // 接続フラグがない場合はここで終了
        if (!googleFitConnectFlags.isConnected) return

        GoogleFitPermissions()
            .getLastSignedInAccount(context)
            ?.let { account ->
                historyClient = Fitness.getHistoryClient(context, account)
                sessionsClient = Fitness.getSessionsClient(context, account)
            }
    }

    /**
     * Needs both a history client and the stored flag; sessionsClient is not checked here.
     */
    val isConnected: Boolean
        get() {
            // サービスがセットされていなければ未接続扱いとする
            if (historyClient == null) return false

            // 接続フラグをチェックする
            return googleFitConnectFlags.isConnected
        }

    /**
     * The selector picks one range from the loaded sleep sessions for the base date; null before
     * any successful load.
     */
    fun getSleepRange(): TimeSet? = currentDate?.let { date ->
        googleFitSleepSpec.findBestEntry(date, fitData)
    }

    /**
     * Each field value is turned into a string and sent by data type. A later step point
     * overwrites step. Weight and body fat each rebuild ExternalBodyData while keeping the other
     * value. Example: weight at 1000 ms, then fat at 2000 ms, gives timeStamp 2000 with both
     * values. A point with a null dataType throws.
     */
    private fun processDataSet(dataSet: DataSet) {
        for (dp in dataSet.dataPoints) {
            for (field in dp.dataType!!.fields) {
                val fieldName = field.name
                val value = dp.getValue(field).toString()
                when (dp.dataType!!.name) {
                    DataType.TYPE_STEP_COUNT_DELTA.name -> if (Field.FIELD_STEPS.name == fieldName) {
                        fitData.step = value
                    }
                    DataType.TYPE_WEIGHT.name -> if (Field.FIELD_WEIGHT.name == fieldName) {
                        fitData.weight = ExternalBodyData(
                            max(
                                fitData.weight.timeStamp, dp.getTimestamp(TimeUnit.MILLISECONDS)
                            ),
                            DecimalAmountParser.parseFloatWrapper(value),
                            fitData.weight.bodyFat
                        )
                    }
                    DataType.TYPE_BODY_FAT_PERCENTAGE.name -> if (Field.FIELD_PERCENTAGE.name == fieldName) {
                        fitData.weight = ExternalBodyData(
                            max(
                                fitData.weight.timeStamp,
                                dp.getTimestamp(TimeUnit.MILLISECONDS)
                            ),
                            fitData.weight.currentWeight,
                            DecimalValueParser.parseFloatWrapper(value)
                        )
                    }
                }
                Logger.debug("$fieldName : $value")
            }
        }
    }

    /**
     * Aggregated responses fill buckets and raw ones fill dataSets; with both empty, nothing
     * changes.
     */
    private fun processDataReadResponse(response: DataReadResponse) {
        // Used for aggregated data
        if (response.buckets.size > 0) {
            for (bucket in response.buckets) {
                for (dataSet in bucket.dataSets) {
                    processDataSet(dataSet)
                }
            }

            // Used for non-aggregated data
        } else if (response.dataSets.size > 0) {
            for (dataSet in response.dataSets) {
                processDataSet(dataSet)
            }
        }
    }

    private fun processSleepSessions(response: SessionReadResponse) {
        // Each session's start and end in milliseconds becomes a TimeSet appended to the list;
        // only reset clears it.
        for (session in response.sessions) {
            TimeSet(
                startTime = session.getStartTime(TimeUnit.MILLISECONDS),
                endTime = session.getEndTime(TimeUnit.MILLISECONDS)
            ).apply {
                fitData.sleepTimeSetList.add(this)
                this.log("Sleep between")
            }
        }
    }

    /**
     * Returns early for an unparseable or null string, when disconnected, for zero, or when the
     * value equals the loaded weight. Example: "65.0" with a loaded 65.0 is skipped.
     */
    fun insertWeight(yyyymmdd : String, weightString : String?) {
        val weight = weightString?.toFloatOrNull() ?: return

        if (!isConnected) return
        if (weight == 0F || weight == fitData.weight.currentWeight?.value) return

        try {
            // insert data into google fit store.
            val instant: DateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)

            val sessionStartTime: Long
            val sessionEndTime: Long

            // For today the point is stamped at the current instant; for any other day it spans
            // that day from 000000 to 235959 in the default time zone.
            if (DateUtils.today().value == yyyymmdd) {
                val now = Calendar.getInstance()
                val nowMillis = now.timeInMillis
                sessionStartTime = nowMillis
                sessionEndTime = nowMillis
            } else {
                // A malformed date string makes parse throw, and the catch below logs it.
                val startDate = instant.parse("${yyyymmdd}000000")
                val startCalendar = Calendar.getInstance()
                startCalendar.time = startDate
                sessionStartTime = startCalendar.timeInMillis

                val endDate = instant.parse("${yyyymmdd}235959")
                val endCalendar = Calendar.getInstance()
                endCalendar.time = endDate
                sessionEndTime = endCalendar.timeInMillis
            }

            // The source is registered under this app's own package, so the inserted points belong
            // to this app.
            val weightDataSource = DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_WEIGHT)
                .setStreamName("GoogleFitInsWeight - weight")
                .setType(0)
                .build()

            val weightDataPoint = DataPoint
                .builder(weightDataSource)
                .setField(Field.FIELD_WEIGHT, weight)
                .setTimeInterval(sessionStartTime, sessionEndTime, TimeUnit.MILLISECONDS)
                .build()

            val dataSet = DataSet
                .builder(weightDataSource)
                .add(weightDataPoint)
                .build()

            // isConnected above confirmed that historyClient is non-null. The insert finishes
            // asynchronously, and failures are only logged.
            historyClient!!
                .insertData(dataSet)
                .addOnSuccessListener {
                    Log.d(
                        "GoogleFitManager",
                        "insert weight data:success"
                    )
                }
                .addOnFailureListener { e ->
                    onInsertWeightFailure(
                        e
                    )
                }
        }catch (e : Exception) {
            Logger.error(e, e.message)
        }
    }

    /**
     * Resets first, so a disconnected manager returns a fresh, empty FitData. The same instance is
     * kept for getSleepRange.
     */
    suspend fun loadFitData(baseDate: DateStamp): FitData {
        reset()

        if (!isConnected) return fitData
        currentDate = baseDate

        // 対象期間を取得 & ログ出力
        fitnessTimeRange = dateSpec.getDayRange(baseDate).apply { log("fitnessTimeSet") }
        sleepTimeRange = googleFitSleepSpec.getEntryWithOffset(baseDate).apply { log("sleepTimeSet") }

        // 歩数を取得して集計
        val stepsResponse = readStepsAsync()
        // Steps, weight and sleep are awaited one after another, each filling fitData before the
        // next read starts.
        if (stepsResponse != null) processDataReadResponse(stepsResponse)

        // 体重を取得して集計
        val weightResponse = readWeightAsync()
        if (weightResponse != null) processDataReadResponse(weightResponse)

        // 睡眠データを取得して集計
        val readSleepDataTask: SessionReadResponse? = readSleepAsync()
        if (readSleepDataTask != null) {
            processSleepSessions(readSleepDataTask)
        }

        // 集計結果を返す
        return fitData
    }

    companion object {
        /**
         * Holds the Fit app's package name, built on first access.
         */
        private val fitPackageLazy = lazy { "com.google.android.apps.fitness" }
        val packageName: String get() = fitPackageLazy.value

        /**
         * Insert failures are only logged; the caller is not told.
         */
        private fun onInsertWeightFailure(e: Exception) {
            Logger.error(
                e,
                "insert weight data:failure:${e.message}"
            )
        }
    }
}
