/*
 * Builds a ToppingExtraList from the menu search extras response. Each extra's name, code and
 * status is copied into a new ToppingExtraItem in the same order, and soup and soup_status pass
 * through unchanged.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

import app.meal2.ToppingExtraList
import app.meal2.ToppingExtraList.ToppingExtraItem

fun FoodExtraResponse.translate(): ToppingExtraList {
    return ToppingExtraList(
        extra = this.extra.run {
            ArrayList<ToppingExtraItem>().apply{
                this@translate.extra.forEach{
                    this.add(ToppingExtraItem(
                        name = it.name,
                        code = it.code,
                        status = it.status
                    ))
                }
            }
        },
        soup = this.soup,
        soupStatus = this.soup_status
    )
}
