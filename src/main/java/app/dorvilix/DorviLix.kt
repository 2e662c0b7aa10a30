/*
 * Holds two email addresses plus column, cheer and diary settings; each group pairs a code with a
 * receive flag per address. The parameterless copy() methods cascade downward: DorviLix copies
 * Column, Cheer and Diary, and Diary copies its two RejectTimes and three Columns. As a result,
 * flags set through the var fields of a copy leave the original's nested objects untouched. Cheer
 * and Column also serialize themselves to JSONObject, using snake_case keys that hold each enum's
 * value.
 */
package app.dorvilix

import org.json.JSONObject

/**
 * メルマガ設定情報。
 */
data class DorviLix(
    val email1: String,
    val email2: String,
    val column: Column,
    val cheer: Cheer,
    val diary: Diary
) {
    data class Cheer(
        val code: String,
        var email1Flag: ReceiveFlag,
        var email2Flag: ReceiveFlag,
        var receiveTime: RejectTimeSlot
    ) {
        /**
         * オブジェクトのコピー。
         */
        fun copy(): Cheer = Cheer(
            code = code,
            email1Flag = ReceiveFlag.fromValue(email1Flag.value),
            email2Flag = ReceiveFlag.fromValue(email2Flag.value),
            receiveTime = RejectTimeSlot.findByValue(receiveTime.value)
        )

        /**
         * Flags and receiveTime are written as their value fields, not enum names; for example,
         * Receive is stored as "1" under email1_flag.
         */
        fun toJson(): JSONObject {

            val json = JSONObject()
            json.put("code", code)
            json.put("email1_flag", email1Flag.value)
            json.put("email2_flag", email2Flag.value)
            json.put("receive_time", receiveTime.value)
            return json
        }
    }

    /**
     * copy() passes each flag through ReceiveFlag.fromValue(flag.value), which returns the same
     * constant because the two values are distinct.
     */
    data class Column(
        val code: String,
        var email1Flag: ReceiveFlag,
        var email2Flag: ReceiveFlag
    ) {
        /**
         * オブジェクトのコピー。
         */
        fun copy(): Column = Column(
            code = code,
            email1Flag = ReceiveFlag.fromValue(email1Flag.value),
            email2Flag = ReceiveFlag.fromValue(email2Flag.value)
        )

        fun toJson(): JSONObject {

            val json = JSONObject()
            json.put("code", code)
            json.put("email1_flag", email1Flag.value)
            json.put("email2_flag", email2Flag.value)
            return json
        }
    }

    /**
     * Unlike Cheer and Column, Diary is a plain class, so the parameterless copy() is its only
     * copy method.
     */
    class Diary(
        var rejectTimeStart: RejectTime,
        var rejectTimeEnd: RejectTime,
        val diaryDiaryCommentAdd: Column,
        val diaryCommentCommentAdd: Column,
        val diaryFavoriteAdd: Column
    ) {
        /**
         * オブジェクトのコピー。
         */
        fun copy(): Diary = Diary(
            rejectTimeStart = rejectTimeStart.copy(),
            rejectTimeEnd = rejectTimeEnd.copy(),
            diaryDiaryCommentAdd = diaryDiaryCommentAdd.copy(),
            diaryCommentCommentAdd = diaryCommentCommentAdd.copy(),
            diaryFavoriteAdd = diaryFavoriteAdd.copy()
        )
    }

    /**
     * オブジェクトのコピー。
     */
    fun copy(): DorviLix = DorviLix(
        email1 = email1,
        email2 = email2,
        column = column.copy(),
        cheer = cheer.copy(),
        diary = diary.copy()
    )
}
