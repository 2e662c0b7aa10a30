/*
 * Persists a calorie intake and goal, a pose number, four meal-recorded flags and three
 * comma-joined lists under fixed keys, creating a new LegacyPrefsWrapper for each access. update
 * derives the pose from the stored intake and goal. reset writes start values, trims the three
 * lists through sanitizeShortageList and calls update last, so the pose reflects the reset intake.
 */
package app.preferences

import app.data.StateStore
import app.dailyrecord.RecordSet
import domain.StockLevel

class WidgetInfoStore : StateStore {
    private val calorieToTakeKey by lazy {
        "KeyWidgetInfoCalorieToTake"
    }

    private val calorieToTakeGoalKey by lazy {
        "KeyWidgetInfoCalorieToTakeGoal"
    }

    private val charaPoseKey by lazy {
        "KeyWidgetInfoCharaPose"
    }

    private val recordedBreakfastKey by lazy {
        "KeyWidgetInfoIsRecordedBreakfast"
    }

    private val recordedLunchKey by lazy {
        "KeyWidgetInfoIsRecordedLunch"
    }

    private val recordedDinnerKey by lazy {
        "KeyWidgetInfoIsRecordedDinner"
    }

    private val recordedSweetsKey by lazy {
        "KeyWidgetInfoIsRecordedSweets"
    }

    private val pfcProteinKey by lazy {
        "KeyWidgetInfoPfcProtein"
    }

    private val pfcFatKey by lazy {
        "KeyWidgetInfoPfcFat"
    }

    private val pfcCarbonKey by lazy {
        "KeyWidgetInfoPfcCarbon"
    }

    companion object

    /**
     * Returns null for a null list or any size other than 5, so reset then writes null for that
     * key. Example: ["a","b","c","d","e"] becomes ["a","b","-", StockLevel.Shortage.value, ""].
     */
    private fun sanitizeShortageList(list: RecordSet.RecordLine?): RecordSet.RecordLine? {
        // Keeps the first two entries and resets the rest to "-", the shortage level and ""
        if (list == null) return null
        if (list.size != 5) return null
        val result = RecordSet.RecordLine()
        result.add(list[0])
        result.add(list[1])
        result.add("-")
        result.add(StockLevel.Shortage.value)
        result.add("")
        return result
    }

