package app.auth

/**
 * 認証タイプ
 *
 * アプリケーションでサポートされている
 * 認証方式の種類を定義するEnum
 */
enum class LoginType {
    /** 未ログイン */
    NotLoggedIn,

    /** dアカウント認証 */
    DocomoAuth,

    /** Partner SSO認証 */
    PartnerSSO,

    /** SNS認証 */
    SocialAuth,

    /** メールアドレス・パスワード認証 */
    EmailAuth
}
