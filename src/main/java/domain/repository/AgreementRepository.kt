/*
 * Declares the agreement contract: a LiveData of the possibly null user account, suspend loads
 * that take a forceRefresh flag and return Resource wrappers, and saving a login result.
 */
package domain.repository

import androidx.lifecycle.LiveData
import app.account.UserAccount
import app.api3.Resource
import com.evrerix.teltaria.domain.models.api.entity.AgreementCheckEntity
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity

interface AgreementRepository {
	fun observeAgreement(): LiveData<UserAccount?>

	suspend fun loadAgreement(forceRefresh: Boolean): Resource<UserAccount>

	suspend fun loadAgreementCheck(forceRefresh: Boolean = false): Resource<AgreementCheckEntity>

	fun saveLogin(authLoginEntity: AuthLoginEntity)
}
