package app.overlay

import app.ui.binding.RadioButtonListItemBinding

/**
 * Links the row's wrapper to its title through checkableDelegate.
 */
fun RadioButtonListItemBinding.bindCheckableDelegate() {
    wrapperCl.checkableDelegate = title
}
