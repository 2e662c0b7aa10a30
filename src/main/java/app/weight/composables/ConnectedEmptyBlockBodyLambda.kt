package app.weight.composables

import androidx.compose.runtime.Composable
import app.bodyshape.BodyCompositionMonitor
import app.dailyrecord.BodyData

/** Backing composable function */
@Suppress("TestFunctionName")
internal val ConnectedEmptyBlockBodyLambda = @Composable {
    // isCooperating and isConnected on, showDummy off, over empty BodyData and an empty monitor list.
    renderBlockBody(
        onClick = ::ConnectedEmptyBlockBodyCallback,
        bodyData = BodyData(),
        monitor = BodyCompositionMonitor(emptyList()),
        isCooperating = true,
        isConnected = true,
        showDummy = false
    )
}
