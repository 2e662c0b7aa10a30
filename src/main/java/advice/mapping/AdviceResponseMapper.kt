/*
 * Converts the server's advice response objects into the app's advice models. Entry goes through
 * toCourseAdvice, which hands each nested section to a private converter: nutrient rows, ranked
 * menus, sponsor PR rows, balance guide groups, burned calories and meal record flags. Most
 * sections arrive as positional string lists or single-key maps, so each converter reads fixed
 * indices and turns absent entries into null, an empty value or a false flag. None of the
 * functions keep state.
 */
package advice.mapping

import advice.BurnedCalorie
import advice.CourseAdvice
import advice.CourseAdviceContents
import advice.NutritionRankingMenuItem
import advice.NutritionalValue
import advice.createCourse
import app.date.DateStamp
import app.meal.MealBalanceGuide
import app.meal.MealBalanceGuideItemSweetsAndAlchol
import app.meal.MealBalanceRating
import app.meal.MealBalanceRatingItem
import app.meal.MealIntakeEvaluate
import app.meal.MealIntakeEvaluateItem
import app.nutrition.graph.BarElementUiModel
import app.nutrition.graph.NutritionGraphProperty
import app.sponsor.SponsorPrMenu
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.BalanceGuideResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.BurnedCalorieResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.CourseAdviceResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.NutritionalValueResponse
import domain.Period
import domain.parseStockLevel

/**
 * Top-level fields and the optional actual_and_plan block are mapped the same way. A missing
 * nested section stays null in the result, while a missing has_record becomes all-false flags.
 */
fun CourseAdviceResponse.toCourseAdvice(dateStamp: DateStamp, adviceType: Period): CourseAdviceContents {
    return CourseAdviceContents(
        dateStamp,
        adviceType,
        course = createCourse(advice_course?.id, advice_course?.name),
        courseName = advice_course?.name,
        isVisibleHealthPoint = (visibility?.health_point ?: "1") == "1",
        isVisibleCaloryGoal = (visibility?.calory_goal ?: "1") == "1",
        healthPoint = health_point,
        charaPoseV6 = chara_pose_v6,
        summary = summary.let {
            CourseAdviceContents.AdviceSummary(
                it?.message,
                this.short,
                it?.authcode
            )
        },
        nutritionalValue = nutritional_value?.toNutritionalValue(),
        mealBalanceGuide = balance_guide?.toBalanceGuide(),
        toushitsuMenus = toushitsu_menus?.toMenuItems(),
        fiberMenus = fiber_menus?.toMenuItems(),
        fiberPrs = fiber_prs?.toFiberPrs(),
        proteinMenus = protein_menus?.toMenuItems(),
        pfc = pfc,
        burnedCalorie = calory?.toBurnedCalorie(),
        eatTypes = eat_types,
        appealCourse = appeal_course?.course_id?.let {
            // A course is built only when appeal_course and its course_id are both present;
            // otherwise appealCourse is null.
            CourseAdviceContents.AppealCourse(CourseAdvice.findCourse(it))
        },
        actualAndPlan = actual_and_plan?.run {
            CourseAdviceContents.ActualAndPlan(
                health_point,
                charaPose = chara_pose,
                summary = CourseAdviceContents.AdviceSummary(
                    summary?.message,
                    shortName = summary?.short,
                    authcode = summary?.authcode
                ),
                nutritionalValue = nutritional_value?.toNutritionalValue(),
                balanceGuide = balance_guide?.toBalanceGuide(),
                toushitsuMenus = toushitsu_menus?.toMenuItems(),
                fiberMenus = fiber_menus?.toMenuItems(),
                proteinMenus = protein_menus?.toMenuItems(),
                pfc = pfc,
                eatTypes = eat_types,
                hasRecord = has_record.toMealRecord(),
            )
        },
        hasRecord = has_record.toMealRecord(),
    )
}

fun NutritionalValueResponse.toNutritionalValue(): NutritionalValue {
    return NutritionalValue(
        message = message,
        recommendFood = recommend_food?.toList() ?: emptyList(),
        recommendFoodKw = recommend_food_kw?.toList() ?: emptyList(),
        values = values.toNutritionValues(),
        valuesEach = values_each?.toNutritionValues() ?: emptyList(),
    )
}

/**
 * Each map is expected to hold a single key naming the nutrient, whose list is read by position.
 * keys.first() throws on an empty map. For example, {"iron": ["x", "2.5", "abc"]} gives normalFood
 * 2.5, alcohol 0 because "abc" is not a number, and 0 for every later numeric slot.
 */
fun List<LinkedHashMap<String, List<String>>>.toNutritionValues(): List<NutritionGraphProperty> {
    return map { value: LinkedHashMap<String, List<String>> ->
        val name = value.keys.first()
        val valueProperty = value[name]

        // Index 0 is passed to parseStockLevel even when the list is missing or too short, which
        // then receives null.
        val state = valueProperty?.getOrNull(0).parseStockLevel()

        val beforeBreakfast = BarElementUiModel(valueProperty?.getOrNull(1)?.toFloatOrNull() ?: 0f)
        val afterBreakfast = BarElementUiModel(valueProperty?.getOrNull(2)?.toFloatOrNull() ?: 0f)
        val beforeLunch = BarElementUiModel(valueProperty?.getOrNull(3)?.toFloatOrNull() ?: 0f)
        val afterLunch = BarElementUiModel(valueProperty?.getOrNull(4)?.toFloatOrNull() ?: 0f)

        val recommendValue = valueProperty?.getOrNull(5)?.toFloatOrNull() ?: 0f
        // Index 6 is parsed as a float and stored as the upper limit; indices 7 to 9 stay strings
        // and default to empty.
        val unit = valueProperty?.getOrNull(6)?.toFloatOrNull() ?: 0f

        NutritionGraphProperty(
            jsonKey = name,
            inadequate = state,
            normalFood = beforeBreakfast,
            alcohol = afterBreakfast,
            sweets = beforeLunch,
            supplement = afterLunch,
            goalZoneLowerLimitRatioPercent = recommendValue,
            goalZoneUpperLimitRatioPercent = unit,
            intakeTotalAmount = valueProperty?.getOrNull(7) ?: "",
            unit = valueProperty?.getOrNull(8) ?: "",
            base = valueProperty?.getOrNull(9) ?: "",
        )
    }
}

