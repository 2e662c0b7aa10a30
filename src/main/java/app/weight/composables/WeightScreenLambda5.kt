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
    // Lambda5Callback ignores every action. Passes empty BodyData, the default monitor,
    // description and error flags off, and toggles Enable, Enable, Disable; WeightScreenLambda7
    // and 8 pass the same arguments.
    showWeightFragmentContent(
        callback = ::Lambda5Callback,
        bodyData = BodyData(),
        bodyCompositionMonitor = BodyCompositionMonitor.default,
        bodyUsable = DailyRecordFeatureToggle.BodyUsable(
            ToggleState.Enable,
            ToggleState.Enable,
            ToggleState.Disable
        ),
        healthConnectDescriptionUiState = BodyInfoActivityViewModel.HealthConnectDescriptionUiState(
            showConnectionDescription = false,
            showConnectionError = false
        ),
        dailyRecordEnabled = true,
        showDataSyncTimeLayout = true,
        showError = false,
        showProgress = false,
        retry = false
    )
}