    override fun getCalorieToTakeGoal(): String? = LegacyPrefsWrapper().getString(calorieToTakeGoalKey)
    override fun isRecordedBreakfast(): Boolean = LegacyPrefsWrapper().contains(recordedBreakfastKey)
    override fun setCalorieToTake(value: String?) {
        LegacyPrefsWrapper().putString(calorieToTakeKey, value)
    }
    /**
     * Splits the stored text on every comma, so "10,20,,x" reads back as four entries including an
     * empty one, and an empty stored string gives one empty entry. An entry that itself contained
     * a comma therefore comes back as more entries than were saved.
     */
    override fun getPfcFatList(): RecordSet.RecordLine? {
        val text = LegacyPrefsWrapper().getString(pfcFatKey)
        return text?.let { t ->
            RecordSet.RecordLine().apply {
                val parts = t.split(",")
                for (i in parts.indices) add(parts[i])
            }
        }
    }
    /**
     * Removes every key this class writes, all ten declared above.
     */
    override fun deleteAll() {
        LegacyPrefsWrapper().apply {
            remove(calorieToTakeKey)
            remove(calorieToTakeGoalKey)
            remove(charaPoseKey)
            remove(recordedBreakfastKey)
            remove(recordedLunchKey)
            remove(recordedDinnerKey)
            remove(recordedSweetsKey)
            remove(pfcProteinKey)
            remove(pfcFatKey)
            remove(pfcCarbonKey)
        }
    }
    override fun setRecordedSweets(isRecorded: Boolean) {
        LegacyPrefsWrapper().putBoolean(recordedSweetsKey, isRecorded)
    }
    /**
     * Parses the stored text the same way as getPfcFatList, for the protein key.
     */
    override fun getPfcProteinList(): RecordSet.RecordLine? {
        val text = LegacyPrefsWrapper().getString(pfcProteinKey)
        return text?.let { t ->
            RecordSet.RecordLine().apply {
                val parts = t.split(",")
                for (i in parts.indices) add(parts[i])
            }
        }
    }
    override fun setRecordedBreakfast(isRecorded: Boolean) {
        LegacyPrefsWrapper().putBoolean(recordedBreakfastKey, isRecorded)
    }
    override fun getCalorieToTake(): String? = LegacyPrefsWrapper().getString(calorieToTakeKey)
    /**
     * Joins entries with "," and no escaping, the inverse of getPfcFatList; a null list passes
     * null to putString.
     */
    override fun setPfcFatList(list: RecordSet.RecordLine?) {
        var str: String? = null
        if (list != null) {
            str = list.joinToString(",")
        }
        LegacyPrefsWrapper().putString(pfcFatKey, str)
    }
    override fun setCalorieToTakeGoal(calorieToTakeGoal: String?) {
        LegacyPrefsWrapper().putString(calorieToTakeGoalKey, calorieToTakeGoal)
    }
    override fun isRecordedSweets(): Boolean = LegacyPrefsWrapper().contains(recordedSweetsKey)
    /**
     * A missing or non-numeric value gives 0, which is also one of the values update can pick.
     */
    override fun getCharaPose(): Int {
        val text = LegacyPrefsWrapper().getString(charaPoseKey)
        return text?.toIntOrNull() ?: 0
    }
    override fun setPfcCarbonList(list: RecordSet.RecordLine?) {
        var str: String? = null
        if (list != null) {
            str = list.joinToString(",")
        }
        LegacyPrefsWrapper().putString(pfcCarbonKey, str)
    }
    override fun setRecordedDinner(isRecorded: Boolean) {
        LegacyPrefsWrapper().putBoolean(recordedDinnerKey, isRecorded)
    }
    override fun getPfcCarbonList(): RecordSet.RecordLine? {
        val text = LegacyPrefsWrapper().getString(pfcCarbonKey)
        return text?.let { t ->
            RecordSet.RecordLine().apply {
                val parts = t.split(",")
                for (i in parts.indices) add(parts[i])
            }
        }
    }
    override fun isRecordedDinner(): Boolean = LegacyPrefsWrapper().contains(recordedDinnerKey)
    /**
     * Does the same as setPfcFatList, with the null check wrapped in run.
     */
    override fun setPfcProteinList(list: RecordSet.RecordLine?) {
        val str = run {
            var str: String? = null
            if (list != null) {
                str = list.joinToString(",")
            }
            str
        }
        LegacyPrefsWrapper().putString(pfcProteinKey, str)
    }
    // Picks a random chara pose depending on how far the calories taken are from the goal
    override fun update() {
        // Missing or non-numeric values count as 0, so after reset stores "-" the current intake
        // reads as 0.
        val currentCalorie = getCalorieToTake()?.toIntOrNull() ?: 0
        val goalCalorie = getCalorieToTakeGoal()?.toIntOrNull() ?: 0
        val diff = goalCalorie - currentCalorie
        // The band is inclusive. With a goal of 2000, an intake of 1800 to 2200 picks from 4, 5,
        // 17. An intake of 1500 gives diff 500 below the goal and picks from 0, 1, 2. An intake of
        // 2300 gives diff -300 and picks from 1, 3, 6, 14. With both values at 0 the diff is 0 and
        // the first list is used.
        val status = if (kotlin.math.abs(diff) <= 200) {
            (listOf(4, 5, 17).random()).toString()
    } else if (currentCalorie < goalCalorie) {
            (listOf(0, 1, 2).random()).toString()
    } else {
            (listOf(1, 3, 6, 14).random()).toString()
        }
        // The pose is stored as a decimal string, which getCharaPose parses back to an Int.
        LegacyPrefsWrapper().putString(charaPoseKey, status)
    }
    /**
     * Order matters: update runs last so the pose is picked from the "-" intake, which reads as 0.
     * With a stored goal of 1800, that gives diff 1800 and a pick from 0, 1, 2.
     */
    override fun reset() {
        LegacyPrefsWrapper().apply {
            putString(calorieToTakeKey, "-")
            putBoolean(recordedBreakfastKey, false)
            putBoolean(recordedLunchKey, false)
            putBoolean(recordedDinnerKey, false)
            putBoolean(recordedSweetsKey, false)
        }
        // Each list is read, trimmed to its first two entries plus fixed placeholders, and written
        // back; a list that is not exactly five entries long is replaced by null.
        setPfcProteinList(sanitizeShortageList(getPfcProteinList()))
        setPfcFatList(sanitizeShortageList(getPfcFatList()))
        setPfcCarbonList(sanitizeShortageList(getPfcCarbonList()))
        update()
    }
    override fun setRecordedLunch(isRecorded: Boolean) {
        LegacyPrefsWrapper().putBoolean(recordedLunchKey, isRecorded)
    }
    override fun isRecordedLunch(): Boolean = LegacyPrefsWrapper().contains(recordedLunchKey)
}
