/*
 * Copies an extras response into a ToppingExtraList. Both the item order and the soup values pass
 * through unchanged.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

import app.meal2.ToppingExtraList

fun PlanExtraResponse.translate(): ToppingExtraList {
    val extra = arrayListOf<ToppingExtraList.ToppingExtraItem>()
    // An empty extra list gives an empty item list.
    this.extra.forEach {
        extra.add(ToppingExtraList.ToppingExtraItem(
                it.name,
                it.code,
                it.status
        ))
    }
    return ToppingExtraList(
            extra,
            this.soup,
            this.soup_status
    )
}
