/*
 * Holds the reward panel's state: a visibility field that starts GONE, a greeting built from the
 * stored nickname, and a tracker. bindEntity ignores a null entity. Otherwise it gives the tracker
 * the entity's image URL and then publishes this instance through liveData.
 */
package dashboard

import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.course.CourseViewModel
import app.data.AppPrefs
import app.di.AppContainer
import com.evrerix.teltaria.domain.models.api.entity.FenteVioEntity

class IncentiveViewModel: ViewModel() {

    val visibility by lazy { ObservableField(View.GONE) }
    /**
     * Lazy, so the nickname is read once, on first access, and never refreshed afterwards.
     */
    val nameField: ObservableField<String> by lazy { ObservableField((AppContainer.getInstance().systemFlags.get() as AppPrefs).getNickname() + "さん") }
    internal val tracker by lazy { CourseViewModel() }
    val liveData by lazy { MutableLiveData<IncentiveViewModel?>(null) }

    fun bindEntity(entity: FenteVioEntity?) {
        val _entity = entity ?: return
        tracker.setText(_entity.incentive_image_url)
        liveData.value = this
    }

}
