/*
 * Binds one streak day button: its id text, a text color and an icon value, all taken from the
 * challenge at the same index and chosen by selection and goal completion. When a meal is selected
 * and the selected day's goal is complete, it posts itself on events so an observer can react.
 */
package app.fentevio.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dailyrecord.MenuItem2
import mission.BalanceRatings
import app.streak.StreakDay
import com.evrerix.teltaria.domain.models.api.entity.FenteVioEntity

class DayViewModel constructor(val dayButton: StreakDay) : ViewModel() {
    val events by lazy { MutableLiveData<DayViewModel?>(null) }
    val idText     by lazy { ObservableField("") }
    val textColor  by lazy { ObservableField(0) }
    /**
     * Holds either a BalanceRatings icon value or 0, never a View visibility constant.
     */
    val visibility by lazy { ObservableField(0) }

    var selectedMeal: MenuItem2? = null

    fun bind(data: FenteVioEntity?, isSelected: Boolean, index: Int) {
        if (data == null) return

        val assignment = data.challenges?.get(index) ?: return

        idText.set(assignment.id)
        // Selection wins over completion: a selected, completed day gets the selected color, not
        // the completed one.
        textColor.set(
            when {
                isSelected -> BalanceRatings.dayTextSelected
                assignment.isGoalCompleted -> BalanceRatings.dayTextCompleted
                else -> BalanceRatings.dayTextDefault
            }
        )

        // Incomplete days get 0 whatever their selection; only completed days pick between the
        // selected and completed icon.
        visibility.set(
            if (assignment.isGoalCompleted) {
                when {
                    isSelected -> BalanceRatings.dayIconSelected
                    else -> BalanceRatings.dayIconCompleted
                }
            } else 0
        )

        // All three must hold; postValue delivers on the main thread later, so several posts
        // before delivery can reach observers as one.
        if (selectedMeal != null && isSelected && assignment.isGoalCompleted) {
            events.postValue(this)
        }
    }
}
