package app.data

import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity

/**
 * セッショントークンストアインターフェース
 *
 * 各種認証方式のセッション情報と認証トークンの
 * 保存・取得・削除を管理します。
 */
interface SessionTokenStore {

    /** SNS 認証のユーザー ID */
    val socialId: String?

    /** SNS 認証のトークン */
    val socialToken: String?

    /** SNS プロバイダー */
    val socialProvider: String?
    val docomoUserId:String?
    val docomoToken:String?
    var docomoLogin:Boolean
    /** Partner SSO のユーザー ID */
    val partnerSsoId: String?

    /** Partner SSO のトークン */
    val partnerSsoToken: String?

    /** Partner SSO の秘密鍵 */
    val partnerSsoSecret: String?

    /** メールアドレス */
    val email: String?

    /** パスワード */
    val password: String?


    /** The teltaria token, sent as X-TELTARIA-TOKEN. */
    var authToken: String?

    /** Sent as the user_token query parameter. */
    val userToken: String?

    /** The logged-in user's id. */
    val userId: String?

    val sessionCookie: String?

    /** Pass code kept with the credentials. */
    var passcode: String?

    /** Whether the user has saved a goal. */
    var hasGoal: Boolean

    /**
     * ログイン応答を保存
     *
     * @param response ログイン応答
     */
    fun saveLogin(response: AuthLoginEntity?)

    /**
     * dアカウント認証情報を設定
     *
     * @param userId dアカウントのユーザー ID
     * @param token dアカウントのトークン
     */
    fun setDocomo(userId: String, token: String)


    /**
     * SNS 認証情報を設定
     *
     * @param userId SNS ユーザー ID
     * @param token SNS アクセストークン
     * @param provider SNS プロバイダー
     */
    fun setSocial(userId: String, token: String, provider: String)

    /**
     * Partner SSO 認証情報を設定
     *
     * @param userId Partner SSO ユーザー ID
     * @param token Partner SSO トークン
     * @param secret Partner SSO 秘密鍵
     */
    fun setPartnerSso(userId: String, token: String, secret: String)

    /**
     * メールアドレス認証情報を設定
     *
     * @param email メールアドレス
     * @param password パスワード
     */
    fun setEmailLogin(email: String, password: String)

    /**
     * 全ての認証情報を削除
     */
    fun deleteAll()
}
