/*
 * Maps the image analysis response onto app.dish DishData objects and swaps every null string for
 * an empty string, so later code never sees null. translateDishDataArray walks the dishes in order
 * and hands each menu entry and search entry to the matching translate extension.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.imageana

import app.dish.DishData

fun MealImageAnaResponse.MenuDataResponse.translate(): DishData.MenuData {
    return DishData.MenuData(
        id = this.id ?: "",
        name = this.name ?: "",
        code = this.code ?: "",
        class_id = this.class_id ?: "",
        cal = this.cal ?:"",
        desc = this.desc ?: ""
    )
}
fun MealImageAnaResponse.translateDishDataArray(): ArrayList<DishData> {
    val dishDataArray = ArrayList<DishData>()
    this.dish_datas?.forEach{
        dishDataArray.add(
            DishData(
                dish_id = it.dish_id ?: "",
                x = it.x?.toDouble() ?: 0.0,
                y = it.y?.toDouble() ?: 0.0,
                w = it.w?.toDouble() ?: 0.0,
                h = it.h?.toDouble() ?: 0.0,
                pattern = it.parttern ?: "",
                menu_data = it.menu_data?.run{
                    // A missing menu_data becomes a MenuData of six empty strings, the same result
                    // translate gives for an entry whose fields are all null.
                    translate()
                } ?: DishData.MenuData(
                    "","","","","",""
                ),
                search_datas = ArrayList<DishData.SearchCondition>().apply {
                    // Here this is the new list and it is the dish, which the inner it shadows; a
                    // null search_datas gives an empty list, not null.
                    it.search_datas?.forEach {
                        this.add(it.translate())
                    }
                }
            )
        )
    }
    return dishDataArray
}
fun MealImageAnaResponse.SearchDataResponse.translate(): DishData.SearchCondition {
    return DishData.SearchCondition(
        display_name = this.display_name ?: "",
        search_keyword = this.search_keyword ?: "",
        class_id = this.class_id ?: "",
        code = this.code ?: "",
        name = this.name ?:  "",
        cal = this.cal ?: ""
    )
}
