/*
 * Supplies the tutorial's close icon as a reusable Compose lambda.
 */
package meal.photos.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.co.symetec.teltaria.R

internal object TutorialComposables {

    /**
     * Padding is applied before size, so the 44 dp image sits inside a 50 dp by 56 dp footprint: 6
     * dp is added at the start and 12 dp at the top.
     */
    val closeIconContent: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.icon_home_close),
            contentDescription = "close",
            modifier = Modifier
                .padding(
                    start = 6.dp,
                    top = 12.dp
                )
                .size(44.dp)
        )
    }
}
