package theme

import androidx.compose.material3.Typography

/** The app's Compose type scale: Material 3's defaults, as AppTheme uses them. */
val AppTypography = Typography()
