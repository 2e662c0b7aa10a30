/*
 * Classifies failed responses and builds the connection-trouble dialog text. classifyGateway
 * inspects an HTML body for gateway error pages. classifyJson extracts the message field and
 * passes it to classifyMessage, which matches it against localized strings. getMaintenanceMessage
 * and enableLinks together give a dialog whose link can be tapped.
 */
package app.network

import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import org.json.JSONObject

class NetworkErrorClassifier {
    enum class GatewayError {
        None,
        AwsBadGateWay,
        AwsWafBlock
    }

    enum class ErrorType {
        None,
        ConnectionError,
        LoginIdPw,
        GoalBmiUnderMin
    }

    fun classifyGateway(html: String?): GatewayError {
        return when {
            // The 502 title is tested first, so a body containing both titles counts as a bad
            // gateway; null html gives None.
            html?.contains("<title>502 Bad Gateway") == true -> GatewayError.AwsBadGateWay
            html?.contains("<title>403 Forbidden") == true -> GatewayError.AwsWafBlock
            else -> GatewayError.None
        }
    }

    fun classifyJson(message: JSONObject?): ErrorType {
        // optString returns an empty string when the key is missing, and classifyMessage treats
        // that as a connection error.
        val msg = message?.optString("message")

        return classifyMessage(msg)
    }

    fun classifyMessage(message: String?): ErrorType {
        // The context lookup runs first, so with no context even a null message yields None rather
        // than ConnectionError.
        val ctx = AppContainer().weakContext.get().get() ?: return ErrorType.None
        val msg = message ?: return ErrorType.ConnectionError

        // First match wins: a message containing both the connection-error and login strings is a
        // ConnectionError.
        return when {
            msg.isEmpty() -> ErrorType.ConnectionError
            msg.contains(ctx.getString(R.string.connectionError)) -> ErrorType.ConnectionError
            msg.contains(ctx.getString(R.string.goalBmiUnderMin)) -> ErrorType.GoalBmiUnderMin
            msg.contains(ctx.getString(R.string.loginIdPw)) -> ErrorType.LoginIdPw
            else -> ErrorType.None
        }
    }

    fun getMaintenanceMessage(): Spanned = HtmlCompat.fromHtml(
        "ミールアプリに繋がりにくい状況が発生しております。申し訳ございません。<br><br>" +
            "・ご利用のネットワーク環境をお確かめください。<br><br>" +
            "・ミールアプリにて障害が発生している可能性がございます。障害情報をご確認ください。<br>  " +
            "（<a href=\"https://twitter.com/mealapp_info\">https://twitter.com/mealapp_info</a>）<br><br>" +
            "しばらく時間をおいてから再度アプリをご利用ください。",
        0
    )

    fun enableLinks(alertDialog: AlertDialog) {
        val textView = alertDialog.findViewById<TextView>(android.R.id.message)
        // Without LinkMovementMethod the link would show but not respond to taps; if the message
        // view is not found, nothing changes.
        textView?.movementMethod = LinkMovementMethod.getInstance()
    }
}
