/*
 * Receives menu data as a top-level array of named groups, each holding menus, and translate()
 * copies every group and menu, in order, into ChallengeMenu objects.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge

import com.google.gson.annotations.SerializedName
import app.challenge3.ChallengeMenu

class ChallengeMenuResponse : ArrayList<ChallengeMenuResponse.ResultItemResponse>() {
	class ResultItemResponse(
		val name: String,
		val menus: List<MenuResponse>
	) {
		/**
		 * Gson fills protein, fat and carbohydrate from the single-letter keys P, F and C, and
		 * only these three may be null.
		 */
		class MenuResponse(
			val name: String,
			val code: String,
			val unit: String,
			val extra: String,
			val cal: String,
			@field:SerializedName("P")
			val protein: String?,
			@field:SerializedName("F")
			val fat: String?,
			@field:SerializedName("C")
			val carbohydrate: String?
		)
	}
}

/**
 * Values pass through unconverted, so a null nutrient field stays null in ChallengeMenu.Menu.
 */
fun ChallengeMenuResponse.translate(): List<ChallengeMenu> {
    return this.map {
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
