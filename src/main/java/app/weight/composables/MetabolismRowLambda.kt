/*
 * Holds a composable lambda that shows one metabolism item in a start-aligned row with no value,
 * the empty counterpart of MetabolismTargetRowLambda, which passes a value.
 */
package app.weight.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.bodyshape.BodyCompositionMonitor
import app.bodyshape.BodyMetricType

internal val MetabolismRowLambda: @Composable () -> Unit = {
   Row(
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top
   ) {
      // Because value is null, the row shows however renderBodyCompositionItem draws a metabolism
      // reading that has no number yet.
      renderBodyCompositionItem(
         monitor = BodyCompositionMonitor.MonitorValue(
            type = BodyMetricType.METABOLISM,
            value = null
         )
      )
   }
}
