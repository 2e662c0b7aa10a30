/*
 * Extension functions that turn search materials, local food summaries and challenge history menus
 * into menu list rows. Every row is tagged with the FreeWord search type code.
 */
package app.menu2

import app.challenge3.ChallengeMenu
import app.food.MenuSummary
import app.meal2.MaterialWord
import app.mealsearch.MealSearchTypeCode

/**
 * Uses itemId as the code. Unit, extra, calorie and nutrients stay empty.
 */
fun MaterialWord.Material.fromSearchItem() =
    MenuListItemData(
        MealSearchTypeCode.FreeWord.code,
        name,
        itemId.toString(),
    )


/**
 * Copies calorie but leaves unit, extra and nutrients empty, so hasNutrients returns false.
 */
fun MenuSummary.fromLocalFood() =
    MenuListItemData(
        MealSearchTypeCode.FreeWord.code,
        name,
        code,
        "",
        "",
        calorie,
    )


/**
 * Only converter here that copies nutrients. A null protein, fat or carbohydrate becomes an empty
 * string, which makes hasNutrients false.
 */
fun ChallengeMenu.Menu.fromHistoryItem() =
    MenuListItemData(
        MealSearchTypeCode.FreeWord.code,
        name,
        code,
        unit,
        extra,
        cal,
        protein ?: "",
        fat ?: "",
        carbohydrate ?: "",
    )
