/*
 * Maps each item into a MenuSummary in order, so an empty response yields an empty list.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

import app.food.MenuSummary

fun MyItemResponse.translate(): List<MenuSummary> =
    this.map {
        MenuSummary(
            it.name,
            it.code,
            it.cal,
            it.created
        )
    }
