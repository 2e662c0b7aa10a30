/*
 * Converts each recipe into a MenuSummary, passing name, code, cal and created by position in that
 * order.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

import app.food.MenuSummary

fun MyRecipeResponse.translate(): List<MenuSummary> =
    this.map {
        MenuSummary(
            it.name,
            it.code,
            it.cal,
            it.created
        )
    }
