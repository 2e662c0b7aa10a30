/*
 * Decides how a WebView loads a URL. Links under the configured base URL get app user-agent
 * prefixes. When authentication is due, they also get a forced account refresh and a reload with
 * session tokens added as query parameters. Other URLs load unchanged. A file-level timestamp
 * holds the time of the last successful refresh: shouldAuthenticate compares it with a validity
 * window and a short redirect delay, setAuthTimestamp sets it, and resetAuthTimestamp clears it.
 * The query helpers rebuild URLs by splitting on "?" and "&".
 */
@file:JvmName("WebViewDomainServiceKt")

package app.ui

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import app.config.AppConfig
import app.auth.UserAccountViewModel
import app.data.SessionTokenStore
import app.deeplink.launchDeepLink
import app.di.AppContainer
import app.network.UrlNormalizer
import io.Logger
import kotlinx.coroutines.launch

/**
 * Milliseconds of the last successful refresh. A value of 0 means none or reset, so any
 * elapsed-time check sees authentication as long overdue.
 */
private var lastAuthTimestamp = 0L
/**
 * Reauthentication is skipped within this window after a refresh: 50 minutes (3,000,000 ms) for
 * production flavors and 2 minutes (120,000 ms) otherwise. It is computed once, on first use.
 */
private val validityPeriod by lazy {
    val isProduction = AppConfig.flavor.isProduction
    if (isProduction) 50 * 60 * 1000 else 2 * 60 * 1000
}
/**
 * In milliseconds. A switch between "/s/" pages and other pages within this time of the last auth
 * skips authentication.
 */
private val redirectDelay by lazy { 500 }

fun String.replaceQueryParam(
    key: String,
    value: String
): String {
    val urlSplit = split("?")
    val queryParts = (if (urlSplit.size > 1) urlSplit[1] else "").split("&")

    val builder = StringBuilder()
    builder.append(urlSplit[0])
    builder.append("?")

    for (part in queryParts) {
        // Empty pieces, from an empty query or from "&&", are skipped so no bare separators are
        // copied.
        if (part.isEmpty()) continue
        // Matching is by the prefix "key=", so a bare "key" or a pair such as "keyX=1" is kept.
        if (!part.startsWith("$key=")) {
            builder.append("&$part")
        }
    }
    builder.append("&$key=$value")
    return builder.toString()
}

fun addFromAppParam(url: String): String {
    if (!isUnderBaseUrl(url)) return url

    return url.replaceQueryParam("from-app", AppConfig.getApiVersion())
}

fun addWebViewVersionParam(url: String, isLegacy: Boolean): String {
    if (!isUnderBaseUrl(url)) return url

    val versionCode = if (isLegacy) "1" else "3"
    return url.replaceQueryParam("wv-ver", versionCode)
}

fun addUserTokenParam(url: String, sessionToken: SessionTokenStore): String {
    if (!isUnderBaseUrl(url)) return url

    // A missing token becomes an empty value, which yields "user_token=".
    val userToken = sessionToken.userToken.orEmpty()
    return url.replaceQueryParam("user_token", userToken)
}

/**
 * Returns the text before the first "?", or the whole string when there is none.
 */
fun extractBaseUrl(targetUrl: String): String {
    return targetUrl.split("?")[0]
}

/**
 * Returns true when the account must be refreshed before loading. With no current URL it returns
 * true. A switch between "/s/" and non-"/s/" paths is decided by the redirect delay and the
 * redirect sources. Otherwise the validity period decides: in production, with the last auth 10
 * minutes earlier, 600,000 < 3,000,000, so it returns false.
 */
