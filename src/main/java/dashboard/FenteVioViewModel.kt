/*
 * Drives a dashboard screen from one FenteVioEntity. updateEntity stores the entity, writes its
 * status code to AppPrefs, maps that status to one DashState and then passes the entity to the
 * incentive and settings child view models. applyState runs every DashState's action, passing
 * VISIBLE to the chosen one and GONE to the rest, so afterwards exactly one of the four visibility
 * fields is shown. emitResult pushes a new event through result.
 */
package dashboard

import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.fentevio.viewmodel.MealSlotViewModel
import app.billing4.TaskStatus
import app.data.AppPrefs
import app.di.AppContainer
import app.livedata.Event
import app.livedata.event
import com.evrerix.teltaria.domain.models.api.entity.FenteVioEntity

class FenteVioViewModel: ViewModel() {

    val stateLiveData by lazy { MutableLiveData<MealSlotViewModel>() }
    val statusLiveData by lazy { MutableLiveData<TaskStatus>() }
    val titleLiveData by lazy { MutableLiveData<String>() }
    val messageLiveData by lazy { MutableLiveData<String>() }
    val incentive by lazy { IncentiveViewModel() }
    val settings by lazy { app.fentevio.viewmodel.FenteVioViewModel() }
    val dashIncentive by lazy { VisibilityViewModel() }

    private val resultLiveData = MutableLiveData<Event<Unit>>()
    val result = resultLiveData as LiveData<Event<Unit>>

    private val appHolder by lazy { AppContainer() }
    private var entity: FenteVioEntity? = null

    fun getEntity() = entity

    /**
     * Ignores modelClass and always builds FenteVioViewModel, so asking for another class fails
     * at the caller.
     */
    class FenteVioViewModelFactory() : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FenteVioViewModel() as T
        }
    }

    fun updateEntity(_entity: FenteVioEntity?) {
        entity = _entity
        // The status is written to AppPrefs before the null check, so a null entity still stores
        // TaskStatus.fromCode(null).
        val appPrefs = appHolder.systemFlags.get() as AppPrefs
        appPrefs.taskStatus = TaskStatus.fromCode(_entity?.challenge_status)

        // A null entity shows Error and returns early. statusLiveData and the child view models
        // keep their previous values.
        if (_entity == null) {
            applyState(DashState.Error)
            return
        }

        val nextStatus = TaskStatus.fromCode(_entity.challenge_status)
        statusLiveData.value = nextStatus
        // Completed maps to Complete, Active maps to Stamp, and any other status, including an
        // unknown code, maps to PeriodEnds.
        val nextState = when (nextStatus) {
            TaskStatus.Completed -> DashState.Complete
            TaskStatus.Active -> DashState.Stamp
            else -> DashState.PeriodEnds
        }
        applyState(nextState)

        // The children are bound only after the state is applied, and only for a non-null entity.
        incentive.bindEntity(_entity)
        settings.bindIncentive(_entity)
    }

    fun applyState(nextState: DashState) {
        // Every state sets its own field, so a new DashState must act on a field that no other
        // state touches.
        DashState.values().forEach {
            if (it == nextState) {
                it.action(this, View.VISIBLE)
            } else {
                it.action(this, View.GONE)
            }
        }

        // The flag is set each time Complete is applied, not only the first time.
        if (nextState == DashState.Complete) {
            val appPrefs = appHolder.systemFlags.get() as AppPrefs
            appPrefs.setChallengeCompleteShown(true)
        }
    }

    /**
     * Returns an empty string when there is no entity or no link.
     */
    fun getIncentiveLink() = entity?.incentive_link_url ?: ""

    fun emitResult() = resultLiveData.setValue(event(Unit))

    enum class DashState(val action: (FenteVioViewModel, Int) -> Unit) {
        Stamp({ viewModel, status ->
            viewModel.settings.emptyVisibility.set(status)
        }),
        Complete({ viewModel, status -> viewModel.incentive.visibility.set(status) }),
        PeriodEnds({viewModel, status -> viewModel.visibilityField.set(status)}),
        Error({ viewModel, status ->
            viewModel.dashIncentive.visibility.set(status)
        })
    }

    /**
     * Declared after the enum; it is lazy, so it is created on the first PeriodEnds action. It
     * starts GONE.
     */
    val visibilityField by lazy { ObservableField(View.GONE) }

}
