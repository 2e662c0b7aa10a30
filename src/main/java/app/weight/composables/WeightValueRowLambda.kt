/*
 * Shows the weight entry as a full-width, top-aligned row whose single item is drawn by
 * renderBodyCompositionUpperItem, which receives the caller's event callback.
 */
package app.weight.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import jp.co.symetec.teltaria.R

@Composable
fun WeightValueRowLambda(onEvent: (ScreenAction) -> Unit) {
    Row(
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.Companion
            .fillMaxWidth(),
        verticalAlignment = Alignment.Companion.Top
    ) {
        // Passes ScreenAction.Weight and the callback, plus a fixed value string and the weight
        // label and kilogram unit resource ids.
        renderBodyCompositionUpperItem(
            onEvent, ScreenAction.Weight, "70.5", R.string.strWeight, R.string.strUnitKg
        )
    }
}
