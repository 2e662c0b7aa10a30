/*
 * Draws a fixed, stateless bottom-sheet body as one column, stacked top to bottom: a small rounded
 * bar, a title, body text and an indeterminate spinner. The column aligns children to the start,
 * so each child centers itself with its own align modifier. The function takes no parameters,
 * which lets @Preview render it directly on a white background.
 */
package app.scan.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.symetec.teltaria.R

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun ScanBottomSheetContent() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A 4 dp border on a box only 4 dp tall fills it completely, giving a solid 28 by 4 dp bar
        // with ends rounded by the 2 dp radius.
        Box(
            modifier = Modifier
                .padding(top = 14.dp)
                .width(28.dp)
                .height(4.dp)
                .border(
                    width = 4.dp,
                    color = colorResource(R.color.slidable_modal_signifier),
                    shape = RoundedCornerShape(2.dp)
                )
                .align(Alignment.CenterHorizontally)
        )
        Text(
            text = stringResource(R.string.teltariaBodyCompositionAnalyzer_scan_title),
            fontSize = 20.sp,
            color = colorResource(R.color.black1),
            modifier = Modifier
                .padding(top = 37.dp)
                .align(Alignment.CenterHorizontally)
        )
        // The 16 dp side padding keeps long body text away from the sheet edges.
        Text(
            text = stringResource(R.string.teltariaBodyCompositionAnalyzer_scan_body),
            fontSize = 14.sp,
            color = colorResource(R.color.black1),
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 8.dp)
                .align(Alignment.CenterHorizontally)
        )
        // No progress value is passed, so the indicator spins indefinitely, and the 72 dp bottom
        // padding leaves space beneath it.
        CircularProgressIndicator(
            modifier = Modifier
                .padding(top = 36.dp, bottom = 72.dp)
                .size(126.dp)
                .align(Alignment.CenterHorizontally),
            color = colorResource(
                R.color.yellow_green
            )
        )
    }
}
