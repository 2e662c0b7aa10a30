/*
 * Builds the blood pressure payload sent to the backend from an external measurement record. The
 * measurement time becomes a compact yyyyMMddHHmmss string, and both readings are converted to
 * Int.
 */
package app.health

import app.dailyrecord.ExternalBloodPressureData
import java.text.SimpleDateFormat
import java.util.Locale
import com.google.gson.annotations.SerializedName

/**
 * バックエンドの API 要求に渡すための血圧計測結果のデータ。
 */
data class BloodPressureRequest(
    @SerializedName("measure_time")
    val measure_time: String,

    @SerializedName("systolic")
    val systolic: Int,

    @SerializedName("diastolic")
    val diastolic: Int
) {
    companion object {
        fun fromRecord(data: ExternalBloodPressureData): BloodPressureRequest {
            // Locale.US keeps the digits ASCII whatever the device locale is. No time zone is set,
            // so the device's default zone is used.
            val measureTime = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(data.measureTime)
            val systolic = data.systolic.toInt()
            val diastolic = data.diastolic.toInt()

            return BloodPressureRequest(
                measure_time = measureTime,
                systolic = systolic,
                diastolic = diastolic
            )
        }
    }
}
