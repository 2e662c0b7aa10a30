/*
 * Converts a RegisteredGoalResponse into a PregnancyPlan, building each nested section only when
 * its response block is present and leaving it null otherwise. List fields become empty lists
 * instead of null, and string flags count as true only when they equal "1". Numeric codes are
 * turned into enums through their fromCode, fromValue and fromDelta helpers.
 */
package app.goal

import advice.CourseSection
import advice.PregnancyType
import app.diet.Intensity
import app.diet.MealStyle
import app.diet.WeightGoal
import app.measure.Position
import app.pregnancy2.PregnancyMode
import app.pregnancy2.PregnancyPlan
import com.evrerix.teltaria.infrastructure.datasource.remote.response.goal.RegisteredGoalResponse

fun RegisteredGoalResponse.toDomain(): PregnancyPlan {
    val validation = visibility?.let {
        PregnancyPlan.Validation(
            pregnancyLactationLink = it.pregnancy_lactation_link,
            changeWeightGoal = it.change_weight_goal
        )
    }

    val goals = weight?.let {
        PregnancyPlan.Goals(
            initialGoal = it.initial_goal,
            finalGoal = it.final_goal,
            now = it.now,
            goalPerMonth = it.goal_per_month,
            lossGoal = it.loss_goal
        )
    }

    val tracking = date?.let {
        PregnancyPlan.GoalPeriod(
            goalPeriod = it.goal_period,
            finalGoal = it.final_goal
        )
    }

    val plan = calory_to_goal?.let {
        PregnancyPlan.Meals(
            caloryToTake = it.calory_to_take,
            breakfast = it.breakfast,
            lunch = it.lunch,
            dinner = it.dinner,
            caloryToUse = it.calory_to_use,
            steps = it.steps
        )
    }

    // The course counts as enabled only when enable_goal is exactly "1". A course_type that is not
    // an integer passes null to fromValue.
    val advice = advice_course?.let {
        CourseSection.CourseEntry(
            id = it.id,
            name = it.name,
            enabled = it.enable_goal == "1",
            courseType = PregnancyType.fromValue(it.course_type?.toIntOrNull())
        )
    }

    // worry maps to the single primary subject, and worries to the full list below.
    val primarySubject = worry?.let { PregnancyPlan.Subject(it.id, it.name) }

    // A null worries or featured_nutrients array yields an empty list rather than null.
    val subjects = buildList {
        val items = worries
        if (items != null) for (x in items) add(PregnancyPlan.Item(x.id, x.name))
    }

    val notableNutrientList = buildList {
        val items = featured_nutrients
        if (items != null) for (x in items) add(PregnancyPlan.Note(x.code, x.name, x.desc))
    }

    // weightRange stays null when the pregnancy block is absent, even though the rest of the
    // initial state is filled in.
    val stage = pregnancy_lactation?.let {
        PregnancyPlan.InitialState(
            mode = PregnancyMode.fromValue(it.mode),
            stage = it.stage,
            initWeight = it.init_weight,
            weightRange = it.pregnancy?.let { p ->
                PregnancyPlan.WeightRange(
                    goalWeightMin = p.goal_weight_min,
                    goalWeightMax = p.goal_weight_max
                )
            }
        )
    }

    // Arguments are positional, so their order must match PregnancyPlan's constructor; a goal_type
    // that is not an integer reaches fromDelta as null.
    return PregnancyPlan(
        health_point,
        metabolism?.let { Position(it.toInt()) },
        physical_level,
        Intensity.fromCode(pace),
        MealStyle.fromCode(style),
        WeightGoal.fromDelta(goal_type?.toIntOrNull()),
        validation,
        goals,
        tracking,
        plan,
        is_changed == "1",
        advice,
        primarySubject,
        subjects,
        notableNutrientList,
        stage
    )
}
