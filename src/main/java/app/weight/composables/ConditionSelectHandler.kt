package app.weight.composables

// Handler that ignores the selected condition.
internal val ConditionSelectHandler: (ScreenAction) -> Unit = ::onSelect

/**
 * Private to this file, so it cannot clash with the same-named functions in sibling files.
 */
private fun onSelect(action: ScreenAction) {}
