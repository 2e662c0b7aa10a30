/*
 * Renders a pill-shaped Material 3 button showing an optional leading icon followed by a text
 * label, whose font size and weight come from the given ButtonSize. Colors, padding, enabled state
 * and the click callback pass straight through to the underlying Button, which ignores clicks
 * while enabled is false.
 */
package ui.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import jp.co.symetec.teltaria.R
import ui.button.ButtonSize

/**
 * By default the disabled container color equals the enabled one, so a disabled button keeps its
 * fill and only its label changes to yellow_green_4.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    leadingIcon: @Composable () -> Unit = {},
    text: String,
    size: ButtonSize = ButtonSize.Large,
    enabled: Boolean = true,
    containerColor: Color = colorResource(R.color.yellow_green),
    contentColor: Color = Color.White,
    disabledContainerColor: Color = colorResource(R.color.yellow_green),
    disabledContentColor: Color = colorResource(R.color.yellow_green_4),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit,
) {
    // The button is at least 100 by 47 dp even when its label is shorter, and a 50 percent corner
    // radius gives it fully rounded ends.
    Button(
        modifier = modifier
            .defaultMinSize(
                minWidth = 100.dp,
                minHeight = 47.dp
            ),
        shape = RoundedCornerShape(50),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = disabledContainerColor,
            disabledContentColor = disabledContentColor

        ),
        contentPadding = contentPadding,
        onClick = onClick,
    ) {
        // Both sit in the Button's row content, so the icon comes before the text; the empty
        // default adds nothing.
        leadingIcon()
        Text(
            text = text,
            fontSize = size.fontSize,
            fontWeight = size.fontWeight
        )
    }
}
