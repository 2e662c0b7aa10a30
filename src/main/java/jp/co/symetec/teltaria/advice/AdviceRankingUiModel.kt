package jp.co.symetec.teltaria.advice

import advice.CourseAdvice
import advice.NutritionRankingMenuItem
import app.sponsor.SponsorPrMenu
import planner.state.TaskScreenState

/*
    アドバイスのランキング表示用UIモデル
 */
data class AdviceRankingUiModel(
    private val rankingNutritionKey: String?,
    private val contentsSpec: TaskScreenState
) {
    private val rankingMenus: List<NutritionRankingMenuItem> =
        contentsSpec.getAddedItems()

    private val fallbackMenus: List<NutritionRankingMenuItem> =
        contentsSpec.taskList

    /**
     * Falls back to taskList only when addedItems is empty. isRankingMenusPresent still reflects
     * addedItems alone, so fallback menus never count as a ranking.
     */
    val menus = rankingMenus.ifEmpty { fallbackMenus }

    val isCourseMenusAvailable =
        contentsSpec.dailyTask != null && menus.isNotEmpty()

    val isRankingMenusPresent = rankingMenus.isNotEmpty()

    val balanceEnabled =
        contentsSpec.taskActions?.isEnableFullNutritionRanking()() == true

    val showBalanceRanking = isRankingMenusPresent && balanceEnabled

    val showPlainRanking = isRankingMenusPresent && !balanceEnabled

    val rankingTitle =
        AdviceViewBuilder.getNutrientName(
            key = if (isRankingMenusPresent) {
                rankingNutritionKey // 栄養ランキング対象
            } else {
                // Used only when there are no ranking menus. A null dailyTask or any other course
                // gives "toushitsu".
                when (contentsSpec.dailyTask?.getCourse()) {
                    CourseAdvice.FiberCourse -> "fiber"
                    CourseAdvice.PopularProteinCourse -> "protein"
                    else -> "toushitsu"
                }
            }
        )

    /**
     * Empty unless the key is exactly "fiber". A null key also gives an empty list.
     */
    val fiberPrMenus: List<SponsorPrMenu> =
        if (rankingNutritionKey == "fiber") contentsSpec.getItemsFor(rankingNutritionKey) else emptyList()

    val isFlagged: Boolean =
        contentsSpec.dailyTask?.getCourse()?.hasSuggestion == true
}