private fun shouldAuthenticate(webView: WebView, loadUrl: String): Boolean {
    val sessionUrl = webView.url

    // 読み込みURLがない場合は認証する
    if (sessionUrl.isNullOrEmpty()) {
        Logger.info("[external action]  : 初回読み込みなので認証する")
        return true
    }

    // Only the base part is checked, so "/s/" inside a query value does not count.
    val isBeforeSPUrl = extractBaseUrl(sessionUrl).contains("/s/")
    val isAfterSPUrl = extractBaseUrl(loadUrl).contains("/s/")
    val now = System.currentTimeMillis()
    val diff = now - lastAuthTimestamp

    // SPサイトとそれ以外のページが切り替わった場合
    if (isBeforeSPUrl != isAfterSPUrl) {
        // For example, a switch 300 ms after the last auth gives 300 < 500, so authentication is
        // skipped.
        if (diff >= redirectDelay) {
            for (url in ExternalLinkHelper.redirectParams) {
                // A redirect from one of these sources is loaded by the caller directly and is
                // never authenticated.
                if (webView.url!!.contains(url)) {
                    Logger.info("[external action]  : redirect from : ${webView.url}")
                    Logger.info("[external action]  : redirect to : $loadUrl")
                    Logger.debug("[external action]  : 一般サイトからaskenドメインへリダイレクトなので認証しない(そのまま読み込む)")
                    return false
                }
            }
            Logger.info("[external action]  : SPサイトとそれ以外のページが切り替わったので認証する")
            return true
        } else {
            // 前回の認証から短時間での読み込み
            Logger.info("[external action]  : 短時間での読み込みなので認証スキップ")
            return false
        }
    }

    // For example, in a non-production flavor, a diff of 150,000 ≥ 120,000 means authentication is
    // needed.
    if (diff >= validityPeriod) {
        Logger.info("[external action]  : 有効期限切れなので認証する")
        return true
    }

    Logger.info("[external action]  : 有効期限内なので認証スキップ")
    return false
}

/**
 * Normalizes the URL, then tries a deep link. Non-network schemes and URLs outside the base load
 * as they are. Base-URL pages get the user agents; logout and login pages load at once. Any other
 * page loads directly, or through appendSessionTokens after an asynchronous refresh, so this
 * function can return before anything is loaded.
 */
fun WebView.loadExternalUrl(
    targetUrl: String?,
) {
    val url = UrlNormalizer().normalizeUrl(targetUrl)
    // The warning is logged whenever normalization changes the value, including when it returns
    // null.
    if (url != targetUrl) Logger.warn("[external action]  : httpのURLをhttpsに置換しました : $targetUrl")
    if (url == null) return

    // If the context launches it as a deep link, the WebView loads nothing.
    if (context.launchDeepLink(targetUrl)) return

    if (!URLUtil.isNetworkUrl(url)) {
        loadUrl(url)
        Logger.debug("[external action]  : load custom scheme : $url")
        return
    }

    if (!isUnderBaseUrl(url)) {
        loadUrl(url)
        Logger.debug("[external action]  : load general url : $url")
        return
    }

    // Applied before the logout and login branches, so those pages also get this prefix.
    applyTeltariaUserAgent()

    val sessionUrl = extractBaseUrl(url)

    // ログアウト
    if (sessionUrl.contains("s/healthcare/app_logout")) {
        loadUrl(url)
        return
    }

    // 再ログイン (遷移は行う)
    if (sessionUrl.contains("s/login")) {
        // A login URL with "?to=" is logged as an error with a Throwable, but it still loads.
        if (url.contains("?to=")) {
            val exception = Throwable("redirect to login : $url")
            Logger.error(exception, exception.message)
        }
        // Clearing the timestamp makes the next check treat authentication as overdue.
        resetAuthTimestamp()
        loadUrl(url)
        return
    }

    // ユーザーエージェントを書き換える
    val userAgent = settings.userAgentString
    // The marker check keeps the prefix from being added twice across calls, and an empty agent is
    // left alone.
    if (!TextUtils.isEmpty(userAgent) && !userAgent.contains("teltaria_jp/")) {
        Logger.debug("[external action]  : add user agent")
        val versionName = "7.0.10"
        val versionCode = 26070010L
        val osApiVersion = Build.VERSION.SDK_INT
        settings.userAgentString = "teltaria_jp/${versionName} (version_code/${versionCode}; api_level/${osApiVersion};) ${userAgent}"
        Logger.debug("[external action]  : new session")
    }

    // APIアクセストークンの再取得
    if (shouldAuthenticate(this, url)) {
        // The refresh runs in the activity scope behind a progress dialog. Both outcomes load the
        // URL with tokens. Only success stamps the time, and failure clears it so the next load
        // tries again.
        AppContainer.getInstance().coroutineDelegate.get().activityScope.launch {
            val loadingView = AppContainer.getInstance().uiDelegate.get()
            loadingView.showProgressDialog()
            val result = UserAccountViewModel().refreshAccount(forceRefresh = true)
            loadingView.closeProgressDialog()
            if (result.hasData()) {
                setAuthTimestamp()
                Logger.debug("[external action]  : re-authed : $url")
                appendSessionTokens(this@loadExternalUrl, url)
            } else {
                resetAuthTimestamp()
                Logger.debug("[external action]  : re-authed failure : $url")
                appendSessionTokens(this@loadExternalUrl, url)
            }
        }
    } else {
        Logger.debug("[external action]  : no auth : $url")
        loadUrl(url)
    }
}

