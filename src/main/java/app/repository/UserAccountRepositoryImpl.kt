/*
 * Keeps the signed-in user's account and agreement-check state, answering from stored session data
 * when a token exists and otherwise calling the login API through RetrofitClientWithCache. Login
 * results go through saveLogin, which writes them to the stores, rebuilds the account from those
 * stores and publishes it on a LiveData. The remote factory lazily creates the shared Retrofit
 * provider and caches one AuthApi per provider. LiveData values are set with setValue, so the
 * loaders and saveLogin must run on the main thread.
 */
package app.repository

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.UserAccount
import app.api.AuthApi
import app.api.impl.AuthApiImpl
import app.api3.HttpApiException
import app.api3.Resource
import app.auth.LoginType
import app.auth.LoginTypeResolver
import app.auth2.AuthLoginCall
import app.auth2.EmailLoginCall
import app.auth2.GuestLoginCall
import app.auth2.PhoneLoginCall
import app.auth2.SocialLoginCall
import app.data.AppPrefs
import app.data.SessionTokenStore
import app.data.UserPrefs
import app.di.AppContainer
import app.mapper.LoginSessionMapper
import app.network.cache.RetrofitClientWithCache
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import app.preferences.Prefs
import app.ui2.LoadingView
import com.evrerix.teltaria.domain.models.api.entity.AgreementCheckEntity
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity
import domain.repository.AgreementRepository
import retrofit2.Call
import io.Logger

/** [UserAccountRepositoryImpl] は、ユーザーアカウント情報の取得・保存を一元的に管理するリポジトリ実装です。
 *
 * 主な役割:
 * - ログイン結果（[AuthLoginEntity]）の永続化
 * - 保存済みセッション、または auth/login API からのユーザーアカウント取得
 * - ログイン種別に応じた API 呼び出しの切り替え
 * - ユーザーの同意状態（[AgreementCheckEntity]）取得
 *
 * 戻り値:
 * - [Resource]<[UserAccount]> など、非同期APIの結果をラップして返却
 * - [LiveData] でユーザーアカウントの変化を監視可能
 *
 * 各フィールド:
 * @property sessionToken 認証トークンやログイン状態の保存先ストレージ
 * @property featureToggleStore ログイン結果を保存するストレージ
 * @property systemFlags アプリ全体の設定を保持するストレージ
 * @property uiDelegate UI制御インターフェース
 * @property backupUtil キーと値を保存するユーティリティ
 * @property getLoginType ログイン種別を判定するクラス
 */
