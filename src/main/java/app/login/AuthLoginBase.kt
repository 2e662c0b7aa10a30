/*
 * Shared base for the login variants: each subclass picks only the AuthApi call. On a received
 * entity it runs the remote cache manager, saves the login, then hands the entity to ApiPresenter.
 */
package app.login

import app.api.AuthApi
import app.di.AppContainer
import app.network3.ApiPresenter
import app.network4.NetworkComponent
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity

abstract class AuthLoginBase(
  di: AppContainer = AppContainer(),
  diRetrofit: NetworkComponent = NetworkComponent()
) : ApiPresenter<AuthLoginEntity, AuthApi>(di, diRetrofit) {

  init {
    // Every login variant starts with the view model's loading flag off.
    viewModel.isShowLoading = false
  }

  override fun getServiceClass(): Class<AuthApi> = AuthApi::class.java

  override fun onEntityReceived(entity: AuthLoginEntity) {
    di.remoteCacheManager.get().execute()

    di.userAccountRepository.get().saveLogin(entity)

    super.onEntityReceived(entity)
  }
}
