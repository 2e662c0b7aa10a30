/*
 * Holds a material's remote details; energy is numeric, per-100g calories text.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

    data class MaterialDetailResponse(
    val item_id: Int,
    val name: String,
    val description: String,
    val energy: Int,
    val cal100g: String
)
