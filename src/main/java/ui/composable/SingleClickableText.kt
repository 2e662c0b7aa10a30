/*
 * Builds one annotated string from three pieces and shows it with ClickableText so that only taps
 * on the middle piece call onClick. The middle piece is drawn bold and underlined in the given
 * color, which defaults to the app's primary color.
 */
package ui.composable

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import jp.co.symetec.teltaria.R

@Composable
fun SingleClickableText(
    modifier: Modifier = Modifier,
    textStart: String,
    textClickable: String,
    textEnd: String,
    style: TextStyle = TextStyle.Default,
    color: Color = colorResource(id = R.color.colorPrimary),
    onClick: () -> Unit,
) {
    val annotatedText = AnnotatedString.Builder().run {
        append(textStart)
        // The pushStyle/pop pair limits the span style to textClickable; without pop, textEnd
        // would also be styled.
        pushStyle(SpanStyle(
            color = color,
            fontWeight = FontWeight.Bold,
            textDecoration = TextDecoration.Underline
        ))
        append(textClickable)
        pop()
        append(textEnd)
        toAnnotatedString()
    }
    // ClickableText passes the character offset of the tap; with textStart "Agree to " (9 chars)
    // and textClickable "terms" (5), the check below passes for offsets 9 through 14.
    ClickableText(
        text = annotatedText,
        modifier = modifier,
        style = style,
        onClick = {
            // Only offsets inside the clickable part trigger the callback
            if (it in textStart.length..(textStart.length + textClickable.length)) {
                onClick.invoke()
            }
        }
    )
}
