package daily.task

/**
 * One challenge with its daily goals; progressCurrent of progressTotal goals are achieved. The
 * 7-day tutorial challenge is shown as a card of its own type.
 */
data class Challenge(
    val id: ChallengeId,
    val participationStatus: ChallengeStatus,
    val goals: List<DailyTask>,
    val progressTotal: Int,
    val progressCurrent: Int,
    val detailImage: String,
    val providerName: String,
    val title: String,
    val description: String,
    val noticeText: String,
    val completedLinkLabel: String,
    val completedLinkUrl: String,
    val type: Type = Type.NONE,
) {
    enum class Type { NONE, TUTORIAL_7DAYS }

    companion object {
        /** The 7-day tutorial card: ongoing, or achieved once completed. */
        fun create(completed: Boolean): Challenge = Challenge(
            id = ChallengeId(TUTORIAL_7DAYS_ID),
            participationStatus = if (completed) ChallengeStatus.Achieved else ChallengeStatus.Participated,
            goals = emptyList(),
            progressTotal = 0,
            progressCurrent = 0,
            detailImage = "",
            providerName = "",
            title = "",
            description = "",
            noticeText = "",
            completedLinkLabel = "",
            completedLinkUrl = "",
            type = Type.TUTORIAL_7DAYS,
        )

        private const val TUTORIAL_7DAYS_ID = "tutorial_7days"
    }
}
