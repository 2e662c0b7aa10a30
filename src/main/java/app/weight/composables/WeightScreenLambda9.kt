package app.weight.composables

import androidx.compose.runtime.Composable
import app.bodyshape.BodyCompositionMonitor
import app.dailyrecord.BodyData

/** Backing composable function */
@Suppress("TestFunctionName")
internal val WeightScreenLambda9 = @Composable {
    // Blocked with ads off, over empty BodyData and an empty monitor list.
    showBlockBody(
        callback = ::Lambda9Callback,
        bodyData = BodyData(),
        bodyCompositionMonitor = BodyCompositionMonitor(emptyList()),
        block = true,
        bodyUsable = true,
        isCanShowAd = false
    )
}
