package foodname

import app.list.ChallengeUiModel
import food2.UserContributedMenu

/**
 * Captures the chosen challenge so the menu update can run later as a function.
 */
internal class MenuCopyLambda(
    private val challengeUiModel: ChallengeUiModel,
) : ((UserContributedMenu) -> UserContributedMenu) {

    // Replaces only the menu's first property with the selected value.
    override fun invoke(oldMenu: UserContributedMenu): UserContributedMenu {
        return oldMenu.copy(
            challengeUiModel.value
        )
    }
}
