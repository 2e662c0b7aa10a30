/*
 * Models menu search results as a list of named groups. Each group holds three separate menu lists
 * and a search code that may be null. Calories and nutrient values stay as strings, so callers
 * must convert them.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

import com.google.gson.annotations.SerializedName

/**
 * Extending ArrayList lets a top-level JSON array parse directly into this type, with the element
 * type fixed.
 */
class MenuSearchResponse : ArrayList<MenuSearchResponse.ResultItemResponse>() {
    class ResultItemResponse(
        val name: String,
        val search_code: String?,
        val menus: List<MenuResponse>,
        val ippan_menus: List<MenuResponse>,
        val shihan_menus: List<MenuResponse>
    ) {
        /**
         * The P, F and C keys map to protein, fat and carbo through SerializedName. These three
         * and search_v2 may be null when absent.
         */
        class MenuResponse(
            val name: String,
            val code: String,
            val unit: String,
            val extra: String,
            val cal: String,
            @SerializedName("P")
            val protein: String?,
            @SerializedName("F")
            val fat: String?,
            @SerializedName("C")
            val carbo: String?,
            val search_v2: String?
        )
    }
}
