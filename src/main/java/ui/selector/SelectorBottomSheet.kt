/*
 * Shows a modal bottom sheet with a bold title and one tappable row per element. The public
 * composable connects dismissal to onCancel and hands the content to the private layout. That
 * layout reports a tap as the element's id plus the element itself. A row shows an icon only when
 * iconRes is nonzero, and it prefers the literal text over the string resource.
 */
package ui.selector

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * The default state skips the partially expanded stop, so the sheet opens straight to full height.
 */
@Suppress("MagicNumber")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectorBottomSheet(
    state: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    title: String,
    elements: Array<SelectorBottomSheetElement>,
    onClick: (Int, SelectorBottomSheetElement) -> Unit,
    onCancel: () -> Unit
) {
    // onCancel runs when the user dismisses the sheet; tapping a row does not touch state here, so
    // the onClick handler must close the sheet if needed.
    ModalBottomSheet(
        onDismissRequest = onCancel,
        sheetState = state
    ) {
        SelectorBottomSheetLayout(title, elements, onClick)
    }
}

@Suppress("MagicNumber")
@Composable
private fun SelectorBottomSheetLayout(
    title: String,
    elements: Array<SelectorBottomSheetElement>,
    onClick: (Int, SelectorBottomSheetElement) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 20.dp),
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = AppTheme.typography.labelLarge,
            fontWeight = FontWeight.Bold
        )

        // Rows keep array order; an empty array leaves only the title.
        elements.forEach {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Passes the element's id, not its array position, so rows sharing an id
                        // differ only by the element argument.
                        onClick(it.id, it)
                    }
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // An iconRes of 0 means no icon, and the text then starts at the row's edge
                // padding.
                if (it.iconRes != 0)
                    Image(
                        painter = painterResource(id = it.iconRes),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 8.dp, end = 8.dp)
                            .align(Alignment.CenterVertically)
                            .size(20.dp)
                    )

                // A non-null text wins; otherwise textRes is resolved, so an element with null
                // text needs a valid string resource.
                Text(
                    text = it.text ?: stringResource(id = it.textRes),
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 16.dp),
                    style = AppTheme.typography.bodyMedium
                )
            }
        }
    }
}
