package dashboard

import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

class VisibilityViewModel: ViewModel() {

    /**
     * Starts hidden. FenteVioViewModel shows it only in DashState.Error.
     */
    val visibility by lazy { ObservableField(View.GONE) }


}
