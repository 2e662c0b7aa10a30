/*
 * Lays out one body-composition item for the metabolism metric in a start-arranged, top-aligned
 * row, giving renderBodyCompositionItem a fixed value string.
 */
package app.weight.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.bodyshape.BodyCompositionMonitor
import app.bodyshape.BodyMetricType

@Composable
fun MetabolismValueRowLambda() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Companion.Top
    ) {
        // Unlike the weight row, this row takes no event callback and does not fill the width.
        renderBodyCompositionItem(
            BodyCompositionMonitor.MonitorValue(
                BodyMetricType.METABOLISM,
                "1500"
            ),
        )
    }
}
