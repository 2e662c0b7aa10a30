/*
 * Loads the account's setting profile from the API together with the current user account,
 * publishes them as one UI model, and writes each edit back. Every setter changes the cached
 * settingProfile in place, then sends the whole profile through setProfile. A successful write
 * reloads through loadSettingProfiles with forceRefresh true. Failures are sent out as one-shot
 * ApiException events, and loading wraps each coroutine. initialize must have finished
 * successfully before any setter or getTargetValue runs, because settingProfile is lateinit.
 */
package jp.co.symetec.teltaria.setting.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.ApiRepository
import app.auth.UserAccountViewModel
import app.data.SessionTokenStore
import app.di.AppContainer
import kotlinx.coroutines.launch
import app.livedata.Event
import app.livedata.event
import app.dorvilix.BelongFlag
import app.dorvilix.Gender
import app.dorvilix.ProfileField
import app.dorvilix.UserProfile
import app.account.ui.AccountTopUiModel

class AccountSettingViewModel(
    private val settingRepository: ApiRepository,
    private val loginUseCase: UserAccountViewModel
) : ViewModel() {

    /**
     * Assigned only in loadSettingProfiles, and only when the API returned data and the account
     * LiveData holds a value; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var settingProfile: UserProfile

    // settingScreen
    private val mutableLoading = MutableLiveData<Boolean>()
    /**
     * Only the outer coroutines set this; the nested loadSettingProfiles call leaves it alone, so
     * it holds true through the write and the reload.
     */
    val loading: LiveData<Boolean> = mutableLoading.distinctUntilChanged()

    private val mutableProfileResult = MutableLiveData<Event<ApiException>>()
    val profileResult: LiveData<Event<ApiException>> = mutableProfileResult

    private val mutableProfileData = MutableLiveData<AccountTopUiModel>()
    val profileData: LiveData<AccountTopUiModel> = mutableProfileData

    private val mutableSuccess = MutableLiveData<Event<Boolean>>()
    val success: LiveData<Event<Boolean>> = mutableSuccess

    private val mutableTarget = MutableLiveData<Event<ProfileField>>()
    val target: LiveData<Event<ProfileField>> = mutableTarget

    /**
     * Every field other than MailAddress1 returns email2, including fields that are not mail
     * addresses.
     */
    fun getTargetValue(target: ProfileField): String {
        return if (target == ProfileField.MailAddress1) {
            settingProfile.email1
        } else {
            settingProfile.email2
        }
    }

    /**
     * forceRefresh only decides the value of the success event; the profile is fetched the same
     * way either way.
     */
    fun initialize(forceRefresh: Boolean = false) {
        viewModelScope.launch {
            mutableLoading.value = true
            loadSettingProfiles(forceRefresh = forceRefresh)
            mutableLoading.value = false
        }
    }

    private suspend fun loadSettingProfiles(forceRefresh: Boolean) {
        // Awaited before the profile fetch; the account is then read from accountLiveData below.
        loginUseCase.refreshAccount()
        val result = settingRepository.getProfile()
        if (result.hasData()) {
            val profile = loginUseCase.accountLiveData.value
            // If the account LiveData is null, the fetched profile is dropped: settingProfile
            // stays as it was, and no data, success or error event is sent.
            profile?.let {
                settingProfile = result.requireData()
                mutableProfileData.value = AccountTopUiModel(
                    userAccount = profile,
                    settingProfile = settingProfile
                )
                // The event carries forceRefresh, so it is false after a plain initialize and true
                // after any profile update or password change.
                mutableSuccess.value = event(forceRefresh)
            }
        } else {
            mutableProfileResult.value = event(result.requireError())
        }
    }

    fun setTarget(target: ProfileField) {
        mutableTarget.value = event(target)
    }

    fun setBirthday(value: String) {
        settingProfile.birthday = value
        updateProfile(settingProfile)
    }

    fun setGender(gender: Gender) {
        settingProfile.gender = gender
        updateProfile(settingProfile)
    }

    fun setBelong(groupId: Int, belong: Boolean) {
        // A groupId that matches no group changes nothing, but the unchanged profile is still
        // sent.
        settingProfile.groups.firstOrNull { it.groupId == groupId }?.apply {
            status = if (belong) {
                BelongFlag.Belong
            } else {
                BelongFlag.NotBelong
            }
        }
        updateProfile(settingProfile)
    }

    fun setHeight(value: String) {
        settingProfile.height = value
        updateProfile(settingProfile)
    }

    fun setNickname(value: String) {
        settingProfile.nickname = value
        updateProfile(settingProfile)
    }

    /**
     * ログイン用パスワードの更新は、
     * プロフィール更新とは別APIを使う
     */
    fun updatePassword(value: String) {
        viewModelScope.launch {
            mutableLoading.value = true

            val result = settingRepository.editPassword(password = value)
            if (result.hasData()) {
                // 全ストレージクリアとログイン更新
                val store: SessionTokenStore = AppContainer.getInstance().sessionToken.get()
                // The new password is stored with email1 first. Then the social, partner and docomo
                // logins are cleared, and the profile is reloaded.
                store.setEmailLogin(email = settingProfile.email1, password = value)
                store.setSocial("", "", "")
                store.setPartnerSso("", "", "")
                store.setDocomo("", "")
                loadSettingProfiles(forceRefresh = true)
            } else {
                mutableProfileResult.value = event(result.requireError())
            }

            // Set back only after the reload ends, because loadSettingProfiles is awaited inside
            // the same coroutine.
            mutableLoading.value = false
        }
    }

    fun setAddress(value: String) {
        settingProfile.postcode = value
        updateProfile(settingProfile)
    }

    /**
     * The local edit stays in settingProfile even if the request fails, so the cache can differ
     * from the server until the next successful load.
     */
    private fun updateProfile(profile: UserProfile) {
        viewModelScope.launch {
            mutableLoading.value = true

            val result = settingRepository.setProfile(
                profile = profile
            )
            if (result.hasData()) {
                loadSettingProfiles(forceRefresh = true)
            } else {
                mutableProfileResult.value = event(result.requireError())
            }

            mutableLoading.value = false
        }
    }

    /**
     * The factory ignores modelClass and always builds an AccountSettingViewModel, which is why
     * the cast is unchecked; each call builds its own UserAccountViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    class Factory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val settingRepository = AppContainer.getInstance().settingRepository.get()
            val loginUseCase = UserAccountViewModel()
            return AccountSettingViewModel(
                settingRepository = settingRepository,
                loginUseCase = loginUseCase,
            ) as T
        }
    }
}
