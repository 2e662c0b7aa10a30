package jp.valnerio.ids

import jp.co.symetec.teltaria.R
import sdk.config.SdkConfig

/** The SDK screens' view ids. */
object ViewIds {
    val closeButton = R.id.bb_close_button
    val reloadButton = R.id.bb_reload_button
    val richPushWebView = R.id.bb_rich_push_web_view
}

/** The SDK screens' strings. */
object StringIds {
    val sslErrorMessage = R.string.bb_ssl_error_message
}

/** The SDK screens' layouts. */
object LayoutIds {
    val richPushLayout = R.layout.bb_rich_push
}

/** The argument keys BbDialogFragment reads its message and style under. */
object DialogArgKeys {
    val names = this
    fun stringArgKey() = SdkConfig.dialogMessageKey
    fun styleArgKey() = SdkConfig.dialogStyleKey
}
