/*
 * Derives the display state for one day of a challenge from the challenge status and a DailyTask:
 * progress percent, icon, whether it can be acted on, and the styling of the label and subtitle.
 * Every derived value is computed once at construction. equals, hashCode and toString use only
 * status, dailyTask and tail.
 */
package app.challenge.ui

import android.graphics.Typeface.BOLD
import android.graphics.Typeface.NORMAL
import androidx.annotation.DrawableRes
import daily.task.ChallengeStatus
import daily.task.CompletedTaskItem
import daily.task.DailyTask
import daily.task.TaskStatus
import jp.co.symetec.teltaria.R

/**チャレンジの1日分データのUIモデル*/
class DailyTaskUiModel(
    challengeStatus: ChallengeStatus,
    val dailyTask: DailyTask,
    val tail: Boolean
) {
    /**
     * Kept privately for the actionable check and for equality, toString and hashCode.
     */
    private val status: ChallengeStatus = challengeStatus

    /** 進捗率 */
    val progress: Float = when (dailyTask.status){
        // An Achieved task always reads as 100, whatever its action counts are.
        TaskStatus.Achieved -> 100f
        else -> {
            // This is the achieved share of actions as a percent. For example, 3 of 4 gives 75f. A
            // zero total gives 0f, so there is no division by zero.
            if (dailyTask.actionTotalCount == 0) 0f else dailyTask.actionAchievedCount.toFloat() * 100f / dailyTask.actionTotalCount
        }
    }
    /**
     * This is true whenever progress is not exactly 100f. It is false for Achieved tasks, or when
     * the achieved count equals the total.
     */
    val complete: Boolean = (progress != 100f)
    /**
     * Achieved shows the cleared icon. Otherwise the value is 0 while progress is not exactly 100,
     * and the not-accepting icon once progress reaches 100 without Achieved status. For example, 2
     * of 4 gives 50f, complete is true, and the icon is 0.
     */
    @DrawableRes
    val iconRes: Int = when (dailyTask.status) {
        TaskStatus.Achieved ->  R.drawable.challenge_task_cleared
        else -> if (complete) 0 else R.drawable.challenge_task_not_acepting
    }
    val actionable: Boolean = status == ChallengeStatus.Participated &&
            dailyTask.status == TaskStatus.Accepting &&
            dailyTask.todoActions.isNotEmpty()
    /** 表示部分が全部達成済みかどうか */
    val allAchieved: Boolean = dailyTask.todoActions.isNotEmpty() &&
            dailyTask.todoActions.all { it is CompletedTaskItem }

    /**
     * True when labelWhen contains either of the two marker substrings. It picks the label's color
     * and bold style below.
     */
    val labelHighlighted =
        dailyTask.labelWhen.contains("今日") == true || dailyTask.labelWhen.contains("までに") == true

    val label = LabelWhenUiModel(
        text = dailyTask.labelWhen,
        textColor = if (labelHighlighted) R.color.emerald_green else R.color.gray13,
        textStyle = if (labelHighlighted) BOLD else NORMAL
    )

    /**
     * The text is gray only for NotAccepting days. Every other status uses black.
     */
    val subtitle = ActionDescriptionUiModel(
        text = dailyTask.actionDescription,
        textColor = if (dailyTask.status != TaskStatus.NotAccepting) R.color.black1 else R.color.gray13
    )

    /**
     * Caption and expanded are mutable view state set after construction. They are not part of
     * equals or hashCode, so two models that differ only here compare equal.
     */
    var caption: String = ""
    var expanded: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DailyTaskUiModel) return false

        if (status != other.status) return false

        if (dailyTask != other.dailyTask) return false

        return tail == other.tail
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + dailyTask.hashCode()
        result = 31 * result + tail.hashCode()
        return result
    }

    override fun toString(): String {
        return "DailyTaskUiModel(challengeStatus=$status" +
                ", dailyTask=$dailyTask" +
                ", isTail=$tail" +
                ")"
    }

    companion object

}