/**
 * Replaces the values of existing user_token and api02_token pairs with the current store values
 * and keeps every other pair. It then appends user_token, api02_token and from-app if they were
 * absent, while an existing from-app keeps its value. For example, "b?from-app=2&x=1" becomes
 * "b?&from-app=2&x=1&user_token=U&api02_token=A".
 */
private fun appendSessionTokens(
    webView: WebView,
    targetUrl: String,
) {
    val urlSplit = targetUrl.split("?")
    val queryParameters = if (urlSplit.size > 1) urlSplit[1] else ""

    val containsUserToken = queryParameters.contains("user_token=")
    val containsTeltariaToken = queryParameters.contains("api02_token=")
    val containsFromApp = queryParameters.contains("from-app=")
    val queryParamList = queryParameters.split("&")

    val builder = StringBuilder()
    builder.append(urlSplit[0])
    builder.append("?")

    for (param in queryParamList) {
        if (param.isEmpty()) continue

        when {
            param.startsWith("user_token=") -> {
                val userToken = AppContainer.getInstance().sessionToken.get().userToken
                builder.append("&user_token=$userToken")
            }

            param.startsWith("api02_token=") -> {
                val teltariaToken = AppContainer.getInstance().sessionToken.get().authToken
                builder.append("&api02_token=$teltariaToken")
            }

            else -> {
                builder.append("&$param")
            }
        }
    }

    if (!containsUserToken) {
        builder.append("&user_token=${AppContainer.getInstance().sessionToken.get().userToken}")
        Logger.debug("[external action]  : add userToken")
    }

    if (!containsTeltariaToken) {
        builder.append("&api02_token=${AppContainer.getInstance().sessionToken.get().authToken}")
        Logger.debug("[external action]  : add teltariaToken")
    }

    if (!containsFromApp) {
        builder.append("&from-app=${AppConfig.getApiVersion()}")
        Logger.debug("[external action]  : add from-app")
    }

    val sessionUrl = builder.toString()
    // The full URL, tokens included, is loaded, but the log line that follows shows only the base
    // part.
    webView.loadUrl(sessionUrl)
    // トークンを含むクエリはログに出さない
    Logger.debug("[external action]  : load sessionUrl : ${extractBaseUrl(sessionUrl)}")
}

fun resetAuthTimestamp() {
    lastAuthTimestamp = 0L
}

private fun isUnderBaseUrl(url: String): Boolean {
    if (!url.startsWith(AppConfig.baseUrl)) return false
    val base = Uri.parse(AppConfig.baseUrl)
    val target = Uri.parse(url)
    return target.scheme.equals(base.scheme, ignoreCase = true) &&
        target.host.equals(base.host, ignoreCase = true) &&
        target.port == base.port &&
        target.userInfo == base.userInfo
}

/**
 * Adds the webview prefix once. loadExternalUrl then puts its own prefix in front of this one on
 * base-URL pages.
 */
fun WebView.applyTeltariaUserAgent() {
    val existingAgent = settings.userAgentString
    if (!TextUtils.isEmpty(existingAgent) && !existingAgent.contains("teltaria_jp_webview")) {
        val appVersionName = "7.0.10"
        val flavorName = "production"
        val userAgentString = "teltaria_jp_webview/ (os: android; version: $appVersionName; flavor: $flavorName;) $existingAgent"
        settings.userAgentString = userAgentString
    }
}

/**
 * Blocks cross-origin access from file URLs, installs the client, and enables JavaScript.
 */
fun WebView.setupWebView(
    client: WebViewClient,
) {
    val settings = this.settings
    // ファイルURLからのアクセスを明示的に無効にする
    settings.allowFileAccessFromFileURLs = false
    settings.allowUniversalAccessFromFileURLs = false
    webViewClient = client
    settings.javaScriptEnabled = true
}

/**
 * Called only after a successful refresh.
 */
private fun setAuthTimestamp() {
    lastAuthTimestamp = System.currentTimeMillis()
}
