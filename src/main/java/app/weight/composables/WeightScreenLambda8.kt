/*
 * Renders the weight fragment content for empty BodyData and the default monitor, with
 * Lambda8Callback as the click handler, so any ScreenAction is discarded.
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
internal val WeightScreenLambda8 = @Composable {
    // Dummy data, the monitor and the badge are all off while connection and cooperation are on;
    // only the callback reference sets this apart from WeightScreenLambda5.
    renderWeightFragmentContent(
        onClick = ::Lambda8Callback,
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
