package app.dailyrecord2

import app.config.AppConfig

/**
 * Addresses of the app's own web pages, all on the web API's host. The "Path" entries that are
 * opened in a web view are whole URLs; the others are paths that callers add to a host.
 */
object WebUrls {
    @JvmField val BASE_URL: String = AppConfig.baseUrl.trimEnd('/')
    @JvmField val webUrl: String = BASE_URL
    @JvmField val webUrlScheme: String = BASE_URL
    @JvmField val PHOTO_HOST_URL: String = BASE_URL

    /** The from-app value that marks a request as coming from this app. */
    const val fromApp = "2"
    const val from_app = fromApp

    /** The web view version the pages are built for; 1 is the legacy one. */
    const val appVersionCode = 3

    @JvmField val TERMS_URL = "$BASE_URL/kiyaku/"
    @JvmField val OK_NG_FOODS = "$BASE_URL/ok_ng_foods/"
    @JvmField val DAUTH_CONNECT = "$BASE_URL/dauth/connect/"
    @JvmField val USER_REGIST_CARD = "$BASE_URL/user/regist_card"
    @JvmField val ASKN_PHONE_WEB_MY_RULE_SUMMARY = "$BASE_URL/s/my_rule/summary"
    @JvmField val ASKN_PHONE_WEB_MY_RULE_SET_UP = "$BASE_URL/s/my_rule/set_up"
    @JvmField val bodyCompositionGuideUrl = "$BASE_URL/guide/body_composition/"
    @JvmField val taisoseikeiManualUrl = "$BASE_URL/manual/body_composition/"
    @JvmField val supportContactUrl = "$BASE_URL/support/contact/"
    @JvmField val passwordPath = "$BASE_URL/password/"
    @JvmField val info3664Path = "$BASE_URL/info/3664/"
    @JvmField val info3807Path = "$BASE_URL/info/3807/"
    @JvmField val info3866Path = "$BASE_URL/info/3866/"
    @JvmField val webrecipeHelpPath = "$BASE_URL/help/webrecipe/"
    @JvmField val weightHelpPath = "$BASE_URL/help/weight/"
    @JvmField val FITBIT_INFORMATION_PATH = "$BASE_URL/info/fitbit/?from-app=$fromApp"

    const val socialAuthVerifyPath = "/auth/sauth_verify"
    const val searchDiaryDetailPath = "/diary/detail/"
}
