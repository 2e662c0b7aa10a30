/*
 * Builds the screen's Material 3 top bar with a one-line ellipsized title, a leading icon button
 * that calls onHomeClick, and a trailing text button calling onNavigateClick that appears only
 * when navigateTitle is not null. Bar, title and icon colors come from the current theme's primary
 * and onPrimary.
 */
package ui.composable

import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

/**
 * The opt-in is needed because the Material 3 TopAppBar is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBar(
    title: String,
    navigateTitle: String? = null,
    onNavigateClick: () -> Unit = {},
    onHomeClick: () -> Unit,
) {
    // The fully qualified name makes this call reach the library bar, not this same-named
    // function, which would call itself.
    androidx.compose.material3.TopAppBar(
        title = {
            Text(
                text = title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall
            )
        },
        navigationIcon = {
            IconButton(
                onClick = onHomeClick,
                content = TopAppBarSingletons.appBarIconLambda
            )
        },
        actions = {
            navigateTitle?.let {title ->
                Button(onClick = onNavigateClick, content = {
                    Text(
                        text = title
                    )
                })
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primary,
            navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
            titleContentColor = MaterialTheme.colorScheme.onPrimary,

            )
    )
}
