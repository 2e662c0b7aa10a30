package ui.button

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Text size and weight of a PrimaryButton.
 */
enum class ButtonSize(val fontSize: TextUnit, val fontWeight: FontWeight) {
    Large(16.sp, FontWeight.Bold),
    Small(14.sp, FontWeight.Bold),
}
