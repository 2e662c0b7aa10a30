/*
 * Turns each word result into a MaterialWord and keeps the order of entries and ingredients.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

import app.meal2.MaterialWord

fun MaterialWordResponse.translate(): List<MaterialWord> =
    this.map { res ->
        MaterialWord(
            res.name,
            res.materials.map { mres ->
                MaterialWord.Material(
                    mres.name,
                    mres.item_id.toInt()
                )
            }
        )
    }
