/*
 * Renders a single weight item in a full-width, start-aligned row; the function takes no
 * parameters, so its caller cannot receive the item's actions.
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
fun WeightValueRowNoOpLambda() {
    // fillMaxWidth makes the row span its parent's width, unlike the BMI and metabolism rows,
    // which only wrap their content.
    Row(
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.Companion
            .fillMaxWidth(),
        verticalAlignment = Alignment.Companion.Top
    ) {
        // Same layout as WeightValueRowLambda, but actions go to NoOpScreenActionConsumer, which
        // discards them.
        renderBodyCompositionUpperItem(
            NoOpScreenActionConsumer, ScreenAction.Weight, "70.5", R.string.strWeight, R.string.strUnitKg
        )
    }
}
