package app.health

import com.google.gson.annotations.SerializedName

/**
 * バックエンドの API 要求に渡すためのエクササイズセットの項目。
 */
data class ExerciseSetRequest(
    @SerializedName("code")
    val code: String,

    @SerializedName("amount")
    val amount: String
)
