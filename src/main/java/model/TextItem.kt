package model

/** A line of text that the settings screen lists. */
data class TextItem(val text: String)
