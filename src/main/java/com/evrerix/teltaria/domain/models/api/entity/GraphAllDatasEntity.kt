/*
 * Holds graph data: a calculation time, optional goals, visibility flags and rows of string
 * values.
 */
package com.evrerix.teltaria.domain.models.api.entity

import java.util.ArrayList

class GraphAllDatasEntity(var calc_time: String?, var goal: Goal?, var visibility: Visibility, var datas: ArrayList<ArrayList<String>>) {
    class Goal(var weight: String?, var calory_to_take: String?, var calory_to_use: String?)

    class Visibility(var weight: String?, var fat: String?, var calory_to_take: String?, var calory_to_use: String?, var health_point: String?) {
        fun isVisible(property: String?): Boolean {
            // Only the exact string "1" is visible; null, "0" or anything else is hidden.
            return property == "1"
        }
    }
}
