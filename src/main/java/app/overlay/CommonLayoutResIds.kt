package app.overlay

import jp.co.symetec.teltaria.R

/** The shared view layouts that are bound through data binding. */
object CommonLayoutResIds {
    @JvmField val radio_button_list_item_two_line = R.layout.radio_button_list_item_two_line
    @JvmField val ring_progress_view = R.layout.ring_progress_view
}
