package daily.task

/**
 * One challenge with its daily goals; progressCurrent of progressTotal goals are achieved.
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
)
