/*
 * Holds ready-made composable lambdas as object properties, so each lambda is built once and
 * shared by every caller. Three take a RowScope receiver and render bold 16 sp button labels from
 * string resources. The other three render BodyCompositionScanContent with fixed argument sets.
 */
package app.scan.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import jp.co.symetec.teltaria.R
import state.BottomSheetConfig

object ComposableSingletons {
    /**
     * The RowScope receiver matches the content slot of a Material Button, so this can be passed
     * straight in as a label.
     */
    val connectButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.teltariaBodyCompositionAnalyzer_connect),
            color = colorResource(R.color.textWhite),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
    val disconnectButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.teltariaBodyCompositionAnalyzer_disconnect),
            color = colorResource(R.color.textBlackTransparent),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
    /**
     * No color is given here, so this label takes the surrounding content color, unlike the
     * connect and disconnect labels.
     */
    val ecButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.teltariaBodyCompositionAnalyzer_ec_button),
            fontSize = 16.sp,
            fontWeight = FontWeight.W700,
        )
    }
    /**
     * The three bottom-sheet lambdas differ only in the two BottomSheetConfig flags and the
     * trailing boolean, and each passes an empty lambda, so invoking it has no effect.
     */
    val bottomSheetLambdaOne: @Composable () -> Unit = {
        BodyCompositionScanContent(BottomSheetConfig(true, true), {}, true)
    }
    val bottomSheetLambdaTwo: @Composable () -> Unit = {
        BodyCompositionScanContent(BottomSheetConfig(false, true), {}, true)
    }
    val bottomSheetLambdaThree: @Composable () -> Unit = {
        BodyCompositionScanContent(BottomSheetConfig(true, false), {}, false)
    }
}
