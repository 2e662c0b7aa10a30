/*
 * Pairs the terms and rich push settings parsed from the UI JSON asset.
 */
package jp.valnerio.logic.ui

data class UiModel(
    val terms: Terms?,
    val richPush: RichPush?
)
