/*
 * Fills one challenge day card from the entity's challenge at a given index and passes the same
 * binding to three meal slots. The fields are set from that challenge, with the message color
 * chosen by the tracker's lock check. selectedMeal must be assigned before bind or
 * refreshMealSlots, since both pass it to every slot. Null data or a missing challenge returns
 * before any field is set, so earlier values stay shown.
 */
package app.fentevio.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.dailyrecord.MenuItem2
import app.fentevio.FenteVioChallengeTracker
import mission.BalanceRatings
import mission.ChallengeMessageColors
import com.evrerix.teltaria.domain.models.api.entity.FenteVioEntity
import date.DateFormatter

class ChallengeCardViewModel : ViewModel() {
    val backgroundRes    by lazy { ObservableField(0) }
    val dayTitle         by lazy { ObservableField("") }
    val dateText         by lazy { ObservableField("") }
    val goalText         by lazy { ObservableField("") }
    val messageText      by lazy { ObservableField("") }
    val messageColorRes  by lazy { ObservableField(0) }

    /**
     * Fixed order breakfast, lunch, dinner; each slot binds itself to its own meal, so changing
     * this list changes which meals the card shows.
     */
    val mealSlots by lazy {
        arrayListOf(
            MealSlotViewModel(MenuItem2.Breakfast),
            MealSlotViewModel(MenuItem2.Lunch),
            MealSlotViewModel(MenuItem2.Dinner),
        )
    }

    /**
     * Not set in this class; whoever owns the card sets it before binding so slots can mark the
     * chosen meal.
     */
    var selectedMeal: MenuItem2? = null

    fun bind(
        data: FenteVioEntity?,
        isSelected: Boolean,
        index: Int,
    ) {
        if (data == null) return

        val assignment = data.challenges?.get(index) ?: return

        backgroundRes.set(if (isSelected) BalanceRatings.challengeBackgroundSelected else BalanceRatings.challengeBackgroundDefault)
        dayTitle.set("${assignment.id}日目")
        dateText.set(DateFormatter.format(assignment.record_date))
        goalText.set("${assignment.goal_condition}食以上記録しよう")
        // The lock state only picks the message color; the message text itself is shown whether
        // locked or not.
        val isChallengeLocked = FenteVioChallengeTracker().isChallengeLocked(data, index)
        messageText.set(assignment.message)
        messageColorRes.set(if (isChallengeLocked) ChallengeMessageColors.locked else ChallengeMessageColors.unlocked)

        // Slots get the card's selection flag and selectedMeal, so a slot can only defer for the
        // selected card.
        mealSlots.forEach { slot ->
            slot.bind(data, isSelected, index, selectedMeal)
        }
    }

    /**
     * Does not rebind; only a slot whose last bind deferred and whose meal equals selectedMeal
     * posts its event again.
     */
    fun refreshMealSlots() {
        mealSlots.forEach { it.notifyIfHighlighted(selectedMeal) }
    }
}
