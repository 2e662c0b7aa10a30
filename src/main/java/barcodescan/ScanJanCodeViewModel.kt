/*
 * Keeps the list of scanned menus and derives from it, through mediator LiveData, the summary, the
 * list rows, a count value and a can-scan-more flag. searchJanCode is the entry point: it drops
 * busy, duplicate and over-limit scans, appends invalid codes directly, and otherwise searches the
 * repository in viewModelScope, appending results or posting an error. The isLoading flag lets
 * only one search run at a time.
 */
package barcodescan

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.HealthRepository
import app.di.AppContainer
import food.JanCode
import food.JanCodeMenu
import io.Logger
import kotlinx.coroutines.launch
import app.livedata.Event
import java.lang.ref.WeakReference

class ScanJanCodeViewModel(
    application: Application,
    private val menuSearchRepository: HealthRepository
) : AndroidViewModel(application) {

    /**
     * Builds the view model with the repository from the app container; the application is held
     * weakly and must still be alive when create runs.
     */
    class Factory(application: Application) : ViewModelProvider.NewInstanceFactory() {

        private val weakApplication: WeakReference<Application> = WeakReference(application)

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            val application = weakApplication.get()!!
            val repository = container.menuSearchRepository.get()
            return ScanJanCodeViewModel(
                application,
                repository
            ) as T
        }
    }

    /**
     * Single source for every derived value; the newest entry comes first.
     */
    private val scannedMenus = MutableLiveData<List<JanCodeMenu>>()
    private val isLoading = MutableLiveData<Boolean>()
    val isLoadingLive: LiveData<Boolean> = isLoading
    private val searchResult = MutableLiveData<Event<ApiException>>()
    val searchResultLive: LiveData<Event<ApiException>> = searchResult

    private val scanSummary = MediatorLiveData<ScanSummary>()
    val scanSummaryLive: LiveData<ScanSummary> = scanSummary

    private val scanItems = MediatorLiveData<List<JanCodeMenuItem>>()
    val scanItemsLive: LiveData<List<JanCodeMenuItem>> = scanItems

    private val canScanMore =
        MediatorLiveData<Boolean>()
    /**
     * distinctUntilChanged means observers are notified only when the value actually changes.
     */
    val canScanMoreLive: LiveData<Boolean> = canScanMore.distinctUntilChanged()

    private val scannedCount = MediatorLiveData<Int>()
    val scannedCountLive: LiveData<Int> = scannedCount.distinctUntilChanged()

    init {
        // Seeded before the sources are added, so each mediator computes a value as soon as it
        // becomes active.
        scannedMenus.value = emptyList()
        scanSummary.addSource(scannedMenus) {
            scanSummary.value = ScanSummary(it.size, isMaxReached())
        }
        scanItems.addSource(scannedMenus) { menus ->
            scanItems.value = menus.map { JanCodeMenuItem(it, getApplication<Application>()) }
        }
        // Stores 3 once MAX_SCAN is reached and 4 otherwise; canScanMore reads these values below.
        scannedCount.addSource(scannedMenus) {
            if (isMaxReached()) {
                scannedCount.value = 3
            } else {
                scannedCount.value = 4
            }
        }
        // A count of 3 forces false; any other count, including one set through setScannedCount,
        // falls back to the live max check.
        canScanMore.addSource(scannedCount) {
            if (it != 3) {
                canScanMore.value = !isMaxReached()
            } else {
                canScanMore.value = false
            }
        }
    }

    /**
     * Prepends: with [A, B] stored, adding C gives [C, A, B]; assigning a new list makes observers
     * fire.
     */
    private fun appendMenu(
        menu: JanCodeMenu
    ) {
        val menus = mutableListOf<JanCodeMenu>()
        menus.add(menu)
        scannedMenus.value?.let { menus.addAll(it) }
        scannedMenus.value = menus
    }

    /**
     * Replaces the whole list and drops entries with invalid codes, unlike searchJanCode, which
     * keeps them.
     */
    fun updateMenus(newJanCodeMenus: List<JanCodeMenu>) {
        scannedMenus.value = newJanCodeMenus.filter { it.janCode.isValid }
    }

    fun setScannedCount(count: Int) {
        scannedCount.value = count
    }
    fun setCanScanMore(canScanMore: Boolean) {
        this.canScanMore.value = canScanMore
    }

    fun getScannedMenus() : List<JanCodeMenu> {
        return scannedMenus.value ?: emptyList()
    }

    /**
     * True at MAX_SCAN entries or more: 10 stored gives true, 9 gives false, and a null list
     * counts as 0.
     */
    fun isMaxReached(): Boolean {
        return MAX_SCAN <= (scannedMenus.value?.size ?: 0)
    }

    fun searchJanCode(
        newJanCode: JanCode,
        onStartSearch: (JanCode) -> Unit
    ) {
        // Checks run in this order (busy, duplicate, limit), and a rejected scan is only logged.
        if (isLoading.value == true) {
            Logger.d("barcode scan : skip : now loading")
            return
        }
        if (scannedMenus.value?.any { it.janCode == newJanCode } == true) {
            Logger.d("barcode scan : skip : searched")
            return
        }
        if (isMaxReached()) {
            Logger.d("barcode scan : skip : max")
            return
        }
        // 不正なJANコードは検索せずに追加
        if (!newJanCode.isValid) {
            appendMenu(
                JanCodeMenu(
                    janCode = newJanCode,
                    readyMadeFood = null
                )
            )
            return
        }

        // Set before launching so that a scan arriving during the search is rejected;
        // onStartSearch fires only for codes actually sent to the repository.
        isLoading.value = true
        onStartSearch(newJanCode)
        viewModelScope.launch {
            Logger.d("barcode scan : start search")
            val result = menuSearchRepository.singleJanCodeSearch(newJanCode)
            Logger.d("barcode scan : end search")
            if (result.hasData()) {
                // A single search may return several menus; each is prepended in turn, so they end
                // up in reverse order.
                result.requireData().forEach {
                    appendMenu(it)
                }
            } else {
                // A failure is wrapped in an Event and posted, and the list is left unchanged.
                searchResult.value = Event(result.requireError())
            }
            // Cleared after either outcome, which lets scanning continue.
            isLoading.value = false
        }
    }

    companion object {
        private const val MAX_SCAN = 10
    }
}
