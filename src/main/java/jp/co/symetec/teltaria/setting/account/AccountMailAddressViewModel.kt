/*
 * Runs the add-or-edit email flow for one profile email slot and publishes each result through
 * LiveData. The old email and target field are stored by startEditing, which must run before any
 * other call. registerEmailPre then fetches a confirmation, holds it and signals the next field
 * for the number-entry step. resendRegisterEmailPre and registerEmail read that held confirmation,
 * so one of these fetches must succeed first. Each repository call sets loading true before it and
 * false after it, and emits either an error Event or a result Event.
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
import app.auth.LoginType
import app.auth.LoginTypeResolver
import app.di.AppContainer
import app.livedata.Event
import app.livedata.event
import app.account.ui.AccountMailAddressUiModel
import app.account.ui.AccountMailAddressNumberUiModel
import app.dorvilix.EmailChangeConfirm
import app.dorvilix.ProfileField
import kotlinx.coroutines.launch

/**
 * メール追加/メール編集に共通のViewModel
 */
class AccountMailAddressViewModel(
    private val settingRepository: ApiRepository
) : ViewModel() {
    /**
     * These lateinit fields throw if read before they are set. startEditing sets oldEmail and
     * target, and registerEmailPre is set only when a pre-registration call returns data.
     */
    private lateinit var oldEmail: String
    private lateinit var target: ProfileField
    private lateinit var registerEmailPre: EmailChangeConfirm

    /**
     * True for either slot-1 field, so MailAddress1 or MailAddressNumber1 gives true, while
     * MailAddress2 gives false.
     */
    private val isFirstTarget: Boolean
        get() = target == ProfileField.MailAddress1 || target == ProfileField.MailAddressNumber1

    private val loadingState = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged drops repeated values, so a second true while already loading is not
     * sent again.
     */
    val loading: LiveData<Boolean> =
        loadingState.distinctUntilChanged()

    private val mutableError = MutableLiveData<Event<ApiException>>()
    val error: LiveData<Event<ApiException>> = mutableError

    // UI状態
    private val mutableEmailForm = MutableLiveData<AccountMailAddressUiModel>()
    val emailForm: LiveData<AccountMailAddressUiModel> = mutableEmailForm

    private val mutableRegisteredEmail = MutableLiveData<AccountMailAddressNumberUiModel>()
    val registeredEmail: LiveData<AccountMailAddressNumberUiModel> = mutableRegisteredEmail

    private val mutableTargetResult = MutableLiveData<Event<ProfileField>>()
    val targetResult: LiveData<Event<ProfileField>> = mutableTargetResult

    private val mutableSuccess = MutableLiveData<Event<Unit>>()
    val success: LiveData<Event<Unit>> = mutableSuccess

    /**
     * 編集対象のメールアドレスと項目を設定する
     *
     * @param oldEmail 現在のメールアドレス
     * @param target 編集対象のユーザ情報項目
     */
    fun startEditing(oldEmail: String, target: ProfileField) {
        this.oldEmail = oldEmail
        this.target = target
        // The form is built from the current email and the slot flag, both of which were just
        // stored above.
        mutableEmailForm.value = AccountMailAddressUiModel(oldEmail, isFirstTarget)
    }

    /**
     * メール登録の事前情報を取得する
     *
     * @param newEmail 登録するメールアドレス
     */
    fun registerEmailPre(newEmail: String) {
        viewModelScope.launch {
            loadingState.value = true

            val result = settingRepository.registerEmailPre(oldEmail = oldEmail, newEmail = newEmail)
            if (result.hasData()) {
                registerEmailPre = result.requireData()
                mutableRegisteredEmail.value = AccountMailAddressNumberUiModel(registerEmailPre.newEmail)
                // MailAddress1 leads to MailAddressNumber1, and any other target leads to
                // MailAddressNumber2.
                mutableTargetResult.value = event(
                    if (target == ProfileField.MailAddress1) ProfileField.MailAddressNumber1
                    else ProfileField.MailAddressNumber2
                )
            } else {
                mutableError.value = event(result.requireError())
            }

            loadingState.value = false
        }
    }

    /**
     * メール登録の事前情報を再取得する
     */
    fun resendRegisterEmailPre() {
        viewModelScope.launch {
            loadingState.value = true

            // The new email is taken from the stored confirmation, not from user input. No
            // targetResult is emitted, so the observer gets no new step.
            val result = settingRepository.registerEmailPre(
                oldEmail = oldEmail,
                newEmail = registerEmailPre.newEmail
            )

            if (result.hasData()) {
                // The stored confirmation is replaced, so a later registerEmail sends the fresh
                // registCode.
                registerEmailPre = result.requireData()
                mutableRegisteredEmail.value = AccountMailAddressNumberUiModel(registerEmailPre.newEmail)
            } else {
                mutableError.value = event(result.requireError())
            }

            loadingState.value = false
        }
    }

    /**
     * メール登録
     *
     * @param value 登録時に送信する入力値
     */
    fun registerEmail(value: String) {
        viewModelScope.launch {
            loadingState.value = true

            // The registCode from the latest successful pre-registration is sent together with the
            // value the user entered.
            val result = settingRepository.registerEmail(
                registCode = registerEmailPre.registCode,
                registNumber = value
            )

            if (result.hasData()) {
                // Saved login data is touched only for slot-1 targets.
                if (isFirstTarget) {
                    // The double-bang throws if no session token is held.
                    val sessionToken = AppContainer.getInstance().sessionToken.get()!!
                    val loginType = LoginTypeResolver(sessionToken).resolve()

                    // メール認証でログインしている場合は保存済みのログイン情報を新しいメールアドレスで更新する
                    if (loginType == LoginType.EmailAuth) {
                        // Only the email changes, and the current password is kept. If the
                        // password is null, an empty string is passed.
                        sessionToken.setEmailLogin(registerEmailPre.newEmail, sessionToken.password.orEmpty())
                    }
                }
                mutableSuccess.value = event(Unit)
            } else {
                mutableError.value = event(result.requireError())
            }

            loadingState.value = false
        }
    }

    /**
     * メール削除
     */
    fun deleteEmail() {
        viewModelScope.launch {
            loadingState.value = true

            // Deletion needs only oldEmail, so it works after startEditing without any
            // pre-registration.
            val result = settingRepository.deleteEmail(oldEmail = oldEmail)
            if (result.hasData()) {
                mutableSuccess.value = event(Unit)
            } else {
                mutableError.value = event(result.requireError())
            }

            loadingState.value = false
        }
    }

    /**
     * Builds the ViewModel with the settingRepository from the AppContainer singleton. The
     * unchecked cast assumes the requested class is this ViewModel.
     */
    class Factory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AccountMailAddressViewModel(
                AppContainer.getInstance().settingRepository.get()
            ) as T
    }
}
