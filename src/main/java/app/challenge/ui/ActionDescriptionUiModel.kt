/*
 * Holds display text with its color resource id.
 */
package app.challenge.ui

import androidx.annotation.ColorRes

data class ActionDescriptionUiModel(
    val text: String,
    @ColorRes val textColor: Int,
)
