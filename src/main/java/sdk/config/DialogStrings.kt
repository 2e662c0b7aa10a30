package sdk.config

import jp.co.symetec.teltaria.R

/** The SDK dialog's button labels. */
object DialogStrings {
    val positiveButton = R.string.bb_dialog_positive
    val negativeButton = R.string.bb_dialog_negative
    val closeButton = R.string.bb_dialog_close
}
