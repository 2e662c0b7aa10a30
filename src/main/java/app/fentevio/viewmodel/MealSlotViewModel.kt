/*
 * Shows one meal slot of a challenge card, choosing label, title, visibility, alpha and enabled
 * state from the challenge's lock and logged state. A logged meal that is the selected meal on the
 * selected card is posted on events, drawn at alpha 0 and flagged deferred so notifyIfHighlighted
 * can post it again. getRecordDate and isMealLogged read the challenge kept by the last bind.
 */
package app.fentevio.viewmodel

import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dailyrecord.MenuItem2
import app.fentevio.FenteVioChallengeTracker
import mission.BalanceRatings
import com.evrerix.teltaria.domain.models.api.entity.FenteVioChallenge
import com.evrerix.teltaria.domain.models.api.entity.FenteVioEntity

class MealSlotViewModel(val recordId: MenuItem2) : ViewModel() {
    val events by lazy { MutableLiveData<MealSlotViewModel?>(null) }
    val labelRes   by lazy { ObservableField(0) }
    val titleRes   by lazy { ObservableField(0) }
    val visibility by lazy { ObservableField(View.GONE) }
    val alpha      by lazy { ObservableField(1f) }
    val enabled    by lazy { ObservableField(true) }

    /**
     * Cached by bind; null after a bind with no data or no challenge at the index.
     */
    private var assignment: FenteVioChallenge? = null
    private var isDeferred = false

    /**
     * Meals other than breakfast, lunch and dinner map to resource 0 in all three lookups.
     */
    private fun titleRes2(): Int = when (recordId) {
        MenuItem2.Breakfast -> BalanceRatings.mealTitleBreakfast
        MenuItem2.Lunch -> BalanceRatings.mealTitleLunch
        MenuItem2.Dinner -> BalanceRatings.mealTitleDinner
        else -> 0
    }

    private fun labelRes2(): Int = when (recordId) {
        MenuItem2.Breakfast -> BalanceRatings.mealLabelBreakfast
        MenuItem2.Lunch -> BalanceRatings.mealLabelLunch
        MenuItem2.Dinner -> BalanceRatings.mealLabelDinner
        else -> 0
    }

    private fun defaultLabelRes(): Int = when (recordId) {
        MenuItem2.Breakfast -> BalanceRatings.mealDefaultLabelBreakfast
        MenuItem2.Lunch     -> BalanceRatings.mealDefaultLabelLunch
        MenuItem2.Dinner    -> BalanceRatings.mealDefaultLabelDinner
        else                -> 0
    }

    fun bind(
        data: FenteVioEntity?,
        isSelected: Boolean,
        index: Int,
        selectedMeal: MenuItem2?
    ) {
        // Both resets come before the early returns, so a null bind clears the cache and deferred
        // flag but leaves the observable fields untouched.
        assignment = data?.challenges?.get(index)
        isDeferred = false
        val a = assignment ?: return
        // Already covered by the line above; it lets data be used as non-null below.
        if (data == null) return

        val isLocked = FenteVioChallengeTracker().isChallengeLocked(data, index)

        // A locked slot shows the lock label, hides and disables; titleRes and alpha keep their
        // previous values.
        if (isLocked) {
            labelRes.set(labelRes2())
            visibility.set(View.GONE)
            enabled.set(false)
            return
        }

        // Logged meals clear the label and show the meal title instead.
        if (a.isMealLogged(recordId)) {
            labelRes.set(0)
            visibility.set(View.VISIBLE)
            titleRes.set(titleRes2())

            if (isSelected && recordId == selectedMeal) {
                // Remembered so notifyIfHighlighted can post the event again.
                isDeferred = true
                events.postValue(this)

                // Hidden while deferred; only a later bind without the match resets alpha to 1.
                alpha.set(0f)
            } else {
                alpha.set(1f)
            }
        } else {
            // Unlogged meals show the default label; titleRes and alpha stay as they were.
            labelRes.set(defaultLabelRes())
            visibility.set(View.GONE)
        }

        // Both unlocked branches reach here, so only the locked path leaves the slot disabled.
        enabled.set(true)
    }

    fun getRecordDate(): String?         = assignment?.record_date
    fun isMealLogged(): Boolean          = assignment?.isMealLogged(recordId) == true

    /**
     * Posts again only if the last bind deferred and the meal still matches.
     */
    fun notifyIfHighlighted(selectedMeal: MenuItem2?) {
        if (isDeferred && recordId == selectedMeal) {
            events.postValue(this)
        }
    }
}
