/*
 * Holds a composable lambda that lays out one body composition monitor banner in a top-aligned
 * column, wired to a no-op selection handler so taps on it change nothing.
 */
package app.weight.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

internal val CampaignBannerColumnLambda: @Composable () -> Unit = {
   Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
   ) {
      // The three false flags go in by position, so their meaning is set by
      // renderBodyCompositionMonitorBanner's parameter order.
      renderBodyCompositionMonitorBanner(
         ::onSelect,
         false,
         false,
         false,
         "https://banner.example/lp/ad_event/2024/campaign/info/banner_900_375.png"
      )
   }
}

private fun onSelect(action: ScreenAction) {}
