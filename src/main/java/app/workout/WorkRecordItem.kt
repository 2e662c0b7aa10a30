/*
 * Type codes "1", "3" and "5" match ExerciseType values; the empty item uses "0" with a blank
 * code.
 */
package app.workout

// 타입과 코드로 구분되는 운동 기록 항목
sealed class WorkRecordItem(val type: String, val code: String) {
    class EmptyRecordItem : WorkRecordItem("0", "")
    class NormalRecordItem(code: String) : WorkRecordItem("1", code)

    /**
     * Both fixed items share type "4" and differ only by code.
     */
    object FixedRecordItem9996 : WorkRecordItem("4", "9996")

    object FixedRecordItem9995 : WorkRecordItem("4", "9995")

    class MySetRecordItem(code: String) : WorkRecordItem("3", code)

    class MyExerciseRecordItem(code: String) : WorkRecordItem("5", code)
}
