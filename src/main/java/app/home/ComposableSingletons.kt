/*
 * Holds Compose content lambdas as fields of one object, so each lambda is created once and the
 * same instance is reused wherever it is passed. One fills a row with an icon and a title string.
 * Four call fabSliderLayoutEntry the same way, with isActual set and a no-op click. The last two
 * draw the breakfast slider icon in the ACTUAL and NONE check states.
 */
package app.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dailyrecord.MenuItem2
import app.home.FabSliderViewModel.FabSliderUiModel.FabCheckState
import jp.co.symetec.teltaria.R

internal object ComposableSingletons {
    /**
     * Runs in a RowScope, so the image and text sit side by side; the 8 dp end padding on the
     * image is the only gap between them.
     */
    val multiPhotoButtonLambda: @Composable (RowScope.() -> Unit) = {
        Image(
            painter = painterResource(id = R.drawable.ic_multiphoto_button),
            contentDescription = null,
            modifier = Modifier.padding(
                start = 0.dp,
                top = 0.dp,
                end = 8.dp,
                bottom = 0.dp
            )
        )
        Text(text = stringResource(R.string.multi_photo_fab_button_title))
    }
    val dialogPreviewOneLambda: @Composable (() -> Unit) = {
        fabSliderLayoutEntry(isActual = true, onClicked = {  })
    }
    val dialogPreviewTwoLambda: @Composable (() -> Unit) = {
        fabSliderLayoutEntry(isActual = true, onClicked = {  })
    }
    val dialogPreviewThreeLambda: @Composable (() -> Unit) = {
        fabSliderLayoutEntry(isActual = true, onClicked = {  })
    }
    val dialogPreviewFourLambda: @Composable (() -> Unit) = {
        fabSliderLayoutEntry(isActual = true, onClicked = {  })
    }
    /**
     * Differs from the next lambda only in mode, so the pair shows both check states of the same
     * entry; clicks do nothing.
     */
    val breakfastFabActualLambda: @Composable (() -> Unit) = {
            fabSliderIconEntry(
                title = "朝食",
                icon = R.drawable.ic_fab_slider_breakfast,
                menuItem = MenuItem2.Breakfast,
                mode = FabCheckState.ACTUAL,
                onClicked = {  }
            )
    }
    val breakfastFabNoneLambda: @Composable (() -> Unit) = {
            fabSliderIconEntry(
                title = "朝食",
                icon = R.drawable.ic_fab_slider_breakfast,
                menuItem = MenuItem2.Breakfast,
                mode = FabCheckState.NONE,
                onClicked = {  }
            )
    }
}
