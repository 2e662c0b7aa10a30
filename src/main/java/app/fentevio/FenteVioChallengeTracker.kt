/*
 * Reports each challenge meal or completion event once. markChallengeProgress checks the entity's
 * records for a date, then appends a key to the comma-joined string in systemFlags, so a repeat
 * call for the same event returns false. isChallengeLocked compares a challenge id with the days
 * since registration.
 */
package app.fentevio

import app.billing4.TaskStatus
import app.dailyrecord.MenuItem2
import app.data.AppPrefs
import app.injector.InjectorHolder
import app.listeners.ChangeListener
import com.evrerix.teltaria.domain.models.api.entity.FenteVioChallenge
import com.evrerix.teltaria.domain.models.api.entity.FenteVioEntity
import javax.inject.Inject

/**
 * Tracks start dash challenge progress in the system flags
 */
class FenteVioChallengeTracker {

    init {
        InjectorHolder.getInjector(ChangeListener::class.java).onChange(this)
    }

    /**
     * Reading this before it is set throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var systemFlags: AppPrefs

    /**
     * The first record whose date matches decides the result for Breakfast, Lunch and Dinner. Any
     * other item never returns inside the loop, so it yields false.
     */
    private fun isMealChallengeDone(data: ArrayList<FenteVioChallenge>, recordDate: String, item: MenuItem2): Boolean {
        for (record in data) {
            if (record.record_date == recordDate) {
                when (item) {
                    MenuItem2.Breakfast -> return record.breakfast == "1"
                    MenuItem2.Lunch -> return record.lunch == "1"
                    MenuItem2.Dinner -> return record.dinner == "1"
                    else -> {}
                }
            }
        }
        return false
    }

    private fun buildFlagKey(recordDate: String, item: MenuItem2) = "${recordDate}_${item.code}"

    /**
     * This tests for a substring of the whole joined string rather than splitting it into separate
     * keys.
     */
    private fun isMealFlagSet(recordDate: String, item: MenuItem2) = systemFlags.getFenteVioShowed().contains(buildFlagKey(recordDate, item))

    private fun isCompletedFlagSet(): Boolean = systemFlags.getFenteVioShowed().contains("completed")

    private fun setMealFlag(recordDate: String, item: MenuItem2) {
        systemFlags.setFenteVioShowed("${systemFlags.getFenteVioShowed()},${buildFlagKey(recordDate, item)}")
    }

    private fun setCompletedFlag() {
        systemFlags.setFenteVioShowed("${systemFlags.getFenteVioShowed()},completed")
    }

    /**
     * Returns true only when it stores a new flag. An Active status sets one flag per date and
     * meal, and a Completed status sets the single completed flag at most once. Any other status,
     * a null argument or null challenges give false.
     */
    fun markChallengeProgress(entity: FenteVioEntity?, yyyymmdd: String, item: MenuItem2?): Boolean {
        if (entity == null) return false
        if (item == null) return false
        val status = TaskStatus.fromCode(entity.challenge_status)
        val data = entity.challenges ?: return false

        if (status == TaskStatus.Active && isMealChallengeDone(data, yyyymmdd, item) && !isMealFlagSet(yyyymmdd, item)) {
            setMealFlag(yyyymmdd, item)
            return true
        }

        if (status == TaskStatus.Completed && isMealChallengeDone(data, yyyymmdd, item) && !isCompletedFlagSet()) {
            setCompletedFlag()
            return true
        }
        return false
    }

    /**
     * Returns whether the challenge at [index] is still locked for the days since registration
     */
    fun isChallengeLocked(entity: FenteVioEntity?, index: Int): Boolean {
        // get throws for an index outside the list. A null id or day count counts as 0, and
        // non-numeric text makes toInt throw NumberFormatException. With 3 days and id 5 the
        // challenge is locked; with id 3 it is not.
        entity ?: return false
        val challenge = entity.challenges?.get(index) ?: return false

        val maxDay = (entity.days_from_registration ?: "0").toInt()
        val selectedDay = (challenge.id ?: "0").toInt()
        return maxDay < selectedDay
    }
}
