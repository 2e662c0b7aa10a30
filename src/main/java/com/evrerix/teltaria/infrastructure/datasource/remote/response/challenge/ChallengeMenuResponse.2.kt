package com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge

import app.challenge3.ChallengeMenu

/**
 * Keeps entry order; an empty response yields an empty list.
 */
fun ChallengeMenuResponse.translate(): List<ChallengeMenu> {
    return this.map {
        // Arguments are positional, so their order must match the constructors.
        ChallengeMenu(
            it.name,
            it.menus.map { menu ->
                ChallengeMenu.Menu(
                    menu.name,
                    menu.code,
                    menu.unit,
                    menu.extra,
                    menu.cal,
                    menu.protein,
                    menu.fat,
                    menu.carbohydrate
                )
            }
        )
    }
}
