package app.data

import app.dailyrecord.RecordSet

/**
 * アプリケーション状態管理インターフェース: the day's values that the home-screen widgets show
 * (calories taken and goal, which meals are recorded, PFC lines, the character pose).
 */
interface StateStore {

    fun getCalorieToTake(): String?

    fun setCalorieToTake(value: String?)

    fun getCalorieToTakeGoal(): String?

    fun setCalorieToTakeGoal(calorieToTakeGoal: String?)

    fun getCharaPose(): Int

    fun isRecordedBreakfast(): Boolean

    fun setRecordedBreakfast(isRecorded: Boolean)

    fun isRecordedLunch(): Boolean

    fun setRecordedLunch(isRecorded: Boolean)

    fun isRecordedDinner(): Boolean

    fun setRecordedDinner(isRecorded: Boolean)

    fun isRecordedSweets(): Boolean

    fun setRecordedSweets(isRecorded: Boolean)

    fun getPfcProteinList(): RecordSet.RecordLine?

    fun setPfcProteinList(list: RecordSet.RecordLine?)

    fun getPfcFatList(): RecordSet.RecordLine?

    fun setPfcFatList(list: RecordSet.RecordLine?)

    fun getPfcCarbonList(): RecordSet.RecordLine?

    fun setPfcCarbonList(list: RecordSet.RecordLine?)

    /** Picks the character pose from calories taken against the goal. */
    fun update()

    /**
     * 全ての状態情報を削除
     */
    fun deleteAll()
    
    /**
     * アプリケーション状態をリセット
     */
    fun reset()
}