/**
 * Each inner list is read by position 0 to 4; a short list leaves the trailing fields null.
 */
private fun List<List<String>>.toMenuItems(): List<NutritionRankingMenuItem> {
    return this.map { menuItemValue ->
        NutritionRankingMenuItem(
            name = menuItemValue.getOrNull(0),
            intakeAmount = menuItemValue.getOrNull(1),
            intakeUnit = menuItemValue.getOrNull(2),
            goalAmount = menuItemValue.getOrNull(3),
            goalUnit = menuItemValue.getOrNull(4),
        )
    }
}

/**
 * Rows are mapped positionally into the constructor's parameter order, so reordering SponsorPrMenu
 * parameters would silently shift values.
 */
private fun List<List<String>>.toFiberPrs(): List<SponsorPrMenu> {
    return this.map {
        SponsorPrMenu(
            it.getOrNull(0),
            it.getOrNull(1),
            it.getOrNull(2),
            it.getOrNull(3),
            it.getOrNull(4),
            it.getOrNull(5) == "1", // "1" means true
            it.getOrNull(6),
            it.getOrNull(7),
        )
    }
}

/**
 * Food groups are looked up by key among the values entries, and a key that is missing leaves its
 * rating null.
 */
private fun BalanceGuideResponse.toBalanceGuide(): MealBalanceGuide {
    return MealBalanceGuide(
        message,
        MealBalanceRating(
            staple = values?.findFoodGroup("staple"),
            sideDish = values?.findFoodGroup("side_dish"),
            mainDish = values?.findFoodGroup("main_dish"),
            dairyProducts = values?.findFoodGroup("dairy_products"),
            fruit = values?.findFoodGroup("fruit"),
        ),
        MealIntakeEvaluate(
            vegetables = vegetables?.toSimpleFoodItem(),
            okashi = okashi?.toSimpleFoodItem(),
            alcohol = alcohol?.toSimpleFoodItem(),
            sumSweetsAndAlcohol = values?.findOthersItem("others"),
        ),
    )
}

/**
 * The first entry containing the key wins; later duplicates are ignored.
 */
private fun List<LinkedHashMap<String, List<String>>>.findOthersItem(name: String): MealBalanceGuideItemSweetsAndAlchol? {
    return firstOrNull { item -> item.containsKey(name) }
        ?.let { item -> item[name]?.toOthersItem() }
}
/**
 * The last flag is true only when the list has at least three entries and every entry, including
 * extras, is non-blank; ["a", "b"] gives false.
 */
private fun List<String>.toOthersItem(): MealBalanceGuideItemSweetsAndAlchol {
    return MealBalanceGuideItemSweetsAndAlchol(
        getOrNull(0).parseStockLevel(),
        getOrNull(1),
        getOrNull(2),
        size >= 3 && all { it.isNotBlank() },
    )
}
private fun List<LinkedHashMap<String, List<String>>>.findFoodGroup(name: String): MealBalanceRatingItem? {
    return firstOrNull { item -> item.containsKey(name) }
        ?.let { item -> item[name]?.toFoodGroup() }
}

/**
 * Unlike toFoodGroup, the stock level is read from index 3, and completeness needs at least four
 * non-blank entries.
 */
private fun List<String>.toSimpleFoodItem(): MealIntakeEvaluateItem {
    return MealIntakeEvaluateItem(
        getOrNull(0),
        getOrNull(1),
        getOrNull(2),
        getOrNull(3).parseStockLevel(),
        size >= 4 && all { it.isNotBlank() },
    )
}

private fun List<String>.toFoodGroup(): MealBalanceRatingItem {
    return MealBalanceRatingItem(
        getOrNull(0).parseStockLevel(),
        getOrNull(1),
        getOrNull(2),
        getOrNull(3),
        size >= 4 && all { it.isNotBlank() },
    )
}

/**
 * A null value list becomes empty so callers need no null check.
 */
private fun BurnedCalorieResponse.toBurnedCalorie(): BurnedCalorie {
    return BurnedCalorie(
        message = this.message,
        value = this.value ?: emptyList(),
    )
}

/**
 * A meal counts as recorded only when its field equals exactly 1, so 0, 2 or null give false. A
 * missing object marks all three meals unrecorded.
 */
private fun CourseAdviceResponse.HasRecord?.toMealRecord(): CourseAdviceContents.HasRecord {
    return if ( this != null ) {
        CourseAdviceContents.HasRecord(
        this.breakfast == 1,
        this.lunch == 1,
        this.dinner == 1
        )
    } else {
        CourseAdviceContents.HasRecord(
            false, false, false
        )
    }
}
