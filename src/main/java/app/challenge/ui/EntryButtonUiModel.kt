/*
 * Maps a ChallengeStatus to the entry button's icon, end margin, clickability and focusability.
 * All values are fixed at construction. Equality, hashing and toString depend only on the status,
 * so two models built from the same status are interchangeable when diffing.
 */
package app.challenge.ui

import androidx.annotation.DrawableRes
import app.overlay.roundDpToPx
import daily.task.ChallengeStatus
import jp.co.symetec.teltaria.R

/**
 * 参加ボタンのUIモデル
 */
class EntryButtonUiModel(
	status: ChallengeStatus
) {
	private val status = status

	/**
	 * The when expression has no else branch, so it must cover every status. Adding a status means
	 * adding an icon here.
	 */
	@DrawableRes val iconRes: Int = when(status) {
		ChallengeStatus.NotParticipated -> R.drawable.challenge_entry_btn_not_participated
		ChallengeStatus.Participated -> R.drawable.challenge_entry_btn_participated
		ChallengeStatus.Achieved -> R.drawable.challenge_entry_btn_achieved
		ChallengeStatus.NotAchieved -> R.drawable.challenge_entry_btn_not_achieved
	}
	/**
	 * Finished statuses get no end margin. All others get 11dp converted to pixels through
	 * roundDpToPx.
	 */
	val marginEnd: Int = if (status.isFinished()) 0 else roundDpToPx(11)
	/**
	 * Only NotParticipated makes the button clickable and focusable. The binder also ties enabled
	 * state to this value.
	 */
	val clickable: Boolean = status == ChallengeStatus.NotParticipated
	val focusable: Boolean = status == ChallengeStatus.NotParticipated

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}

		if (other !is EntryButtonUiModel) {
			return false
		}

		return status == other.status
	}

	override fun hashCode(): Int {
		return status.hashCode()
	}

	override fun toString(): String {
		return "EntryButtonUiModel(status=$status)"
	}
}
