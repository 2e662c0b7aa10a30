/*
 * Encodes the plan-setup flow as a stateless transition function. Given the current step, weight
 * goal, pregnancy and plan situation, nextAction returns the following step, and the caller feeds
 * each result back in until Finish. The private choosers hold the branching rules. showExplain
 * adds explanation screens, CourseOnly cuts toward the course screen or Finish, and pregnancy
 * reroutes through the pregnancy steps.
 */
package app.goal.model

import app.diet.WeightGoal

/**
 * 現在のアクションと状況から次のPlanActionを特定する
 */
class PlanActionResolver {
    /**
     * 各遷移先を決定する
     * @param currentAction 現在のアクション
     * @param goalType 目標状態（減量・増量・維持）
     * @param isPregnant 妊娠中かどうか
     * @param situation プランの状態
     * @return 次のアクション
     */
    fun nextAction(
        currentAction: PlanAction,
        goalType: WeightGoal,
        isPregnant: Boolean,
        situation: PlanSituation
    ): PlanAction =
        when (currentAction) {
            // Example: Registration has showExplain, so the flow goes Initial → PlanSetting1Intro
            // → GetRegisteredGoal → PlanSetting2Step1Weight.
            PlanAction.Initial -> {
                // シチュエーションに応じて遷移先を決定
                chooseInitialNext(situation)
            }
            PlanAction.PlanSetting1Intro -> PlanAction.GetRegisteredGoal
            PlanAction.GetRegisteredGoal -> {
                // シチュエーションに応じて遷移先を決定
                chooseStep1OrCourse(situation)
            }
            PlanAction.GetAdviceCourses -> {
                chooseCreatingOrCourse(situation)
            }
            // Pregnant users skip the simulated goal and the pace, style and worry steps, going
            // straight to course advice.
            PlanAction.PlanSetting2Step1Weight -> {
                chooseAdviceAction(isPregnant)
            }
            PlanAction.Step1SimulatedGoal -> {
                // 減量・増量・維持による分岐点
                chooseSimulatedNext(goalType, situation)
            }
            PlanAction.PlanSetting3Explain1 -> PlanAction.PlanSetting4Pace
            PlanAction.PlanSetting4Pace -> {
                chooseAfterPace(goalType, situation)
            }
            // Reached only when showExplain is true, because both chooseSimulatedNext and
            // chooseAfterPace return Explain2 only in that case.
            PlanAction.PlanSetting5Explain2 -> chooseStyleOrWorry(goalType)
            PlanAction.PlanSetting6Style -> PlanAction.PlanSetting7Worry
            PlanAction.PlanSetting7Worry -> chooseAdviceOrFinish(situation)
            PlanAction.PlanSetting8Creating -> PlanAction.PlanSetting9Course
            PlanAction.PlanSetting9Course -> {
                // Pregnancy is checked before CourseOnly, so a pregnant user changing only the
                // course still goes through the five pregnancy steps and ends at
                // PlanSetting10Complete.
                chooseAfterCourse(isPregnant, situation)
            }
            PlanAction.EditCourseOnly -> PlanAction.Finish
            PlanAction.Step2EditGoal -> {
                chooseCompletion(situation)
            }
            PlanAction.PlanSetting10Complete -> PlanAction.Finish
            PlanAction.Pregnant1Explain -> PlanAction.Pregnant2Stage
            PlanAction.Pregnant2Stage -> PlanAction.Pregnant3Weight
            PlanAction.Pregnant3Weight -> PlanAction.Pregnant4Date
            PlanAction.Pregnant4Date -> PlanAction.Pregnant5Save
            PlanAction.Pregnant5Save -> PlanAction.PlanSetting10Complete
            // Finish maps to itself, so calls after completion stay at Finish.
            PlanAction.Finish -> PlanAction.Finish
        }

    /**
     * プラン作成開始の遷移先を決定する
     * @param situation プランの状態
     * @return 次のアクション
     */
    private fun chooseInitialNext(situation: PlanSituation): PlanAction =
        if (situation.showExplain) {
            // showExplain is checked before CourseOnly; among the situations only Registration
            // sets it.
            PlanAction.PlanSetting1Intro
        } else if (situation == PlanSituation.CourseOnly) {
            // コース提案から始まる
            PlanAction.GetAdviceCourses
        } else {
            // 登録済み目標の取得から始まる
            PlanAction.GetRegisteredGoal
        }

    /**
     * 登録済み目標取得の次の遷移先を決定する
     * @param situation プランの状態
     * @return 次のアクション
     */
    private fun chooseStep1OrCourse(situation: PlanSituation): PlanAction =
        if (situation != PlanSituation.CourseOnly) {
            // 体重入力（step1）へ
            PlanAction.PlanSetting2Step1Weight
        } else {
            // コース変更の場合はコース表示へ
            PlanAction.PlanSetting9Course
        }

