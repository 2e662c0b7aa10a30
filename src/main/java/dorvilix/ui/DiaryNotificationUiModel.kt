/*
 * Derives every value the diary notification screen displays from one DorviLix snapshot: address
 * texts, switch states from ReceiveFlag comparisons, spinner options and indices, and reject-time
 * error flags. The reject times default to the snapshot's diary values but can be overridden.
 */
package dorvilix.ui

import app.dorvilix.DorviLix
import app.dorvilix.ReceiveFlag
import app.dorvilix.RejectTime

/**
 * 日記お知らせメール設定画面のUI表示モデル。
 */
data class DiaryNotificationUiModel(
    val dorviLix: DorviLix,
    val rejectTimeStart: RejectTime = dorviLix.diary.rejectTimeStart,
    val rejectTimeEnd: RejectTime = dorviLix.diary.rejectTimeEnd
) {
    val primaryText = dorviLix.email1
    val secondaryText = dorviLix.email2
    val hasSecondaryText = secondaryText.isNotEmpty()

    val diaryCommentEnabled = dorviLix.diary.diaryDiaryCommentAdd.email1Flag == ReceiveFlag.Receive
    val diaryReplyEnabled = dorviLix.diary.diaryDiaryCommentAdd.email2Flag == ReceiveFlag.Receive
    val commentEnabled = dorviLix.diary.diaryCommentCommentAdd.email1Flag == ReceiveFlag.Receive
    val commentReplyEnabled = dorviLix.diary.diaryCommentCommentAdd.email2Flag == ReceiveFlag.Receive
    val favoriteEnabled = dorviLix.diary.diaryFavoriteAdd.email1Flag == ReceiveFlag.Receive
    val favoriteReplyEnabled = dorviLix.diary.diaryFavoriteAdd.email2Flag == ReceiveFlag.Receive

    val startTimeOptions = RejectTime.getStartTimes()
    val endTimeOptions = RejectTime.getEndTimes()
    /**
     * indexOfFirst yields -1 when no option's value equals the chosen reject time.
     */
    val rejectTimeStartIndex = startTimeOptions.indexOfFirst { it.value == rejectTimeStart.value }
    val rejectTimeEndIndex = endTimeOptions.indexOfFirst { it.value == rejectTimeEnd.value }

    /**
     * Flags a half-set range: when exactly one end is empty, that end is marked; when both are
     * empty or both are set, neither is.
     */
    val rejectStartActive = rejectTimeStart.isEmpty && !rejectTimeEnd.isEmpty
    val rejectEndActive = !rejectTimeStart.isEmpty && rejectTimeEnd.isEmpty
}
