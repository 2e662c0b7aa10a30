/*
 * Each of the three situations carries two flags, and showExplain and isWhiteStatusBar are both
 * true only for Registration. PlanActionResolver uses showExplain and the CourseOnly value to
 * branch the plan flow.
 */
package app.goal.model

/**
 * プラン作成状況を表す状態。値はシナリオ分岐の元になる
 */
enum class PlanSituation(val showExplain: Boolean, val isWhiteStatusBar: Boolean) {
    /**
     * 未登録（新規）
     */
    Registration(showExplain = true, isWhiteStatusBar = true),
    /**
     * コース変更
     */
    CourseOnly(showExplain = false, isWhiteStatusBar = false),
    /**
     * 目標・コース編集
     */
    EditAll(showExplain = false, isWhiteStatusBar = false);
    companion object
}
