package app.overlay

import databinding.RadioButtonListItemBinding

/**
 * Links the row's wrapper to its title through setCheckableDelegate.
 */
fun RadioButtonListItemBinding.bindCheckableDelegate() {
    wrapperCl.setCheckableDelegate(title)
}
