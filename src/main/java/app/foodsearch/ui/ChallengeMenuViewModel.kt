/*
 * Loads the challenge menus from ChallengeRepository in a coroutine tied to the view model. The
 * loading state, the menu list and any failure, wrapped in an Event, are exposed as LiveData for
 * the fragment to observe. The Factory takes the repository from AppContainer.
 */
package app.foodsearch.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.challenge3.ChallengeMenu
import app.di.AppContainer
import app.livedata.Event
import domain.repository.ChallengeRepository
import kotlinx.coroutines.launch

class ChallengeMenuViewModel(
    private val challengeRepository: ChallengeRepository
) : ViewModel() {

    class Factory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val challengeRepository = AppContainer.getInstance().challengeRepository.get()
            @Suppress("UNCHECKED_CAST")
            return ChallengeMenuViewModel(challengeRepository) as T
        }
    }

    /** 読み込み中か */
    private val loading = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged passes only real changes, so repeated true or false values do not reach
     * observers again.
     */
    val isLoading: LiveData<Boolean> = loading.distinctUntilChanged()

    /** 結果通知 */
    private val mutableResult = MutableLiveData<Event<ApiException>>()
    val result: LiveData<Event<ApiException>> = mutableResult

    /** チャレンジメニュー */
    private val mutableMenus = MutableLiveData<List<ChallengeMenu>>()
    val menus: LiveData<List<ChallengeMenu>> = mutableMenus

    /**
     * Each call starts a new coroutine and does not cancel or wait for a load already in progress.
     */
    fun loadChallengeMenus() {
        viewModelScope.launch {
            loading.value = true
            val res = challengeRepository.loadChallengeMenus()
            if (res.hasData()) {
                mutableMenus.value = res.requireData()
            } else {
                mutableResult.value = Event(res.requireError())
            }
            // Runs after either branch, so the loading flag is cleared on success and on failure
            // alike.
            loading.value = false
        }
    }
}
