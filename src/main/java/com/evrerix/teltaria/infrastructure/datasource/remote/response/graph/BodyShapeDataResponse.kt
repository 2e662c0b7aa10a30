package com.evrerix.teltaria.infrastructure.datasource.remote.response.graph

/**
 * Answer of graph/body_shape_datas: the first measurement and one row a day, read by
 * BodyShapeMapper (toBodyShape).
 */
class BodyShapeDataResponse(
    val calc_time: String = "",
    val goal_type: String = "",
    val initial: Size = Size(),
    val datas: List<Size> = emptyList()
) {
    class Size(
        val yyyymmdd: String = "",
        val bust: String = "",
        val waist: String = "",
        val hips: String = "",
        val upper_arm: String = "",
        val calf: String = ""
    )
}
