/*
 * Draws the scale-range button content, a help icon followed by a label. It is a RowScope
 * extension, so it can only be called inside a Row, which places both pieces side by side.
 */
package app.weight.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.symetec.teltaria.R

@Composable
fun RowScope.ScaleRangeButtonLambda() {
    // With no content description the icon is not announced, so the label is the only accessible
    // text; 8dp end padding separates the two.
    Image(
        painter = painterResource(R.drawable.ic_help),
        contentDescription = null,
        modifier = Modifier
            .padding(end = 8.dp)
            .size(21.dp)
    )
    Text(
        text = stringResource(R.string.button_body_composition_scale_range),
        fontSize = 14.sp,
        fontWeight = FontWeight.W400
    )
}
