/*
 * Builds a login request through AuthLoginFactory; used as a lazy() initializer.
 */
package jp.co.symetec.teltaria.billing

import app.login.AuthLoginBase
import app.login.AuthLoginFactory

internal object ApiClientFactory : () -> AuthLoginBase {
    override fun invoke(): AuthLoginBase {
        return AuthLoginFactory().createLoginVariant()
    }
}
