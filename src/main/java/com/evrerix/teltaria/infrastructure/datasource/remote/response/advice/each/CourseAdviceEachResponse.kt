package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.each

/**
 * 個別コースアドバイス取得のレスポンス
 */
class CourseAdviceEachResponse(
    var advice_course: AdviceCourse,
    var nutritional_value: NutritionalValue?,
    var actual_and_plan: ActualAndPlan?
) {

    /**
     * アドバイスコース
     */
    class AdviceCourse(val id: String, val name: String)

    /**
     * 栄養価
     */
    class NutritionalValue(
        val values: List<LinkedHashMap<String, List<String>>>,
        val values_each: List<LinkedHashMap<String, List<String>>>
    )

    /**
     * 実績と計画の栄養価
     */
    data class ActualAndPlan(val nutritional_value: NutritionalValue)
}
