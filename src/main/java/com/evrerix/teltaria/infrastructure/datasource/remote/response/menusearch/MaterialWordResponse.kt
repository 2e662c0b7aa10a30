/*
 * Models word search results as a list of named entries, each with ingredients whose ids arrive as
 * strings.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

class MaterialWordResponse : ArrayList<MaterialWordResponse.ResultItemResponse>() {

    class ResultItemResponse(
        val name: String,
        val materials: List<Material>
    )

    class Material(
        val name: String,
        val item_id: String
    )
}
