/*
 * Holds two composable lambdas as properties of a single object, so each is created once and the
 * same instance is passed as slot content by the tutorial screen: one fills the close IconButton
 * and one fills the submit Button.
 */
package reminder

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.co.symetec.teltaria.R

internal object ComposableSingletons {

    /**
     * Draws the close icon at 44dp square, shifted 6dp in from the start and 12dp down from the
     * top.
     */
    val closeIconLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.icon_home_close),
            contentDescription = "close",
            modifier = Modifier
                .padding(start = 6.dp, top = 12.dp)
                .size(44.dp),
        )
    }

    /**
     * Uses a RowScope receiver because Button's content slot expects a lambda of that type.
     */
    val submitButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.tutorial_reminder_3meals_submit))
    }
}
