package state

import androidx.annotation.DrawableRes
import jp.co.symetec.teltaria.R

/**
 * What the body-composition scale screen shows for one state: whether a scale is paired and whether
 * the screen was opened from the settings. A paired scale offers disconnect, an unpaired one connect;
 * the link home is offered only after pairing outside the settings.
 */
data class BottomSheetConfig(val isConnected: Boolean, val fromSetting: Boolean) {
    @DrawableRes
    fun logoRes(): Int =
        if (isConnected) R.drawable.body_composition_analyzer_connected else R.drawable.body_composition_analyzer_not_connected

    fun showHome(): Boolean = isConnected && !fromSetting

    fun showConnect(): Boolean = !isConnected

    fun showDisconnect(): Boolean = isConnected
}
