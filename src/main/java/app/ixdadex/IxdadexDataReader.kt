/*
 * Reads blood pressure and body readings for one day from the IxdadexConnectClient. Both public
 * readers return null when no device is registered. Otherwise they query the whole day from
 * 00:00:00 to 23:59:59 and convert each raw measurement with its exponent through
 * formatMeasurement. buildMeasurementsJson merges readings into at most ten JSON objects.
 * readDailyReading keeps the last weight and fat values returned. Any failure inside either reader
 * is rethrown as IxdadexRuntimeException.
 */
package app.ixdadex

import android.content.Context
import app.dailyrecord.ExternalBodyData
import app.date.DateStamp
import app.mapper2.DecimalValueParser
import app.mapper2.DecimalAmountParser
import com.evrerix.teltaria.infrastructure.ixdadex.IxdadexRuntimeException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.pow
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import vital.wrapper.IxdadexConnectClient

class IxdadexDataReader(context: Context) {

    companion object {
        /**
         * Appending six time digits to dateStamp.value must give fourteen digits, so the value is
         * expected in yyyyMMdd form.
         */
        private val TIMESTAMP_FORMAT = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
    }

    private val appContext = context
    /**
     * The client is built on the first getSdk call and reused for every later query.
     */
    private val sdkConfig by lazy {
        IxdadexConnectClient(
            appContext,
            "YOUR_IXDADEX_APP_KEY",
            appContext.packageName
        )
    }


    private fun getSdk(): IxdadexConnectClient {
        return sdkConfig
    }

    /**
     * 測定値を指数(digit)に従って小数表記の文字列に変換する。
     */
    private fun formatMeasurement(digit: Int, measurement: Int): String {
        // A negative digit moves the decimal point left, and below −1 only one decimal is kept.
        // For example, 1234 with −1 gives "123.4", and 6543 with −2 gives "65.43" and then "65.4".
        // A zero or positive digit returns the digits unchanged.
        try {
            var result = measurement.toString()
            if (digit < 0) {
                result = result.substring(0, result.length + digit) + "." + result.substring(
                    result.length + digit
                )
                if (digit < -1) {
                    result = result.substring(0, result.length + digit + 1)
                }
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when the substring steps fail. For example, 72 with −3 has too few digits,
        // so the value is 72 / 1000 = 0.072, which is formatted as "0.1".
        return String.format(
            Locale.JAPAN,
            "%.1f",
            measurement / (10.0.pow((digit * -1).toDouble()))
        )
    }

    /**
     * 血圧の計測記録をJSON形式で取得する。
     *
     * @param dateStamp 対象の日付
     * @return 血圧の計測記録JSON
     */
    fun buildMeasurementsJson(dateStamp: DateStamp): String? {
        try {
            val deviceList = getSdk().deviceList
            if (deviceList == null || deviceList.isEmpty()) {
                return null
            }
            // A value that does not parse, or any client error, lands in the outer catch below and
            // becomes IxdadexRuntimeException.
            val startDatetime = TIMESTAMP_FORMAT.parse(dateStamp.value + "000000")!!.time
            val endDatetime =
                TIMESTAMP_FORMAT.parse(dateStamp.value + "235959")!!.time
            val list = getSdk().getVitalData(null, "1,2", startDatetime, endDatetime, 1, 0, -1, false, -1, null)
            if (list != null) {
                var arrayObj = JSONArray()
                var map = JSONObject()
                // One JSONObject gathers readings until it holds a time plus both pressures. If a
                // second systolic reading arrives first, it overwrites the time and systolic
                // values already there.
                for (vitalData in list) {
                    try {
                        if (vitalData.indexId == 1) {
                            map.put(
                                "measure_time",
                                TIMESTAMP_FORMAT.format(Date(vitalData.startDate))
                            )
                            map.put(
                                "systolic",
                                formatMeasurement(vitalData.exponent, vitalData.measurement).toInt()
                            )
                        }
                        if (vitalData.indexId == 2) {
                            map.put(
                                "diastolic",
                                formatMeasurement(vitalData.exponent, vitalData.measurement).toInt()
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // A complete object is stored and replaced, so the next pair starts from
                    // empty.
                    if (map.has("measure_time") && map.has("systolic") && map.has("diastolic")) {
                        arrayObj.put(map)
                        // ぶち込んだら新しいオブジェクトを作成
                        map = JSONObject()
                    }
                    // The loop stops after ten complete objects, and any remaining readings are
                    // skipped.
                    if (arrayObj.length() >= 10) {
                        break
                    }
                }

                // Readings that never form a complete object give null, not an empty array.
                return if (arrayObj.length() == 0) null else arrayObj.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw IxdadexRuntimeException(e)
        }
        return null
    }

    /**
     * 体組成データを取得する。
     */
    fun readDailyReading(dateStamp: DateStamp): ExternalBodyData? {
        try {
            val deviceList = getSdk().deviceList
            if (deviceList == null || deviceList.isEmpty()) {
                return null
            }

            val startDatetime = TIMESTAMP_FORMAT.parse(dateStamp.value + "000000")!!.time
            val endDatetime =
                TIMESTAMP_FORMAT.parse(dateStamp.value + "235959")!!.time

            // 最新の体重データを取得
            var weight: String? = null
            var measure_time: Long = 0
            // Readings from this query are treated as weight. The loop keeps the last element's
            // time and value, so the order the client returns them in decides which reading wins.
            val listWeight = getSdk().getVitalData(null, "257", startDatetime, endDatetime, 2, 0, 1, false, -1, null)
            if (listWeight != null) {
                for (vitalData in listWeight) {
                    measure_time = vitalData.startDate
                    weight = formatMeasurement(vitalData.exponent, vitalData.measurement)
                }
            }
            // Weight is mandatory: without it no ExternalBodyData is built, even if fat exists.
            if (weight == null) {
                // 体重データが無い場合はnullを返す
                return null
            }

            // 最新の脂肪のデータを取得
            var fat: String? = null
            val listFat = getSdk().getVitalData(null, "259", startDatetime, endDatetime, 2, 0, 1, false, -1, null)
            if (listFat != null) {
                for (vitalData in listFat) {
                    fat = formatMeasurement(vitalData.exponent, vitalData.measurement)
                }
            }
            // Missing fat falls back to "0.0" instead of failing the whole reading.
            if (fat == null) {
                fat = "0.0"
            }

            return ExternalBodyData(measure_time, DecimalAmountParser.parseFloatWrapper(weight), DecimalValueParser.parseFloatWrapper(fat))
        } catch (e: Exception) {
            e.printStackTrace()
            throw IxdadexRuntimeException(e)
        }
    }
}
