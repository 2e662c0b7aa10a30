package app.data

/**
 * The stored tokens and the credentials of each login type (EncryptedUserAuthInfo).
 */
interface TokenStore {

    /** Sent as the X-TELTARIA-TOKEN header. */
    var teltariaToken: String?

    /** Sent as the user_token query parameter. */
    var userToken: String?

    var sauthUser: String?

    var sauthPass: String?

    var socialType: String?

    var pauthUser: String?

    var pauthPass: String?

    var partnerCode: String?

    var dauthUser: String?

    var dauthPass: String?

    var passcode: String?

    var mail: String?

    var passwd: String?

    fun deleteAll()
}
