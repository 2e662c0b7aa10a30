package app.goal.model

/**
 * プランアクションを示すenum
 */
enum class PlanAction { 
    /**
     * Start state before any screen. PlanActionResolver picks the first step from PlanSituation.
     * Finish is terminal, because resolving Finish returns Finish again.
     */
    Initial,
    /**
     * プラン設定イントロ
     */
    PlanSetting1Intro,
    /**
     * 登録目標取得
     */
    GetRegisteredGoal,
    /**
     * アドバイス・目標取得
     */
    GetAdviceCourses,
    /**
     * プラン設定step1 現在の体重を入力
     */
    PlanSetting2Step1Weight,
    /**
     * step1後の目標表示（仮の目標）
     */
    Step1SimulatedGoal,
    /**
     * （減量時）説明
     */
    PlanSetting3Explain1,
    /**
     * 減量・増量ペース
     */
    PlanSetting4Pace,
    /**
     * 説明
     */
    PlanSetting5Explain2,
    /**
     * 理想の体型（減量）
     */
    PlanSetting6Style,
    /**
     * 気になる年代・部位
     */
    PlanSetting7Worry,
    /**
     * サービスからの目標提案準備中
     */
    PlanSetting8Creating,
    /**
     * サービスが用意したコース表示
     */
    PlanSetting9Course,
    /**
     * コースのみ選択時の終了ポイント
     */
    EditCourseOnly,
    /**
     * 目標変更
     */
    Step2EditGoal,
    /**
     * 完了表示
     */
    PlanSetting10Complete,
    /**
     * 妊娠中1 説明
     */
    Pregnant1Explain,
    /**
     * 妊娠中 ステージ選択
     */
    Pregnant2Stage,
    /**
     * 妊娠中 体重入力
     */
    Pregnant3Weight,
    /**
     * 妊娠中 出産予定日
     */
    Pregnant4Date,
    /**
     * 妊娠中情報保存
     */
    Pregnant5Save,
    /**
     * プラン登録完了状態
     */
    Finish;
}
