/*
 * Draws a full-screen tutorial page for the three-meals reminder. A white base is covered by a
 * tiled bitmap pattern, and over both sits a column with a close button at the top, an image,
 * title and caption block centred in the leftover height, and a full-width submit button at the
 * bottom. Both callbacks are passed straight through to the buttons, and the only remembered value
 * is the background brush. The icon and button contents come from ComposableSingletons.
 */
package reminder

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.co.symetec.teltaria.R
import theme.AppTheme

@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun Reminder3MealsTutorialScreen(
    onHomeClick: () -> Unit,
    onSubmit: () -> Unit,
) {
    // Everything sits inside AppTheme, whose typography styles the two Text elements below.
    AppTheme {
        val bitmap = ImageBitmap.imageResource(id = R.drawable.bg_multi_photo_tutorial_tile)
        // Keyed on the bitmap, so the shader brush is rebuilt only when a different bitmap
        // instance is loaded rather than on every recomposition.
        val brush = remember(bitmap) {
            // Decal on the x axis draws the tile once across and leaves everything beyond its
            // width transparent, while Repeated on the y axis stacks it down the full height.
            ShaderBrush(
                ImageShader(bitmap, TileMode.Decal, TileMode.Repeated),
            )
        }
        // The white background lies under the brush, so the transparent areas left by Decal show
        // white.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.white)),
        ) {
            // Declared before the Column, so the pattern is drawn first and stays behind all
            // foreground content.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(brush),
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                IconButton(onClick = onHomeClick, content = ComposableSingletons.closeIconLambda)
                // weight(1f) gives this column all the height left after the close button and the
                // submit button. This keeps the submit button at the bottom and lets
                // Arrangement.Center centre the image and texts vertically.
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(start = 32.dp, end = 32.dp, top = 28.dp)
                            .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // FillWidth scales the image to the column's width and keeps its aspect ratio,
                    // so its height follows the width. A null description marks it as decorative.
                    Image(
                        painter = painterResource(id = R.drawable.tutorial_reminder_3meals_image),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth,
                    )
                    Text(
                        text = stringResource(id = R.string.tutorial_reminder_3meals_title),
                        modifier = Modifier.padding(top = 16.dp),
                        style = AppTheme.typography.titleSmall,
                    )
                    Text(
                        text = stringResource(id = R.string.tutorial_reminder_3meals_caption),
                        modifier = Modifier.padding(top = 24.dp),
                        style = AppTheme.typography.bodyLarge,
                    )
                }
                // Padding comes before fillMaxWidth, so the 32dp on each side is taken out of the
                // width. On a 360dp-wide screen the button is 296dp wide, at least 46dp tall, and
                // sits 40dp above the bottom edge.
                Button(
                    onClick = { onSubmit() },
                    modifier =
                        Modifier
                            .padding(start = 32.dp, end = 32.dp, top = 16.dp, bottom = 40.dp)
                            .fillMaxWidth()
                            .heightIn(min = 46.dp),
                    content = ComposableSingletons.submitButtonLambda,
                )
            }
        }
    }
}
