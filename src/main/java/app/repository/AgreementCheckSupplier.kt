/*
 * Supplies the agreement-check call, built by the shared createAgreementCall helper from a new
 * AuthApiImpl on every invocation.
 */
package app.repository

import app.api.impl.AuthApiImpl
import com.evrerix.teltaria.domain.models.api.entity.AgreementCheckEntity
import retrofit2.Call

/** [AgreementCheckSupplier] は、[AuthApiImpl] を利用して AgreementCheck API の呼び出しを生成するSupplier実装です。 */
object AgreementCheckSupplier : () -> Call<AgreementCheckEntity> {
    override fun invoke(): Call<AgreementCheckEntity> {
        return UserAccountRepositoryImpl.createAgreementCall(AuthApiImpl())
    }
}
