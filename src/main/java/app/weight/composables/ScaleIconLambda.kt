/*
 * Draws the scale drawable as a decorative icon.
 */
package app.weight.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.co.symetec.teltaria.R

/** Backing composable function */
@Suppress("TestFunctionName")
internal val ScaleIconLambda = @Composable {
    // With a null content description, accessibility services skip this image; because padding
    // comes before size, the 20 dp end gap sits outside the 21 dp square.
    Image(
        painterResource(R.drawable.scale),
        null,
        Modifier
            .padding(end = 20.dp)
            .size(21.dp)
    )
}
