/*
 * Renders the weight fragment content with empty BodyData and the default monitor, routing clicks
 * to Lambda7Callback, which ignores its ScreenAction.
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
internal val WeightScreenLambda7 = @Composable {
    // The BodyUsable toggles are Enable, Enable, Disable, and both Health Connect flags are false,
    // unlike WeightContentWithBodyDataLambda, which sets them true with cooperation off.
    renderWeightFragmentContent(
        onClick = ::Lambda7Callback,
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
