/*
 * Represents an hour picked as the start or end of a time range, where an empty value means not
 * set. The companion builds start and end lists made of an empty entry followed by hours 0 to 23,
 * and getByIndex rebuilds an entry from a list position; equality compares both value and isStart.
 */
package app.dorvilix

/** 配信不可希望時間帯マスター(String) */
class RejectTime(val value: String, private val isStart: Boolean) {
    /** コピーを作成 */
    fun copy(): RejectTime = RejectTime(value, isStart)

    /** 表示ラベル */
    val label: String
        get() = when {
            value.isEmpty() -> "時間選択"
            // Start hours show the top of the hour and end hours show minute 59, so "7" reads
            // 07:00 or 07:59.
            isStart -> "${value.padStart(2, '0')}:00"
            else -> "${value.padStart(2, '0')}:59"
        }

    /** 未設定か */
    val isEmpty: Boolean
        get() = value.isEmpty()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as RejectTime
        if (value != other.value) return false
        return isStart == other.isStart
    }

    override fun hashCode(): Int = value.hashCode() * 31 + isStart.hashCode()

    companion object {
        // 時間指定なし
        private fun createEmpty(start: Boolean): RejectTime = RejectTime("", start)

        /** 開始時刻リストを取得 */
        fun getStartTimes(): List<RejectTime> =
            ArrayList<RejectTime>().apply {
                add(createEmpty(true))
                for(i in 0..23) {
                    add(RejectTime("$i", true))
                }
            }

        /** 終了時刻リストを取得 */
        fun getEndTimes(): List<RejectTime> =
            ArrayList<RejectTime>().apply {
                add(createEmpty(false))
                for(i in 0..23) {
                    add(RejectTime("$i", false))
                }
            }

        /** IndexでRejectTimeを取得 */
        fun getByIndex(index: Int, start: Boolean): RejectTime {
            // Follows the list layout: index 0 is the empty entry, and index 8 gives hour "7".
            return if (index == 0) {
                createEmpty(start)
            } else {
                RejectTime("${index - 1}", start)
            }
        }
    }
}
