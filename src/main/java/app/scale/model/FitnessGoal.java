/*
 * Fitness goals and exercise levels, each with a display label and a numeric code.
 */
package app.scale.model;

public enum FitnessGoal {

    GOAL_NONE("未选择目标", 0), // 未选择目标
    GOAL_LOSE_FAT("减脂", 1), // 减脂
    GOAL_STAY_HEALTH("保持健康", 2), // 保持健康
    GOAL_GAIN_MUSCLE("增肌", 3), // 增肌

    //运动量
    POWER_OFTEN_EXERCISE("每周数次力量型运动，如器械练习", 5), // 每周数次力量型运动，如器械练习
    POWER_LITTLE_EXERCISE("基础不错，但缺乏系统性训练", 6), // 基础不错，但缺乏系统性训练
    POWER_OFTEN_RUN("每周数次有氧型运动，如跑步", 7), // 每周数次有氧型运动，如跑步
    ;

    private String label;
    private int code;
    FitnessGoal(String label, int code) {
        this.label = label;
        this.code = code;
    }

    /**
     * Only the code is readable from outside; the label stays private.
     */
    public int getCode() {
        return code;
    }
}
