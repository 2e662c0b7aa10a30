/*
 * Renders the weight fragment content over an empty BodyData and the default monitor, sending
 * clicks to Lambda5Callback, whose empty body drops every ScreenAction.
 */
package app.weight.composables

import androidx.compose.runtime.Composable
import app.bodyshape.BodyCompositionMonitor
import app.dailyrecord.BodyData
import app.dailyrecord.DailyRecordFeatureToggle
import app.toggle.ToggleState
import jp.co.symetec.teltaria.search.body.BodyInfoActivityViewModel

/** Backing composable function */
@Suppress("TestFunctionName")
internal val WeightScreenLambda5 = @Composable {
    // Health Connect is neither installed nor holding data, while cooperation and connection are
    // on; WeightScreenLambda7 and WeightScreenLambda8 pass these same arguments and differ only in
    // the callback.
    renderWeightFragmentContent(
        onClick = ::Lambda5Callback,
        bodyData = BodyData(),
        monitor = BodyCompositionMonitor.default,
        usable = DailyRecordFeatureToggle.BodyUsable(
            ToggleState.Enable,
            ToggleState.Enable,
            ToggleState.Disable
        ),
        healthConnect = BodyInfoActivityViewModel.HealthConnectDescriptionUiState(
            isHealthConnectInstalled = false,
            isHealthConnectData = false
        ),
        isCooperating = true,
        isConnected = true,
        showDummy = false,
        isMonitorEnabled = false,
        showBadge = false
    )
}
