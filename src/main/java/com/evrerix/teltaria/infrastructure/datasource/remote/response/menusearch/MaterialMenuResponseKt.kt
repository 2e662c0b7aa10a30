/*
 * Converts a menu response into the app's MaterialMenu, copying the menu fields and each
 * ingredient unchanged.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

import app.meal2.MaterialMenu

fun MaterialMenuResponse.translate(): MaterialMenu =
    MaterialMenu(
        menu_id,
        name,
        energy,
        description,
        materials.map { res ->
            MaterialMenu.Material(
                res.item_id,
                res.name,
                res.description,
                res.gram,
                res.energy,
                res.energy100g,
                res.cal100g
            )
        }
    )
