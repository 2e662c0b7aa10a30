/*
 * Holds a composable lambda that shows one metabolism item in a start-aligned row with a fixed
 * value, the filled counterpart of MetabolismRowLambda's null value.
 */
package app.weight.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.bodyshape.BodyCompositionMonitor
import app.bodyshape.BodyMetricType

internal val MetabolismTargetRowLambda: @Composable () -> Unit = {
   Row(
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top
   ) {
      // The value goes in as the string "1500", not a number, so any units or formatting come from
      // renderBodyCompositionItem.
      renderBodyCompositionItem(
         monitor = BodyCompositionMonitor.MonitorValue(
            type = BodyMetricType.METABOLISM,
            value = "1500"
         )
      )
   }
}
