/*
 * Sends the birthday report that switches the profile to lactation mode, and exposes its progress
 * and outcome as LiveData. reportBirthday sets loading around the use-case call, then posts either
 * a success event or an ApiException event. triggerLactationEnd only posts an event and makes no
 * call here.
 */
package app.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope

import app.api3.ApiException
import app.livedata.Event
import app.pregnancy2.PregnancyMode
import app.pregnancy3.SetProfilePregnancyLactationUseCase

import kotlinx.coroutines.launch

class HomePregnantViewModel(
    private val setProfilePregnancyLactationUseCase: SetProfilePregnancyLactationUseCase
) : ViewModel() {
    private val loading = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged drops repeated values, so observers see each change between true and
     * false once.
     */
    val distinctLoading: LiveData<Boolean> = loading.distinctUntilChanged()

    private val _reportResult = MutableLiveData<Event<ApiException>>()
    val reportResultLive: LiveData<Event<ApiException>> = _reportResult

    private val _birthdaySuccess = MutableLiveData<Event<Unit>>()
    val birthdaySuccessLive: LiveData<Event<Unit>> = _birthdaySuccess

    private val _lactationEndTrigger = MutableLiveData<Event<Unit>>()
    val lactationEndTriggerLive: LiveData<Event<Unit>> = _lactationEndTrigger

    /**
     * yyyymmdd is passed unchanged as babyBirthday, together with the Lactation mode value.
     */
    fun reportBirthday(yyyymmdd: String) {
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so loading can be set directly. Observers
            // see true before the call and false after either result.
            loading.value = true
            setProfilePregnancyLactationUseCase(
                mode = PregnancyMode.Lactation.value,
                babyBirthday = yyyymmdd,
            ).let { res ->
                if (res.hasData()) {
                    _birthdaySuccess.value = Event(Unit)
                } else {
                    _reportResult.value = Event(res.requireError())
                }
            }
            loading.value = false
        }
    }

    fun triggerLactationEnd() {
        _lactationEndTrigger.value = Event(Unit)
    }

    class HomePregnantViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds the view model with a new SetProfilePregnancyLactationUseCase, whatever
            // modelClass is requested.
            return HomePregnantViewModel(SetProfilePregnancyLactationUseCase()) as T
        }
    }
}
