/*
 * Holds the content of one intro page, a fixed-size image above a title and message, so an
 * animated-visibility container can show it.
 */
package lookup.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.lookup.TitleMessageText

/**
 * イントロ画面
 */
internal object LookUpIntroComposables {

    /**
     * Typed as an extension on AnimatedVisibilityScope so it can be passed directly as
     * AnimatedVisibility content, though the body uses no scope members.
     */
    val introLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column {
            // The image is decorative, so it has no content description, and it is fixed at 300 by
            // 300 dp.
            Image(
                painter = painterResource(id = R.drawable.lookup_intro_image_2),
                contentDescription = null,
                modifier = Modifier
                    .height(300.dp)
                    .width(300.dp)
            )
            // Draws the title and message string resources below the image.
            TitleMessageText(
                R.string.lookUpIntroTitle2,
                R.string.lookUpIntroMessage2
            )
        }
    }
}
