/*
 * Holds shared Compose content for the multi-photo submit button, a label taken from string
 * resources.
 */
package meal.photos.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.co.symetec.teltaria.R

internal object PhotosActivityComposables {

    /**
     * Typed as a RowScope lambda so it fits a button's content slot.
     */
    val submitButtonContent: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.multi_photo_submit)
        )
    }
}