class UserAccountRepositoryImpl(
    private val sessionToken: SessionTokenStore =
        AppContainer.getInstance().sessionToken.get(),
    private val featureToggleStore: UserPrefs =
        AppContainer.getInstance().featureToggleStore.get(),
    private val systemFlags: AppPrefs =
        AppContainer.getInstance().systemFlags.get(),
    private val uiDelegate: LoadingView =
        AppContainer.getInstance().uiDelegate.get(),
    private val backupUtil: Prefs = Prefs(),
    private val getLoginType: LoginTypeResolver = LoginTypeResolver(sessionToken)
) : AgreementRepository {
    /**
     * Backing value for observeAgreement(); it holds null until a session is loaded or saved.
     */
    private val userAccountLiveData = MutableLiveData<UserAccount?>()

    companion object {
        // Shared with AgreementCheckSupplier and AgreementCheckLoader, so both build the call the
        // same way from whichever AuthApi they hold.
        fun createAgreementCall(authApi: AuthApi): Call<AgreementCheckEntity> =
            createAgreementCallDefault(authApi)

        private fun createAgreementCallDefault(authApi: AuthApi): Call<AgreementCheckEntity> =
            authApi.getAgreementCheck()
    }

    private val userAccountFlow: LiveData<UserAccount?> = userAccountLiveData
    private val agreementCheckLiveData = MutableLiveData<AgreementCheckEntity>()
    private val agreementCheckFlow: LiveData<AgreementCheckEntity> = agreementCheckLiveData

    /**
     * Reads the account back from the four stores rather than from a login response, so it
     * reflects whatever was last persisted.
     */
    private fun buildUserAccount(): UserAccount = LoginSessionMapper.fromStoredSession(
        sessionToken = sessionToken,
        systemFlags = systemFlags,
        backupUtil = backupUtil,
        featureToggleStore = featureToggleStore
    )

    /**
     * Store failures are logged, not thrown, so a partial write can still lead to the account
     * rebuild below.
     */
    override fun saveLogin(result: AuthLoginEntity) {
        try {
            featureToggleStore.saveLogin(result)
            sessionToken.saveLogin(result)
            backupUtil.putString(
                "token_renew_type",
                result.sauth?.token_renew_type ?: ""
            )
            backupUtil.putString("token_expires", result.sauth?.token_expires ?: "")
            saveDocomoAuth(result)
        } catch (th: Throwable) {
            Logger.error(th, th.message)
        }
        val after = buildUserAccount()
        // Publishes only when the rebuilt account differs by equals, so observers are not notified
        // for an unchanged session.
        if (userAccountLiveData.value != after) {
            try { Logger.d("update userAccount(legacy): \n$after") } catch (e: Exception) { }
            userAccountLiveData.value = after
        }
        uiDelegate.getLoadingFlow()
    }

    @VisibleForTesting
    fun createLoginService(authApi: AuthApi): AuthLoginCall = when (getLoginType.resolve()) {
        LoginType.DocomoAuth -> EmailLoginCall(authApi)
        LoginType.PartnerSSO -> PhoneLoginCall(authApi)
        LoginType.SocialAuth -> GuestLoginCall(authApi)
        // SSOで無い=API連携
        else -> SocialLoginCall(authApi)
    }

    @VisibleForTesting
    fun saveDocomoAuth(result: AuthLoginEntity) {
        try {
            // True only when connected is exactly "1"; null or any other value stores false.
            sessionToken.docomoLogin = "1" == result.dauth?.connected
            backupUtil.putString("do_reconnect", result.dauth?.do_reconnect ?: "")
            // 健食フラグの変化をチェック
            val nowhealthCare = backupUtil.getString("healthcare")
            backupUtil.putString("healthcare", result.dauth?.healthcare ?: "")
            // Flags the end only on a "1" to "0" change; for example "1" to a missing dauth stores
            // "" but sets no flag.
            if (nowhealthCare == "1" && result.dauth?.healthcare == "0") {
                backupUtil.putBoolean("showHealthCareEnd", true)
            }
        } catch (th: Throwable) {
            Logger.error(th, th.message)
        }
    }

    override suspend fun loadAgreement(forceRefresh: Boolean): Resource<UserAccount> {
        try {
            // 既存tokenを使い回しするか判断
            val token = sessionToken.authToken
            // Reuses the stored session when a token exists and no refresh is forced; if
            // rebuilding throws, the error is logged and the API is called instead.
            if (!token.isNullOrEmpty() && !forceRefresh) {
                val after = buildUserAccount()
                try { Logger.d("load userAccount(cache): \n$after") } catch (e: Exception) { }
                userAccountLiveData.value = after
                return Resource.success(after)
            }
        } catch (th: Throwable) {
            Logger.error(th, th.message)
        }
        // auth/login API
        val getLoginCall = RetrofitClientWithCache(
            localCallFactoryBlock = { createLoginService(AuthApiImpl()).createCall() },
            remoteCallFactoryBlock = {
                synchronized(RetrofitHolder::class.java) {
                    // Creates the shared provider once; the check runs under the RetrofitHolder
                    // lock so concurrent callers do not each build one.
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                }
                val provider = RetrofitHolder.retrofitProvider!!
                // 生成済みの AuthApi があれば再利用する
                val authApi = synchronized(provider) {
                    // The class-keyed map is created on first use and stored globally, so later
                    // calls and AgreementCheckLoader reuse the same AuthApi.
                    val services = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = services
                    var service = services[AuthApi::class.java]
                    if (service == null) {
                        service = provider.retrofit.create(AuthApi::class.java) as Any
                        services[AuthApi::class.java] = service
                    }
                    service as AuthApi
                }
                createLoginService(authApi).createCall()
            },
            tokenUpdateEnabled = false
        )
        // Completed login results are persisted and published through saveLogin.
        getLoginCall.onCompleteBlock = { result ->
            saveLogin(result)
        }
        // Passes true here whatever forceRefresh is, unlike loadAgreementCheck, which forwards its
        // flag.
        val result = getLoginCall.connect(true)
        return if (result.isSuccess) {
            // The LiveData receives the mapped session even when it is null, but a null mapping is
            // returned as an HttpApiException error.
            val after = LoginSessionMapper.toSession(result.requireEntity())
            try { Logger.d("update userAccount(remote): \n$after") } catch (e: Exception) { }
            userAccountLiveData.value = after
            if (after != null) {
                Resource.success(after)
            } else {
                Resource.error(HttpApiException())
            }
        } else {
            Resource.error(result.apiException ?: HttpApiException())
        }
    }

    override suspend fun loadAgreementCheck(forceRefresh: Boolean): Resource<AgreementCheckEntity> {
        // The two call factories are the AuthApiImpl-based supplier and the Retrofit-based loader;
        // forceRefresh is forwarded to connect.
        val getCall = RetrofitClientWithCache(
            AgreementCheckSupplier,
            AgreementCheckLoader
        )
        val result = getCall.connect(forceRefresh)
        return if (result.isSuccess) {
            val data = result.requireEntity()
            agreementCheckLiveData.value = data
            if (data != null) Resource.success(data) else Resource.error(
                HttpApiException()
            )
        } else {
            val ex = result.apiException ?: HttpApiException()
            Resource.error(ex)
        }
    }

    /**
     * Exposes only the read-only view, so only this repository can set the account.
     */
    override fun observeAgreement(): LiveData<UserAccount?> = userAccountFlow
}
