/*
 * Holds a lazily created LiveData of ScreenEntryPoint events. state returns its current value
 * rather than the LiveData itself, and Factory builds instances without arguments.
 */
package billing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.billing3.ScreenEntryPoint
import app.livedata.Event

class BillingStateViewModel : ViewModel() {

    private val stateLiveData: Lazy<MutableLiveData<Event<ScreenEntryPoint>>> = lazy { MutableLiveData<Event<ScreenEntryPoint>>() }
    val state get() = stateLiveData.value

    class Factory : ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BillingStateViewModel() as T
        }
    }
}
