/*
 * Draws the Health Connect data source description with a no-op first argument.
 */
package app.weight.composables

import androidx.compose.runtime.Composable
import jp.co.symetec.teltaria.search.body.BodyInfoActivityViewModel

/** Backing composable function */
@Suppress("TestFunctionName")
internal val HealthConnectDescriptionLambda = @Composable {
    // Both flags are true, so this shows the installed state that also holds data.
    renderHealthConnectDataSourceDescription(
        {},
        BodyInfoActivityViewModel.HealthConnectDescriptionUiState(
            isHealthConnectInstalled = true,
            isHealthConnectData = true
        )
    )
}
