/*
 * Draws a horizontal row of count small round dots, 7dp apart, and gives the dot at selectedIndex
 * a different color from the rest.
 */
package ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import jp.co.symetec.teltaria.R

@Composable
fun SliderDots(
    modifier: Modifier = Modifier,
    count: Int,
    selectedIndex: Int
) {
    LazyRow(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(7.dp)
    ) {
        // Each dot gets its index from 0 to count minus 1; a count of 0 gives an empty row, and a
        // selectedIndex outside that range leaves every dot unhighlighted.
        items(count) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .width(8.dp)
                    .height(8.dp)
                    .background(colorResource(if (it == selectedIndex) R.color.gray5 else R.color.gray17))
            )
        }
    }
}
