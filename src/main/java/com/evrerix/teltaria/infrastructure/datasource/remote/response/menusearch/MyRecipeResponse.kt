/*
 * Lists recipe summaries with the same four string fields as the item response.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

class MyRecipeResponse : ArrayList<MyRecipeResponse.ResultItemResponse>() {
    class ResultItemResponse(
        val name: String,
        val code: String,
        val cal: String,
        var created: String
    )
}
