/*
 * Draws a fixed-height Material 3 top bar with a theme-primary container and an onPrimary title
 * and navigation icon. The title size comes from a dp value, so it does not follow the user's font
 * scale. The navigation slot wraps a shared icon lambda in an IconButton that forwards clicks to
 * onHomeClick.
 */
package ij

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import ui.composable.TopLegacyAppBarSingletons

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun TopLegacyAppBar(
    title: String,
    onHomeClick: () -> Unit
) {
    val containerColor = MaterialTheme.colorScheme.primary
    val titleColor = MaterialTheme.colorScheme.onPrimary
    val navigationIconColor = MaterialTheme.colorScheme.onPrimary

    val topAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = containerColor,
        navigationIconContentColor = navigationIconColor,
        titleContentColor = titleColor
    )
    // The bar is capped at 56dp tall, so the title's 14dp top padding and the icon button's 8dp
    // top padding plus 40dp height place content inside that fixed box.
    TopAppBar(
        modifier = Modifier.height(56.dp),
        title = {
            Text(
                modifier = Modifier.padding(start = 14.dp, top = 14.dp),
                text = title,
                style = MaterialTheme.typography.titleSmall,
                fontSize = with(LocalDensity.current) { 20.dp.toSp() }
            )
        },
        navigationIcon = {
            IconButton(
                modifier = Modifier.padding(top = 8.dp).height(40.dp),
                onClick = { onHomeClick() }
            ) {
                TopLegacyAppBarSingletons.legacyAppBarIconLambda()
            }
        },
        colors = topAppBarColors
    )
}
