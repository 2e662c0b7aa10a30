package app.data

/**
 * トークン管理インターフェース
 *
 * トークン情報の保存・取得・削除を行います。
 */
interface TokenStore {

    /** アクセストークン */
    var accessToken: String?

    /** リフレッシュトークン */
    var refreshToken: String?

    /** トークンタイプ */
    var tokenType: String?

    /** ID トークン */
    var idToken: String?

    /** 有効期限 */
    var expiresAt: String?

    /** トークン発行者 */
    var issuer: String?

    /** 主体 (ユーザー識別子) */
    var subject: String?

    /** トークン対象 */
    var audience: String?

    var nonce: String?

    /** スコープ */
    var scope: String?

    /** クライアント ID */
    var clientId: String?

    /** ユーザー ID */
    var userId: String?

    /** セッション ID */
    var sessionId: String?

    /**
     * 全てのトークン情報を削除
     */
    fun deleteAll()
}
