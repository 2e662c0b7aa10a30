package app.repository

import app.api.impl.AuthApiImpl
import com.evrerix.teltaria.domain.models.api.entity.AgreementCheckEntity
import fo.b

/** [AgreementCheckSupplier] は、[AuthApiImpl] を利用して AgreementCheck API の呼び出しを生成するSupplier実装です。 */
object AgreementCheckSupplier : () -> b<AgreementCheckEntity> {
    /**
     * Each invocation builds its call on a new AuthApiImpl instance.
     */
    override fun invoke(): b<AgreementCheckEntity> {
        return UserAccountRepositoryImpl.createAgreementCall(AuthApiImpl())
    }
}
