/*
 * Lays out one body-composition item for the BMI metric in a start-arranged, top-aligned row,
 * giving renderBodyCompositionItem a fixed value string.
 */
package app.weight.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.bodyshape.BodyCompositionMonitor
import app.bodyshape.BodyMetricType

@Composable
fun BmiValueRowLambda() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Companion.Top
    ) {
        // The value is passed as text, so no number formatting happens here.
        renderBodyCompositionItem(
            BodyCompositionMonitor.MonitorValue(
                BodyMetricType.BMI,
                "20.0"
            ),
        )
    }
}