    /**
     * コース提案 or 仮の目標表示 を決定する
     * @param isPregnant 妊娠中かどうか
     * @return 次のアクション
     */
    private fun chooseAdviceAction(isPregnant: Boolean) =
        if (isPregnant) {
            // 妊娠中はコース提案へ
            PlanAction.GetAdviceCourses
        } else {
            // 妊娠中でない場合は、仮の目標表示へ
            PlanAction.Step1SimulatedGoal
        }

    /**
     * 提案準備中 or コース選択 を決定する
     * @param situation プランの状態
     * @return 次のアクション
     */
    private fun chooseCreatingOrCourse(situation: PlanSituation) =
        if (situation.showExplain) {
            // With showExplain, a preparing screen comes before the course list; the other
            // situations go straight to the list.
            PlanAction.PlanSetting8Creating
        } else {
            PlanAction.PlanSetting9Course
        }

    /**
     * 理想の体型 or 気になる年代・部位 を決定する
     * @param goalState 目標状態（減量・増量・維持）
     * @return 次のアクション
     */
    private fun chooseStyleOrWorry(goalState: WeightGoal) =
        when (goalState) {
            // 減量なら理想の体型選択へ
            WeightGoal.LoseWeight -> PlanAction.PlanSetting6Style
            // 増量・維持なら気になる場所選択へ
            else -> PlanAction.PlanSetting7Worry
        }

    /**
     * コース提案 or 終了 を決定する
     * @param situation プランの状態
     * @return 次のアクション
     */
    private fun chooseAdviceOrFinish(situation: PlanSituation) =
        if (situation == PlanSituation.CourseOnly) {
            PlanAction.Finish
        } else {
            PlanAction.GetAdviceCourses
        }

    /**
     * 妊娠中説明 or コースのみ終了 or 目標変更 を決定する
     * @param isPregnant 妊娠中かどうか
     * @param situation プランの状態
     * @return 次のアクション
     */
    private fun chooseAfterCourse(isPregnant: Boolean, situation: PlanSituation) =
        if (isPregnant) {
            // Pregnancy wins over every situation here.
            PlanAction.Pregnant1Explain
        } else if (situation == PlanSituation.CourseOnly) {
            PlanAction.EditCourseOnly
        } else {
            PlanAction.Step2EditGoal
        }

    /**
     * 完了画面表示へ進む or コースのみ の終了 を決定する
     * @param situation プランの状態
     * @return 次のアクション
     */
    private fun chooseCompletion(situation: PlanSituation) =
        if (situation == PlanSituation.CourseOnly) {
            PlanAction.Finish
        } else {
            PlanAction.PlanSetting10Complete
        }

    /**
     * 仮の目標表示の次の遷移先を決定する
     * @param goalState 目標状態（減量・増量・維持）
     * @param situation プランの状態
     * @return 次のアクション
     */
    private fun chooseSimulatedNext(goalState: WeightGoal, situation: PlanSituation): PlanAction =
        if (situation == PlanSituation.CourseOnly) {
            // CourseOnly ends the flow here whatever the goal.
            PlanAction.Finish
        } else {
            when (goalState) {
                // Trace for LoseWeight with Registration: PlanSetting3Explain1 → PlanSetting4Pace
                // → PlanSetting5Explain2 → PlanSetting6Style → PlanSetting7Worry →
                // GetAdviceCourses → PlanSetting8Creating → PlanSetting9Course → Step2EditGoal →
                // PlanSetting10Complete → Finish.
                WeightGoal.LoseWeight -> {
                    if (situation.showExplain) {
                        PlanAction.PlanSetting3Explain1
                    } else {
                        PlanAction.PlanSetting4Pace
                    }
                }
                // Gaining weight goes to the pace step with no first explanation, whatever the
                // situation.
                WeightGoal.GainWeight -> {
                    PlanAction.PlanSetting4Pace
                }
                // Maintaining weight never visits the pace step from here.
                WeightGoal.Maintain -> {
                    if (situation.showExplain) {
                        PlanAction.PlanSetting5Explain2
                    } else {
                        PlanAction.PlanSetting7Worry
                    }
                }
            }
        }

    /**
     * ペース選択後の遷移先を決定する
     * @param goalState 目標状態（減量・増量・維持）
     * @param situation プランの状態
     * @return 次のアクション
     */
    private fun chooseAfterPace(goalState: WeightGoal, situation: PlanSituation) =
        when {
            // Order matters: CourseOnly and Maintain end the flow before showExplain or the goal
            // split is consulted.
            situation == PlanSituation.CourseOnly -> {
                // コースのみなら終了
                PlanAction.Finish
            }
            // Example: Maintain with EditAll returns Finish here, skipping course advice.
            goalState == WeightGoal.Maintain -> {
                PlanAction.Finish
            }
            // With explanations, Explain2 comes next and its own chooser makes the goal split.
            // Without them, the same split happens in the two branches below.
            situation.showExplain -> {
                PlanAction.PlanSetting5Explain2
            }
            goalState == WeightGoal.LoseWeight -> {
                PlanAction.PlanSetting6Style
            }
            else -> {
                PlanAction.PlanSetting7Worry
            }
        }
}
