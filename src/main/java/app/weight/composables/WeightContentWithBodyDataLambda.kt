package app.weight.composables

import androidx.compose.runtime.Composable
import app.bodyshape.BodyCompositionMonitor
import app.dailyrecord.BodyData
import app.dailyrecord.DailyRecordFeatureToggle
import app.toggle.ToggleState
import jp.co.symetec.teltaria.search.body.BodyInfoActivityViewModel

/** Backing composable function */
@Suppress("TestFunctionName")
internal val WeightContentWithBodyDataLambda = @Composable {
    // Unlike WeightScreenLambda5, isCooperating is off, the monitor list is empty, and both
    // description and error flags are true, so all three differ at once.
    renderWeightFragmentContent(
        onClick = ::WeightContentWithBodyDataCallback,
        bodyData = BodyData().apply {
            // Values are strings, so the trailing zero in 20.0 is kept as written.
            weight = "70.5"
            fat = "20.0"
        },
        monitor = BodyCompositionMonitor(emptyList()),
        usable = DailyRecordFeatureToggle.BodyUsable(
            ToggleState.Enable,
            ToggleState.Enable,
            ToggleState.Disable
        ),
        healthConnect = BodyInfoActivityViewModel.HealthConnectDescriptionUiState(
            isHealthConnectInstalled = true,
            isHealthConnectData = true
        ),
        isCooperating = false,
        isConnected = true,
        showDummy = false,
        isMonitorEnabled = false,
        showBadge = false
    )
}
